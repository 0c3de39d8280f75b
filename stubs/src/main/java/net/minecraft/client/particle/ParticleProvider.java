// Stand-in for Minecraft's ParticleProvider: makes the client particle for particle options received.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

public interface ParticleProvider<T extends ParticleOptions> {
    Particle createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd, RandomSource random);

    interface Sprite<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
