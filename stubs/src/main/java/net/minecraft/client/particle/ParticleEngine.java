// Stand-in for Minecraft's ParticleEngine: the registered particle providers, their sprite sets read from assets, and live particles.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final RandomSource random = RandomSource.create();
    public final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public boolean hasProvider(ParticleType<?> type) {
        return providers.containsKey(type);
    }

    public SpriteSet loadSpriteSet(Identifier particle) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // Sprites come straight from the particle JSON and are only checked against a PNG on the
        // class path, where the game stitches them into an atlas.
        for (JsonElement texture : readJson("assets/" + particle.namespace() + "/particles/" + particle.path() + ".json")
                .getAsJsonObject().getAsJsonArray("textures")) {
            Identifier id = Identifier.parse(texture.getAsString());
            String png = "assets/" + id.namespace() + "/textures/particle/" + id.path() + ".png";
            if (ParticleEngine.class.getClassLoader().getResource(png) == null) throw new IllegalStateException("Missing texture " + png);
            sprites.add(new TextureAtlasSprite(id));
        }
        if (sprites.isEmpty()) throw new IllegalStateException("No textures for particle " + particle);
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        };
    }

    private static JsonElement readJson(String path) {
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing particle definition " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void addFromServer(ClientLevel level, ParticleOptions options, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null) return;
        // A count of zero still gives one particle with Gaussian spread and random speed here,
        // whereas the game spawns a single particle at the exact position, with velocity set by
        // speed times the distances.
        for (int i = 0; i < Math.max(1, count); i++) {
            Particle particle = provider.createParticle(options, level,
                    x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist, z + random.nextGaussian() * zDist,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed, random);
            if (particle != null) particles.add(particle);
        }
    }

    public void tick() {
        particles.removeIf(particle -> {
            particle.tick();
            return !particle.isAlive();
        });
    }
}
