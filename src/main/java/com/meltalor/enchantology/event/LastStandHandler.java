/*
 * Fires an emergency response when one damage event takes a player wearing last_stand in a slot
 * listed in ARMOR_SLOTS from at or above 8 health to below it without killing them. The player
 * gets brief Resistance and Regeneration, and nearby living entities are shoved horizontally away.
 * LAST_ACTIVATION stores the game time of each player's last trigger and enforces a per-player
 * cooldown.
 */
package com.meltalor.enchantology.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public final class LastStandHandler 
{
    private static final ResourceKey<Enchantment> LAST_STAND_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "last_stand")
    );

    /**
     * Health points; 8.0 equals four hearts.
     */
    private static final float HEALTH_THRESHOLD = 8.0F;
    /**
     * Effect durations are in ticks: 80 is four seconds and 60 is three seconds at 20 ticks per
     * second.
     */
    private static final int RESISTANCE_DURATION = 80;
    private static final int REGENERATION_DURATION = 60;
    /**
     * 1800 ticks, which is 90 seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 30 * 60;
    /**
     * Used both to inflate the search box and as the spherical distance limit.
     */
    private static final double KNOCKBACK_RADIUS = 4.0;
    private static final double KNOCKBACK_STRENGTH = 1.5;
    /**
     * The slots checked for the enchantment; the loop below stops at the first enchanted stack.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.CHEST,
    };

    /**
     * Game time of each player's last activation, keyed by UUID. Entries are overwritten on each
     * trigger and never removed.
     */
    private static final Map<UUID, Long> LAST_ACTIVATION = new HashMap<>();

    private LastStandHandler() 
    {
    }

    public static void onLivingDamage(LivingDamageEvent.Post event) 
    {
        if (!(event.getEntity() instanceof ServerPlayer player)) 
        {
            return;
        }

        float currentHealth = player.getHealth();
        // Rebuilds the health before the hit. For example, 5.0 remaining after 6.0 damage gives
        // 11.0.
        float previousHealth = currentHealth + event.getHealthDamage();
        // Only a hit that crosses the threshold passes. A drop from 11 to 5 fires; 7 to 5 was
        // already below; 12 to 9 stays above; a lethal hit leaves 0 and is skipped.
        if (previousHealth < HEALTH_THRESHOLD || currentHealth >= HEALTH_THRESHOLD || currentHealth <= 0.0F) 
        {
            return;
        }

        Optional<Holder.Reference<Enchantment>> enchantmentHolder = player.level()
                .registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .get(LAST_STAND_KEY);
        if (enchantmentHolder.isEmpty()) 
        {
            return;
        }

        boolean hasLastStand = false;
        for (EquipmentSlot slot : ARMOR_SLOTS) 
        {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.getEnchantmentLevel(enchantmentHolder.get()) > 0) 
            {
                hasLastStand = true;
                break;
            }
        }
        if (!hasLastStand) 
        {
            return;
        }

        UUID playerId = player.getUUID();
        long gameTime = player.level().getGameTime();
        // The default of -1800 lets a first activation pass even at game time 0, because 0 -
        // (-1800) = 1800, which is not below the cooldown.
        long lastActivation = LAST_ACTIVATION.getOrDefault(playerId, (long) -COOLDOWN_TICKS);
        // For example, after a trigger at time 1000, the next is allowed from 2800.
        if (gameTime - lastActivation < COOLDOWN_TICKS) 
        {
            return;
        }

        LAST_ACTIVATION.put(playerId, gameTime);
        player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, RESISTANCE_DURATION, 0));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, REGENERATION_DURATION, 2));

        // The inflated box is a coarse prefilter. The predicate then trims it to a sphere of
        // radius 4, measured by squared distance to avoid a square root.
        AABB area = player.getBoundingBox().inflate(KNOCKBACK_RADIUS);
        for (LivingEntity target : player.level().getEntitiesOfClass(
                LivingEntity.class,
                area,
                entity -> entity != player && entity.isAlive() && entity.distanceToSqr(player) <= KNOCKBACK_RADIUS * KNOCKBACK_RADIUS
        )) 
        {
            Vec3 direction = target.position().subtract(player.position());
            // Dropping the vertical part keeps the shove horizontal, whatever the height
            // difference.
            direction = new Vec3(direction.x, 0.0, direction.z);
            // An entity almost exactly above or below the player has no usable horizontal
            // direction, so it is pushed toward +z instead of normalizing a near-zero vector.
            if (direction.lengthSqr() < 0.0001) 
            {
                direction = new Vec3(0.0, 0.0, 1.0);
            }
            direction = direction.normalize();

            Vec3 velocity = target.getDeltaMovement();
            // Adds 1.5 to horizontal speed along the direction. Vertical speed is raised to at
            // least 0.35, and a larger upward speed is kept.
            target.setDeltaMovement(
                    velocity.x + direction.x * KNOCKBACK_STRENGTH,
                    Math.max(velocity.y, 0.35),
                    velocity.z + direction.z * KNOCKBACK_STRENGTH
            );
            // Marks the entity so its changed velocity is sent to clients.
            target.hurtMarked = true;
        }
    }
}
