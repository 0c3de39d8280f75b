// Stand-in for Minecraft's Items: the vanilla items the mod, its data and its tests use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Only the items declared here exist in this stub's item registry; Minecraft registers every
 * vanilla item.
 */
public final class Items {
    /**
     * A plain Item here, while Minecraft's air item is an AirItem tied to the air block.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item COAL = plain("coal");
    public static final Item IRON_NUGGET = plain("iron_nugget");
    public static final Item GOLD_NUGGET = plain("gold_nugget");
    public static final Item BONE = plain("bone");
    public static final Item DIAMOND = plain("diamond");
    public static final Item FLINT = plain("flint");
    public static final Item EMERALD = plain("emerald");
    public static final Item REDSTONE = plain("redstone");
    public static final Item STICK = plain("stick");
    public static final Item NAME_TAG = plain("name_tag");
    public static final Item COD = plain("cod");
    public static final Item SALMON = plain("salmon");
    public static final Item TROPICAL_FISH = plain("tropical_fish");
    public static final Item PUFFERFISH = plain("pufferfish");
    public static final Item WHEAT = plain("wheat");
    public static final Item WHEAT_SEEDS = plain("wheat_seeds");
    public static final Item CARROT = plain("carrot");
    public static final Item POTATO = plain("potato");
    public static final Item BEETROOT = plain("beetroot");
    public static final Item BEETROOT_SEEDS = plain("beetroot_seeds");
    public static final Item IRON_SWORD = tool("iron_sword", 250, 5.0F);
    public static final Item DIAMOND_SWORD = tool("diamond_sword", 1561, 6.0F);
    public static final Item NETHERITE_SWORD = tool("netherite_sword", 2031, 7.0F);
    public static final Item IRON_AXE = tool("iron_axe", 250, 8.0F);
    public static final Item DIAMOND_AXE = tool("diamond_axe", 1561, 8.0F);
    public static final Item MACE = tool("mace", 500, 5.0F);
    public static final Item TRIDENT = tool("trident", 250, 8.0F);
    public static final Item IRON_SPEAR = tool("iron_spear", 250, 4.0F);
    public static final Item DIAMOND_SPEAR = tool("diamond_spear", 1561, 5.0F);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", 250, 3.0F);
    public static final Item IRON_SHOVEL = tool("iron_shovel", 250, 3.5F);
    public static final Item IRON_HOE = tool("iron_hoe", 250, 0.0F);
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item FISHING_ROD = register("fishing_rod", new FishingRodItem(new Item.Properties().durability(64)));
    public static final Item IRON_HELMET = armor("iron_helmet", 165, EquipmentSlot.HEAD, 2);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", 240, EquipmentSlot.CHEST, 6);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", 225, EquipmentSlot.LEGS, 5);
    public static final Item IRON_BOOTS = armor("iron_boots", 195, EquipmentSlot.FEET, 2);

    static {
        // Only these nine blocks get block items, each under its block's registry name; in
        // Minecraft every placeable block has one.
        for (Block block : new Block[] {Blocks.STONE, Blocks.STONE_BRICKS, Blocks.CHISELED_STONE_BRICKS, Blocks.SANDSTONE,
                Blocks.CUT_SANDSTONE, Blocks.DIRT, Blocks.SAND, Blocks.RED_SAND, Blocks.GRAVEL}) {
            register(BuiltInRegistries.BLOCK.getKey(block).path(), new BlockItem(block, new Item.Properties()));
        }
    }

    private Items() {}

    private static Item plain(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item tool(String name, int durability, float attackDamage) {
        return register(name, new Item(new Item.Properties().durability(durability).attackDamage(attackDamage)));
    }

    private static Item armor(String name, int durability, EquipmentSlot slot, int armor) {
        return register(name, new Item(new Item.Properties().durability(durability).armor(slot, armor)));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
    }
}
