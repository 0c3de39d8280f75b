/*
 * Harvests and replants a mature crop when a player right-clicks it with a damageable item
 * carrying the reaping enchantment. Checks run cheapest first: whether the player can build, the
 * held item, the enchantment, whether the block is a known mature crop, and remaining durability.
 * Once these pass, the event is cancelled on both sides. Only the server then computes drops,
 * takes one planting item when the crop needs it, sets the replanted state, spawns the drops,
 * damages the hoe and plays effects.
 */
package com.meltalor.enchantology.event;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class ReapingHandler {
    /**
     * Durability taken per harvest, and also the minimum durability left that a non-creative
     * player needs.
     */
    private static final int DURABILITY_COST = 10;
    private static final ResourceKey<Enchantment> REAPING_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "reaping")
    );

    private ReapingHandler() {}

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (player.isSpectator() || !player.mayBuild()) return;

        ItemStack hoe = player.getItemInHand(event.getHand());
        if (hoe.isEmpty() || !hoe.isDamageableItem()) return;

        // getOrThrow throws if the reaping enchantment is absent from the current registry access.
        Holder.Reference<Enchantment> enchantment = player.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(REAPING_KEY);
        if (hoe.getEnchantmentLevel(enchantment) <= 0) return;

        BlockPos pos = event.getPos();
        BlockState state = player.level().getBlockState(pos);
        ReapingCrops.Crop crop = ReapingCrops.get(state.getBlock());
        if (crop == null || !crop.isMature(state)) return;

        if (!player.isCreative()) {
            // Example: with max damage 250 and damage 245, remaining is 5, which is less than 10,
            // so the click falls through to normal handling.
            int remaining = hoe.getMaxDamage() - hoe.getDamageValue();
            if (remaining < DURABILITY_COST) return;
        }

        // Once cancelled, a later early return on the server leaves the click consumed with
        // nothing harvested.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);

        if (player.level() instanceof ServerLevel level) {
            List<ItemStack> drops = Block.getDrops(state, level, pos, level.getBlockEntity(pos), player, hoe);

            // Replanting costs one planting item taken from the harvest. If none dropped, nothing
            // is replanted or dropped, and creative players skip this cost.
            if (crop.consumePlantingItem() && !player.isCreative()) {
                boolean foundPlantingItem = false;
                for (ItemStack drop : drops) {
                    if (drop.is(crop.plantingItem()) && drop.getCount() > 0) {
                        drop.shrink(1);
                        foundPlantingItem = true;
                        break;
                    }
                }
                if (!foundPlantingItem) return;
            }

            BlockState replanted = crop.replant(state);
            // If the block update fails, no drops spawn and the hoe takes no damage.
            if (!level.setBlock(pos, replanted, Block.UPDATE_ALL)) return;

            for (ItemStack drop : drops) {
                // Skips a planting stack that the deduction above shrank to zero.
                if (!drop.isEmpty()) {
                    Block.popResource(level, pos, drop);
                }
            }

            if (!player.isCreative()) {
                hoe.hurtAndBreak(DURABILITY_COST, player, event.getHand());
            }

            level.sendParticles(
                    new BlockParticleOption(ParticleTypes.BLOCK, state),
                    pos.getX() + 0.5,
                    pos.getY() + 0.85,
                    pos.getZ() + 0.5,
                    12,
                    0.25,
                    0.15,
                    0.25,
                    0.04
            );
            level.playSound(null, pos, SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 0.7F, 1.1F);
        }
    }
}
