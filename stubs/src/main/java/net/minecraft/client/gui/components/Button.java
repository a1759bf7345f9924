// Stand-in for Minecraft's Button (host program): a bevelled box that runs an action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private static final Font FONT = new Font();
    private final OnPress onPress;

    private Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress.m_93750_(this);
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, isInside(mouseX, mouseY) ? 0xFFA8A8C0 : 0xFF8B8B8B);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + 2, 0xFFDDDDDD);
        g.m_280509_(x + 1, y + 1, x + 2, y + height - 1, 0xFFDDDDDD);
        g.m_280509_(x + 1, y + height - 2, x + width - 1, y + height - 1, 0xFF555555);
        g.m_280509_(x + width - 2, y + 2, x + width - 1, y + height - 1, 0xFF555555);
        g.m_280137_(FONT, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder m_257505_(Tooltip tooltip) {
            // The tooltip is dropped, so buttons never show hover text, unlike the game.
            return this;
        }

        /**
         * Without a bounds call the button is 0 by 0, where the game's builder defaults to 150 by
         * 20.
         */
        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
