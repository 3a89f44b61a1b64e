// Stand-in for Combat Evolution: boss music packets, recorded instead of sent.
package net.shelmarow.combat_evolution.bgm.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

public class CEMusicNetworkHandler {
    public record PlayMusic(ServerPlayer player, ResourceLocation music, SoundSource source, UUID id, float volume, int length, boolean loop, boolean fade, int fadeIn, int fadeOut) {
    }

    public record RemoveMusic(ServerPlayer player, UUID id, boolean fade) {
    }

    /**
     * Each send call appends here in call order; nothing in this class removes entries, and no
     * music plays or stops.
     */
    public static final List<Record> PACKETS = new ArrayList<>();

    public static void sendRequestPlayPacket(ServerPlayer player, ResourceLocation music, SoundSource source, UUID id, float volume, int length, boolean loop, boolean fade, int fadeIn, int fadeOut) {
        PACKETS.add(new PlayMusic(player, music, source, id, volume, length, loop, fade, fadeIn, fadeOut));
    }

    public static void sendRemoveMusicPacket(ServerPlayer player, UUID id, boolean fade) {
        PACKETS.add(new RemoveMusic(player, id, fade));
    }
}
