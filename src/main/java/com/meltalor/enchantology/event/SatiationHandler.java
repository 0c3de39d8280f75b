/*
 * Halves hunger exhaustion for a player whose chest-slot item has Satiation at any level.
 * modifyExhaustion receives the amount about to be added and returns the amount to apply instead.
 * Higher levels give no further reduction.
 */
package com.meltalor.enchantology.event;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class SatiationHandler {
    private static final ResourceKey<Enchantment> SATIATION_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "satiation")
    );

    private static final float EXHAUSTION_MULTIPLIER = 0.5F;

    private SatiationHandler() {}

    public static float modifyExhaustion(Player player, float amount) {
        // Zero or negative amounts pass through unchanged without a registry lookup.
        if (amount <= 0.0F) return amount;

        ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chestplate.isEmpty()) return amount;

        // This throws if satiation is not present in the enchantment registry, once a chest item
        // is worn and a positive amount is passed.
        Holder.Reference<Enchantment> satiationHolder = player.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(SATIATION_KEY);

        if (chestplate.getEnchantmentLevel(satiationHolder) <= 0) return amount;

        // Example: an exhaustion of 0.1 becomes 0.05.
        return amount * EXHAUSTION_MULTIPLIER;
    }
}
