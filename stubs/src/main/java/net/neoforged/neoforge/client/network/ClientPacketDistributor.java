// Stand-in for NeoForge's ClientPacketDistributor: sends a payload from the client to the integrated server's handler for its type.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        // Skips encoding and the network, unlike NeoForge.
        IPayloadHandler<CustomPacketPayload> handler = (IPayloadHandler<CustomPacketPayload>) PayloadRegistrar.serverboundHandlers().get(payload.type());
        if (handler == null) throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        Player sender = Minecraft.getInstance().player.serverPlayer();
        handler.handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public void enqueueWork(Runnable work) {
                // Runs inline; NeoForge runs it later on the main thread.
                work.run();
            }
        });
    }
}
