/*
 * Defines the empty client-to-server packet that toggles Magnetism for whoever sent it.
 * Registration happens in MagnetismNetworking, which points its receiver at handle here. The
 * handler defers the toggle onto the main server thread and passes the sender to MagnetismHandler.
 */
package com.meltalor.enchantology.network;

import com.meltalor.enchantology.event.MagnetismHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: Magnetism toggle request. The server toggles Magnetism for
 * the sending player via {@link MagnetismHandler}.
 */
public record ToggleMagnetismPayload() implements CustomPacketPayload {

    /**
     * Packets with the id "enchantology:toggle_magnetism" are routed here.
     */
    public static final Type<ToggleMagnetismPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("enchantology", "toggle_magnetism"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleMagnetismPayload> STREAM_CODEC =
            StreamCodec.unit(new ToggleMagnetismPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Unlike the Blink and Double Jump receivers, this one does not narrow the sender to
     * ServerPlayer before use.
     */
    public static void handle(ToggleMagnetismPayload payload, IPayloadContext context) {
        // enqueueWork schedules the toggle on the main thread rather than running it inside the
        // packet callback.
        context.enqueueWork(() -> MagnetismHandler.toggle(context.player()));
    }
}
