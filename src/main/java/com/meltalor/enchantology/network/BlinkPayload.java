/*
 * Defines the empty client-to-server packet that asks for a Blink and wires its server-side
 * receiver. The packet carries no fields, so receiving it is the whole request. On arrival the
 * handler acts only when the sender is a server-side player, and then passes that player to
 * BlinkHandler.
 */
package com.meltalor.enchantology.network;

import com.meltalor.enchantology.event.BlinkHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Client → server: Blink request. The server hands it to {@link BlinkHandler}. */
public record BlinkPayload() implements CustomPacketPayload {

    /**
     * Both sides match this packet by the id "enchantology:blink", so it must not collide with the
     * other payload ids.
     */
    public static final Type<BlinkPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("enchantology", "blink"));

    /**
     * The unit codec writes no bytes and decodes to this one shared instance, which works because
     * the record has no components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BlinkPayload> STREAM_CODEC =
            StreamCodec.unit(new BlinkPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The "1" is the protocol version string for this registrar, and the client and server
        // must agree on it to connect.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, (payload, context) -> {
                    Player sender = context.player();
                    // A sender that is not a ServerPlayer is silently ignored.
                    if (sender instanceof ServerPlayer serverPlayer) BlinkHandler.handle(serverPlayer);
                });
    }
}
