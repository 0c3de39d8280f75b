/*
 * Defines a Shift-modified, in-game-only key for toggling Magnetism in the Blink category. It is
 * registered on the mod bus, and each client tick sends one toggle payload to the server per
 * queued press.
 */
package com.meltalor.enchantology.client;

import com.meltalor.enchantology.network.ToggleMagnetismPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class MagnetismKeybind {
    public static final KeyMapping TOGGLE_MAGNETISM = new KeyMapping(
            "key.enchantology.toggle_magnetism",
            KeyConflictContext.IN_GAME,
            KeyModifier.SHIFT,
            InputConstants.Type.KEYBOARD,
            57,
            BlinkClientHandler.CATEGORY
    );

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_MAGNETISM);
    }

    public static class ClientEvents {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // The loop drains every queued click each tick. A press made while no player exists is
            // consumed and discarded, not sent later.
            while (TOGGLE_MAGNETISM.consumeClick()) {
                var mc = Minecraft.getInstance();
                if (mc.player != null) {
                    ClientPacketDistributor.sendToServer(new ToggleMagnetismPayload());
                }
            }
        }
    }
}
