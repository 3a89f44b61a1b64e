// Stand-in for Minecraft: a player's game mode, and the abilities it gives.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** updatePlayerAbilities */
    public void m_46398_(Abilities a) {
        a.f_35937_ = this == CREATIVE;
        a.f_35934_ = a.f_35936_ = this == CREATIVE || this == SPECTATOR;
        a.f_35935_ = this == SPECTATOR || this == CREATIVE && a.f_35935_;
        a.f_35938_ = this == SURVIVAL || this == CREATIVE;
    }
}
