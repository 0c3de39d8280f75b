// Stand-in for Minecraft's ResourceManager: lists a data pack's files under a folder, as ids and their text.
package net.minecraft.server.packs.resources;

import java.util.Map;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Map<Identifier, String> listResources(String folder, String extension);
}
