/*
 * Declares this mod's particle-type registry and its single Rend heart particle.
 */
package com.meltalor.enchantology.particle;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RendParticles {

    /**
     * Entries exist only once this register is attached to the mod event bus, under the
     * "enchantology" namespace.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "enchantology");

    /** Heart particle used by Rend. */
    public static final Supplier<SimpleParticleType> REND_HEART =
            PARTICLE_TYPES.register("rend_heart", () -> new SimpleParticleType(false));

    /**
     * A static holder that is never instantiated.
     */
    private RendParticles() {}
}
