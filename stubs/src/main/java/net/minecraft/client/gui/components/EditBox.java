// Stand-in for Minecraft's EditBox (host program): a one-line text field.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    public void m_94194_(boolean visible) {
        this.visible = visible;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            g.m_280509_(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        }
        // The cursor is always a steady trailing underscore; the game blinks it and can place it
        // inside the text.
        String shown = value + (focused ? "_" : "");
        // Only the end of a long value is shown, so the cursor stays in the box.
        while (shown.length() > 1 && font.m_92895_(shown) > width - 8) shown = shown.substring(1);
        g.m_280056_(font, shown, x + 4, y + (height - 8) / 2, textColor, true);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!visible || !isInside(mouseX, mouseY)) return false;
        m_93692_(true);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Backspace at the end is handled; there is no cursor movement, selection, Delete or
        // clipboard as in the game's field.
        if (!visible || !focused || keyCode != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!visible || !focused || Character.isISOControl(codePoint) || codePoint == '§') return false;
        if (value.length() < maxLength) value += codePoint;
        return true;
    }
}
