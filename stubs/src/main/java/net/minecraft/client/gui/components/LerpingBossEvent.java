// Stand-in for Minecraft: the client's copy of a boss bar (id, name, progress).
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class LerpingBossEvent {
    private final UUID id;
    private final Component name;
    private final float progress;

    public LerpingBossEvent(UUID id, Component name, float progress) {
        this.id = id;
        this.name = name;
        this.progress = progress;
    }

    /** getId */
    public UUID m_18860_() {
        return id;
    }

    /** getName */
    public Component m_18861_() {
        return name;
    }

    /** getProgress */
    public float m_142717_() {
        return progress;
    }
}
