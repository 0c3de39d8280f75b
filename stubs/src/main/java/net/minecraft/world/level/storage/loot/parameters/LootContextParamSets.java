// Stand-in for Minecraft's LootContextParamSets: the parameters a kind of loot roll requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

import net.minecraft.util.context.ContextKey;

public final class LootContextParamSets {
    /**
     * Minecraft also allows THIS_ENTITY as an optional fishing parameter.
     */
    public static final Set<ContextKey<?>> FISHING = Set.of(LootContextParams.ORIGIN, LootContextParams.TOOL);

    private LootContextParamSets() {}
}
