/*
 * Tests the combat enchantments with a player and zombies in a new world. Melee enchantments are
 * driven through player.attack, bow enchantments through a timed draw and release, and armour
 * enchantments by hurting the player. Sword abilities are driven by using the item. Results are
 * read as health lost, push direction, effects, action-bar and GUI text, particles and the
 * client's render state. Where a chance decides the outcome, the random source is seeded just
 * before the roll so the named branch runs.
 */
package com.meltalor.enchantology;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.enchantology.client.SoulfireRenderState;
import com.meltalor.enchantology.event.*;
import com.meltalor.enchantology.particle.RendHeartParticle;

import host.ExampleHost;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

import org.junit.jupiter.api.*;

class CombatTest {
    private final ExampleHost host = ExampleHost.boot();
    /**
     * These are re-read in newWorld after host.newWorld, so each test works on the current world's
     * player and level.
     */
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void newWorld() {
        host.newWorld();
        player = host.player;
        level = host.level;
    }

    private PathfinderMob mob(double x, double z) {
        var mob = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.TRIGGERED);
        mob.setPos(x, 64, z);
        level.addFreshEntity(mob);
        return mob;
    }

    private ItemStack hold(Item item, String enchantment, int level) {
        var stack = host.enchanted(item, "enchantology:" + enchantment, level);
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    /**
     * This is the health lost so far: max health minus current health.
     */
    private static float lost(LivingEntity mob) {
        return mob.getMaxHealth() - mob.getHealth();
    }

    /**
     * The swings run back to back with no ticks between them.
     */
    private void hit(LivingEntity target, int times) {
        for (int i = 0; i < times; i++) player.attack(target);
    }

    private void wearLastStand() {
        player.setItemSlot(EquipmentSlot.CHEST, host.enchanted(Items.IRON_CHESTPLATE, "enchantology:last_stand", 1));
    }

    private void hurtPlayer(float amount) {
        player.hurtServer(level, level.damageSources().generic(), amount);
    }

    private InteractionResult use(ItemStack stack) {
        return player.gameMode.useItem(player, level, stack, InteractionHand.MAIN_HAND);
    }

    /**
     * The target stands distance blocks along z from (0.5, 0.5), and pitch sets the aim. The bow
     * is drawn for draw ticks and released, then 20 ticks let the arrow fly.
     */
    private PathfinderMob shoot(String enchantment, int level, int draw, float pitch, double distance) {
        var target = mob(0.5, 0.5 + distance);
        player.setXRot(pitch);
        use(hold(Items.BOW, enchantment, level));
        host.tick(draw);
        player.releaseUsingItem();
        host.tick(20);
        return target;
    }

    /**
     * This returns the damage from a level 3 shot divided by the damage from the same shot at
     * level 0. Each shot gets its own world, so the first target does not affect the second.
     */
    private float deadeyeRatio(int draw, float pitch, double distance) {
        newWorld();
        float plain = lost(shoot("deadeye", 0, draw, pitch, distance));
        newWorld();
        return lost(shoot("deadeye", 3, draw, pitch, distance)) / plain;
    }

    @Test
    void overloadChargesThenSendsAShockwave() {
        hold(Items.IRON_SWORD, "overload", 3);
        var target = mob(0.5, 2.5);
        var other = mob(2.5, 2.5);
        hit(target, 3);
        // At level 3 the action bar counts three hits and the charge is then full.
        assertEquals("[Overload: 1/3 hits, Overload: 2/3 hits, Overload: 3/3 hits]", player.connection.actionBar.toString());
        host.tick(12);
        // After 12 ticks the mob two blocks away takes 2 + 1.5 × 3 = 6.5 and is pushed further
        // along +x.
        assertEquals(2 + 1.5F * 3, lost(other));
        assertTrue(other.getX() > 2.5);
    }

    @Test
    void overloadHitsPerLevelWeaponChangeAndCooldown() {
        var target = mob(0.5, 2.5);
        hold(Items.IRON_SWORD, "overload", 1);
        hit(target, 2);
        hold(Items.IRON_AXE, "overload", 1);
        hit(target, 1);
        hold(Items.IRON_AXE, "overload", 2);
        hit(target, 5);
        host.tick(20);
        hit(target, 1);
        // Level 1 needs 5 hits and level 2 needs 4. A newly held stack restarts at 1. The fifth
        // swing after a full charge shows nothing, and after 20 ticks counting starts again at
        // 1/4.
        assertEquals("[1/5, 2/5, 1/5, 1/4, 2/4, 3/4, 4/4, 1/4]", player.connection.actionBar.toString().replaceAll("Overload: | hits", ""));
    }

    @Test
    void overloadShockwaveHitCompletesTheNextCharge() {
        var target = mob(0.5, 2.5);
        var other = mob(1.5, 2.5);
        hold(Items.IRON_SWORD, "overload", 3);
        hit(target, 3);
        hold(Items.IRON_AXE, "overload", 3);
        hit(other, 2);
        float struck = lost(target);
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, other)); // a swing whose damage has not landed
        host.tick(12);
        // The first shockwave hits the other mob, which counts as the axe's third hit. A second
        // wave then fires, so the target takes 6.5 twice, which is 13.
        assertTrue(player.connection.actionBar.toString().endsWith("1/3 hits, Overload: 2/3 hits, Overload: 3/3 hits]"));
        assertEquals(2 * (2 + 1.5F * 3), lost(target) - struck); // both waves hit it
    }

    @Test
    void thunderclapStrikesAndBlastsMobsNearby() {
        hold(Items.IRON_SWORD, "thunderclap", 3);
        var target = mob(0.5, 2.5);
        var near = mob(2.5, 2.5);
        player.getRandom().setSeed(5000); // first nextFloat 0.086: under 30%
        player.setSprinting(true);
        player.attack(target);
        // The strike makes exactly one visual-only, silent lightning bolt.
        assertEquals(1, level.getEntitiesOfClass(LightningBolt.class, null, bolt -> bolt.isVisualOnly() && bolt.isSilent()).size());
        assertEquals(14, lost(near));
        // The nearby mob loses 14 health and is pushed away along +x.
        assertTrue(near.getDeltaMovement().x > 0);
    }

    @Test
    void lastStandGivesEffectsAndPushesMobsAway() {
        wearLastStand();
        var near = mob(2.5, 0.5);
        hurtPlayer(13);
        var resistance = player.getEffect(MobEffects.RESISTANCE);
        var regeneration = player.getEffect(MobEffects.REGENERATION);
        // Resistance lasts 80 ticks at amplifier 0 and regeneration 60 ticks at amplifier 2. The
        // mob two blocks away gets an x velocity of 1.5.
        assertEquals(List.of(80, 0, 60, 2), List.of(resistance.getDuration(), resistance.getAmplifier(),
                regeneration.getDuration(), regeneration.getAmplifier()));
        assertEquals(1.5, near.getDeltaMovement().x, 1e-9);
    }

    @Test
    void lastStandThresholdAndCooldown() {
        wearLastStand();
        hurtPlayer(10);
        player.setHealth(7.5F);
        hurtPlayer(1);
        // Neither the first hurt nor the small hit from 7.5 health triggers the effects.
        assertFalse(player.hasEffect(MobEffects.RESISTANCE));
        // At wait 0 it fires. Eighty ticks later the resistance has run out and the cooldown still
        // blocks a new trigger. It fires again once 1800 ticks have passed in all.
        for (int wait : new int[] {0, 80, 1800 - 80}) {
            host.tick(wait);
            player.setHealth(20);
            hurtPlayer(13);
            assertEquals(wait != 80, player.hasEffect(MobEffects.RESISTANCE));
        }
    }

    @Test
    void deadeyeAddsUpToAQuarterPerLevel() {
        // A full draw at 40 blocks with level 3 is expected to deal 1 + 0.25 × 3 × 0.5 = 1.375
        // times the level 0 damage.
        assertEquals(1 + 0.25F * 3 * 0.5F, deadeyeRatio(20, -5, 40), 1e-5);
    }

    @Test
    void deadeyeNotAtTwentyBlocksNorWhenNotFullyDrawn() {
        // There is no bonus at 20 blocks, and none from an 18-tick draw at 40 blocks.
        assertEquals(1, deadeyeRatio(20, -3, 20));
        assertEquals(1, deadeyeRatio(18, -8, 40));
    }

    @Test
    void ricochetBouncesToTheNearestOthers() {
        var first = mob(2.5, 20.5);
        var second = mob(-3.5, 20.5);
        var third = mob(0.5, 25.5);
        // Level 2 gives two bounces. The mobs stand 2, 4 and 5 blocks from the hit target. The two
        // nearest take 0.75 and 0.75 squared of the arrow's damage, and the third takes nothing.
        float damage = lost(shoot("ricochet", 2, 20, -3, 20));
        assertEquals(damage * 0.75F, lost(first));
        assertEquals(damage * 0.75F * 0.75F, lost(second));
        assertEquals(0, lost(third));
    }

    @Test
    void aRicochetBounceDoesNotBounceAgain() {
        var bounced = mob(2.5, 20.5);
        var nextToBounced = mob(7.5, 20.5);
        float damage = lost(shoot("ricochet", 1, 20, -3, 20));
        assertEquals(damage * 0.75F, lost(bounced));
        // The bounce reaches the mob 2 blocks away. The mob 5 blocks past it is never hit, because
        // a bounce does not bounce again.
        assertEquals(0, lost(nextToBounced));
    }

    @Test
    void disarmDropsTheTargetsWeapon() {
        hold(Items.IRON_SWORD, "disarm", 1);
        var target = mob(0.5, 2.5);
        target.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
        level.getRandom().setSeed(5000); // first nextFloat 0.086: under 15%
        player.attack(target);
        assertTrue(target.getMainHandItem().isEmpty());
        var drop = level.getEntitiesOfClass(ItemEntity.class, null, e -> true).get(0);
        assertTrue(drop.getItem().is(Items.IRON_AXE));
        host.tick(19);
        // The dropped axe cannot be picked up for 20 ticks.
        assertTrue(drop.hasPickUpDelay());
        host.tick(1);
        assertFalse(drop.hasPickUpDelay());
    }

    @Test
    void rendCutsArmourReductionWithHeartsOnTheClient() {
        var bare = mob(-1.5, 2.5);
        var armoured = mob(0.5, 2.5);
        var rent = mob(2.5, 2.5);
        for (var mob : List.of(armoured, rent)) mob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        var made = host.client.particleEngine.particles;
        int before = made.size();
        // A level 0 trident hit on the armoured mob sets the baseline damage with full armour
        // reduction.
        hold(Items.TRIDENT, "rend", 0);
        player.attack(armoured);
        hold(Items.TRIDENT, "rend", 5);
        hit(bare, 1);
        hit(rent, 1);
        // At level 5, half of the armour's reduction is removed: rent's shortfall against bare is
        // (1 − 0.5) times armoured's shortfall.
        assertEquals((lost(bare) - lost(armoured)) * (1 - 0.1F * 5), lost(bare) - lost(rent), 1e-5);
        // Only the 5 heart particles made on the client after the hits are counted.
        assertEquals(5, made.stream().skip(before).filter(RendHeartParticle.class::isInstance).count());
    }

    @Test
    void soulfireBurnsWithMagicAndShowsOnTheClient() {
        hold(Items.IRON_SWORD, "soulfire_aspect", 2);
        var target = mob(0.5, 2.5);
        player.attack(target);
        // Level 2 sets both the attachment counter and the vanilla fire ticks to 200.
        assertEquals(200, target.getData(SoulfireAttachments.REMAINING_TICKS.get()));
        assertEquals(200, target.getRemainingFireTicks());
        assertTrue(level.particles.stream().anyMatch(sent -> sent.options() == ParticleTypes.SOUL_FIRE_FLAME));
        assertTrue(SoulfireRenderState.hasSoulfire(host.client.extractRenderState(target)));
        float before = lost(target);
        host.tick(21);
        // Over the next 21 ticks the target loses 2 × 3 = 6 more.
        assertEquals(before + 2 * 3, lost(target));
    }

    @Test
    void soulfireCancelsFireDamageThenEnds() {
        hold(Items.IRON_SWORD, "soulfire_aspect", 1);
        var target = mob(0.5, 2.5);
        player.attack(target);
        float before = lost(target);
        // Ordinary fire damage is cancelled while soulfire burns.
        assertFalse(target.hurt(level.damageSources().onFire(), 1));
        host.tick(120);
        // At level 1, 120 ticks cost 6 × 2 = 12. The counter then reaches 0, the render flag
        // clears and fire damage works again.
        assertEquals(before + 6 * 2, lost(target));
        assertEquals(0, target.getData(SoulfireAttachments.REMAINING_TICKS.get()));
        assertFalse(SoulfireRenderState.hasSoulfire(host.client.extractRenderState(target)));
        assertTrue(target.hurt(level.damageSources().onFire(), 1));
    }

    @Test
    void retributionStoresDamageAndReleasesASlash() {
        var sword = hold(Items.IRON_SWORD, "retribution", 2);
        var inPath = mob(0.5, 3.5);
        hurtPlayer(8);
        var gui = host.client.renderGui(320, 240);
        // Level 2 stores 0.35 of the 8 damage taken, which is 2.8, against a cap of 14. The bar
        // fill is 140 × 2.8 / 14, or 28 pixels wide.
        assertEquals("Retribution: 2.8 / 14 HP", gui.texts.get(0).text());
        assertEquals(Math.round(140 * 2.8F / 14), gui.fills.get(2).x2() - gui.fills.get(2).x1());
        assertEquals(InteractionResult.SUCCESS, use(sword));
        host.tick(8);
        // The slash deals the stored 2.8 to the mob in its path and pushes it along +z.
        assertEquals(8 * 0.35F, lost(inPath), 1e-5);
        assertTrue(inPath.getZ() > 3.5);
    }

    @Test
    void retributionCapPerLevelAndEmptyAfterRelease() {
        for (int n = 1; n <= 3; n++) {
            var sword = hold(Items.IRON_SWORD, "retribution", n);
            // Three 19-point hits, with health reset between them, fill the cap of 8, 14 or 20 for
            // levels 1 to 3.
            for (int i = 0; i < 3; i++, player.setHealth(20)) hurtPlayer(19);
            assertEquals(new float[] {8, 14, 20}[n - 1], RetributionCharge.getCharge(sword));
            use(sword);
            assertEquals(0, RetributionCharge.getCharge(sword));
            // The release empties the charge, so a second use passes.
            assertEquals(InteractionResult.PASS, use(sword));
        }
    }
}
