/*
 * Holds the odds behind Sifting: whether a break triggers a bonus and which item that bonus is.
 * SiftingHandler calls shouldActivate first and then getBonusItem.
 */
package com.meltalor.enchantology.event;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class SiftingLoot {
    private SiftingLoot() {}

    public static Item getBonusItem(BlockState state, RandomSource random) {
        // The roll lies in 0–999 and each threshold is cumulative: for sand, 995–999 gives a
        // diamond, 5 chances in 1000. Any block other than the three siftable ones yields AIR.
        int roll = random.nextInt(1000);
        if (state.is(Blocks.SAND)) {
            if (roll < 400) return Items.COAL;
            if (roll < 750) return Items.IRON_NUGGET;
            if (roll < 950) return Items.GOLD_NUGGET;
            if (roll < 995) return Items.BONE;
            return Items.DIAMOND;
        }
        if (state.is(Blocks.GRAVEL)) {
            if (roll < 350) return Items.FLINT;
            if (roll < 650) return Items.COAL;
            if (roll < 850) return Items.IRON_NUGGET;
            if (roll < 970) return Items.GOLD_NUGGET;
            return Items.EMERALD;
        }
        if (state.is(Blocks.RED_SAND)) {
            if (roll < 350) return Items.COAL;
            if (roll < 650) return Items.IRON_NUGGET;
            if (roll < 850) return Items.GOLD_NUGGET;
            if (roll < 970) return Items.REDSTONE;
            return Items.EMERALD;
        }
        return Items.AIR;
    }

    public static boolean shouldActivate(int enchantmentLevel, RandomSource random) {
        if (enchantmentLevel <= 0) return false;
        // Each enchantment level adds 10% and the total is capped at three levels: level 1 gives
        // 10%, level 2 gives 20%, and level 5 gives 30%.
        return random.nextInt(100) < Math.min(enchantmentLevel, 3) * 10;
    }
}
