// Stand-in for Minecraft's Font (stubs/): every glyph is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    /**
     * The game's font gives glyphs differing widths; here each one counts six.
     */
    public int width(String text) { return ChatFormatting.stripFormatting(text).length() * GLYPH_WIDTH; }
    public int width(Component text) { return width(text.getString()); }
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / GLYPH_WIDTH)));
    }
}
