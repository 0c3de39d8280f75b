package com.meltalor.enchantology.mixin;

import com.meltalor.enchantology.event.SatiationHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks into {@link FoodData#tick} / {@link FoodData#addExhaustion} to support
 * the Satiation enchantment: the owning player is remembered on tick so that
 * exhaustion added later can be adjusted by {@link SatiationHandler}.
 */
@Mixin(FoodData.class)
public abstract class FoodDataMixin {

    @Unique private ServerPlayer enchantology$owner;

    @Inject(method = "tick", at = @At("HEAD"))
    private void enchantology$captureOwner(ServerPlayer player, CallbackInfo ci) {
        this.enchantology$owner = player;
    }

    @ModifyVariable(method = "addExhaustion", at = @At("HEAD"), argsOnly = true)
    private float enchantology$reduceExhaustion(float exhaustion) {
        return this.enchantology$owner == null ? exhaustion
                : SatiationHandler.modifyExhaustion(this.enchantology$owner, exhaustion);
    }
}
