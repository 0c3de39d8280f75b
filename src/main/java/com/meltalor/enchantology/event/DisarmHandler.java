/*
 * Runs after a living entity takes damage. When a player strikes a non-player target directly,
 * holding a main-hand item with the enchantology disarm enchantment, it rolls a 15% chance to
 * knock the target's main-hand item to the ground. The checks run as a chain of early returns, and
 * the enchantment is looked up in the server level's registry on every event.
 */
package com.meltalor.enchantology.event;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Disarm: non-player targets hit by a player's enchanted weapon have a chance to drop what they're holding.
 */
public final class DisarmHandler 
{
    private static final ResourceKey<Enchantment> DISARM = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "disarm")
    );

    private DisarmHandler() 
    {
    }

    public static void onLivingDamage(LivingDamageEvent.Post event) 
    {
        if (!(event.getSource().getEntity() instanceof Player player))
        {
            return;
        }
        // The direct entity differs from the player when the damage came through another entity,
        // such as a projectile, so only hits the player lands in person qualify.
        if (event.getSource().getDirectEntity() != player)
        {
            return;
        }
        // Client-side levels stop here; the ServerLevel is needed for the registry and for
        // spawning the dropped item.
        if (!(player.level() instanceof ServerLevel level))
        {
            return;
        }

        LivingEntity target = event.getEntity();
        // A target that this hit has killed is skipped along with players.
        if (target instanceof Player || !target.isAlive())
        {
            return;
        }

        ItemStack weapon = player.getMainHandItem();

        Registry<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> disarmHolder = enchantments.get(DISARM);
        // If no enchantment is registered under the key, the feature does nothing.
        if (disarmHolder.isEmpty())
        {
        	return;
        }
        if (weapon.getEnchantmentLevel(disarmHolder.get()) <= 0)
        {
        	return;
        }
        // nextFloat is uniform in [0, 1), so only rolls below 0.15 continue: a flat 15% per
        // qualifying hit at any enchantment level.
        if (level.getRandom().nextFloat() >= 0.15f)
        {
        	return;
        }

        ItemStack heldItem = target.getMainHandItem();
        if (heldItem.isEmpty())
        {
        	return;
        }

        // The copy is what gets dropped, while the slot is set to EMPTY, so the item ends up on
        // the ground instead of in the target's hand.
        ItemStack dropped = heldItem.copy();
        target.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);

        ItemEntity itemEntity = target.spawnAtLocation(level, dropped);
        // spawnAtLocation can return null when no item entity was created.
        if (itemEntity != null)
        {
        	// 20 ticks is one second at the normal tick rate.
        	itemEntity.setPickUpDelay(20);
        }
    }
}
