/*
 * Tests blink, double jump, magnetism and momentum by pressing client key mappings and ticking.
 * Tests then read position, velocity, item damage, chat, particles, sounds, the speed attribute
 * and the GUI. press holds a key for one tick and releases it for the next, so each press is seen
 * once before the following one.
 */
package com.meltalor.enchantology;

import static com.meltalor.enchantology.client.BlinkClientHandler.BLINK_KEY;
import static com.meltalor.enchantology.client.MagnetismKeybind.TOGGLE_MAGNETISM;
import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.enchantology.network.DoubleJumpPayload;

import host.ExampleHost;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MovementTest {
    private final ExampleHost host = ExampleHost.boot();
    private final KeyMapping jump = host.client.options.keyJump;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        host.newWorld();
        player = host.player;
        host.tick(1);
    }

    private ItemStack wear(EquipmentSlot slot, Item item, String enchantment, int level) {
        ItemStack stack = host.enchanted(item, "enchantology:" + enchantment, level);
        player.setItemSlot(slot, stack);
        return stack;
    }

    private void press(KeyMapping key) {
        // The key is down for one tick and up for the next, so two presses in a row are seen as
        // separate presses.
        key.setDown(true);
        host.tick(1);
        key.setDown(false);
        host.tick(1);
    }

    private ItemEntity drop(double x, double z) {
        ItemEntity item = new ItemEntity(host.level, x, 64, z, new ItemStack(Items.DIAMOND));
        host.level.addFreshEntity(item);
        return item;
    }

    @Test
    void blinkMovesEightBlocksAlongTheLook() {
        var boots = wear(EquipmentSlot.FEET, Items.IRON_BOOTS, "blink", 1);
        // Yaw −90 faces +x.
        player.setYRot(-90);
        press(BLINK_KEY);
        // Blink moves the player from 0.5 to 8.5, eight blocks.
        assertEquals(8.5, player.getX());
        assertEquals(10, boots.getDamageValue());
        assertEquals(ParticleTypes.PORTAL, host.level.particles.getLast().options());
        assertEquals(SoundEvents.ENDERMAN_TELEPORT, host.level.sounds.getLast().sound());
    }

    @Test
    void blinkNeedsRoomEnchantmentAndNoCooldownStopsShortOfWalls() {
        player.setYRot(-90);
        // Without the enchantment, the press does nothing.
        press(BLINK_KEY);
        wear(EquipmentSlot.FEET, Items.IRON_BOOTS, "blink", 1);
        var stone = Blocks.STONE.defaultBlockState();
        host.level.setBlock(new BlockPos(1, 65, 0), stone, 3);
        host.level.setBlock(new BlockPos(-4, 65, 0), stone, 3);
        // Stone at eye height one block ahead leaves no room, so the player stays at 0.5.
        press(BLINK_KEY);
        assertEquals(0.5, player.getX());
        player.setYRot(90);
        press(BLINK_KEY);
        // Facing −x, the wall block spans −4 to −3, so the blink stops 0.4 short of its face at
        // −2.6.
        assertEquals(-3 + 0.4, player.getX(), 1e-9);
        player.setYRot(0);
        press(BLINK_KEY);
        // Facing +z, this blink comes within the cooldown of the last one, so z stays at 0.5.
        assertEquals(0.5, player.getZ(), 1e-9);
        host.tick(60);
        press(BLINK_KEY);
        // After 60 ticks the cooldown is over and the full eight blocks are covered.
        assertEquals(8.5, player.getZ());
    }

    @Test
    void doubleJumpLaunchesUpwardInTheAir() {
        var boots = wear(EquipmentSlot.FEET, Items.IRON_BOOTS, "double_jump", 1);
        press(jump);
        jump.setDown(true);
        host.client.tick();
        jump.setDown(false);
        // The first press jumps from the ground. A press in the air then sets the upward speed to
        // 0.55.
        assertEquals(0.55, player.getDeltaMovement().y);
        assertEquals(10, boots.getDamageValue());
        assertEquals(ParticleTypes.CLOUD, host.level.particles.getFirst().options());
        assertEquals(SoundEvents.PLAYER_ATTACK_SWEEP, host.level.sounds.getFirst().sound());
    }

    @Test
    void doubleJumpOncePerTimeInTheAirAgainAfterLanding() {
        var boots = wear(EquipmentSlot.FEET, Items.IRON_BOOTS, "double_jump", 1);
        for (int i = 0; i < 3; i++) press(jump);
        ClientPacketDistributor.sendToServer(new DoubleJumpPayload());
        // Three presses and a payload sent straight to the server give only one double jump,
        // costing 10 damage.
        assertEquals(10, boots.getDamageValue());
        host.tick(30);
        press(jump);
        press(jump);
        // After 30 ticks the player has landed, so the next jump and air press give a second
        // double jump.
        assertEquals(20, boots.getDamageValue());
    }

    @Test
    void magnetismPullsItemsOnceToggledOn() {
        wear(EquipmentSlot.HEAD, Items.IRON_HELMET, "magnetism", 2);
        press(TOGGLE_MAGNETISM);
        // Toggling on sends a chat message.
        assertEquals("[Magnetism enabled]", player.connection.chat.toString());
        var item = drop(6.5, 0.5);
        host.tick(1);
        // 0.20 + 0.08 * level toward the chest, less the item's drag
        assertEquals(-0.36 * 6 / Math.hypot(6, 0.8) * 0.98, item.getDeltaMovement().x, 1e-9);
        host.tick(20);
        assertTrue(player.getInventory().getItem(0).is(Items.DIAMOND));
    }

    @Test
    void magnetismOffUntilToggledPullsOnlyInRangeWithoutDelay() {
        wear(EquipmentSlot.HEAD, Items.IRON_HELMET, "magnetism", 2);
        var near = drop(6.5, 0.5);
        var far = drop(10.5, 0.5);
        var delayed = drop(0.5, 6.5);
        delayed.setPickUpDelay(100);
        host.tick(5);
        // While magnetism is off, the item 6 blocks away does not move.
        assertEquals(6.5, near.getX());
        press(TOGGLE_MAGNETISM);
        assertTrue(near.getX() < 6.5);
        // The item 10 blocks away is out of range, and the item with a pickup delay is not pulled.
        assertEquals(10.5, far.getX());
        assertEquals(6.5, delayed.getZ());
        press(TOGGLE_MAGNETISM);
        press(TOGGLE_MAGNETISM);
        host.server.logOut(player);
        press(TOGGLE_MAGNETISM);
        // Toggles alternate on and off. After logging out, the next toggle starts from off again
        // and enables.
        assertEquals("[Magnetism enabled, Magnetism disabled, Magnetism enabled, Magnetism enabled]", player.connection.chat.toString());
    }

    @Test
    void momentumBuildsSpeedShownUnderRetribution() {
        wear(EquipmentSlot.LEGS, Items.IRON_LEGGINGS, "momentum", 3);
        wear(EquipmentSlot.MAINHAND, Items.IRON_SWORD, "retribution", 1);
        player.setSprinting(true);
        host.tick(60);
        var gui = host.client.renderGui(320, 240);
        // Level 3 after 60 ticks of sprinting shows +12%, on a line below the retribution text.
        // The bar is full at 140 pixels.
        assertEquals("Momentum: +12.0% Speed", gui.texts.get(1).text());
        assertTrue(gui.texts.get(1).y() > gui.texts.get(0).y());
        assertEquals(140, gui.fills.getLast().x2() - gui.fills.getLast().x1());
    }

    @Test
    void momentumGrowsOverSixtyTicksCapsAtFiveEndsWithSprint() {
        wear(EquipmentSlot.LEGS, Items.IRON_LEGGINGS, "momentum", 7);
        player.setSprinting(true);
        host.tick(30);
        // Level 7 acts as level 5. After 30 ticks speed is +10%, and from 60 ticks it holds at
        // +20%.
        assertEquals(0.1 * 1.10, speed());
        host.tick(60);
        assertEquals(0.1 * 1.20, speed());
        player.setSprinting(false);
        host.tick(1);
        // One tick after the sprint stops, speed is back to the base 0.1.
        assertEquals(0.1, speed());
    }

    private double speed() {
        return player.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }
}
