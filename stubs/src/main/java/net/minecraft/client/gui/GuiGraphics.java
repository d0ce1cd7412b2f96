// Stand-in for Minecraft's GuiGraphics (stubs/): paints fills and text boxes on an image and keeps the strings drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) {}

    private final BufferedImage image;
    /**
     * Fills and text ignore this pose here; the game transforms them by the pose's top matrix.
     */
    private final PoseStack pose = new PoseStack();
    private final List<DrawnString> strings = new ArrayList<>();

    public GuiGraphics(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }

    public PoseStack pose() { return pose; }
    public List<DrawnString> getStrings() { return strings; }
    public BufferedImage getImage() { return image; }
    public void save(Path png) throws IOException { ImageIO.write(image, "png", png.toFile()); }

    /** Blends the colour (ARGB) over the rectangle, clipped to the image. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        float a = (color >>> 24) / 255f;
        if (a == 0) return;
        for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(image.getWidth(), Math.max(x1, x2)); x++)
            for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(image.getHeight(), Math.max(y1, y2)); y++) {
                int old = image.getRGB(x, y), mixed = 0xFF000000;
                for (int shift = 0; shift < 24; shift += 8)
                    mixed |= Math.round(((color >> shift) & 255) * a + ((old >> shift) & 255) * (1 - a)) << shift;
                image.setRGB(x, y, mixed);
            }
    }

    /** Text is kept as written and painted as one small block per visible glyph. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored; the game draws a darker copy one pixel down and to the
        // right.
        String plain = ChatFormatting.stripFormatting(text);
        strings.add(new DrawnString(plain, x, y, color));
        int argb = (color >>> 24) == 0 ? color | 0xFF000000 : color;
        for (int i = 0; i < plain.length(); i++)
            if (!Character.isWhitespace(plain.charAt(i))) fill(x + i * Font.GLYPH_WIDTH, y + 1, x + i * Font.GLYPH_WIDTH + 5, y + 8, argb);
        return x + font.width(plain);
    }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color, true); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }
    public void renderTooltip(Font font, Component text, int x, int y) {
        fill(x + 8, y - 12, x + 14 + font.width(text), y, 0xF0100010);
        drawString(font, text, x + 11, y - 10, 0xFFFFFF, false);
    }
    public void renderItem(ItemStack stack, int x, int y) {
        // The game draws the item's model; this stub fills a square coloured by a hash of the item
        // id.
        if (stack.isEmpty()) return;
        fill(x, y, x + 16, y + 16, 0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() & 0xFFFFFF);
    }
}
