// Stand-in for NeoForge's RegisterRenderStateModifiersEvent: mods add code that runs when a renderer extracts an entity's render state.
package net.neoforged.neoforge.client.renderstate;

import com.google.common.reflect.TypeToken;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {
    private final List<Modifier> modifiers;

    public RegisterRenderStateModifiersEvent(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    @SuppressWarnings("unchecked")
    public <E extends LivingEntity, S extends LivingEntityRenderState, R extends LivingEntityRenderer<E, S, ?>> void registerEntityModifier(
            TypeToken<R> rendererType, BiConsumer<E, S> modifier) {
        modifiers.add(new Modifier(rendererType.getRawType(), (entity, state) -> modifier.accept((E) entity, (S) state)));
    }

    public record Modifier(Class<?> rendererType, BiConsumer<Entity, EntityRenderState> modifier) {}
}
