package com.meltalor.enchantology.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Pulls nearby dropped items toward a player who has switched the effect on and wears a helmet
 * with magnetism. The range and the pull both grow with the enchantment level.
 */
public final class MagnetismHandler {

    private static final ResourceKey<Enchantment> MAGNETISM = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "magnetism")
    );

    /**
     * Keyed by player UUID. A missing entry counts as disabled. Entries stay until removePlayer is
     * called.
     */
    private static final Map<UUID, Boolean> ENABLED = new HashMap<>();

    private MagnetismHandler() {
    }

    /**
     * Only server players can toggle. The first call for a player enables the effect, because
     * absence reads as false.
     */
    public static void toggle(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        UUID uuid = serverPlayer.getUUID();
        boolean enabled = !ENABLED.getOrDefault(uuid, false);
        ENABLED.put(uuid, enabled);

        serverPlayer.sendSystemMessage(Component.literal(
                "Magnetism " + (enabled ? "enabled" : "disabled")
        ));
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!ENABLED.getOrDefault(player.getUUID(), false)) {
            return;
        }

        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        if (helmet.isEmpty()) {
            return;
        }

        // If the registry has no magnetism entry, the handler does nothing rather than throwing.
        Registry<Enchantment> enchantments = player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> magnetismHolder = enchantments.get(MAGNETISM);

        if (magnetismHolder.isEmpty()) {
            return;
        }

        int level = helmet.getEnchantmentLevel(magnetismHolder.get());
        if (level <= 0) {
            return;
        }

        // The player's box is grown on every side, so the area is a box, not a sphere. Level 2
        // gives 8 blocks.
        double radius = level * 4.0D;
        // Items that still have a pickup delay are skipped, so a freshly dropped item is not
        // dragged straight back.
        List<ItemEntity> droppedItems = player.level().getEntitiesOfClass(
                ItemEntity.class,
                player.getBoundingBox().inflate(radius),
                candidate -> candidate.isAlive() && !candidate.hasPickUpDelay()
        );

        Vec3 target = player.position().add(0.0D, 0.8D, 0.0D);

        for (ItemEntity itemEntity : droppedItems) {
            Vec3 toPlayer = target.subtract(itemEntity.position());
            double distanceSqr = toPlayer.lengthSqr();

            // 0.04 is 0.2 blocks squared. Items this close are left alone, which also avoids
            // normalizing a near-zero vector.
            if (distanceSqr < 0.04D) {
                continue;
            }

            // The pull adds to the item's existing motion each tick. Level 1 adds 0.28 and level 3
            // adds 0.44.
            double pullStrength = 0.20D + (level * 0.08D);

            Vec3 pullVector = toPlayer.normalize().scale(pullStrength);
            Vec3 newMotion = itemEntity.getDeltaMovement().add(pullVector);

            // Caps the accumulated speed at 0.65 blocks per tick. Squared lengths are compared to
            // avoid a square root.
            double maxSpeed = 0.65D;
            if (newMotion.lengthSqr() > maxSpeed * maxSpeed) {
                newMotion = newMotion.normalize().scale(maxSpeed);
            }

            itemEntity.setDeltaMovement(newMotion);

            if (player.level() instanceof ServerLevel serverLevel) {
                double x = itemEntity.getX();
                double y = itemEntity.getY() + itemEntity.getBbHeight() * 0.5D;
                double z = itemEntity.getZ();

                serverLevel.sendParticles(
                        ParticleTypes.TOTEM_OF_UNDYING,
                        x,
                        y,
                        z,
                        1,
                        0.04D,
                        0.04D,
                        0.04D,
                        0.01D
                );
            }
        }
    }

    /**
     * Drops the toggle state for a player. Without this call, entries are never removed.
     */
    public static void removePlayer(UUID uuid) {
        ENABLED.remove(uuid);
    }
}
