/*
 * Performs a short horizontal teleport for a server player whose boots carry enchantology:blink.
 * handle checks eligibility and a per-player cooldown, then ray casts up to 8 blocks along the
 * flat look direction. findDestination walks back from the farthest reachable distance in
 * 0.25-block steps, trying several heights, and takes the first spot that passes both
 * isSafeDestination and isPathClear. On success it plays particles and a sound at both ends,
 * teleports, clears fall distance, takes 10 durability from the boots and starts a 60-tick
 * cooldown.
 */
package com.meltalor.enchantology.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class BlinkHandler {

    private static final ResourceKey<Enchantment> BLINK_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "blink")
    );

    private static final double RANGE = 8.0D;
    /**
     * At 20 ticks per second this is a three-second cooldown.
     */
    private static final int COOLDOWN_TICKS = 60;

    private static final int DURABILITY_COST = 10;

    /**
     * Used both as the back-off step for candidate distances and as the sample spacing in
     * isPathClear.
     */
    private static final double STEP = 0.25D;
    private static final double MAX_CLIMB = 2.0D;
    private static final double MAX_DROP = 3.0D;

    /**
     * Maps a player's UUID to the first game tick at which they may blink again; a missing entry
     * defaults to 0, so a player who has never blinked is allowed.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();

    private BlinkHandler() {
    }

    public static void handle(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        if (!player.isAlive() || player.isPassenger()) {
            return;
        }

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        Registry<Enchantment> enchantmentRegistry =
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        Optional<Holder.Reference<Enchantment>> blinkHolder =
                enchantmentRegistry.get(BLINK_KEY);

        // A missing registry entry yields an empty Optional, and the handler then returns quietly
        // instead of throwing.
        if (blinkHolder.isEmpty() || boots.getEnchantments().getLevel(blinkHolder.get()) <= 0) {
            return;
        }

        long currentTick = level.getGameTime();
        UUID playerId = player.getUUID();

        if (currentTick < COOLDOWNS.getOrDefault(playerId, 0L)) {
            return;
        }

        Vec3 start = player.position();
        Vec3 look = player.getLookAngle();

        // Dropping the vertical component keeps looking up or down from changing the travel
        // height; the vector is normalized below so RANGE is measured in blocks.
        Vec3 horizontalDirection = new Vec3(look.x, 0.0D, look.z);

        // Looking almost straight up or down leaves a near-zero horizontal vector that cannot be
        // normalized into a direction.
        if (horizontalDirection.lengthSqr() < 0.0001D) {
            return;
        }

        horizontalDirection = horizontalDirection.normalize();

        Vec3 eyeStart = player.getEyePosition();
        Vec3 eyeEnd = eyeStart.add(horizontalDirection.scale(RANGE));

        // The ray starts at the eyes, stops at blocks with collision and ignores fluids.
        BlockHitResult hit = level.clip(new ClipContext(
                eyeStart,
                eyeEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));

        double maximumDistance = RANGE;

        if (hit.getType() != HitResult.Type.MISS) {
            // Backing 0.4 off the hit keeps the player's box out of the wall; a hit 5.0 blocks out
            // allows 4.6.
            maximumDistance = Math.max(0.0D, eyeStart.distanceTo(hit.getLocation()) - 0.4D);
        }

        // Under 0.5 there is no distance the search in findDestination would try.
        if (maximumDistance < 0.5D) {
            return;
        }

        Vec3 destination = findDestination(
                level,
                player,
                start,
                horizontalDirection,
                maximumDistance
        );

        if (destination == null) {
            return;
        }

        level.sendParticles(
                ParticleTypes.PORTAL,
                start.x,
                start.y + 1.0D,
                start.z,
                35,
                0.3D,
                0.7D,
                0.3D,
                0.15D
        );

        level.playSound(
                null,
                start.x,
                start.y,
                start.z,
                SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS,
                0.8F,
                1.2F
        );

        // Effects, durability and cooldown all follow a found destination, so a failed blink costs
        // nothing and can be retried at once.
        player.teleportTo(destination.x, destination.y, destination.z);
        player.resetFallDistance();

        level.sendParticles(
                ParticleTypes.PORTAL,
                destination.x,
                destination.y + 1.0D,
                destination.z,
                35,
                0.3D,
                0.7D,
                0.3D,
                0.15D
        );

        level.playSound(
                null,
                destination.x,
                destination.y,
                destination.z,
                SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS,
                0.8F,
                1.2F
        );

        boots.hurtAndBreak(DURABILITY_COST, player, EquipmentSlot.FEET);

        // Stores the expiry tick that is compared against game time at the start of handle.
        COOLDOWNS.put(playerId, currentTick + COOLDOWN_TICKS);
    }

    private static Vec3 findDestination(
            ServerLevel level,
            ServerPlayer player,
            Vec3 start,
            Vec3 direction,
            double maximumDistance
    ) {
        // Tried in this order at each distance, and the first match wins, so the same height is
        // preferred, then climbing up to 2 blocks, then dropping up to 3.
        double[] heightOffsets = {
                0.0D,
                0.5D,
                1.0D,
                1.5D,
                2.0D,
                -0.5D,
                -1.0D,
                -1.5D,
                -2.0D,
                -2.5D,
                -3.0D
        };

        // Searches from farthest to nearest; with a maximum of 4.6, distances 4.6, 4.35 and so on
        // down to 0.6 are tried.
        for (double distance = maximumDistance; distance >= 0.5D; distance -= STEP) {
            // Positions are measured from the feet, not the eyes, since start is the player's
            // position.
            Vec3 horizontalPosition = start.add(direction.scale(distance));

            for (double heightOffset : heightOffsets) {
                if (heightOffset > MAX_CLIMB || heightOffset < -MAX_DROP) {
                    continue;
                }

                Vec3 candidate = horizontalPosition.add(0.0D, heightOffset, 0.0D);

                if (!isSafeDestination(level, player, start, candidate)) {
                    continue;
                }

                if (!isPathClear(level, player, start, candidate)) {
                    continue;
                }

                return candidate;
            }
        }

        return null;
    }

    private static boolean isSafeDestination(
            ServerLevel level,
            ServerPlayer player,
            Vec3 start,
            Vec3 destination
    ) {
        // Shifting the current box by the displacement gives the box the player would occupy at
        // the candidate.
        AABB boundingBox = player.getBoundingBox()
                .move(
                        destination.x - start.x,
                        destination.y - start.y,
                        destination.z - start.z
                );

        if (!level.noCollision(boundingBox)) {
            return false;
        }

        // Require solid ground just below the destination.
        AABB supportBox = boundingBox.move(0.0D, -0.1D, 0.0D);

        // True only when the box lowered by 0.1 collides with something, so the player would be
        // standing on a collidable block.
        return !level.noCollision(supportBox);
    }

    private static boolean isPathClear(
            ServerLevel level,
            ServerPlayer player,
            Vec3 start,
            Vec3 destination
    ) {
        // The path is checked along the straight line from start to destination, vertical change
        // included.
        Vec3 movement = destination.subtract(start);
        double length = movement.length();

        // A zero-length move is rejected, so the current position is never chosen.
        if (length < 0.001D) {
            return false;
        }

        // Samples are spaced about STEP apart; a 4.0-block move gives 16 samples at progress 1/16
        // up to 16/16, the last being the destination itself.
        int steps = Math.max(1, (int) Math.ceil(length / STEP));
        AABB originalBox = player.getBoundingBox();

        for (int i = 1; i <= steps; i++) {
            double progress = (double) i / steps;

            Vec3 offset = movement.scale(progress);
            AABB testBox = originalBox.move(offset.x, offset.y, offset.z);

            // Any sample that collides rejects the whole candidate, which stops a blink from
            // passing through walls between the two ends.
            if (!level.noCollision(testBox)) {
                return false;
            }
        }

        return true;
    }
}
