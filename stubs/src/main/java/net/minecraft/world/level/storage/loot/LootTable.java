// Stand-in for Minecraft's LootTable: one roll from weighted entries whose weight grows or shrinks with luck by their quality.
package net.minecraft.world.level.storage.loot;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<Entry> entries;

    public LootTable(List<Entry> entries) {
        this.entries = entries;
    }

    /**
     * Picks one single-count item from one entry list; Minecraft's tables also have pools, rolls,
     * conditions and item functions.
     */
    public List<ItemStack> getRandomItems(LootParams params) {
        int[] weights = entries.stream().mapToInt(entry -> Math.max(0, (int) Math.floor(entry.weight() + entry.quality() * params.getLuck()))).toArray();
        int total = java.util.Arrays.stream(weights).sum();
        if (total <= 0) return List.of();
        int roll = params.getRandom().nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            roll -= weights[i];
            if (roll < 0) return List.of(new ItemStack(entries.get(i).item()));
        }
        return List.of();
    }

    public record Entry(Item item, int weight, int quality) {}
}
