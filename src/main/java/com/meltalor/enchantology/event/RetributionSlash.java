/*
 * A crescent-shaped slash that flies forward from a player. At construction it builds an
 * orthonormal frame from the player's look direction, and it plays a sweep sound. Each call to
 * tick moves it 1.4 blocks along that direction, draws the crescent in particles, and damages
 * living entities inside a box aligned to the slash. Each entity is hit at most once per slash.
 * Lifetime and width come from the enchantment level, and the damage is the stored charge with a
 * minimum of 1.
 */
package com.meltalor.enchantology.event;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RetributionSlash {
    /**
     * Dust particle colors are given as packed RGB ints, with the float setting the particle
     * scale.
     */
    private static final DustParticleOptions BRIGHT_RED =
            new DustParticleOptions(0xFF1438, 1.6F);

    private static final DustParticleOptions DARK_RED =
            new DustParticleOptions(0x59000F, 1.8F);

    private final ServerLevel level;
    private final ServerPlayer owner;

    private final Vec3 direction;
    private final Vec3 right;
    private final Vec3 up;

    private final int maxTicks;
    private final float damage;
    private final double width;

    /**
     * Holds the ids of entities already struck, so an entity that stays in range across several
     * ticks is damaged only once.
     */
    private final Set<Integer> hitEntities = new HashSet<>();

    private Vec3 position;
    private int age;

    public RetributionSlash(ServerPlayer owner, int enchantmentLevel, float storedDamage) {
        this.owner = owner;
        this.level = owner.level();

        // The normalized look vector is the forward axis for movement, particle layout and hit
        // testing.
        Vec3 look = owner.getLookAngle().normalize();
        this.direction = look;

        Vec3 worldUp = new Vec3(0.0, 1.0, 0.0);

        // When looking almost straight up or down, the cross product with vertical would be close
        // to zero length. Switching the reference to the X axis keeps right well defined.
        if (Math.abs(look.dot(worldUp)) > 0.99) {
            worldUp = new Vec3(1.0, 0.0, 0.0);
        }

        // right is perpendicular to look, and up is perpendicular to both, so together they form a
        // frame for placing the arc.
        this.right = look.cross(worldUp).normalize();
        this.up = right.cross(direction).normalize();

        // The slash starts 1.5 blocks in front of the eyes, and the first tick moves it a further
        // 1.4 blocks before anything is drawn.
        this.position = owner.getEyePosition().add(direction.scale(1.5));

        // Level 1 lasts 5 ticks and level 2 lasts 8. Every other level lasts 11, so level 3
        // travels 11 * 1.4 = 15.4 blocks.
        this.maxTicks = switch (enchantmentLevel) {
            case 1 -> 5;
            case 2 -> 8;
            default -> 11;
        };

        this.width = switch (enchantmentLevel) {
            case 1 -> 2.0;
            case 2 -> 3.0;
            default -> 4.0;
        };

        // Stored damage below 1, including zero, still deals 1.
        this.damage = Math.max(1.0F, storedDamage);

        // With a null player argument, the sound is sent to every nearby player, the owner
        // included.
        level.playSound(
                null,
                owner.blockPosition(),
                SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS,
                1.8F,
                0.55F
        );
    }

    public boolean tick() {
        // Once finished, further calls do nothing and keep returning false.
        if (age >= maxTicks) return false;

        position = position.add(direction.scale(1.4));

        spawnCrescent();
        damageEntities();

        age++;

        // On the tick that reaches maxTicks, particles and damage still happen first, and then
        // false is returned so the manager drops the slash.
        return age < maxTicks;
    }

    private void spawnCrescent() {
        // The loop runs i from 0 to 50 inclusive, placing 51 points along the arc.
        int points = 50;
        double height = 4.0;
        double curveDepth = 0.85;

        for (int i = 0; i <= points; i++) {
            double t = (double) i / points;

            // As t goes from 0 to 1, the vertical offset spans -2 to +2 along up. The sine term
            // pushes the middle 0.85 blocks forward while leaving both ends at the center, so the
            // arc bows in the travel direction.
            double verticalOffset = (t - 0.5) * height;
            double curve = Math.sin(t * Math.PI) * curveDepth;

            Vec3 point = position
                    .add(up.scale(verticalOffset))
                    .add(direction.scale(curve));

            level.sendParticles(
                    BRIGHT_RED,
                    point.x,
                    point.y,
                    point.z,
                    3,
                    0.025,
                    0.025,
                    0.025,
                    0.0
            );

            // A second, darker layer is drawn at 85% of the height and 65% of the depth, offset
            // 0.06 toward right, which thickens the crescent.
            Vec3 inner = position
                    .add(up.scale(verticalOffset * 0.85))
                    .add(direction.scale(curve * 0.65))
                    .add(right.scale(0.06));

            level.sendParticles(
                    DARK_RED,
                    inner.x,
                    inner.y,
                    inner.z,
                    2,
                    0.035,
                    0.035,
                    0.035,
                    0.0
            );
        }

        // Smoke is spread tall and narrow at the slash center.
        level.sendParticles(
                ParticleTypes.SMOKE,
                position.x,
                position.y,
                position.z,
                5,
                0.12,
                0.55,
                0.12,
                0.015
        );
    }

    private void damageEntities() {
        // The query box is padded 2 blocks beyond the width in every direction. It only preselects
        // candidates; the exact bounds are checked below.
        double radius = width + 2.0;

        AABB hitbox = new AABB(
                position.x - radius,
                position.y - radius,
                position.z - radius,
                position.x + radius,
                position.y + radius,
                position.z + radius
        );

        for (LivingEntity target : level.getEntitiesOfClass(
                LivingEntity.class,
                hitbox,
                entity -> entity != owner && entity.isAlive()
        )) {
            // Distances are measured from the entity's mid-height rather than its feet.
            Vec3 targetCenter = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
            Vec3 toTarget = targetCenter.subtract(position);

            // The offset is projected onto the slash frame. For example, at width 2 an entity is
            // hit when within 1.5 forward, 1.5 sideways and 2.0 vertically.
            double forwardDistance = Math.abs(toTarget.dot(direction));
            double sidewaysDistance = Math.abs(toTarget.dot(right));
            double verticalDistance = Math.abs(toTarget.dot(up));

            if (forwardDistance > 1.5) continue;
            if (sidewaysDistance > width / 2.0 + 0.5) continue;
            if (verticalDistance > 2.0) continue;

            // The id is recorded before the damage attempt. An entity whose hurt call is rejected
            // on one tick is therefore not tried again on later ticks of this slash.
            if (!hitEntities.add(target.getId())) continue;

            boolean damaged = target.hurtServer(
                    level,
                    level.damageSources().playerAttack(owner),
                    damage
            );

            // Knockback and hit particles only follow damage that was actually applied.
            if (!damaged) continue;

            // The push follows the slash direction, with an extra 0.15 upward lift.
            target.push(
                    direction.x * 0.45,
                    direction.y * 0.30 + 0.15,
                    direction.z * 0.45
            );

            level.sendParticles(
                    BRIGHT_RED,
                    target.getX(),
                    target.getY() + target.getBbHeight() * 0.5,
                    target.getZ(),
                    18,
                    0.30,
                    0.50,
                    0.30,
                    0.08
            );
        }
    }
}
