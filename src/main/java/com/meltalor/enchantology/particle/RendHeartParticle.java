/*
 * A client-side heart particle that rises and fades; the nested provider builds one per spawn with
 * a random sprite from its set, and tick dims it as it ages.
 */
package com.meltalor.enchantology.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/** A small heart that drifts up from a Rend hit and fades out. */
public final class RendHeartParticle extends SingleQuadParticle {

    private RendHeartParticle(ClientLevel level, double x, double y, double z,
                              double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        this.xd = xd * 0.2;
        // abs keeps the start upward whatever sign the spawner gives; for example yd -0.5 becomes
        // 0.5 * 0.2 + 0.03 = 0.13.
        this.yd = Math.abs(yd) * 0.2 + 0.03;
        this.zd = zd * 0.2;
        // Negative gravity makes the heart speed up as it rises rather than fall.
        this.gravity = -0.1F;
        this.quadSize *= 0.6F;
        // nextInt(8) gives 0 to 7, so each heart lives 16 to 23 ticks.
        this.lifetime = 16 + this.random.nextInt(8);
    }

    @Override
    public void tick() {
        super.tick();
        // Alpha falls linearly with age, so age 8 of a 16-tick life gives 0.5; max stops it from
        // going below zero.
        this.alpha = Math.max(0.0F, 1.0F - (float) this.age / this.lifetime);
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new RendHeartParticle(level, x, y, z, xd, yd, zd, this.sprites.get(random));
        }
    }
}
