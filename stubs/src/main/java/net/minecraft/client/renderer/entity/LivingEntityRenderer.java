// Stand-in for Minecraft's LivingEntityRenderer: the renderer type that living entities' render-state modifiers are registered for.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M> {
}
