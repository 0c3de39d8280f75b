/*
 * Loads every JSON file under the reaping_crops data directory, decoding each one with the
 * CropFile codec. On each server resource reload, it rebuilds the crop definition list held by
 * ReapingCrops from all loaded files.
 */
package com.meltalor.enchantology.event;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;

public final class ReapingReloadListener extends SimpleJsonResourceReloadListener<ReapingCrops.CropFile> {
    public ReapingReloadListener() {
        super(ReapingCrops.CropFile.CODEC, FileToIdConverter.json("reaping_crops"));
    }

    @Override
    protected void apply(Map<Identifier, ReapingCrops.CropFile> files,
                         ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        ArrayList<ReapingCrops.CropDefinition> definitions = new ArrayList<>();
        // Sorting entries by file identifier makes the merged list's order independent of the
        // map's iteration order. Each file's crop list is appended whole, so one reload always
        // produces the same sequence.
        files.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(entry -> definitions.addAll(entry.getValue().crops()));
        // The full merged list is handed over in a single call, and only after every file has been
        // read.
        ReapingCrops.replaceAll(definitions);
    }

    public static void register(AddServerReloadListenersEvent event) {
        // The listener is registered under the enchantology:reaping_crops identifier, with a fresh
        // listener instance for each registration event.
        event.addListener(Identifier.fromNamespaceAndPath("enchantology", "reaping_crops"), new ReapingReloadListener());
    }
}
