// Stand-in for Minecraft's AbstractContainerScreen (host program): draws a menu's slots and sends
// slot clicks to the server.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.translate(f_97735_, f_97736_);
        // All slots are drawn and can be hovered here, while the game draws and hovers only slots
        // that report themselves active.
        for (Slot slot : f_97732_.f_38839_) {
            g.m_280203_(slot.m_7993_(), slot.f_40220_, slot.f_40221_);
            g.m_280480_(f_96547_, slot.m_7993_(), slot.f_40220_, slot.f_40221_);
        }
        f_97734_ = slotAt(mouseX, mouseY);
        if (f_97734_ != null) {
            int x = f_97734_.f_40220_;
            int y = f_97734_.f_40221_;
            g.m_280509_(x, y, x + 16, y + 16, 0x80FFFFFF);
        }
        m_280003_(g, mouseX, mouseY);
        g.translate(-f_97735_, -f_97736_);
        ItemStack carried = f_97732_.m_142621_();
        g.m_280203_(carried, mouseX - 8, mouseY - 8);
        g.m_280480_(f_96547_, carried, mouseX - 8, mouseY - 8);
    }

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Only the title is drawn; the game also draws the player inventory label.
        g.m_280614_(f_96547_, f_96539_, 8, 6, 0x404040, false);
    }

    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            g.m_280666_(f_96547_, m_280553_(f_97734_.m_7993_()), mouseX, mouseY);
        }
    }

    /**
     * The tooltip holds just the item's name, while the game lists the item's full tooltip lines.
     */
    protected List<Component> m_280553_(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        return lines;
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (super.m_6375_(x, y, button)) return true;
        Slot slot = slotAt(x, y);
        // A click outside every slot returns false here, while the game drops the carried stack
        // when the click is outside the window.
        if (slot == null) return false;
        m_6597_(slot, slot.f_40219_, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 || keyCode == 69) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        f_96541_.f_91074_.m_6915_();
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_;
            double y = mouseY - f_97736_ - slot.f_40221_;
            // The hover area is 16 by 16 pixels, while the game's is one pixel wider on each side.
            if (x >= 0 && x < 16 && y >= 0 && y < 16) return slot;
        }
        return null;
    }
}
