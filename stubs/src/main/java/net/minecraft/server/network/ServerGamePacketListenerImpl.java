// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, keeping what was sent to them for reading.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;

public class ServerGamePacketListenerImpl {
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();

    public void send(ClientboundSetActionBarTextPacket packet) {
        actionBar.add(packet.text());
    }
}
