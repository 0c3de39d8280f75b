/*
 * Hooks the Magnetism toggle packet into the network setup through the mod event bus, delegating
 * the actual handling to ToggleMagnetismPayload.
 */
package com.meltalor.enchantology.network;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Registers the Magnetism networking payloads. */
public class MagnetismNetworking {

    /**
     * Call this during mod construction, since the listener must exist before the payload
     * registration event fires.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(MagnetismNetworking::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Same version string "1" as the other payload registrars.
        event.registrar("1").playToServer(
                ToggleMagnetismPayload.TYPE,
                ToggleMagnetismPayload.STREAM_CODEC,
                (payload, context) -> ToggleMagnetismPayload.handle(payload, context));
    }
}
