/*
 * Checks what booting the mod registers, and the chisel and reaping tables its reload listeners
 * build from data files. Tests that call replaceAll change those static tables, so reloadData
 * reruns every listener from host data after each test to restore them.
 */
package com.meltalor.enchantology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.enchantology.event.ChiselTransformations;
import com.meltalor.enchantology.event.ReapingCrops;
import com.meltalor.enchantology.event.SoulfireAttachments;
import com.meltalor.enchantology.particle.RendParticles;

import host.ExampleHost;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LoadingTest {
    private final ExampleHost host = ExampleHost.boot();

    @AfterEach
    void reloadData() {
        host.reloadListeners.getListeners().values().forEach(listener -> listener.reload(host::listData));
    }

    @Test
    void bootRegistersTheModsContent() {
        // Exactly 20 enchantments are in the mod's namespace.
        assertEquals(20, host.enchantments.keySet().stream().filter(id -> id.namespace().equals("enchantology")).count());
        // The mod registers exactly three serverbound payloads: blink, double jump and the
        // magnetism toggle.
        assertEquals(Set.of("enchantology:blink", "enchantology:double_jump", "enchantology:toggle_magnetism"),
                PayloadRegistrar.serverboundHandlers().keySet().stream().map(type -> type.id().toString()).collect(Collectors.toSet()));
        assertTrue(host.client.options.keyMappings.stream().map(KeyMapping::getName).toList()
                .containsAll(List.of("key.enchantology.blink", "key.enchantology.toggle_magnetism")));
        // The mod's general category is the only key category.
        assertEquals(List.of(new KeyMapping.Category(Identifier.fromNamespaceAndPath("enchantology", "general"))), host.client.options.categories);
        // These three must be the whole set of attachment types.
        assertEquals(Set.of("enchantology:sifting_player_placed", "enchantology:soulfire_remaining_ticks", "enchantology:soulfire_damage_level"),
                NeoForgeRegistries.ATTACHMENT_TYPES.keySet().stream().map(Identifier::toString).collect(Collectors.toSet()));
        // The remaining-ticks attachment is synced, which lets the client render state show
        // soulfire.
        assertTrue(SoulfireAttachments.REMAINING_TICKS.get().isSynced());
        assertEquals("enchantology:rend_heart", BuiltInRegistries.PARTICLE_TYPE.getKey(RendParticles.REND_HEART.get()).toString());
        assertTrue(host.client.particleEngine.hasProvider(RendParticles.REND_HEART.get()));
        // Exactly one render state modifier is registered.
        assertEquals(1, host.client.renderStateModifiers.size());
    }

    @Test
    void reloadListenersDecodeTheChiselAndReapingFiles() {
        assertEquals(Blocks.STONE_BRICKS, ChiselTransformations.getResult(Blocks.STONE));
        assertEquals(Blocks.CUT_SANDSTONE, ChiselTransformations.getResult(Blocks.SANDSTONE));
        ReapingCrops.Crop beetroots = ReapingCrops.get(Blocks.BEETROOTS);
        assertEquals(3, beetroots.matureAge());
        // Wheat's entry is set to use up the planting item on replant.
        assertTrue(ReapingCrops.get(Blocks.WHEAT).consumePlantingItem());
    }

    @Test
    void entriesNamingAnUnknownBlockOrAnAgeTheCropLacksAreSkipped() {
        Identifier stone = Identifier.parse("minecraft:stone");
        // replaceAll swaps out the whole table. An entry whose result block does not exist is
        // dropped, so stone has no result while sandstone still maps.
        ChiselTransformations.replaceAll(List.of(
                new ChiselTransformations.Transformation(stone, Identifier.parse("minecraft:no_such_block")),
                new ChiselTransformations.Transformation(Identifier.parse("minecraft:sandstone"), Identifier.parse("minecraft:cut_sandstone"))));
        assertNull(ChiselTransformations.getResult(Blocks.STONE));
        assertEquals(Blocks.CUT_SANDSTONE, ChiselTransformations.getResult(Blocks.SANDSTONE));

        Identifier seeds = Identifier.parse("minecraft:wheat_seeds");
        // Wheat with mature age 9, beyond what its age property allows, is skipped, and so is the
        // unknown crop. Beetroots is kept.
        ReapingCrops.replaceAll(List.of(
                new ReapingCrops.CropDefinition(Identifier.parse("minecraft:wheat"), "age", 9, 0, seeds, true),
                new ReapingCrops.CropDefinition(Identifier.parse("minecraft:no_such_crop"), "age", 7, 0, seeds, true),
                new ReapingCrops.CropDefinition(Identifier.parse("minecraft:beetroots"), "age", 3, 0, Identifier.parse("minecraft:beetroot_seeds"), true)));
        assertNull(ReapingCrops.get(Blocks.WHEAT));
        assertEquals(3, ReapingCrops.get(Blocks.BEETROOTS).matureAge());
    }
}
