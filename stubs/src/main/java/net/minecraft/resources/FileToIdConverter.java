// Stand-in for Minecraft's FileToIdConverter: maps data files in one folder to ids and back.
package net.minecraft.resources;

public record FileToIdConverter(String prefix, String extension) {
    public static FileToIdConverter json(String prefix) {
        return new FileToIdConverter(prefix, ".json");
    }

    public Identifier fileToId(Identifier file) {
        String path = file.path();
        return new Identifier(file.namespace(), path.substring(prefix.length() + 1, path.length() - extension.length()));
    }
}
