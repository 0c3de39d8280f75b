/*
 * Declares one boolean data attachment, sifting_player_placed, through a deferred register in the
 * enchantology namespace. It defaults to false and is saved under the field player_placed.
 * register must be given the mod event bus so the type is created before PLAYER_PLACED is
 * resolved.
 */
package com.meltalor.enchantology.event;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class SiftingAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(
            NeoForgeRegistries.Keys.ATTACHMENT_TYPES,
            "enchantology"
    );

    /**
     * The supplier yields the attachment type only after the deferred register has run on the mod
     * bus.
     */
    public static final Supplier<AttachmentType<Boolean>> PLAYER_PLACED = ATTACHMENTS.register(
            "sifting_player_placed",
            () -> AttachmentType.builder(() -> false)
                    .serialize(Codec.BOOL.fieldOf("player_placed"))
                    .build()
    );

    private SiftingAttachments() {
    }

    public static void register(IEventBus modBus) {
        ATTACHMENTS.register(modBus);
    }
}
