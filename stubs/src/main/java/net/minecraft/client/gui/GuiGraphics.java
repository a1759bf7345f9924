// Stand-in for Minecraft's GuiGraphics (host program): paints into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int[] CHAT_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA,
        0xFFAA00, 0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private final Graphics2D g;
    private final int k;
    private final int guiWidth;
    private final int guiHeight;
    private final java.awt.Font plain;
    private final java.awt.Font bold;
    private int ox;
    private int oy;

    public GuiGraphics(BufferedImage image) {
        this.k = Math.max(1, image.getWidth() / 560);
        this.guiWidth = image.getWidth() / k;
        this.guiHeight = image.getHeight() / k;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.plain = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9 * k);
        this.bold = plain.deriveFont(java.awt.Font.BOLD);
    }

    public void translate(int dx, int dy) {
        ox += dx;
        oy += dy;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect((Math.min(x1, x2) + ox) * k, (Math.min(y1, y2) + oy) * k, Math.abs(x2 - x1) * k, Math.abs(y2 - y1) * k);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawText(text, x + 1, y + 1, color, true);
        return drawText(text, x, y, color, false);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** Textures are blank placeholders here, so nothing is drawn. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void m_280203_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        // A solid 16 px square coloured from the item id's hash is drawn instead of the item model
        // the game renders.
        int hash = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().hashCode();
        m_280509_(x, y, x + 16, y + 16, 0xFF000000 | (hash & 0xFFFFFF));
    }

    public void m_280480_(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is drawn; the game also draws durability bars and cooldown
        // overlays.
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
    }

    /** A dark box with a purple border at mouse + (12, -12), kept on screen. */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (Component line : lines) w = Math.max(w, font.m_92895_(line.getString()));
        int h = lines.size() == 1 ? 8 : 10 * lines.size();
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + w + 6 > guiWidth) x = mouseX - 16 - w;
        x = Math.max(4, x);
        y = Math.max(4, Math.min(y, guiHeight - h - 6));
        int bg = 0xF0100010;
        m_280509_(x - 3, y - 4, x + w + 3, y + h + 4, bg);
        m_280509_(x - 4, y - 3, x - 3, y + h + 3, bg);
        m_280509_(x + w + 3, y - 3, x + w + 4, y + h + 3, bg);
        m_280509_(x - 3, y - 3, x + w + 3, y - 2, 0x505000FF);
        m_280509_(x - 3, y + h + 2, x + w + 3, y + h + 3, 0x5028007F);
        // The side borders use one flat midpoint colour, where the game draws a top-to-bottom
        // gradient.
        m_280509_(x - 3, y - 2, x - 2, y + h + 2, 0x503C00BF);
        m_280509_(x + w + 2, y - 2, x + w + 3, y + h + 2, 0x503C00BF);
        for (int i = 0; i < lines.size(); i++) {
            m_280614_(font, lines.get(i), x, y + i * 10 + (i > 0 ? 2 : 0), 0xFFFFFF, true);
        }
    }

    /** Draws text 6 px a glyph, following § codes; returns the end x. */
    private int drawText(String text, int x, int y, int base, boolean dark) {
        int color = base;
        boolean isBold = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '§') {
                if (i >= text.length()) break;
                int code = text.codePointAt(i);
                i += Character.charCount(code);
                code = Character.toLowerCase(code);
                int index = "0123456789abcdef".indexOf(code);
                if (index >= 0) {
                    color = (base & 0xFF000000) | CHAT_COLORS[index];
                    isBold = false;
                } else if (code == 'l') {
                    isBold = true;
                } else if (code == 'r') {
                    color = base;
                    isBold = false;
                }
                continue;
            }
            int c = dark ? ((color & 0xFCFCFC) >> 2) | (color & 0xFF000000) : color;
            g.setColor(new Color(c, true));
            g.setFont(isBold ? bold : plain);
            g.drawString(new String(Character.toChars(cp)), (x + ox) * k, (y + oy + 7) * k);
            // Every glyph advances 6 px, bold included; the game uses per-glyph widths and adds
            // one for bold.
            x += 6;
        }
        return x;
    }
}
