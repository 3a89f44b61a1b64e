// Stand-in for Minecraft: the sound categories the mod plays in.
package net.minecraft.sounds;

public enum SoundSource {
    RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
