// Stand-in for Minecraft's SimpleJsonResourceReloadListener: decodes every JSON file of its folder with its codec, then applies them.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener<T> {
    private final Codec<T> codec;
    private final FileToIdConverter lister;

    protected SimpleJsonResourceReloadListener(Codec<T> codec, FileToIdConverter lister) {
        this.codec = codec;
        this.lister = lister;
    }

    protected Map<Identifier, T> prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<Identifier, T> decoded = new HashMap<>();
        resourceManager.listResources(lister.prefix(), lister.extension()).forEach((file, text) ->
                decoded.put(lister.fileToId(file), codec.decode(JsonParser.parseString(text))));
        return decoded;
    }

    protected abstract void apply(Map<Identifier, T> files, ResourceManager resourceManager, ProfilerFiller profiler);

    /**
     * Prepare and apply run together on the calling thread, where the game prepares in the
     * background and applies on the main thread.
     */
    public void reload(ResourceManager resourceManager) {
        apply(prepare(resourceManager, ProfilerFiller.EMPTY), resourceManager, ProfilerFiller.EMPTY);
    }
}
