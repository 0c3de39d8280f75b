/*
 * Lets a weapon from the trident_spear item tag that carries the Rend enchantment ignore part of
 * the target's armor. On every incoming damage event it inspects the attacker's main-hand item. If
 * Rend is present, it attaches an armor reduction modifier that shrinks the armor's reduction by
 * 10% per level, up to 5 levels. When a noticeable amount of damage gets past the armor this way,
 * heart particles are spawned on the target.
 */
package com.meltalor.enchantology.event;

import com.meltalor.enchantology.particle.RendParticles;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "enchantology")
public final class RendHandler {
    private static final ResourceKey<Enchantment> REND_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "rend")
    );

    private static final TagKey<Item> REND_WEAPONS = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("enchantology", "enchantable/trident_spear")
    );

    private RendHandler() {}

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only damage whose source entity is a living entity is handled, so damage without a
        // causing entity returns here.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;

        ItemStack weapon = attacker.getMainHandItem();
        if (weapon.isEmpty() || !weapon.is(REND_WEAPONS)) return;

        // getOrThrow throws if the rend enchantment is absent from the registry, so every event
        // with a tagged main-hand weapon relies on it being present.
        Holder.Reference<Enchantment> rendHolder = attacker.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(REND_KEY);

        int level = weapon.getEnchantmentLevel(rendHolder);
        if (level <= 0) return;

        // The level is clamped to 1..5, giving 0.10 to 0.50 of the armor reduction removed. For
        // example, level 3 gives 0.30, and level 7 still gives 0.50.
        float penetration = Mth.clamp(level, 1, 5) * 0.10F;

        LivingEntity target = event.getEntity();

        event.addReductionModifier(
                DamageContainer.Reduction.ARMOR,
                (container, armorReduction) -> {
                    // Worked example: an armor reduction of 4.0 at level 3 becomes 4.0 * 0.7 =
                    // 2.8, so 1.2 extra damage reaches the target.
                    float modifiedReduction = armorReduction * (1.0F - penetration);
                    // If armorReduction were negative, the difference would also be negative.
                    // Clamping keeps the bypassed amount at zero, so no particles are spawned in
                    // that case.
                    float bypassedDamage = Math.max(0.0F, armorReduction - modifiedReduction);

                    // Particles are only sent when more than 0.01 damage was bypassed, and only on
                    // the server, since sendParticles belongs to ServerLevel.
                    if (bypassedDamage > 0.01F && target.level() instanceof ServerLevel serverLevel) {
                        // One particle per clamped level, so a hit shows between 1 and 5 hearts.
                        int count = Mth.clamp(level, 1, 5);

                        // Hearts appear at 65% of the target's height, spread a quarter of its
                        // width sideways and 12% of its height vertically.
                        serverLevel.sendParticles(
                                RendParticles.REND_HEART.get(),
                                target.getX(),
                                target.getY() + target.getBbHeight() * 0.65,
                                target.getZ(),
                                count,
                                target.getBbWidth() * 0.25,
                                target.getBbHeight() * 0.12,
                                target.getBbWidth() * 0.25,
                                0.035
                        );
                    }

                    return modifiedReduction;
                }
        );
    }
}
