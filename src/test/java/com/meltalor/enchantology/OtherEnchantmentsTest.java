/*
 * Covers herding, baitmaster, keepsake and satiation. Each test wears an enchanted piece or holds
 * a rod, then spawns animals, casts and reels, kills and respawns the player, or runs a fixed
 * round of sprinting, jumping and attacking. Tests read mob movement and goals, caught items,
 * inventory slots and exhaustion. WHOLE is the exhaustion that round costs without satiation, and
 * the satiation tests compare against it.
 */
package com.meltalor.enchantology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OtherEnchantmentsTest {
    // The stand-in Player's: 10 ticks' sprint at 0.1 x 1.3 x 2.16 blocks a tick, a jump, an attack.
    private static final float WHOLE = 10 * 0.1F * 0.1F * 1.3F * 2.16F + 0.05F + 0.1F;
    private final ExampleHost host = ExampleHost.boot();
    private ServerPlayer player;

    @BeforeEach
    void newWorld() {
        host.newWorld();
        player = host.player;
    }

    private PathfinderMob spawn(EntityType<PathfinderMob> type, double x, double z) {
        PathfinderMob mob = type.create(host.level, EntitySpawnReason.TRIGGERED);
        mob.setPos(x, 64.0, z);
        host.level.addFreshEntity(mob);
        return mob;
    }

    private void wear(EquipmentSlot slot, Item item, String enchantment) {
        player.setItemSlot(slot, host.enchanted(item, "enchantology:" + enchantment, 1));
    }

    private FishingHook cast(ItemStack rod) {
        player.setItemSlot(EquipmentSlot.MAINHAND, rod);
        use(rod);
        FishingHook hook = player.fishing;
        // The cast waits up to 700 ticks and stops early once a fish bites or an entity is hooked.
        for (int t = 0; t < 700 && !hook.isBiting() && hook.getHookedIn() == null; t++) host.tick(1);
        return hook;
    }

    private void use(ItemStack rod) {
        player.gameMode.useItem(player, host.level, rod, InteractionHand.MAIN_HAND);
    }

    private List<ItemEntity> drops() {
        return host.level.getEntitiesOfClass(ItemEntity.class, null, item -> true);
    }

    private float tire() {
        // The first 20 ticks pass before the baseline is read.
        host.tick(20);
        float before = player.getFoodData().getExhaustionLevel();
        player.setSprinting(true);
        host.tick(10);
        player.setSprinting(false);
        host.client.options.keyJump.setDown(true);
        host.tick(1);
        host.client.options.keyJump.setDown(false);
        player.attack(spawn(EntityTypes.ZOMBIE, player.getX() + 1.0, player.getZ()));
        return player.getFoodData().getExhaustionLevel() - before;
    }

    @Test
    void herdingAnimalsFollowTheHelmetWearer() {
        wear(EquipmentSlot.HEAD, Items.IRON_HELMET, "herding");
        PathfinderMob cow = spawn(EntityTypes.COW, 8.5, 0.5);
        host.tick(1);
        // One tick after spawning, the cow has moved 0.25 × 1.1 toward the player along −x and
        // faces −x.
        assertEquals(8.5 - 0.25 * 1.1, cow.getX(), 1e-9);
        assertEquals(-1.0, cow.getLookAngle().x, 1e-6);
        host.tick(40);
        // The cow stops once it is within 1.5 to 2.5 blocks of the player.
        assertTrue(cow.distanceTo(player) <= 2.5 && cow.distanceTo(player) > 1.5 && cow.getNavigation().isDone());
    }

    @Test
    void herdingSkipsNoHelmetOrOutOfRangeAndGivesUpPast16() {
        PathfinderMob near = spawn(EntityTypes.SHEEP, 5.5, 0.5);
        host.tick(5);
        // Without the helmet, the sheep stays where it is.
        assertEquals(5.5, near.getX());
        wear(EquipmentSlot.HEAD, Items.IRON_HELMET, "herding");
        PathfinderMob far = spawn(EntityTypes.PIG, 0.5, 11.0);
        host.tick(5);
        // The pig 10.5 blocks away is out of range, while the sheep in range is now led in.
        assertEquals(11.0, far.getZ());
        assertTrue(near.getX() < 5.0);
        // The player jumps 16.5 blocks past the sheep, so it drops its goal and stops.
        player.teleportTo(near.getX() - 16.5, 64.0, 0.5);
        host.tick(1);
        assertTrue(near.getGoalSelector().getRunningGoals().isEmpty() && near.getNavigation().isDone());
    }

    @Test
    void baitmasterRollsTheCatchAgainWithLuck() {
        // These blocks make a line of water from z 2 to z 8 for the hook.
        for (int z = 2; z <= 8; z++) host.level.setBlock(new BlockPos(0, 63, z), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack rod = host.enchanted(Items.FISHING_ROD, "enchantology:baitmaster", 5);
        rod.enchant(host.enchantment("minecraft:luck_of_the_sea"), 3);
        FishingHook hook = cast(rod);
        assertTrue(hook.isBiting() && hook.isInWater());
        // Seed 35: the catch rolls salmon, 0.171 < 5 x 5%, the bonus the name tag that luck 3 weighs up.
        host.level.getRandom().setSeed(35);
        use(rod);
        // The bonus name tag comes before the salmon catch.
        assertEquals(List.of(Items.NAME_TAG, Items.SALMON), drops().stream().map(item -> item.getItem().getItem()).toList());
        for (ItemEntity item : drops()) {
            // Both items start at the hook and fly toward the player (−z) and upward.
            assertTrue(item.distanceToSqr(hook) == 0.0 && item.getDeltaMovement().z < 0.0 && item.getDeltaMovement().y > 0.0);
        }
    }

    @Test
    void baitmasterDoesNotFireOnAnEntityCatch() {
        PathfinderMob zombie = spawn(EntityTypes.ZOMBIE, 0.5, 2.5);
        ItemStack rod = host.enchanted(Items.FISHING_ROD, "enchantology:baitmaster", 5);
        assertEquals(zombie, cast(rod).getHookedIn());
        host.level.getRandom().setSeed(35);
        use(rod);
        // When the hook holds an entity, there are no bonus drops and the zombie is pulled in.
        assertTrue(drops().isEmpty() && zombie.getDeltaMovement().z < 0.0);
    }

    @Test
    void keepsakeItemsComeBackWithoutKeepsake() {
        player.getInventory().setItem(4, host.enchanted(Items.DIAMOND_SWORD, "enchantology:keepsake", 1));
        player.hurtServer(host.level, host.level.damageSources().generic(), 100.0F);
        // The keepsake sword does not drop on death.
        assertTrue(player.isDeadOrDying() && drops().isEmpty());
        host.server.respawn(player, 10.5, 64.0, 10.5);
        ItemStack back = player.getInventory().getItem(0);
        // It comes back in slot 0 with the keepsake enchantment removed.
        assertTrue(back.is(Items.DIAMOND_SWORD) && back.getEnchantmentLevel(host.enchantment("enchantology:keepsake")) == 0);
    }

    @Test
    void keepsakeLeavesOtherDropsAndDropsAtTheFeetWhenFull() {
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 7));
        player.getInventory().setItem(1, host.enchanted(Items.BOW, "enchantology:keepsake", 1));
        player.hurtServer(host.level, host.level.damageSources().generic(), 100.0F);
        // Only the 7 diamonds drop. The bow is kept.
        assertTrue(drops().size() == 1 && drops().get(0).getItem().getCount() == 7);
        // Filling all 36 slots leaves no room, so the bow drops at the player's feet on respawn.
        for (int slot = 0; slot < 36; slot++) player.getInventory().setItem(slot, new ItemStack(Items.STICK, 64));
        host.server.respawn(player, 10.5, 64.0, 10.5);
        assertTrue(drops().get(1).getItem().is(Items.BOW) && drops().get(1).distanceToSqr(player) == 0.0);
    }

    @Test
    void satiationHalvesExhaustion() {
        wear(EquipmentSlot.CHEST, Items.IRON_CHESTPLATE, "satiation");
        // The satiation chestplate halves the round's exhaustion.
        assertEquals(0.5F * WHOLE, tire(), 1e-6);
    }

    @Test
    void satiationLeavesExhaustionWholeWithoutTheChestplate() {
        player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        // A plain chestplate leaves exhaustion at the whole amount.
        assertEquals(WHOLE, tire(), 1e-6);
    }
}
