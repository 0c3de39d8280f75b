/*
 * Per-level saved data recording which block positions are marked as player-placed. Positions are
 * held as packed longs in a set and written to the save as a list. get fetches or creates the
 * instance from the level's data storage. Every method that changes the set calls setDirty only
 * when the set actually changed, so storage knows to save it.
 */
package com.meltalor.enchantology.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class SiftingBlockData extends SavedData {
    /**
     * The set is written as a list copy. Order carries no meaning, and duplicates collapse again
     * on load.
     */
    public static final Codec<SiftingBlockData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.listOf().fieldOf("placed_blocks")
                    .forGetter(data -> List.copyOf(data.placedBlocks))
    ).apply(instance, SiftingBlockData::new));

    public static final SavedDataType<SiftingBlockData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("enchantology", "sifting_placed_blocks"),
            SiftingBlockData::new,
            CODEC
    );

    private final Set<Long> placedBlocks;

    /**
     * Used by the saved data type when the level has no stored data yet.
     */
    public SiftingBlockData() {
        this.placedBlocks = new HashSet<>();
    }

    private SiftingBlockData(List<Long> placedBlocks) {
        this.placedBlocks = new HashSet<>(placedBlocks);
    }

    public static SiftingBlockData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean isPlaced(BlockPos pos) {
        // BlockPos.asLong packs x, y and z into one long, so positions compare by value.
        return this.placedBlocks.contains(pos.asLong());
    }

    public void markPlaced(BlockPos pos) {
        if (this.placedBlocks.add(pos.asLong())) {
            this.setDirty();
        }
    }

    public void remove(BlockPos pos) {
        if (this.placedBlocks.remove(pos.asLong())) {
            this.setDirty();
        }
    }

    /**
     * Works like remove but also reports whether the position had been marked.
     */
    public boolean consumePlaced(BlockPos pos) {
        boolean wasPlaced = this.placedBlocks.remove(pos.asLong());
        if (wasPlaced) this.setDirty();
        return wasPlaced;
    }

    /**
     * Gives to the same marked state that from had, then leaves from unmarked. If from was not
     * marked, any existing mark on to is cleared.
     */
    public void move(BlockPos from, BlockPos to) {
        boolean wasPlaced = this.consumePlaced(from);
        if (wasPlaced) {
            this.markPlaced(to);
        } else {
            this.remove(to);
        }
    }
}
