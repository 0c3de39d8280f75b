/*
 * Registers the two per-entity integer attachments that hold Soulfire Aspect state, both
 * defaulting to 0, which means no active effect. register must be called on the mod event bus
 * before the suppliers are used.
 */
package com.meltalor.enchantology.event;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class SoulfireAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "enchantology");

    /**
     * Saved with the entity and synced to clients as a var-int, so clients also know how many
     * ticks remain.
     */
    public static final Supplier<AttachmentType<Integer>> REMAINING_TICKS =
            ATTACHMENTS.register("soulfire_remaining_ticks", () ->
                    AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT.fieldOf("remaining_ticks"))
                            .sync(ByteBufCodecs.VAR_INT)
                            .build());

    /**
     * Saved with the entity but not synced, so only the server has the damage tier.
     */
    public static final Supplier<AttachmentType<Integer>> DAMAGE_LEVEL =
            ATTACHMENTS.register("soulfire_damage_level", () ->
                    AttachmentType.builder(() -> 0)
                            .serialize(Codec.INT.fieldOf("damage_level"))
                            .build());

    private SoulfireAttachments() {}

    public static void register(IEventBus modBus) {
        ATTACHMENTS.register(modBus);
    }
}
