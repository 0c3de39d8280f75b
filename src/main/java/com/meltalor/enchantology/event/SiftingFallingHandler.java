/*
 * Carries the player-placed mark of sand, red sand and gravel through their falling-block phase,
 * so a placed block that falls still counts as placed where it lands. When a siftable falling
 * block joins a server level, onEntityJoin looks up the mark stored in SiftingBlockData for its
 * start position and copies it onto the entity's PLAYER_PLACED attachment. Once that entity has
 * been removed, onEntityTick writes the mark back at its final block position. The join handler
 * must set the flag before the tick handler can act.
 */
package com.meltalor.enchantology.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class SiftingFallingHandler {
    private SiftingFallingHandler() {}

    private static boolean isSiftable(BlockState state) {
        return state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(Blocks.GRAVEL);
    }

    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof FallingBlockEntity falling)) return;
        if (!isSiftable(falling.getBlockState())) return;
        // Entities already flagged skip the lookup, so consumePlaced is not called again for their
        // origin.
        if (falling.getData(SiftingAttachments.PLAYER_PLACED.get())) return;

        SiftingBlockData data = SiftingBlockData.get(level);
        BlockPos origin = falling.getStartPos();
        if (data.consumePlaced(origin)) {
            falling.setData(SiftingAttachments.PLAYER_PLACED.get(), true);
        }
    }

    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof FallingBlockEntity falling)) return;
        if (!(falling.level() instanceof ServerLevel level)) return;
        if (!isSiftable(falling.getBlockState())) return;
        if (!falling.getData(SiftingAttachments.PLAYER_PLACED.get())) return;
        // Only the tick on which the entity has been removed counts, and even then no mark is
        // written unless a block of the same kind stands at its position.
        if (!falling.isRemoved()) return;

        BlockPos destination = falling.blockPosition();
        if (level.getBlockState(destination).is(falling.getBlockState().getBlock())) {
            SiftingBlockData.get(level).markPlaced(destination);
        }
    }
}
