// Stand-in for Minecraft: the default font's metrics (9-pixel lines, glyphs 5 wide plus 1 spacing).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92852_(Component text) {
        return text.getString().length() * 6;
    }
}
