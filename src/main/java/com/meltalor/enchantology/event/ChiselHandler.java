/*
 * Converts a right-clicked block into another block when the player holds a damageable item with
 * the chisel enchantment, on the server only. ChiselTransformations supplies the result block, or
 * null when the block has no entry. Outside creative mode each conversion costs a fixed amount of
 * durability. Afterwards the handler spawns particles on the clicked face, plays a stone sound and
 * cancels the event so the click does nothing else.
 */
package com.meltalor.enchantology.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

public final class ChiselHandler 
{
    /**
     * Durability charged per conversion, and also the least remaining durability a tool needs
     * before a conversion is tried.
     */
    private static final int DURABILITY_COST = 10;
    private static final ResourceKey<Enchantment> CHISEL_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "chisel")
    );

    private ChiselHandler() 
    {
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) 
    {
        Player player = event.getEntity();

        // On the client the method returns without cancelling the event.
        if (!(player.level() instanceof ServerLevel level)) 
        {
            return;
        }

        if (player.isSpectator() || !player.mayBuild()) 
        {
            return;
        }

        ItemStack pickaxe = player.getItemInHand(event.getHand());
        if (pickaxe.isEmpty() || !pickaxe.isDamageableItem()) 
        {
            return;
        }

        // Throws if the chisel enchantment is missing from the enchantment registry.
        Holder.Reference<Enchantment> chisel = player.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(CHISEL_KEY);

        if (pickaxe.getEnchantmentLevel(chisel) <= 0) 
        {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState originalState = level.getBlockState(pos);
        Block result = ChiselTransformations.getResult(originalState.getBlock());

        if (result == null) 
        {
            return;
        }

        // Checked before the block changes, so a tool that cannot pay leaves the world as it was.
        // For example, max 250 with 245 damage leaves 5, which is below 10, so nothing happens.
        if (!player.isCreative()) 
        {
            int remainingDurability = pickaxe.getMaxDamage() - pickaxe.getDamageValue();
            if (remainingDurability < DURABILITY_COST) 
            {
                return;
            }
        }

        BlockState newState = result.defaultBlockState();
        // A failed placement returns before any durability is charged.
        if (!level.setBlock(pos, newState, Block.UPDATE_ALL)) 
        {
            return;
        }

        Direction face = event.getFace();
        // Offsets 0.65 from the block centre along the clicked face, so the top face of a block at
        // y 64 gives y 65.15, just above its surface.
        double particleX = pos.getX() + 0.5 + face.getStepX() * 0.65;
        double particleY = pos.getY() + 0.5 + face.getStepY() * 0.65;
        double particleZ = pos.getZ() + 0.5 + face.getStepZ() * 0.65;

        // Uses the original state for the particle texture. Spread is 0.02 along the face's axis
        // and 0.3 on the other two, which flattens the burst onto the face.
        level.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, originalState),
                particleX,
                particleY,
                particleZ,
                16,
                face.getAxis() == Direction.Axis.X ? 0.02 : 0.3,
                face.getAxis() == Direction.Axis.Y ? 0.02 : 0.3,
                face.getAxis() == Direction.Axis.Z ? 0.02 : 0.3,
                0.04
        );

        if (!player.isCreative()) 
        {
            pickaxe.hurtAndBreak(DURABILITY_COST, player, event.getHand());
        }

        level.playSound(
                null,
                pos,
                SoundEvents.STONE_BREAK,
                SoundSource.BLOCKS,
                0.7F,
                1.15F
        );

        event.setCancellationResult(InteractionResult.SUCCESS);
        // Cancelling with SUCCESS stops normal block or item use for this click.
        event.setCanceled(true);
    }
}
