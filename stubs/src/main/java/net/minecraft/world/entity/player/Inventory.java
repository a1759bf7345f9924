// Stand-in for Minecraft's Inventory (host program): 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final NonNullList<ItemStack> f_35974_ = items;
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        super(36);
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /** Adds onto matching stacks, then into empty slots; the stack shrinks by what went in. */
    public boolean m_36054_(ItemStack stack) {
        // Matching stacks fill from slot 0, unlike Minecraft, which tries the selected slot and
        // offhand first.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
                ItemStack current = f_35974_.get(i);
                if (pass == 0 && !current.m_41619_() && ItemStack.m_150942_(current, stack)) {
                    int moved = Math.min(stack.m_41613_(), stack.m_41741_() - current.m_41613_());
                    if (moved > 0) {
                        current.m_41769_(moved);
                        stack.m_41774_(moved);
                    }
                } else if (pass == 1 && current.m_41619_()) {
                    f_35974_.set(i, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
                }
            }
        }
        return stack.m_41619_();
    }

    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack)) f_35978_.m_36176_(stack, false);
    }

    public Component m_5446_() {
        // A literal title here, unlike Minecraft's translatable container name.
        return Component.m_237113_("Inventory");
    }
}
