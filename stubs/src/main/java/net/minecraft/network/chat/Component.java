// Stand-in for Minecraft's Component: a piece of chat text with its style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private final ChatFormatting style;

    private Component(String text, ChatFormatting style) {
        this.text = text;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public Component withStyle(ChatFormatting formatting) {
        return new Component(text, formatting);
    }

    @Override
    public String toString() {
        return text;
    }
}
