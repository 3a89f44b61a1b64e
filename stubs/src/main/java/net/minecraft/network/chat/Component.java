// Stand-in for Minecraft: a chat text, literal or translatable with arguments, with a style.
package net.minecraft.network.chat;

public interface Component {
    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    /** getStyle */
    Style m_7383_();

    /** the text: a literal's text, a translatable's key followed by its arguments in brackets (no language files here) */
    String getString();
}
