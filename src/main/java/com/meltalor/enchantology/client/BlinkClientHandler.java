package com.meltalor.enchantology.client;

import com.meltalor.enchantology.Enchantology;
import com.meltalor.enchantology.network.BlinkPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Client-side input handling for the Blink enchantment. Each client tick, every
 * press of the blink key is forwarded to the server via {@link BlinkPayload}.
 */
public final class BlinkClientHandler {

    /** Custom keymapping category — keybinds live in the vanilla Controls screen. */
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(
            Identifier.fromNamespaceAndPath(Enchantology.MOD_ID, "general"));

    /** Bindable trigger for the blink enchantment. */
    public static final KeyMapping BLINK_KEY = new KeyMapping(
            "key.enchantology.blink",
            InputConstants.Type.KEYBOARD,
            61,
            CATEGORY);

    private BlinkClientHandler() {}

    public static void registerKeys(net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent event) {
        event.registerCategory(CATEGORY);
        event.register(BLINK_KEY);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        while (BLINK_KEY.consumeClick()) {
            ClientPacketDistributor.sendToServer(new BlinkPayload());
        }
    }
}
