// Stand-in for Minecraft's LocalPlayer: the client's player, which in the integrated stand-in sees and moves its server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level);
        this.serverPlayer = serverPlayer;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /**
     * Reads and writes of movement and state go straight to the server player, whereas the game's
     * LocalPlayer keeps its own copy that packets keep in step.
     */
    @Override
    public boolean onGround() {
        return serverPlayer.onGround();
    }

    @Override
    public boolean isInWater() {
        return serverPlayer.isInWater();
    }

    @Override
    public boolean isInLava() {
        return serverPlayer.isInLava();
    }

    @Override
    public boolean isSprinting() {
        return serverPlayer.isSprinting();
    }

    @Override
    public Abilities getAbilities() {
        return serverPlayer.getAbilities();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return serverPlayer.getItemBySlot(slot);
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return serverPlayer.getAttribute(attribute);
    }

    @Override
    public Vec3 getDeltaMovement() {
        return serverPlayer.getDeltaMovement();
    }

    @Override
    public void setDeltaMovement(Vec3 deltaMovement) {
        serverPlayer.setDeltaMovement(deltaMovement);
    }

    @Override
    public void resetFallDistance() {
        serverPlayer.resetFallDistance();
    }

    @Override
    public void jumpFromGround() {
        serverPlayer.jumpFromGround();
    }
}
