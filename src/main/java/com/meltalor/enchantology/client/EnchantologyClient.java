/*
 * Client-only subscriber that forwards key-mapping registration and post-tick events to the client
 * handlers. On each tick the Blink handler runs before the double-jump handler.
 */
package com.meltalor.enchantology.client;

import com.meltalor.enchantology.Enchantology;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = Enchantology.MOD_ID, value = Dist.CLIENT)
public final class EnchantologyClient {

    private EnchantologyClient() {}

    @SubscribeEvent
    public static void registerKeys(net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent event) {
        BlinkClientHandler.registerKeys(event);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        BlinkClientHandler.onClientTick(event);
        DoubleJumpClientHandler.onClientTick(event);
    }
}
