/*
 * Holds the current block-to-block chisel mapping and the codecs for the JSON that defines it.
 * replaceAll rebuilds the whole mapping from decoded entries, and getResult looks up one block,
 * returning null when it has no entry. Until the first replaceAll the mapping is empty.
 */
package com.meltalor.enchantology.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class ChiselTransformations 
{
    /**
     * Always an immutable map that is swapped in one assignment. It is volatile so readers see
     * either the old map or the complete new one.
     */
    private static volatile Map<Block, Block> transformations = Map.of();

    private ChiselTransformations() 
    {
    }

    public record Transformation(Identifier from, Identifier to) 
    {
        public static final Codec<Transformation> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Identifier.CODEC.fieldOf("from").forGetter(Transformation::from),
                Identifier.CODEC.fieldOf("to").forGetter(Transformation::to)
        ).apply(instance, Transformation::new));
    }

    public record TransformationFile(List<Transformation> transformations) 
    {
        /**
         * Matches JSON of the form {"transformations": [{"from": id, "to": id}]}.
         */
        public static final Codec<TransformationFile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Transformation.CODEC.listOf().fieldOf("transformations").forGetter(TransformationFile::transformations)
        ).apply(instance, TransformationFile::new));
    }

    public static void replaceAll(List<Transformation> entries) 
    {
        Map<Block, Block> updated = new HashMap<>();
        for (Transformation entry : entries) 
        {
            // Entries naming an unregistered block on either side are dropped without notice, as
            // are entries that map a block to itself. A repeated source block keeps the last
            // target put.
            if (!BuiltInRegistries.BLOCK.containsKey(entry.from()) || !BuiltInRegistries.BLOCK.containsKey(entry.to())) 
            {
                continue;
            }

            Block from = BuiltInRegistries.BLOCK.getValue(entry.from());
            Block to = BuiltInRegistries.BLOCK.getValue(entry.to());

            if (from != null && to != null && from != to) 
            {
                updated.put(from, to);
            }
        }
        transformations = Map.copyOf(updated);
    }

    public static Block getResult(Block block) 
    {
        return transformations.get(block);
    }
}
