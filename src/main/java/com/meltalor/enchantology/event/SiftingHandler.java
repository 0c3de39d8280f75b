/*
 * Grants a random bonus item when sand, red sand or gravel is broken with a Sifting tool, but only
 * for blocks that were not placed by a player. onBlockPlaced records player placements of those
 * blocks in the per-level SiftingBlockData and clears the record for any other placement.
 * onBlockDrops reads and removes that record, then checks the breaker, the tool's enchantments and
 * a level-based chance before appending the item chosen by SiftingLoot. Falling-block placements
 * are left to SiftingFallingHandler, which carries the mark itself.
 */
package com.meltalor.enchantology.event;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class SiftingHandler {
    private static final ResourceKey<Enchantment> SIFTING_KEY = ResourceKey.create(Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "sifting"));

    private SiftingHandler() {}

    private static boolean isSiftable(BlockState state) {
        return state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(Blocks.GRAVEL);
    }

    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (event.isCanceled()) return;
        // Placements made by falling blocks are skipped here because SiftingFallingHandler
        // restores their mark on landing.
        if (event.getEntity() instanceof FallingBlockEntity) return;

        SiftingBlockData data = SiftingBlockData.get(level);
        if (isSiftable(event.getPlacedBlock()) && event.getEntity() instanceof Player) {
            data.markPlaced(event.getPos());
        } else {
            // Any other placement, whether of a non-siftable block or by a non-player entity,
            // clears a stale mark left at that position.
            data.remove(event.getPos());
        }
    }

    public static void onBlockDrops(BlockDropsEvent event) {
        ServerLevel level = event.getLevel();
        if (!isSiftable(event.getState())) return;

        SiftingBlockData data = SiftingBlockData.get(level);
        // The mark is read and removed before any early return, so a broken position never keeps
        // its mark, even when the event is cancelled or no bonus drops.
        boolean wasPlayerPlaced = data.isPlaced(event.getPos());
        data.remove(event.getPos());

        if (wasPlayerPlaced || event.isCanceled()) return;
        if (!(event.getBreaker() instanceof ServerPlayer player)) return;
        // Players in creative mode (instabuild) get no bonus.
        if (player.getAbilities().instabuild) return;

        ItemStack tool = event.getTool();
        if (tool.isEmpty()) return;

        Registry<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> siftingHolder = enchantments.get(SIFTING_KEY);
        Optional<Holder.Reference<Enchantment>> silkTouchHolder = enchantments.get(Enchantments.SILK_TOUCH);
        // If the Sifting enchantment is not in the registry, no bonus is given.
        if (siftingHolder.isEmpty()) return;

        int siftingLevel = tool.getEnchantments().getLevel(siftingHolder.get());
        if (siftingLevel <= 0) return;
        // A tool that also has Silk Touch gets no bonus.
        if (silkTouchHolder.isPresent() && tool.getEnchantments().getLevel(silkTouchHolder.get()) > 0) return;
        if (!SiftingLoot.shouldActivate(siftingLevel, level.getRandom())) return;

        Item bonusItem = SiftingLoot.getBonusItem(event.getState(), level.getRandom());
        // AIR marks a block with no loot table in SiftingLoot, so nothing is added.
        if (bonusItem == Items.AIR) return;

        // The bonus spawns at the centre of the broken block, alongside its normal drops.
        ItemEntity bonusDrop = new ItemEntity(level, event.getPos().getX() + 0.5, event.getPos().getY() + 0.5, event.getPos().getZ() + 0.5,
                new ItemStack(bonusItem));
        event.getDrops().add(bonusDrop);
    }
}
