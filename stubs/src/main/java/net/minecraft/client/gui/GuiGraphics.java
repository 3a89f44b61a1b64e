// Stand-in for Minecraft: GUI drawing; the blits and strings asked for are recorded in plain lists.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<Blit> blits = new ArrayList<>();
    public final List<Text> strings = new ArrayList<>();

    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
    }

    public record Text(Component text, int x, int y, int color, boolean shadow) {
    }

    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        blits.add(new Blit(texture, x, y, u, v, width, height, texWidth, texHeight));
    }

    /** drawString: returns the x after the text */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        strings.add(new Text(text, x, y, color, shadow));
        return x + font.m_92852_(text);
    }
}
