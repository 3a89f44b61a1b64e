// Stand-in for Minecraft: chat colours and formats.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY('8', false), GRAY('7', false), RED('c', false), YELLOW('e', false), WHITE('f', false), ITALIC('o', true);

    public final char code;
    /** a format (bold, italic, ...) rather than a colour */
    public final boolean isFormat;

    ChatFormatting(char code, boolean isFormat) {
        this.code = code;
        this.isFormat = isFormat;
    }
}
