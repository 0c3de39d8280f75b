// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its data name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class Blocks {
    public static final Block AIR = register("air", new Block(false, false));
    public static final Block STONE = register("stone", new Block(true, false));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(true, false));
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", new Block(true, false));
    public static final Block SANDSTONE = register("sandstone", new Block(true, false));
    public static final Block CUT_SANDSTONE = register("cut_sandstone", new Block(true, false));
    public static final Block DIRT = register("dirt", new Block(true, false));
    /**
     * Has no moisture property here, unlike Minecraft's farmland.
     */
    public static final Block FARMLAND = register("farmland", new Block(true, false));
    public static final Block SAND = register("sand", new Block(true, true));
    public static final Block RED_SAND = register("red_sand", new Block(true, true));
    public static final Block GRAVEL = register("gravel", new Block(true, true));
    /**
     * Water and lava carry no level property and are plain blocks here, unlike Minecraft's liquid
     * blocks.
     */
    public static final Block WATER = register("water", new Block(false, false));
    public static final Block LAVA = register("lava", new Block(false, false));
    public static final Block WHEAT = register("wheat", new CropBlock(IntegerProperty.create("age", 0, 7), () -> Items.WHEAT, () -> Items.WHEAT_SEEDS));
    public static final Block CARROTS = register("carrots", new CropBlock(IntegerProperty.create("age", 0, 7), () -> Items.CARROT, () -> Items.CARROT));
    public static final Block POTATOES = register("potatoes", new CropBlock(IntegerProperty.create("age", 0, 7), () -> Items.POTATO, () -> Items.POTATO));
    public static final Block BEETROOTS = register("beetroots", new CropBlock(IntegerProperty.create("age", 0, 3), () -> Items.BEETROOT, () -> Items.BEETROOT_SEEDS));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
    }
}
