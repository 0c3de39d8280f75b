/*
 * Gives a herding AI goal to mobs in the herding_animals entity tag as they enter a server level.
 * Also offers a check for whether a player's helmet carries the herding enchantment.
 */
package com.meltalor.enchantology.event;

import com.meltalor.enchantology.entity.ai.HerdingGoal;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public final class HerdingHandler 
{
    /**
     * Entity types listed in this tag receive the herding goal in onEntityJoin.
     */
    public static final TagKey<EntityType<?>> HERDING_ANIMALS = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("enchantology", "herding_animals")
    );

    private static final ResourceKey<Enchantment> HERDING_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "herding")
    );

    private HerdingHandler() 
    {
    }

    /**
     * True only when the head slot holds a non-empty item with herding at level 1 or higher.
     * Throws if the enchantment is missing from the registry.
     */
    public static boolean hasHerding(Player player) 
    {
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        if (helmet.isEmpty()) 
        {
            return false;
        }
        Holder.Reference<Enchantment> enchantment = player.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(HERDING_KEY);
        return helmet.getEnchantmentLevel(enchantment) > 0;
    }

    public static void onEntityJoin(EntityJoinLevelEvent event) 
    {
        // Goals are only added on the server side.
        if (event.getLevel().isClientSide()) 
        {
            return;
        }
        if (!(event.getEntity() instanceof PathfinderMob animal)) 
        {
            return;
        }
        if (!animal.getType().builtInRegistryHolder().is(HERDING_ANIMALS)) 
        {
            return;
        }
        // Adds the goal at priority 4 in the goal selector, where lower numbers run in preference
        // to higher ones.
        animal.getGoalSelector().addGoal(4, new HerdingGoal(animal));
    }
}
