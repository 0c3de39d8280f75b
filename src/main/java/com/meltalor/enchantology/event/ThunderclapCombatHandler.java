/*
 * Implements Thunderclap, which can turn a strong melee hit into a lightning burst around the
 * target. onAttackEntity records an eligible swing per player in a shared static map.
 * onLivingDamage then matches that record against damage dealt in the same game tick to the same
 * target before rolling the burst. The burst summons a visual-only lightning bolt, plays effects,
 * and damages and knocks back the other living entities near the target.
 */
package com.meltalor.enchantology.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public final class ThunderclapCombatHandler {
    private static final ResourceKey<Enchantment> THUNDERCLAP_KEY = ResourceKey.create(Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "thunderclap"));
    private static final TagKey<Item> THUNDERCLAP_WEAPONS = TagKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("enchantology", "enchantable/thunderclap_weapons"));
    /**
     * Keyed by attacker UUID and shared by every level. Entries are removed only by these
     * handlers, so a swing that never causes damage stays stored until the next event from the
     * same player.
     */
    private static final Map<UUID, PendingAttack> PENDING_ATTACKS = new HashMap<>();

    private ThunderclapCombatHandler() {
    }

    private record PendingAttack(UUID targetId, long gameTime, int enchantmentLevel) {
    }

    private static void summonLightning(ServerLevel level, LivingEntity target) {
        // If the entity cannot be created, the burst goes on without the bolt.
        LightningBolt lightning = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (lightning == null) {
            return;
        }

        lightning.setPos(target.getX(), target.getY(), target.getZ());
        // Visual-only keeps the bolt from dealing damage or lighting fires, because the burst
        // damage is applied separately below.
        lightning.setVisualOnly(true);
        level.addFreshEntity(lightning);
        lightning.setSilent(true);
    }

    /**
     * Records an eligible swing so that the damage event in the same tick can trigger the burst.
     */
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

        ItemStack weapon = player.getMainHandItem();
        if (!weapon.is(THUNDERCLAP_WEAPONS)) {
            PENDING_ATTACKS.remove(player.getUUID());
            return;
        }

        // A swing counts if the player is sprinting or the attack is at least 90% charged. Each
        // rejection path removes any earlier entry, so an old swing cannot trigger later.
        boolean eligibleAttack = player.isSprinting() || player.getAttackStrengthScale(0.5F) >= 0.9F;
        if (!eligibleAttack) {
            PENDING_ATTACKS.remove(player.getUUID());
            return;
        }

        Optional<Holder.Reference<Enchantment>> enchantmentHolder =
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(THUNDERCLAP_KEY);
        if (enchantmentHolder.isEmpty()) {
            PENDING_ATTACKS.remove(player.getUUID());
            return;
        }

        int enchantmentLevel = weapon.getEnchantments().getLevel(enchantmentHolder.get());
        if (enchantmentLevel <= 0) {
            PENDING_ATTACKS.remove(player.getUUID());
            return;
        }

        PENDING_ATTACKS.put(player.getUUID(), new PendingAttack(target.getUUID(), level.getGameTime(), enchantmentLevel));
    }

    /**
     * When a recorded swing lands on its target in the same tick, rolls for a lightning burst
     * that damages and knocks back nearby entities.
     */
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        UUID playerId = player.getUUID();
        PendingAttack attack = PENDING_ATTACKS.get(playerId);
        if (attack == null) {
            return;
        }
        // An entry from an earlier tick is stale and is dropped.
        if (attack.gameTime() != level.getGameTime()) {
            PENDING_ATTACKS.remove(playerId);
            return;
        }
        // Damage to a different entity in the same tick leaves the entry in place for the intended
        // target.
        if (!attack.targetId().equals(event.getEntity().getUUID())) {
            return;
        }

        PENDING_ATTACKS.remove(playerId);

        int enchantmentLevel = attack.enchantmentLevel();
        // The chance is 10% at level 1, 20% at level 2 and 30% at level 3 or higher. nextFloat is
        // in [0, 1), so the burst fires only when the roll is below the chance.
        float chance = switch (enchantmentLevel) {
            case 1 -> 0.1F;
            case 2 -> 0.2F;
            default -> 0.3F;
        };

        if (player.getRandom().nextFloat() >= chance) {
            return;
        }

        LivingEntity target = event.getEntity();
        float burstDamage = switch (enchantmentLevel) {
            case 1 -> 6.0F;
            case 2 -> 8.0F;
            default -> 14.0F;
        };
        double radius = 3.0;

        summonLightning(level, target);

        // The particle count rises with level: at level 3 it is 45 + 3 × 25 = 120.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                target.getX(),
                target.getY() + target.getBbHeight() * 0.5,
                target.getZ(),
                45 + enchantmentLevel * 25,
                1.2,
                0.8,
                1.2,
                0.15);
        level.playSound(null,
                target.getX(),
                target.getY(),
                target.getZ(),
                SoundEvents.LIGHTNING_BOLT_IMPACT,
                SoundSource.PLAYERS,
                0.5F,
                0.9F + player.getRandom().nextFloat() * 0.2F);
        level.playSound(null,
                target.getX(),
                target.getY(),
                target.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS,
                0.35F,
                1.2F);

        // The search box is the target's bounding box grown by 3 blocks on every side. The
        // attacker and the struck target are excluded.
        AABB area = target.getBoundingBox().inflate(radius);
        for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, area, entity -> entity.isAlive()
                && entity != player
                && entity != target)) {
            // Burst damage is credited to the player as a player attack.
            nearby.hurtServer(level, level.damageSources().playerAttack(player), burstDamage);

            // The push is horizontal, away from the target. At level 2 the horizontal strength is
            // 0.65 + 0.30 = 0.95 and the lift is 0.35.
            Vec3 direction = new Vec3(nearby.getX() - target.getX(), 0.0, nearby.getZ() - target.getZ());
            // Entities almost exactly above or below the target are not pushed, which avoids
            // normalizing a near-zero vector.
            if (direction.lengthSqr() > 0.001) {
                direction = direction.normalize();
                nearby.push(direction.x * (0.65 + enchantmentLevel * 0.15), 0.25 + enchantmentLevel * 0.05,
                        direction.z * (0.65 + enchantmentLevel * 0.15));
            }
        }
    }
}
