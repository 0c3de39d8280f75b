/*
 * Tests three block enchantments: chisel on a pickaxe, reaping on a hoe and sifting on a shovel,
 * each in a new world. Helpers put the tool in the main hand and then either use it on a block's
 * top face or break the block above the floor. Tests then read the block, the tool's damage,
 * particles, sounds and dropped items. drops() discards each item as it lists it, so a later call
 * returns only newer drops. reloadData reruns every reload listener after each test, so a crop
 * table swapped by replaceAll does not reach the next test.
 */
package com.meltalor.enchantology;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.enchantology.event.ReapingCrops;

import host.ExampleHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BlockEnchantmentsTest {
    /**
     * TOP is the block resting on the floor. It is where wheat is planted and where sand is dug.
     */
    private static final BlockPos FLOOR = new BlockPos(1, 63, 0);
    private static final BlockPos TOP = FLOOR.above();
    /**
     * This is the drop list when sifting adds no bonus: the single sand block itself.
     */
    private static final List<String> SAND = List.of("1 minecraft:sand");
    private final ExampleHost host = ExampleHost.boot();
    /**
     * JUnit builds a new instance for each test method, so every test starts with undamaged tools.
     */
    private final ItemStack pickaxe = host.enchanted(Items.IRON_PICKAXE, "enchantology:chisel", 1);
    private final ItemStack hoe = host.enchanted(Items.IRON_HOE, "enchantology:reaping", 1);
    private final ItemStack shovel = host.enchanted(Items.IRON_SHOVEL, "enchantology:sifting", 3);

    @BeforeEach
    void newWorld() {
        host.newWorld();
    }

    @AfterEach
    void reloadData() {
        host.reloadListeners.getListeners().values().forEach(l -> l.reload(host::listData));
    }

    private InteractionResult use(ItemStack stack, BlockPos pos) {
        host.player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        // The hit point is the top face of pos, so the click lands on that block's upper face.
        return host.player.gameMode.useItemOn(host.player, host.level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX(), pos.getY() + 1, pos.getZ()), Direction.UP, pos, false));
    }

    private void set(BlockPos pos, Block block) {
        host.level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    private Block block(BlockPos pos) {
        return host.level.getBlockState(pos).getBlock();
    }

    private String reap(int age) {
        var property = ReapingCrops.get(Blocks.WHEAT).ageProperty();
        // The age is set through whatever property the reaping table names for wheat, so this
        // follows the loaded data.
        host.level.setBlock(TOP, Blocks.WHEAT.defaultBlockState().setValue(property, age), Block.UPDATE_ALL);
        host.level.getRandom().setSeed(3); // seed 3: ripe wheat drops 3 seeds
        use(hoe, TOP);
        // The result has the form "age drops". For example, "0 [1 minecraft:wheat, 2
        // minecraft:wheat_seeds]" means the crop was replanted at age 0.
        return host.level.getBlockState(TOP).getValue(property) + " " + drops();
    }

    private List<String> drops() {
        // Each item is discarded as it is read, so dig and reap report only the drops from their
        // own action.
        return host.level.getEntitiesOfClass(ItemEntity.class, null, item -> true).stream().map(item -> {
            item.discard();
            return item.getItem().toString();
        }).toList();
    }

    private List<String> dig(ItemStack tool) {
        // Sand is placed only when TOP is empty, so sand a test placed or dropped there keeps
        // whatever state that path gave it.
        if (block(TOP) == Blocks.AIR) set(TOP, Blocks.SAND);
        host.player.setItemSlot(EquipmentSlot.MAINHAND, tool);
        host.level.getRandom().setSeed(6); // seed 6: rolls 11 of 100, then a gold nugget
        host.player.gameMode.destroyBlock(TOP);
        return drops();
    }

    @Test
    void chiselTurnsTheBlockIntoItsResult() {
        // The floor chisels into stone bricks at a cost of 10 damage, with one burst of 16
        // particles and a stone-break sound.
        assertEquals(InteractionResult.SUCCESS, use(pickaxe, FLOOR));
        assertEquals(Blocks.STONE_BRICKS, block(FLOOR));
        assertEquals(10, pickaxe.getDamageValue());
        assertEquals(16, host.level.particles.get(0).count());
        assertEquals(SoundEvents.STONE_BREAK, host.level.sounds.get(0).sound());
    }

    @Test
    void chiselSkipsNoResultAndWornPickaxeFreeInCreative() {
        set(FLOOR, Blocks.CHISELED_STONE_BRICKS);
        // Chiseled stone bricks have no result, so the use passes.
        assertEquals(InteractionResult.PASS, use(pickaxe, FLOOR));
        pickaxe.setDamageValue(241); // 9 of 250 left
        BlockPos stone = new BlockPos(2, 63, 0);
        // With 9 durability left and a cost of 10, a survival use passes and leaves the stone as
        // it is.
        assertEquals(InteractionResult.PASS, use(pickaxe, stone));
        host.player.setGameMode(GameType.CREATIVE);
        assertEquals(InteractionResult.SUCCESS, use(pickaxe, stone));
        assertEquals(Blocks.STONE_BRICKS, block(stone));
        // In creative mode the chisel works and the tool takes no damage.
        assertEquals(241, pickaxe.getDamageValue());
    }

    @Test
    void reapingHarvestsLessOneSeedAndReplants() {
        // The seeded roll gives 3 seeds. One is used to replant at age 0, so 2 drop beside the
        // wheat.
        assertEquals("0 [1 minecraft:wheat, 2 minecraft:wheat_seeds]", reap(7));
        assertEquals(10, hoe.getDamageValue());
        assertEquals(1, host.level.particles.size());
        assertEquals(SoundEvents.CROP_BREAK, host.level.sounds.get(0).sound());
    }

    @Test
    void reapingSkipsUnripeAndNoPlantingItem() {
        // At age 6 the wheat is unripe, so it is left unchanged and nothing drops.
        assertEquals("6 []", reap(6));
        // The new table wants beetroot seeds as wheat's planting item. Wheat never drops them, so
        // the ripe crop below is left alone and the hoe is not worn.
        ReapingCrops.replaceAll(List.of(new ReapingCrops.CropDefinition(Identifier.parse("minecraft:wheat"), "age", 7, 0,
                Identifier.parse("minecraft:beetroot_seeds"), true)));
        assertEquals("7 []", reap(7));
        assertEquals(0, hoe.getDamageValue());
    }

    @Test
    void siftingAddsABonusAtTenPercentALevel() {
        // The seeded roll is 11 of 100. Level 1 (10%) misses, while level 3 (30%) passes and adds
        // a gold nugget.
        assertEquals(SAND, dig(host.enchanted(Items.IRON_SHOVEL, "enchantology:sifting", 1)));
        assertEquals(List.of(SAND.get(0), "1 minecraft:gold_nugget"), dig(shovel));
    }

    @Test
    void siftingSkipsPlacedEvenFallenSilkTouchAndCreative() {
        ItemStack sand = new ItemStack(Blocks.SAND.asItem(), 2);
        // Sand placed by the player on the floor lands at TOP, and breaking it gives no bonus.
        use(sand, FLOOR);
        assertEquals(SAND, dig(shovel));
        BlockPos ledge = new BlockPos(1, 66, 0);
        set(ledge, Blocks.STONE);
        // Sand placed on a ledge three blocks up falls to TOP once the ledge is removed. It still
        // counts as placed after the fall.
        use(sand, ledge);
        set(ledge, Blocks.AIR);
        host.tick(40);
        assertEquals(Blocks.SAND, block(TOP));
        assertEquals(SAND, dig(shovel));
        ItemStack silk = shovel.copy();
        silk.enchant(host.enchantment("minecraft:silk_touch"), 1);
        // Silk touch on the same shovel stops the bonus.
        assertEquals(SAND, dig(silk));
        host.player.setGameMode(GameType.CREATIVE);
        // In creative mode breaking gives no drops at all.
        assertEquals(List.of(), dig(shovel));
    }
}
