// Stand-in for Minecraft's FallingBlockEntity: a block that falls from where it stood and lands as a block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lands only into air and otherwise vanishes, whereas the game can drop the block as an item when
 * it cannot place it.
 */
public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    private final BlockPos startPos;

    private FallingBlockEntity(Level level, BlockPos pos, BlockState blockState) {
        super(EntityTypes.FALLING_BLOCK, level);
        this.blockState = blockState;
        this.startPos = pos;
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity falling = new FallingBlockEntity(level, pos, state);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.addFreshEntity(falling);
        return falling;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public BlockPos getStartPos() {
        return startPos;
    }

    @Override
    protected double getGravity() {
        return 0.04;
    }

    @Override
    public void tick() {
        super.tick();
        applyMotion(0.98);
        if (onGround) {
            BlockPos pos = blockPosition();
            if (level.getBlockState(pos).isAir()) level.setBlock(pos, blockState, Block.UPDATE_ALL);
            discard();
        } else if (getY() < -64.0) {
            discard();
        }
    }
}
