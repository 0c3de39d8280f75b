/*
 * Counts a player's confirmed melee hits with an overload-enchanted main-hand item and, after
 * enough hits, launches an expanding ground shockwave that damages and knocks back nearby living
 * entities. onAttackEntity records which target a player swung at and when. onLivingDamage accepts
 * only damage to that same target within two ticks of the swing, advances the per-player charge in
 * CHARGE, shows progress on the action bar and queues a Shockwave when the charge is full.
 * onLevelTick then grows each queued wave of the ticking level once per tick until it reaches its
 * maximum radius, or drops it if its player died or left that level.
 */
package com.meltalor.enchantology.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class OverloadCombatHandler {

    private static final ResourceKey<Enchantment> OVERLOAD_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "overload")
    );

    private static final int COOLDOWN_TICKS = 20;

    private static final Map<UUID, ChargeData> CHARGE = new HashMap<>();
    // A wave's hit can complete another charge, adding a wave while the waves tick.
    private static final Queue<Shockwave> SHOCKWAVES = new ConcurrentLinkedQueue<>();
    /**
     * Last swing per player, so that only damage following a direct attack on the same target
     * advances the charge.
     */
    private static final Map<UUID, PrimaryAttack> PRIMARY_ATTACKS = new HashMap<>();

    private OverloadCombatHandler() {
    }

    public static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!(event.getTarget() instanceof LivingEntity target)) {
            return;
        }

        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        PRIMARY_ATTACKS.put(player.getUUID(), new PrimaryAttack(target.getUUID(), level.getGameTime()));
    }

    public static void onLivingDamage(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        UUID playerId = player.getUUID();
        long gameTime = level.getGameTime();

        PrimaryAttack attack = PRIMARY_ATTACKS.get(playerId);
        if (attack == null) {
            return;
        }

        // The damage must land zero to two ticks after the recorded swing; a stale record, or one
        // with a later game time, is discarded.
        long tickGap = gameTime - attack.gameTime();

        if (tickGap < 0L || tickGap > 2L) {
            PRIMARY_ATTACKS.remove(playerId);
            return;
        }

        // Damage to a different entity leaves the record in place, because the swung target may
        // still be hurt within the window.
        if (!attack.targetId().equals(event.getEntity().getUUID())) {
            return;
        }

        // Consuming the record means one swing can advance the charge at most once.
        PRIMARY_ATTACKS.remove(playerId);

        ItemStack heldItem = player.getMainHandItem();
        Registry<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> overload = enchantments.get(OVERLOAD_KEY);

        if (overload.isEmpty()) {
            return;
        }

        int enchantmentLevel = heldItem.getEnchantments().getLevel(overload.get());
        if (enchantmentLevel <= 0) {
            return;
        }

        Item weapon = heldItem.getItem();
        ChargeData data = CHARGE.get(playerId);
        int requiredHits = getRequiredHits(enchantmentLevel);

        // Charge is tied to the item type, compared by identity, so switching to another item
        // restarts it. A change of enchantment level on the same item resets the count but keeps
        // the cooldown.
        if (data == null || data.weapon != weapon) {
            data = new ChargeData(weapon, requiredHits);
            CHARGE.put(playerId, data);
        } else if (data.requiredHits != requiredHits) {
            data.requiredHits = requiredHits;
            data.charge = 0;
        }

        // Hits during the cooldown add no charge and show no progress.
        if (gameTime < data.cooldownUntil) {
            return;
        }

        data.charge++;

        player.connection.send(new ClientboundSetActionBarTextPacket(
                Component.literal("Overload: " + data.charge + "/" + data.requiredHits + " hits")
                        .withStyle(ChatFormatting.GOLD)
        ));

        // For example, level 2 needs 4 hits: the fourth sets charge to 4, which resets it to 0,
        // starts a 20-tick cooldown and queues a wave at the damaged entity's position.
        if (data.charge >= data.requiredHits) {
            data.charge = 0;
            data.cooldownUntil = gameTime + COOLDOWN_TICKS;
            SHOCKWAVES.add(new Shockwave(level, player, event.getEntity().position(), enchantmentLevel));
        }
    }

    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // The queue's iterator tolerates waves added during this loop without throwing.
        Iterator<Shockwave> iterator = SHOCKWAVES.iterator();

        while (iterator.hasNext()) {
            Shockwave wave = iterator.next();

            // Waves from other levels are left in the queue for their own level's tick.
            if (wave.level != level) {
                continue;
            }

            if (!wave.player.isAlive() || wave.player.level() != level) {
                iterator.remove();
                continue;
            }

            wave.tick();

            // With a start of 0.35 and steps of 0.55, a level 1 wave (maximum 4.0) passes 0.9,
            // 1.45, 2.0, 2.55, 3.1 and 3.65, then is clamped to 4.0, so it finishes after 7 ticks.
            if (wave.radius >= wave.maxRadius) {
                iterator.remove();
            }
        }
    }

    /**
     * Any level outside 1 to 3 falls back to 5 hits, the same as level 1.
     */
    private static int getRequiredHits(int level) {
        return switch (level) {
            case 1 -> 5;
            case 2 -> 4;
            case 3 -> 3;
            default -> 5;
        };
    }

    /**
     * Mutable charge state for one player; only the weapon is fixed, and the record is replaced
     * when the weapon changes.
     */
    private static class ChargeData {
        private final Item weapon;
        private int charge;
        private int requiredHits;
        private long cooldownUntil;

        private ChargeData(Item weapon, int requiredHits) {
            this.weapon = weapon;
            this.requiredHits = requiredHits;
            this.charge = 0;
            this.cooldownUntil = 0L;
        }
    }

    private record PrimaryAttack(UUID targetId, long gameTime) {
    }

    private static final class Shockwave {
        private final ServerLevel level;
        private final ServerPlayer player;
        private final Vec3 center;
        private final int enchantmentLevel;
        private final double maxRadius;
        private final float damage;
        /**
         * UUIDs already struck, so each entity is damaged at most once per wave.
         */
        private final Set<UUID> hitEntities = new HashSet<>();

        /**
         * The start value also marks the first tick, which tick() tests to fire the impact burst.
         */
        private double radius = 0.35D;

        private Shockwave(ServerLevel level, ServerPlayer player, Vec3 center, int enchantmentLevel) {
            this.level = level;
            this.player = player;
            this.center = center;
            this.enchantmentLevel = enchantmentLevel;
            // Level 1 gives a 4-block radius and 3.5 damage; level 3 gives 6 blocks and 6.5
            // damage.
            this.maxRadius = 3.0D + enchantmentLevel;
            this.damage = 2.0F + (enchantmentLevel * 1.5F);

            level.playSound(
                    null,
                    center.x,
                    center.y,
                    center.z,
                    SoundEvents.MACE_SMASH_GROUND_HEAVY,
                    SoundSource.PLAYERS,
                    0.2F + enchantmentLevel * 0.2F,
                    0.2F
            );
        }

        private void spawnImpactBurst() {
            level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y + 0.2D, center.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.sendParticles(
                    ParticleTypes.CLOUD,
                    center.x,
                    center.y + 0.15D,
                    center.z,
                    30 + enchantmentLevel * 15,
                    0.6D,
                    0.12D,
                    0.6D,
                    0.12D
            );
            level.sendParticles(
                    ParticleTypes.CRIT,
                    center.x,
                    center.y + 0.35D,
                    center.z,
                    20 + enchantmentLevel * 10,
                    0.7D,
                    0.25D,
                    0.7D,
                    0.2D
            );

            if (enchantmentLevel >= 3) {
                level.sendParticles(ParticleTypes.POOF, center.x, center.y + 0.2D, center.z, 35, 0.8D, 0.15D, 0.8D, 0.1D);
            }
        }

        private void tick() {
            // The radius only grows, so this holds on the first tick alone and the burst plays
            // once.
            if (radius <= 0.35D) {
                spawnImpactBurst();
            }

            double previousRadius = radius;
            radius = Math.min(radius + 0.55D, maxRadius);

            spawnWaveParticles();
            // Passing the radius from before this step lets damage cover only the ring swept
            // during this tick.
            damageEntities(previousRadius);
        }

        private void spawnWaveParticles() {
            int points = 32;
            // The ground search is anchored to the block height of the wave's center.
            int baseY = (int) Math.floor(center.y);

            for (int index = 0; index < points; index++) {
                double angle = (Math.PI * 2.0D) * index / points;
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;
                // Each of the 32 ring points sits on ground found near the center height, so the
                // particles follow steps in the terrain.
                double y = findGroundHeight(x, z, baseY);
                double abovePop = y + 0.08D;

                BlockPos groundPos = new BlockPos((int) Math.floor(x), (int) Math.floor(y) - 1, (int) Math.floor(z));
                BlockState stateBelow = level.getBlockState(groundPos);

                // Debris uses the texture of the block under the point and appears only where that
                // block has a sturdy top face.
                if (!stateBelow.isAir() && stateBelow.isFaceSturdy(level, groundPos, Direction.UP)) {
                    // Level 3 and above all use 6 debris particles.
                    int debrisCount = switch (enchantmentLevel) {
                        case 1 -> 2;
                        case 2 -> 4;
                        default -> 6;
                    };

                    level.sendParticles(
                            new BlockParticleOption(ParticleTypes.BLOCK, stateBelow),
                            x,
                            y + 0.15D,
                            z,
                            debrisCount,
                            0.2D,
                            0.12D,
                            0.2D,
                            0.12D
                    );
                }

                level.sendParticles(ParticleTypes.CRIT, x, abovePop, z, 3, 0.12D, 0.06D, 0.12D, 0.03D);
                level.sendParticles(ParticleTypes.CLOUD, x, y + 0.04D, z, 2, 0.15D, 0.04D, 0.15D, 0.015D);

                if (enchantmentLevel >= 2 && index % 2 == 0) {
                    level.sendParticles(ParticleTypes.POOF, x, abovePop, z, 1, 0.08D, 0.05D, 0.08D, 0.02D);
                }
            }
        }

        /**
         * Scans from two blocks above baseY down to eight below and returns the first height whose
         * block beneath has a sturdy top, which is a standing height; if none is found, it uses
         * the center's own height.
         */
        private double findGroundHeight(double x, double z, int baseY) {
            int blockX = (int) Math.floor(x);
            int blockZ = (int) Math.floor(z);

            for (int y = baseY + 2; y >= baseY - 8; y--) {
                BlockPos pos = new BlockPos(blockX, y - 1, blockZ);
                BlockState state = level.getBlockState(pos);

                if (state.isFaceSturdy(level, pos, Direction.UP)) {
                    return y;
                }
            }

            return center.y;
        }

        private void damageEntities(double previousRadius) {
            // The box spans the full maximum radius and 2 blocks up and down on every tick; the
            // ring test below narrows the hits.
            AABB area = new AABB(
                    center.x - maxRadius,
                    center.y - 2.0D,
                    center.z - maxRadius,
                    center.x + maxRadius,
                    center.y + 2.0D,
                    center.z + maxRadius
            );

            List<LivingEntity> entities = level.getEntitiesOfClass(
                    LivingEntity.class,
                    area,
                    candidate -> candidate.isAlive() && candidate != player && !hitEntities.contains(candidate.getUUID())
            );

            for (LivingEntity entity : entities) {
                // Distance is horizontal only; height matters only through the box.
                double distance = Math.sqrt(Math.pow(entity.getX() - center.x, 2.0D) + Math.pow(entity.getZ() - center.z, 2.0D));
                double entityRadius = Math.max(0.35D, entity.getBbWidth() / 2.0D);

                // An entity is hit when its footprint, widened by half its width (at least 0.35),
                // overlaps the ring between the previous and current radius. For example, when the
                // radius grows from 0.9 to 1.45, an entity with half-width 0.35 is hit at any
                // distance from 0.55 to 1.8.
                if (distance > radius + entityRadius || distance < previousRadius - entityRadius) {
                    continue;
                }

                hitEntities.add(entity.getUUID());

                Vec3 knockbackDirection = new Vec3(entity.getX() - center.x, 0.0D, entity.getZ() - center.z);
                // An entity at the exact center has no direction to normalize, so it takes no
                // knockback but is still damaged.
                if (knockbackDirection.lengthSqr() > 0.001D) {
                    knockbackDirection = knockbackDirection.normalize();
                    entity.push(
                            knockbackDirection.x * (0.65D + enchantmentLevel * 0.15D),
                            0.25D + enchantmentLevel * 0.05D,
                            knockbackDirection.z * (0.65D + enchantmentLevel * 0.15D)
                    );
                }

                // The damage is attributed to the wave's player as a player attack.
                entity.hurtServer(level, level.damageSources().playerAttack(player), damage);
            }
        }
    }
}
