/*
 * On a fishing catch, gives a chance of a second roll of the vanilla fishing loot table when the
 * rod in the main hand or offhand has the enchantology:baitmaster enchantment. The chance is 5%
 * per level, with the level capped at 5. Nothing happens off the server, when the catch has no
 * drops, or when the hook is attached to an entity. Bonus stacks spawn at the hook and are thrown
 * toward the player.
 */
package com.meltalor.enchantology.event;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public final class BaitmasterHandler {

    private static final ResourceKey<Enchantment> BAITMASTER = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "baitmaster")
    );

    private static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("minecraft", "luck_of_the_sea")
    );

    private static final float CHANCE_PER_LEVEL = 0.05F;

    private BaitmasterHandler() {
    }

    public static void onItemFished(ItemFishedEvent event) {
        Player player = event.getEntity();

        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        if (event.getDrops().isEmpty()) {
            return;
        }

        // A non-null hooked entity means the hook caught a mob rather than an item, and that case
        // gets no bonus loot.
        if (event.getHookEntity().getHookedIn() != null) {
            return;
        }

        // getOrThrow throws if the enchantment key is not present in the registry.
        Holder.Reference<Enchantment> enchantment = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(BAITMASTER);

        ItemStack rod = player.getMainHandItem();
        int enchantmentLevel = rod.getEnchantmentLevel(enchantment);

        // The offhand is checked only when the main hand has no Baitmaster, and rod then points at
        // the offhand stack, so the stack that supplied the level is also the loot tool and the
        // source of the luck bonus.
        if (enchantmentLevel == 0) {
            rod = player.getOffhandItem();
            enchantmentLevel = rod.getEnchantmentLevel(enchantment);
        }

        if (enchantmentLevel <= 0) {
            return;
        }

        // Example: level 3 gives 3 × 0.05 = 0.15, and level 7 is capped to 5, giving 0.25.
        enchantmentLevel = Math.min(enchantmentLevel, 5);

        float chance = enchantmentLevel * CHANCE_PER_LEVEL;

        // nextFloat returns a value in [0, 1), so the bonus happens only when the roll falls below
        // the chance.
        if (level.getRandom().nextFloat() >= chance) {
            return;
        }

        // Builds a fishing loot context at the hook with the rod as tool; luck is the player's
        // luck plus the rod's Luck of the Sea level, so level 3 with zero player luck gives 3.
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, event.getHookEntity().position())
                .withParameter(LootContextParams.TOOL, rod)
                .withParameter(LootContextParams.THIS_ENTITY, event.getHookEntity())
                .withLuck(player.getLuck() + rod.getEnchantmentLevel(level.registryAccess()
                        .lookupOrThrow(Registries.ENCHANTMENT)
                        .getOrThrow(LUCK_OF_THE_SEA)))
                .create(LootContextParamSets.FISHING);

        List<ItemStack> bonusLoot = level.getServer()
                .reloadableRegistries()
                .getLootTable(BuiltInLootTables.FISHING)
                .getRandomItems(params);

        // Empty stacks from the table are skipped, so no empty item entities are spawned.
        for (ItemStack stack : bonusLoot) {
            if (stack.isEmpty()) {
                continue;
            }

            ItemEntity itemEntity = new ItemEntity(
                    level,
                    event.getHookEntity().getX(),
                    event.getHookEntity().getY(),
                    event.getHookEntity().getZ(),
                    stack
            );

            // Offset from the spawned item to the player, used to aim the throw.
            double dx = player.getX() - itemEntity.getX();
            double dy = player.getY() - itemEntity.getY();
            double dz = player.getZ() - itemEntity.getZ();
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

            double velocityX = dx * 0.1D;
            // Each axis moves 10% of the offset, plus an upward term scaled by the square root of
            // the horizontal distance; for an item 9 blocks out and 1 block below the player,
            // velocityX = 0.9 and velocityY = 0.1 + 3 × 0.08 = 0.34.
            double velocityY = dy * 0.1D + Math.sqrt(horizontalDistance) * 0.08D;
            double velocityZ = dz * 0.1D;

            itemEntity.setDeltaMovement(velocityX, velocityY, velocityZ);

            level.addFreshEntity(itemEntity);
        }
    }
}
