/*
 * Gives a sprinting server player a movement-speed bonus that ramps up over consecutive sprint
 * ticks while their leggings carry the momentum enchantment. On each post-tick, onPlayerTick reads
 * the enchantment level from the leggings and advances or clears a per-player counter in
 * SPRINT_TICKS. It then adds, refreshes or removes a single transient speed modifier under one
 * fixed id. The counter and the modifier are reset together whenever the player stops sprinting or
 * loses the enchantment.
 */
package com.meltalor.enchantology.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class MomentumHandler {

    private static final ResourceKey<Enchantment> MOMENTUM_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "momentum")
    );

    private static final Identifier SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath("enchantology", "momentum_speed");

    private static final int BUILDUP_TICKS = 60;

    private static final double BONUS_PER_LEVEL = 0.04D;

    /**
     * Consecutive sprint ticks per player UUID, capped at BUILDUP_TICKS; an entry is removed when
     * its player ticks while inactive.
     */
    private static final Map<UUID, Integer> SPRINT_TICKS = new HashMap<>();

    private MomentumHandler() {
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }

        UUID uuid = player.getUUID();

        ItemStack leggings = player.getItemBySlot(EquipmentSlot.LEGS);

        Registry<Enchantment> enchantments = player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // If the enchantment is absent from the registry, the level stays 0 and the handler takes
        // the reset branch.
        Optional<Holder.Reference<Enchantment>> momentumEnchantment = enchantments.get(MOMENTUM_KEY);

        int level = 0;
        if (momentumEnchantment.isPresent()) {
            level = leggings.getEnchantments().getLevel(momentumEnchantment.get());
        }

        boolean active = level > 0 && player.isSprinting();

        if (active) {
            // The counter stops at 60, so the bonus reaches its maximum after three seconds of
            // sprinting and stays there.
            int ticks = Math.min(BUILDUP_TICKS, SPRINT_TICKS.getOrDefault(uuid, 0) + 1);
            SPRINT_TICKS.put(uuid, ticks);

            // Levels above 5 give no more than level 5. For example, level 3 at tick 30 gives a
            // maximum of 0.12, progress 0.5 and a bonus of 0.06, which is +6% of total speed under
            // ADD_MULTIPLIED_TOTAL.
            double maxBonus = Math.min(level, 5) * BONUS_PER_LEVEL;
            double progress = ticks / (double) BUILDUP_TICKS;
            double desiredBonus = maxBonus * progress;

            AttributeModifier existing = speed.getModifier(SPEED_MODIFIER_ID);
            // The tolerance skips rewriting the modifier once the ramp has settled at its maximum
            // and the amount no longer changes.
            boolean needsUpdate = existing == null || Math.abs(existing.amount() - desiredBonus) > 0.0000001D;

            if (needsUpdate) {
                // The attribute holds one modifier per id, so the old one is removed before the
                // new amount is added.
                if (existing != null) {
                    speed.removeModifier(SPEED_MODIFIER_ID);
                }

                speed.addTransientModifier(new AttributeModifier(
                        SPEED_MODIFIER_ID,
                        desiredBonus,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                ));
            }
        } else {
            // Stopping sprinting resets the ramp to zero, so the next sprint builds up from the
            // start.
            SPRINT_TICKS.remove(uuid);

            if (speed.getModifier(SPEED_MODIFIER_ID) != null) {
                speed.removeModifier(SPEED_MODIFIER_ID);
            }

        }
    }
}
