// Stand-in for Minecraft: a component whose style can be changed.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /** literal text (null for a translatable) */
    public final String text;
    /** translation key (null for a literal) */
    public final String key;
    public final Object[] args;
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting f) {
        style = style.m_131157_(f);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        return args.length == 0 ? key : key + Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a))
                .collect(Collectors.joining(", ", "[", "]"));
    }

    /**
     * Minecraft's toString shows the contents, style and siblings, but this stub returns only the
     * plain text.
     */
    @Override
    public String toString() {
        return getString();
    }
}
