// Stand-in for Minecraft: the difficulty at a place and time: the level's, rising over the first days.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long dayTime) {
        this.base = base;
        float time = Math.max(0.0F, Math.min(1.0F, (dayTime - 72000.0F) / 1440000.0F));
        this.effective = base == Difficulty.PEACEFUL ? 0.0F : base.ordinal() * (0.75F + time * 0.25F);
    }

    /** getEffectiveDifficulty */
    public float m_19056_() {
        return effective;
    }
}
