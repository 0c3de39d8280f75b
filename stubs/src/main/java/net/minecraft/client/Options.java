// Stand-in for Minecraft's Options: the client's key mappings, with the vanilla jump key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYBOARD, 32,
            new KeyMapping.Category(Identifier.withDefaultNamespace("movement")));
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyJump));
    public final List<KeyMapping.Category> categories = new ArrayList<>();
}
