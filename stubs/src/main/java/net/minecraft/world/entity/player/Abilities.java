// Stand-in for Minecraft: a player's abilities, set from the game mode.
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable, flying, mayfly, instabuild, mayBuild */
    public boolean f_35934_, f_35935_, f_35936_, f_35937_, f_35938_ = true;
}
