/*
 * Ties the Retribution enchantment to player events. Damage a server player takes while holding a
 * Retribution item in the main hand is stored as charge on that item. Right-clicking with the main
 * hand releases the stored charge as a slash managed by RetributionSlashManager. The enchantment
 * level is looked up per event through the player's registry access.
 */
package com.meltalor.enchantology.event;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class RetributionHandler {
    private static final ResourceKey<Enchantment> RETRIBUTION = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "retribution")
    );

    /**
     * Returns 0 for an empty stack. For a non-empty stack, it throws if retribution is not present
     * in the enchantment registry.
     */
    private static int getLevel(ServerPlayer player, ItemStack sword) {
        if (sword.isEmpty()) return 0;

        Holder<Enchantment> enchantment = player.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(RETRIBUTION);

        return EnchantmentHelper.getItemEnchantmentLevel(enchantment, sword);
    }

    @SubscribeEvent
    public static void onPlayerDamaged(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack sword = player.getMainHandItem();
        int level = getLevel(player, sword);
        if (level <= 0) return;

        // The Post event gives the damage actually inflicted after reductions, so a fully blocked
        // hit adds no charge.
        float damage = event.getInflictedDamage();
        if (damage <= 0.0F) return;

        // The charge is read before absorbing so the comparison below can tell whether it rose.
        // Once the stack is at its cap, the charge stays equal.
        float previousCharge = RetributionCharge.getCharge(sword);

        RetributionCharge.absorbDamage(sword, damage, level);

        float charge = RetributionCharge.getCharge(sword);
        float maxCharge = RetributionCharge.getMaxCharge(level);

        if (charge > previousCharge) {
            String.format(Locale.ROOT, "Retribution: %.1f / %.0f HP", charge, maxCharge);
        }
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        // Off-hand clicks return here, even though the held item is always read from the main
        // hand.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack sword = player.getMainHandItem();
        int level = getLevel(player, sword);
        if (level <= 0) return;

        float charge = RetributionCharge.getCharge(sword);
        // With no stored charge, nothing is released and the click proceeds as normal.
        if (charge <= 0.0F) return;

        // The stack is reset to zero before the slash is spawned. The released amount is capped at
        // the current level's maximum.
        float released = RetributionCharge.consumeCharge(sword, level);

        RetributionSlashManager.spawn(player, level, released);

        String.format(Locale.ROOT, "RETRIBUTION! %.1f HP released", released);

        // Cancelling with a SUCCESS result stops the item's normal use action for this click and
        // reports it as handled.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }
}
