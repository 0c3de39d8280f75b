/*
 * Implements Soulfire Aspect, a melee enchantment that sets the target on soul fire, which deals
 * magic damage over time. onLivingDamage starts the effect by storing a tick count and damage
 * level in attachments on the target. onEntityTick counts the ticks down, deals damage and spawns
 * particles, and keeps the visible fire burning. onIncomingDamage cancels ordinary fire damage
 * while the effect lasts, so only the soulfire damage lands. clearEffect resets both attachments
 * when the effect ends or the target dies or becomes fire-immune.
 */
package com.meltalor.enchantology.event;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class SoulfireAspectHandler {
    private static final ResourceKey<Enchantment> SOULFIRE_ASPECT = ResourceKey.create(Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "soulfire_aspect"));

    private SoulfireAspectHandler() {}

    public static void onLivingDamage(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        if (!(target.level() instanceof ServerLevel level)) return;
        // No effect starts unless health was actually lost, and fire-immune targets are exempt.
        if (event.getHealthDamage() <= 0.0F || target.fireImmune()) return;
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        // The direct entity must be the player, so projectiles the player fired do not apply the
        // effect.
        if (event.getSource().getDirectEntity() != player) return;

        ItemStack weapon = player.getMainHandItem();
        Registry<Enchantment> registry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> holder = registry.get(SOULFIRE_ASPECT);
        if (holder.isEmpty()) return;

        int enchantmentLevel = weapon.getEnchantments().getLevel(holder.get());
        if (enchantmentLevel <= 0) return;

        // Level 1 lasts 120 ticks and level 2 or higher lasts 200 ticks. The stored damage level
        // is capped at 2.
        int duration = enchantmentLevel >= 2 ? 200 : 120;
        target.setData(SoulfireAttachments.REMAINING_TICKS.get(), duration);
        target.setData(SoulfireAttachments.DAMAGE_LEVEL.get(), Math.min(enchantmentLevel, 2));
        target.setRemainingFireTicks(duration);
        spawnParticles(level, target, 20);
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.level() instanceof ServerLevel)) return;
        int remaining = target.getData(SoulfireAttachments.REMAINING_TICKS.get());
        if (remaining <= 0) return;
        // Fire-tagged damage is cancelled while the effect remains, so the fire ticks set below
        // only show flames. The magic damage from the tick handler is not tagged as fire and still
        // applies.
        if (event.getSource().is(DamageTypeTags.IS_FIRE)) {
            event.setCanceled(true);
        }
    }

    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity target)) return;
        if (!(target.level() instanceof ServerLevel level)) return;
        int remaining = target.getData(SoulfireAttachments.REMAINING_TICKS.get());
        if (remaining <= 0) return;
        if (!target.isAlive() || target.fireImmune()) {
            clearEffect(target);
            return;
        }

        int damageLevel = target.getData(SoulfireAttachments.DAMAGE_LEVEL.get());
        // remaining drops by one each tick. At level 2 the target is hit at 200, 180, … 20, which
        // is 10 hits of 3 damage, or 30 in all. At level 1 it is 6 hits of 2 damage, or 12.
        if (remaining % 20 == 0) {
            float damage = damageLevel >= 2 ? 3.0F : 2.0F;
            target.hurtServer(level, level.damageSources().magic(), damage);
        }
        if (remaining % 3 == 0) {
            spawnParticles(level, target, damageLevel >= 2 ? 12 : 8);
        }

        // The visible fire is only lengthened, never shortened, so a longer ordinary burn is kept.
        target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), remaining));
        remaining--;
        target.setData(SoulfireAttachments.REMAINING_TICKS.get(), remaining);
        // At zero the damage level is reset too, so both attachments return to their defaults.
        if (remaining <= 0) {
            clearEffect(target);
        }
    }

    private static void clearEffect(LivingEntity target) {
        target.setData(SoulfireAttachments.REMAINING_TICKS.get(), 0);
        target.setData(SoulfireAttachments.DAMAGE_LEVEL.get(), 0);
    }

    private static void spawnParticles(ServerLevel level, LivingEntity target, int count) {
        // Particles spread over half the target's width and height around its mid-body.
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                count, target.getBbWidth() * 0.5, target.getBbHeight() * 0.5, target.getBbWidth() * 0.5, 0.005);
    }
}
