/*
 * Server-side event handlers for two bow enchantments, Deadeye and Ricochet, keyed by arrow UUID
 * in two static collections. When an arrow joins a level, its launch speed is recorded as a
 * fully-charged flag, and when it leaves, the flag and any ricochet marker are dropped. Before
 * damage, a fully-charged Deadeye arrow gains bonus damage that grows with the distance from the
 * shooter to the target. After damage, a Ricochet arrow passes reduced damage to the nearest
 * living entities around the first target. Because each bounce reuses the arrow's damage source,
 * it re-enters both damage handlers.
 */
package com.meltalor.enchantology.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public final class BowEnchantmentsHandler {

    private static final ResourceKey<Enchantment> DEADEYE = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "deadeye")
    );

    private static final ResourceKey<Enchantment> RICOCHET = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "ricochet")
    );

    private static final double DEADEYE_MIN_RANGE = 20.0D;
    private static final double DEADEYE_MAX_RANGE = 60.0D;

    private static final double RICOCHET_RADIUS = 6.0D;

    private static final double RICOCHET_DAMAGE_MULTIPLIER = 0.75D;

    /**
     * Holds an entry for every arrow seen joining a server level, not only charged ones, so
     * unknown arrows read as uncharged through getOrDefault.
     */
    private static final Map<UUID, Boolean> FULLY_CHARGED_ARROWS = new HashMap<>();
    // Arrows currently bouncing; keeps ricochet hits from triggering further ricochets.
    private static final Set<UUID> ACTIVE_RICOCHETS = new HashSet<>();

    private BowEnchantmentsHandler() {
    }

    /**
     * Arrows on the client side are ignored, so the map only reflects server arrows.
     */
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow arrow)) {
            return;
        }

        if (event.getLevel().isClientSide()) {
            return;
        }

        // Launch speed decides whether the arrow counts as fully charged.
        boolean fullyCharged = arrow.getDeltaMovement().length() >= 2.7D;

        // If the same arrow joins again, put overwrites the flag with its speed at that moment.
        FULLY_CHARGED_ARROWS.put(arrow.getUUID(), fullyCharged);
    }

    /**
     * Clears both collections for the arrow so entries do not outlive it.
     */
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow arrow)) {
            return;
        }

        if (event.getLevel().isClientSide()) {
            return;
        }

        FULLY_CHARGED_ARROWS.remove(arrow.getUUID());
        ACTIVE_RICOCHETS.remove(arrow.getUUID());
    }

    /**
     * Requires a fully-charged arrow with a shooter that is not the target and a weapon carrying
     * Deadeye at level 1 or more; any failed check leaves the damage unchanged.
     */
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        if (!(event.getSource().getDirectEntity() instanceof AbstractArrow arrow)) {
            return;
        }

        if (!(event.getEntity().level() instanceof ServerLevel)) {
            return;
        }

        // Arrows never recorded on join default to false here and get no bonus.
        if (!FULLY_CHARGED_ARROWS.getOrDefault(arrow.getUUID(), false)) {
            return;
        }

        Entity shooter = arrow.getOwner();

        // Hits on the shooter's own entity get no bonus.
        if (shooter == null || shooter == event.getEntity()) {
            return;
        }

        ItemStack weapon = arrow.getWeaponItem();

        if (weapon == null || weapon.isEmpty()) {
            return;
        }

        Registry<Enchantment> enchantments = event.getEntity().level()
                .registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT);

        Optional<Holder.Reference<Enchantment>> deadeyeHolder =
                enchantments.get(DEADEYE);

        // If the enchantment is absent from the registry, the bonus is skipped instead of failing.
        if (deadeyeHolder.isEmpty()) {
            return;
        }

        int enchantmentLevel = weapon.getEnchantmentLevel(deadeyeHolder.get());

        if (enchantmentLevel <= 0) {
            return;
        }

        double distance = shooter.distanceTo(event.getEntity());

        // No bonus at or inside 20 blocks.
        if (distance <= DEADEYE_MIN_RANGE) {
            return;
        }

        // Progress runs from 0 at 20 blocks to 1 at 60 blocks and is capped at 1 beyond that. For
        // example, 40 blocks gives (40 - 20) / 40 = 0.5.
        double distanceProgress = Math.min(
                1.0D,
                (distance - DEADEYE_MIN_RANGE) / (DEADEYE_MAX_RANGE - DEADEYE_MIN_RANGE)
        );

        // Each Deadeye level adds up to 25 percent. At level 2 and 40 blocks, 10 damage becomes 10
        // + 10 * 0.5 * 0.5 = 12.5.
        double maximumBonus = 0.25D * enchantmentLevel;

        // The bonus is based on the damage as other handlers have left it so far, not on the
        // arrow's base damage.
        float currentDamage = event.getNewDamage();
        float bonusDamage = (float) (currentDamage * maximumBonus * distanceProgress);

        event.setNewDamage(currentDamage + bonusDamage);

        if (event.getEntity().level() instanceof ServerLevel level) {
            level.sendParticles(
                    ParticleTypes.END_ROD,
                    event.getEntity().getX(),
                    event.getEntity().getY() + event.getEntity().getBbHeight() * 0.5D,
                    event.getEntity().getZ(),
                    64,
                    0.3D,
                    0.3D,
                    0.3D,
                    0.15D
            );

            level.sendParticles(
                    ParticleTypes.ENCHANT,
                    event.getEntity().getX(),
                    event.getEntity().getY() + event.getEntity().getBbHeight() * 0.5D,
                    event.getEntity().getZ(),
                    64,
                    0.4D,
                    0.4D,
                    0.4D,
                    0.8D
            );
        }
    }

    /**
     * Spreads damage from a Ricochet arrow hit to up to one extra target per enchantment level. A
     * bounce only happens when the first hit actually dealt health damage and the arrow has an
     * owner.
     */
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }

        if (!(event.getSource().getDirectEntity() instanceof AbstractArrow arrow)) {
            return;
        }

        UUID arrowId = arrow.getUUID();

        // Bounce hits fire this event again with the same arrow, and this check stops them from
        // starting a new chain.
        if (ACTIVE_RICOCHETS.contains(arrowId)) {
            return;
        }

        ItemStack weapon = arrow.getWeaponItem();

        if (weapon == null || weapon.isEmpty()) {
            return;
        }

        Registry<Enchantment> enchantments =
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        Optional<Holder.Reference<Enchantment>> ricochetHolder =
                enchantments.get(RICOCHET);

        if (ricochetHolder.isEmpty()) {
            return;
        }

        int enchantmentLevel = weapon.getEnchantmentLevel(ricochetHolder.get());

        if (enchantmentLevel <= 0) {
            return;
        }

        LivingEntity firstTarget = event.getEntity();
        Entity shooter = arrow.getOwner();

        // Hits whose health damage is fully absorbed or blocked do not bounce.
        if (shooter == null || event.getHealthDamage() <= 0.0F) {
            return;
        }

        // The inflated box is a cube, so the distance filter trims it to a sphere of radius 6
        // measured from the first target's position. The shooter and the first target are
        // excluded.
        List<LivingEntity> targets = new ArrayList<>(level.getEntitiesOfClass(
                LivingEntity.class,
                firstTarget.getBoundingBox().inflate(RICOCHET_RADIUS),
                candidate ->
                        candidate != firstTarget
                                && candidate != shooter
                                && candidate.isAlive()
                                && candidate.distanceToSqr(firstTarget)
                                <= RICOCHET_RADIUS * RICOCHET_RADIUS
        ));

        // Nearest candidates come first, so the lowest levels hit the closest entities.
        targets.sort(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(firstTarget)));

        if (targets.isEmpty()) {
            return;
        }

        // The arrow is marked before any hurt call so nested events see the mark. The finally
        // block removes it even if a hurt call throws.
        ACTIVE_RICOCHETS.add(arrowId);

        try {
            // For example, 8 health damage at level 3 with five candidates gives three bounces of
            // 6, 4.5 and 3.375.
            float bounceDamage = (float) (event.getHealthDamage() * RICOCHET_DAMAGE_MULTIPLIER);
            int maxBounces = Math.min(enchantmentLevel, targets.size());

            Vec3 previousPosition = firstTarget.position()
                    .add(0.0D, firstTarget.getBbHeight() * 0.5D, 0.0D);

            for (int i = 0; i < maxBounces; i++) {
                LivingEntity target = targets.get(i);

                // A candidate may have died after the list was built, for example from an earlier
                // bounce's side effects, and is skipped without using up the decay.
                if (!target.isAlive() || bounceDamage <= 0.0F) {
                    continue;
                }

                Vec3 targetPosition = target.position()
                        .add(0.0D, target.getBbHeight() * 0.5D, 0.0D);

                // Each line starts where the previous bounce landed, so the particles draw a chain
                // from the first target onward.
                spawnParticleLine(level, previousPosition, targetPosition);

                level.sendParticles(
                        ParticleTypes.ELECTRIC_SPARK,
                        targetPosition.x,
                        targetPosition.y,
                        targetPosition.z,
                        80,
                        0.35D,
                        0.4D,
                        0.35D,
                        0.12D
                );

                level.sendParticles(
                        ParticleTypes.CRIT,
                        targetPosition.x,
                        targetPosition.y,
                        targetPosition.z,
                        32,
                        0.25D,
                        0.25D,
                        0.25D,
                        0.08D
                );

                // Reusing the original source makes the arrow the direct entity again, so
                // Deadeye's pre-damage handler can also raise this hit using the shooter's
                // distance to this target.
                target.hurt(event.getSource(), bounceDamage);

                bounceDamage *= (float) RICOCHET_DAMAGE_MULTIPLIER;
                previousPosition = targetPosition;
            }
        } finally {
            ACTIVE_RICOCHETS.remove(arrowId);
        }
    }

    /**
     * Draws sparks along a straight line, with four sample steps per block of length. The minimum
     * of 2 steps keeps the divisor nonzero and gives at least three points, even when start equals
     * end.
     */
    private static void spawnParticleLine(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 difference = end.subtract(start);
        double distance = difference.length();

        int steps = Math.max(2, (int) (distance * 4.0D));

        // The loop runs through both ends, so steps + 1 points are drawn. A 2.5-block line gives
        // 10 steps and 11 points.
        for (int i = 0; i <= steps; i++) {
            double progress = (double) i / steps;

            double x = start.x + difference.x * progress;
            double y = start.y + difference.y * progress;
            double z = start.z + difference.z * progress;

            level.sendParticles(
                    ParticleTypes.ELECTRIC_SPARK,
                    x,
                    y,
                    z,
                    64,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );

            // Every fourth point, starting with the first, also gets END_ROD particles. For
            // example, points 0, 4 and 8 for 10 steps.
            if (i % 4 == 0) {
                level.sendParticles(
                        ParticleTypes.END_ROD,
                        x,
                        y,
                        z,
                        48,
                        0.0D,
                        0.0D,
                        0.0D,
                        0.0D
                );
            }
        }
    }
}
