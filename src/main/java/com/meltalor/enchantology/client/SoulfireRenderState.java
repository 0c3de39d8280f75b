package com.meltalor.enchantology.client;

import com.google.common.reflect.TypeToken;
import com.meltalor.enchantology.Enchantology;
import com.meltalor.enchantology.event.SoulfireAttachments;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

/**
 * Copies the entity's remaining Soulfire ticks attachment onto its render state
 * as a boolean flag during extraction, so renderers can check it via
 * {@link #hasSoulfire(EntityRenderState)}.
 */
public final class SoulfireRenderState {

    public static final ContextKey<Boolean> SOULFIRE = new ContextKey<>(
            Identifier.fromNamespaceAndPath(Enchantology.MOD_ID, "soulfire"));

    private SoulfireRenderState() {
    }

    /** Subscribed on the mod event bus in the Enchantology constructor. */
    public static void register(RegisterRenderStateModifiersEvent event) {
        event.registerEntityModifier(
                new TypeToken<LivingEntityRenderer<LivingEntity, LivingEntityRenderState, ?>>() {},
                (entity, state) -> state.setRenderData(SOULFIRE,
                        entity.getData(SoulfireAttachments.REMAINING_TICKS.get()) > 0));
    }

    /** True when the entity had remaining Soulfire ticks at extraction time. */
    public static boolean hasSoulfire(EntityRenderState state) {
        return Boolean.TRUE.equals(state.getRenderData(SOULFIRE));
    }
}
