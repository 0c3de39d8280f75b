// Stand-in for NeoForge's PayloadRegistrar: registers the handlers of a mod's payloads by type.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> SERVERBOUND = new LinkedHashMap<>();

    /**
     * Discards the codec, since payloads are never encoded here, unlike NeoForge.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (SERVERBOUND.putIfAbsent(type, handler) != null) throw new IllegalStateException("Payload registered twice: " + type.id());
        return this;
    }

    public static Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> serverboundHandlers() {
        return SERVERBOUND;
    }
}
