// Stand-in for Minecraft: a text style, a colour and the formats applied.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Set<ChatFormatting> formats) {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, Set.of());

    /** applyFormat: a colour replaces the colour, a format is added */
    public Style m_131157_(ChatFormatting f) {
        if (!f.isFormat) return new Style(f, formats);
        Set<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        s.add(f);
        return new Style(color, Set.copyOf(s));
    }
}
