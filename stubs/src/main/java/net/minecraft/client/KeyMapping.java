// Stand-in for Minecraft's KeyMapping: a named key binding that can be pressed, held and released.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final String name;
    private final KeyModifier modifier;
    private final int key;
    private final Category category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this(name, KeyConflictContext.IN_GAME, KeyModifier.NONE, type, key, category);
    }

    /**
     * The conflict context and input type are not stored, so nothing can check key conflicts by
     * them; NeoForge's KeyMapping keeps both.
     */
    public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.modifier = modifier;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public String describe() {
        return (modifier == KeyModifier.NONE ? "" : modifier + "+") + key;
    }

    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public boolean isDown() {
        return down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {}
}
