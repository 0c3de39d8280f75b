// Stand-in for Minecraft's ServerLevel: ticks blocks that fall and entities with NeoForge's tick events; keeps particles and sounds sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public final List<SentParticles> particles = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(server.registryAccess(), false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public int sendParticles(ParticleOptions options, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        particles.add(new SentParticles(options, new Vec3(x, y, z), count));
        Minecraft client = Minecraft.getInstance();
        if (client != null) client.particleEngine.addFromServer(client.level, options, x, y, z, count, xDist, yDist, zDist, speed);
        // Returns the count that was asked for, where the game returns how many players the
        // particles were sent to.
        return count;
    }

    /**
     * The excluded entity and the sound source are ignored, and the sound is only recorded.
     */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, new Vec3(x, y, z), volume, pitch));
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void tick() {
        gameTime++;
        List<BlockPos> changed = List.copyOf(changedBlocks);
        changedBlocks.clear();
        for (BlockPos pos : changed) {
            BlockState state = getBlockState(pos);
            if (state.getBlock().isFalling() && !getBlockState(pos.below()).blocksMotion()) FallingBlockEntity.fall(this, pos, state);
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) continue;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) {
                entities.remove(entity);
                NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
            }
        }
        // Only the Post level tick event is posted, not Pre as in NeoForge.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public record SentParticles(ParticleOptions options, Vec3 pos, int count) {}

    public record PlayedSound(SoundEvent sound, Vec3 pos, float volume, float pitch) {}
}
