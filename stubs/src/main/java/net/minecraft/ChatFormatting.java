// Stand-in for Minecraft: chat colours and formats.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY(false), GRAY(false), RED(false), YELLOW(false), WHITE(false), ITALIC(true);

    /** a format (bold, italic, ...) rather than a colour */
    public final boolean isFormat;

    ChatFormatting(boolean isFormat) {
        this.isFormat = isFormat;
    }
}
