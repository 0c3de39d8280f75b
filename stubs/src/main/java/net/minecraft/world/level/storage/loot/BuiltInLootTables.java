// Stand-in for Minecraft's BuiltInLootTables: keys of the vanilla loot tables.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> FISHING = ResourceKey.create(
            ResourceKey.<LootTable>createRegistryKey(Identifier.withDefaultNamespace("loot_table")),
            Identifier.withDefaultNamespace("gameplay/fishing"));

    private BuiltInLootTables() {}
}
