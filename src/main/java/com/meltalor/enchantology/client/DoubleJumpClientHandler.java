/*
 * Runs once per client tick to give a second, mid-air jump to a player whose foot-slot item
 * carries the double_jump enchantment. Static flags persist across ticks: landing clears them, the
 * first jump arms them, and releasing then pressing the jump key again in the air triggers the
 * boost. The boost is applied to the local player's motion, and a payload tells the server it
 * happened. When no player exists the flags are cleared so a new session starts clean.
 */
package com.meltalor.enchantology.client;

import com.meltalor.enchantology.network.DoubleJumpPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class DoubleJumpClientHandler {

    private static final ResourceKey<Enchantment> DOUBLE_JUMP_KEY = ResourceKey.create(
            Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("enchantology", "double_jump")
    );

    private static final double JUMP_VELOCITY = 0.55;

    private static boolean wasJumpPressed = false;
    private static boolean firstJumpStarted = false;
    private static boolean jumpReleased = false;
    private static boolean usedDoubleJump = false;

    private DoubleJumpClientHandler() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            reset();
            return;
        }

        LocalPlayer player = mc.player;
        boolean jumpPressed = mc.options.keyJump.isDown();
        boolean justPressed = jumpPressed && !wasJumpPressed;

        // On the ground every flag is cleared, so each landing restores exactly one extra jump.
        if (player.onGround()) {
            firstJumpStarted = false;
            jumpReleased = false;
            usedDoubleJump = false;

            if (justPressed) {
                firstJumpStarted = true;
            }
        } else {
            // Holding jump after walking off a ledge also arms the first jump, so the key must be
            // released and pressed again before the boost fires.
            if (!firstJumpStarted && jumpPressed && !usedDoubleJump) {
                firstJumpStarted = true;
            }

            if (firstJumpStarted && !jumpPressed) {
                jumpReleased = true;
            }

            if (justPressed
                    && firstJumpStarted
                    && jumpReleased
                    && !usedDoubleJump
                    && !player.getAbilities().flying
                    && !player.isInWater()
                    && !player.isInLava()) {
                // If the enchantment is not present in the registry, the boost silently does
                // nothing.
                var reg = player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
                var enchOpt = reg.get(DOUBLE_JUMP_KEY);
                if (enchOpt.isPresent()) {
                    int level = player.getItemBySlot(EquipmentSlot.FEET)
                            .getEnchantments()
                            .getLevel(enchOpt.get());

                    if (level > 0) {
                        Vec3 vel = player.getDeltaMovement();
                        // Only vertical speed is replaced; for example falling at -0.3 becomes
                        // rising at 0.55, while horizontal momentum is kept.
                        player.setDeltaMovement(vel.x, JUMP_VELOCITY, vel.z);
                        player.resetFallDistance();

                        ClientPacketDistributor.sendToServer(new DoubleJumpPayload());
                        usedDoubleJump = true;
                    }
                }
            }
        }

        // This must be saved after the checks so that justPressed on the next tick compares
        // against this tick's key state.
        wasJumpPressed = jumpPressed;
    }

    private static void reset() {
        wasJumpPressed = false;
        firstJumpStarted = false;
        jumpReleased = false;
        usedDoubleJump = false;
    }
}
