// Stand-in for Minecraft's CropBlock: a crop with an age that drops produce and seeds when mature.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    private final IntegerProperty age;
    private final Supplier<Item> produce;
    private final Supplier<Item> seed;

    public CropBlock(IntegerProperty age, Supplier<Item> produce, Supplier<Item> seed) {
        super(false, false, age);
        this.age = age;
        this.produce = produce;
        this.seed = seed;
    }

    /**
     * Drops come from this fixed rule, whereas Minecraft's crops take them from loot tables, where
     * Fortune can raise the seed count.
     */
    @Override
    protected List<ItemStack> getDrops(BlockState state, RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        List<Integer> ages = age.getPossibleValues();
        if (state.getValue(age).equals(ages.get(ages.size() - 1))) {
            drops.add(new ItemStack(produce.get()));
            drops.add(new ItemStack(seed.get(), 1 + random.nextInt(3)));
        } else {
            drops.add(new ItemStack(seed.get()));
        }
        return drops;
    }
}
