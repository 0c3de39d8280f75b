/*
 * Keeps a table of harvestable crops keyed by block. replaceAll rebuilds it from decoded
 * CropDefinition entries, and get looks entries up. Each definition is resolved against the block
 * and item registries, and its age property is checked on the block's default state. Entries that
 * fail these checks are dropped silently. The resulting Crop records tell whether a block state is
 * mature and produce its replanted state.
 */
package com.meltalor.enchantology.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public final class ReapingCrops {

    /**
     * Always swapped for a whole immutable map, never changed in place; volatile lets other
     * threads see a reload as either the old table or the new one.
     */
    private static volatile Map<Block, Crop> crops = Map.of();

    private ReapingCrops() {
    }

    public static void replaceAll(List<CropDefinition> definitions) {
        Map<Block, Crop> updated = new HashMap<>();

        // A later definition for the same block overwrites an earlier one, and an empty list
        // leaves the table empty.
        for (CropDefinition definition : definitions) {
            if (!BuiltInRegistries.BLOCK.containsKey(definition.block())
                    || !BuiltInRegistries.ITEM.containsKey(definition.plantingItem())) {
                continue;
            }

            Block block = BuiltInRegistries.BLOCK.getValue(definition.block());
            Item plantingItem = BuiltInRegistries.ITEM.getValue(definition.plantingItem());

            if (block == null || plantingItem == null) {
                continue;
            }

            IntegerProperty ageProperty = null;
            // The property must match by name and also be an IntegerProperty, so a same-named
            // non-integer property is not accepted.
            for (Property<?> property : block.defaultBlockState().getProperties()) {
                if (property instanceof IntegerProperty integerProperty
                        && property.getName().equals(definition.ageProperty())) {
                    ageProperty = integerProperty;
                    break;
                }
            }

            // Both ages must be legal values of the property, so replant never sets an
            // out-of-range age: with a 0..7 property, mature 7 and replanted 0 pass, but mature 8
            // skips the entry.
            if (ageProperty == null
                    || !ageProperty.getPossibleValues().contains(definition.matureAge())
                    || !ageProperty.getPossibleValues().contains(definition.replantedAge())) {
                continue;
            }

            updated.put(block, new Crop(
                    ageProperty,
                    definition.matureAge(),
                    definition.replantedAge(),
                    plantingItem,
                    definition.consumePlantingItem()
            ));
        }

        crops = Map.copyOf(updated);
    }

    /**
     * Returns null for any block without an accepted definition.
     */
    public static Crop get(Block block) {
        return crops.get(block);
    }

    public record CropFile(List<CropDefinition> crops) {
        public static final Codec<CropFile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                CropDefinition.CODEC.listOf().fieldOf("crops").forGetter(CropFile::crops)
        ).apply(instance, CropFile::new));
    }

    public record CropDefinition(
            Identifier block,
            String ageProperty,
            int matureAge,
            int replantedAge,
            Identifier plantingItem,
            boolean consumePlantingItem
    ) {
        public static final Codec<CropDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Identifier.CODEC.fieldOf("block").forGetter(CropDefinition::block),
                Codec.STRING.fieldOf("age_property").forGetter(CropDefinition::ageProperty),
                Codec.INT.fieldOf("mature_age").forGetter(CropDefinition::matureAge),
                Codec.INT.fieldOf("replanted_age").forGetter(CropDefinition::replantedAge),
                Identifier.CODEC.fieldOf("planting_item").forGetter(CropDefinition::plantingItem),
                Codec.BOOL.fieldOf("consume_planting_item").forGetter(CropDefinition::consumePlantingItem)
        ).apply(instance, CropDefinition::new));
    }

    public record Crop(
            IntegerProperty ageProperty,
            int matureAge,
            int replantedAge,
            Item plantingItem,
            boolean consumePlantingItem
    ) {
        /**
         * Uses >=, so any age at or above matureAge counts as ripe.
         */
        public boolean isMature(BlockState state) {
            return state.getValue(ageProperty) >= matureAge;
        }

        public BlockState replant(BlockState state) {
            return state.setValue(ageProperty, replantedAge);
        }
    }
}
