// Stand-in for Minecraft's Block: a kind of block, solid or not, falling or not, and what it drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final boolean collision;
    private final boolean falling;
    private final BlockState defaultState;

    public Block(boolean collision, boolean falling, Property<?>... properties) {
        this.collision = collision;
        this.falling = falling;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) values.put(property, property.getPossibleValues().get(0));
        this.defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean hasCollision() {
        return collision;
    }

    public boolean isFalling() {
        return falling;
    }

    public Item asItem() {
        Item item = BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this));
        return item == null ? net.minecraft.world.item.Items.AIR : item;
    }

    protected List<ItemStack> getDrops(BlockState state, RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        if (asItem() != net.minecraft.world.item.Items.AIR) drops.add(new ItemStack(asItem()));
        return drops;
    }

    /**
     * Ignores tool, entity and block entity; Minecraft rolls the loot table with them, so Silk
     * Touch and Fortune apply.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        return state.getBlock().getDrops(state, level.getRandom());
    }

    /**
     * Spawns at the exact centre without Minecraft's random offset and skips its client-side,
     * empty-stack and block-drops game rule checks.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        item.setPickUpDelay(10);
        level.addFreshEntity(item);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
