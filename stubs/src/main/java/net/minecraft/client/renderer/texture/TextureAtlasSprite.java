// Stand-in for Minecraft's TextureAtlasSprite: a texture on the particle atlas (no pixels are loaded).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier contents) {}
