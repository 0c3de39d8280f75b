// Stand-in for Minecraft's ServerPlayer: the server's player, with its connection, game mode actions and food ticking.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public void sendSystemMessage(Component message) {
        connection.chat.add(message);
    }

    /**
     * Only moves the player; Minecraft's teleportTo also sends the new position to the client.
     */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    @Override
    public void tick() {
        getFoodData().tick(this);
        super.tick();
    }
}
