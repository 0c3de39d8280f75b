/*
 * Loads chisel transformation JSON files from data packs on each server reload and hands their
 * combined entries to ChiselTransformations. Each file under the chisel_transformations folder is
 * decoded with the TransformationFile codec before apply runs.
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

public final class ChiselReloadListener extends SimpleJsonResourceReloadListener<ChiselTransformations.TransformationFile> 
{
    public ChiselReloadListener() 
    {
        super(ChiselTransformations.TransformationFile.CODEC, FileToIdConverter.json("chisel_transformations"));
    }

    @Override
    protected void apply(
            Map<Identifier, ChiselTransformations.TransformationFile> files,
            ResourceManager resourceManager,
            ProfilerFiller profiler
    ) 
    {
        ArrayList<ChiselTransformations.Transformation> entries = new ArrayList<>();
        // Files are merged in identifier order. When two entries share a source block, the later
        // one wins in replaceAll, so entries from mymod:z override those from mymod:a.
        files.entrySet()
                .stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(entry -> entries.addAll(entry.getValue().transformations()));
        ChiselTransformations.replaceAll(entries);
    }

    /**
     * Adds a new listener to the server reload cycle under its own identifier.
     */
    public static void register(AddServerReloadListenersEvent event) 
    {
        event.addListener(
                Identifier.fromNamespaceAndPath("enchantology", "chisel_transformations"),
                new ChiselReloadListener()
        );
    }
}
