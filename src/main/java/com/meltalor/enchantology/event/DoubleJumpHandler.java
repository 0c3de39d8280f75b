/*
 * Gives a player wearing boots with the double_jump enchantment one extra jump while airborne.
 * handle applies the jump and marks the player in USED_JUMP. onPlayerTick removes the mark once
 * the player is back on the ground, so a second air jump needs a landing in between. Each jump
 * costs the boots durability and plays cloud particles and a sound.
 */
package com.meltalor.enchantology.event;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class DoubleJumpHandler 
{
    private static final ResourceKey<Enchantment> DOUBLE_JUMP_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "double_jump")
    );
    /**
     * This value replaces the vertical velocity outright rather than adding to it.
     */
    private static final double JUMP_VELOCITY = 0.55;
    private static final int DURABILITY_COST = 10;
    /**
     * UUIDs of players who have used their air jump since they last touched ground. The set is
     * static and shared by every player and level, and only onPlayerTick removes entries.
     */
    private static final Set<UUID> USED_JUMP = new HashSet<>();

    private DoubleJumpHandler() 
    {
    }

    public static void handle(ServerPlayer player) 
    {
        if (!(player.level() instanceof ServerLevel level)) 
        {
            return;
        }

        // The jump works only in open air: standing on ground, swimming, being in lava, riding or
        // flying all leave it unused.
        if (!player.isAlive() || player.isPassenger() || player.onGround()
                || player.isInWater() || player.isInLava() || player.getAbilities().flying) 
        {
            return;
        }

        UUID playerId = player.getUUID();
        if (USED_JUMP.contains(playerId)) 
        {
            return;
        }

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        Registry<Enchantment> registry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> doubleJump = registry.get(DOUBLE_JUMP_KEY);
        if (doubleJump.isEmpty()) 
        {
            return;
        }

        // Any enchantment level above zero gives the same jump.
        if (boots.getEnchantments().getLevel(doubleJump.get()) <= 0) 
        {
            return;
        }

        // The mark is set before the jump is applied, so later calls during the same airborne
        // period return at the check above.
        USED_JUMP.add(playerId);
        Vec3 velocity = player.getDeltaMovement();
        // Horizontal speed is kept. For example, a player falling at -0.8 is set to move upward at
        // 0.55.
        player.setDeltaMovement(velocity.x, JUMP_VELOCITY, velocity.z);
        // Fall distance gathered before the jump is discarded, so it does not add to fall damage
        // on landing.
        player.resetFallDistance();

        // 25 clouds just above the feet, spread 0.35 horizontally and 0.08 vertically, with speed
        // 0.06.
        level.sendParticles(
                ParticleTypes.CLOUD,
                player.getX(),
                player.getY() + 0.1,
                player.getZ(),
                25,
                0.35,
                0.08,
                0.35,
                0.06
        );

        // With a null player, the sound is sent to everyone nearby, including the jumper.
        level.playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS,
                0.5F,
                1.5F
        );

        // Ten durability points per jump; worn-out boots can break here.
        boots.hurtAndBreak(DURABILITY_COST, player, EquipmentSlot.FEET);
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) 
    {
        if (!(event.getEntity() instanceof ServerPlayer player)) 
        {
            return;
        }
        // Clearing the mark on any grounded tick re-arms the jump for the next time the player
        // leaves the ground.
        if (player.onGround()) 
        {
            USED_JUMP.remove(player.getUUID());
        }
    }
}
