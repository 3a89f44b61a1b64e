// Stand-in for Minecraft: the difficulty at a place and time, handed to finalizeSpawn.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base, long dayTime) {
        this.base = base;
    }
}
