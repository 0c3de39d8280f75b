/*
 * Defines the empty client-to-server packet that asks for a Double Jump and registers how the
 * server handles it. The packet has no fields, so its arrival is the whole request. The receiving
 * lambda resolves the sending player and forwards it to DoubleJumpHandler, but only after
 * confirming it is a server-side player.
 */
package com.meltalor.enchantology.network;

import com.meltalor.enchantology.event.DoubleJumpHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Client → server: Double Jump request. The server hands it to
 * {@link DoubleJumpHandler}.
 */
public record DoubleJumpPayload() implements CustomPacketPayload {

    /**
     * The id "enchantology:double_jump" is what both ends use to route this packet to the right
     * codec and handler.
     */
    public static final Type<DoubleJumpPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("enchantology", "double_jump"));

    /**
     * With no record components there is nothing to serialize, so the unit codec sends zero bytes
     * and returns one fixed instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DoubleJumpPayload> STREAM_CODEC =
            StreamCodec.unit(new DoubleJumpPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar version "1" is matched between client and server during negotiation.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, (payload, context) -> {
                    Player sender = context.player();
                    // Any other Player type produces no action.
                    if (sender instanceof ServerPlayer serverPlayer) {
                        DoubleJumpHandler.handle(serverPlayer);
                    }
                });
    }
}
