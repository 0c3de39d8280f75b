// Stand-in for Minecraft's DimensionDataStorage: a level's saved data by type.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<Identifier, SavedData> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        // Never reads saved files; Minecraft loads existing data first.
        return (T) data.computeIfAbsent(type.id(), id -> type.constructor().get());
    }
}
