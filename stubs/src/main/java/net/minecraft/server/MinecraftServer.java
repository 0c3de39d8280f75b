// Stand-in for Minecraft's MinecraftServer: one overworld level, the registries, server ticks, respawning and logging out.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final ReloadableServerRegistries reloadableRegistries = new ReloadableServerRegistries();
    private final ServerLevel overworld;

    public MinecraftServer(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        this.overworld = new ServerLevel(this);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ReloadableServerRegistries reloadableRegistries() {
        return reloadableRegistries;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void tickServer() {
        // Only the Post tick event is posted; NeoForge posts ServerTickEvent.Pre as well.
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * The same player object is healed and moved here, where the game replaces the player with a
     * new ServerPlayer on respawn.
     */
    public void respawn(ServerPlayer player, double x, double y, double z) {
        player.setHealth(player.getMaxHealth());
        player.setPos(x, y, z);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    public void logOut(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.discard();
    }
}
