// Stand-in for Minecraft's ReloadableServerRegistries: the server's loot tables (the stand-in's fishing table, built in code).
package net.minecraft.server;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    private final Map<ResourceKey<LootTable>, LootTable> lootTables = Map.of(BuiltInLootTables.FISHING, new LootTable(List.of(
            new LootTable.Entry(Items.COD, 51, -1),
            new LootTable.Entry(Items.SALMON, 21, -1),
            new LootTable.Entry(Items.TROPICAL_FISH, 2, -1),
            new LootTable.Entry(Items.PUFFERFISH, 11, -1),
            new LootTable.Entry(Items.STICK, 10, -2),
            new LootTable.Entry(Items.NAME_TAG, 5, 2))));

    public LootTable getLootTable(ResourceKey<LootTable> key) {
        // An unknown key gives a new empty table on each call, where Minecraft returns the shared
        // LootTable.EMPTY.
        return lootTables.getOrDefault(key, new LootTable(List.of()));
    }
}
