// Stand-in for Minecraft's Tooltip (host program): a widget's hover text; not shown here.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    public static Tooltip m_257550_(Component message) {
        return new Tooltip();
    }
}
