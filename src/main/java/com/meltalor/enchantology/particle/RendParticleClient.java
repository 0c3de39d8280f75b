/*
 * Registers, on the physical client only, the factory that renders the Rend heart particle.
 */
package com.meltalor.enchantology.particle;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Dist.CLIENT keeps this class from loading on a dedicated server.
 */
@EventBusSubscriber(modid = "enchantology", value = Dist.CLIENT)
public final class RendParticleClient {

    private RendParticleClient() {}

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // REND_HEART.get() resolves only after RendParticles' registry has been populated, so that
        // register must be attached.
        event.registerSpriteSet(RendParticles.REND_HEART.get(), RendHeartParticle.Provider::new);
    }
}
