// Stand-in for Minecraft's Font (host program): measures text at 6 px a character.
package net.minecraft.client.gui;

public class Font {

    /** Width in GUI px; a § and the code after it take no room. */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '§') {
                if (i < text.length()) i += Character.charCount(text.codePointAt(i));
            } else {
                width += 6;
            }
        }
        return width;
    }
}
