/*
 * Checks the tombstone respawn in the nether. Using a tombstone toggles it as a player's active
 * one in TombstoneSavedData, a nether death with an active tombstone sets a one-time pending
 * respawn at its block, and the data survives a round trip through a saved tag. Each test spawns
 * the same tombstone at (10.5, 70, -3.5), activates it by using it, kills the player with die,
 * then calls respawn and checks the dimension and position. data fetches the saved data from the
 * server on each call, so every assertion reads the live server state.
 */
package net.jh.EssenceMod.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.tombstone.TombStoneEntity;
import net.jh.EssenceMod.entity.tombstone.TombstoneSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.standin.StandInLoader;
import org.junit.jupiter.api.Test;

class TombstoneTest extends GameTest {
    private TombStoneEntity tombstone() {
        // The tombstone's block position is (10, 70, -4), since -3.5 rounds down to -4; that is
        // the value the saved data reports later.
        TombStoneEntity tomb = ECEntities.TOMBSTONE.get().m_20615_(nether);
        tomb.m_6034_(10.5, 70, -3.5);
        nether.m_7967_(tomb);
        return tomb;
    }

    private TombstoneSavedData data() {
        return TombstoneSavedData.get(server);
    }

    private void die(ServerPlayer p) {
        // 1000 damage is far more than a player's health; the assertion makes sure the death
        // really happened before the test goes on.
        p.m_6469_(p.m_9236_().m_269111_().m_269264_(), 1000);
        assertFalse(p.m_6084_());
    }

    private String lastMessage(ServerPlayer p) {
        // Reads the text of the last message sent to the player; it throws an index error if no
        // message was sent.
        return p.messages.get(p.messages.size() - 1).text().getString();
    }

    @Test
    void usingTheTombstoneTogglesThePlayersActiveOne() {
        ServerPlayer steve = player(nether, 10, 70, 0);
        TombStoneEntity tomb = tombstone();
        // First use: the tombstone becomes the player's active one, with an activated message, a
        // sound and 40 particles at y 71.5, 1.5 above the tombstone's base.
        assertEquals(InteractionResult.CONSUME, tomb.m_6096_(steve, InteractionHand.MAIN_HAND));
        assertEquals(tomb.m_20148_(), data().getActiveTombstone(steve.m_20148_()));
        assertEquals("message.essence.tombstone.activated", lastMessage(steve));
        assertTrue(nether.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11699_));
        assertTrue(nether.particles.stream().anyMatch(p -> p.type() == ParticleTypes.f_123755_ && p.count() == 40 && p.y() == 71.5));

        // A second use by the same player toggles it off: the active entry is cleared, and a
        // different sound and 60 particles of another type play.
        assertEquals(InteractionResult.CONSUME, tomb.m_6096_(steve, InteractionHand.MAIN_HAND));
        assertNull(data().getActiveTombstone(steve.m_20148_()));
        assertEquals("message.essence.tombstone.deactivated", lastMessage(steve));
        assertTrue(nether.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11700_));
        assertTrue(nether.particles.stream().anyMatch(p -> p.type() == ParticleTypes.f_123762_ && p.count() == 60));
    }

    @Test
    void dyingInTheNetherWithAnActiveTombstoneRespawnsAtIt() {
        ServerPlayer steve = player(nether, 0, 70, 0);
        TombStoneEntity tomb = tombstone();
        tomb.m_6096_(steve, InteractionHand.MAIN_HAND);
        die(steve);
        // The respawn arguments point to the overworld origin, but the pending tombstone respawn
        // wins and puts the player at the tombstone in the nether; the activation itself stays.
        steve.respawn(level, 0, 64, 0);
        assertSame(nether, steve.m_9236_());
        assertEquals(new Vec3(10.5, 70, -3.5), steve.m_20182_());
        assertEquals(tomb.m_20148_(), data().getActiveTombstone(steve.m_20148_()));

        steve.respawn(level, 0, 64, 0); // the pending respawn was used up
        assertSame(level, steve.m_9236_());

        steve.m_8999_(nether, 200, 70, 200, 0, 0);
        tick(20); // past the last hurt's invulnerability window
        nether.unloadChunkAt(tomb.m_20183_()); // no player near: the tombstone is saved away with its chunk
        // Dying far from the unloaded tombstone still gives a respawn at its spot, so that
        // position comes from the saved data and not from the loaded entity.
        die(steve);
        steve.respawn(level, 0, 64, 0);
        assertSame(nether, steve.m_9236_());
        assertEquals(new Vec3(10.5, 70, -3.5), steve.m_20182_(), "respawned where the unloaded tombstone stands");
        assertEquals(tomb.m_20148_(), data().getActiveTombstone(steve.m_20148_()));
    }

    @Test
    void overworldDeathChangesNothingAndALostTombstoneClearsTheActivation() {
        ServerPlayer steve = player(level, 0, 64, 0);
        TombStoneEntity tomb = tombstone();
        tomb.m_6096_(steve, InteractionHand.MAIN_HAND);
        die(steve);
        // A death in the overworld sets no tombstone respawn: the player returns to the overworld
        // and the activation is kept.
        steve.respawn(level, 0, 64, 0);
        assertSame(level, steve.m_9236_());
        assertEquals(tomb.m_20148_(), data().getActiveTombstone(steve.m_20148_()));

        steve.m_8999_(nether, 0, 70, 0, 0, 0);
        tick(20); // past the last hurt's invulnerability window
        tomb.m_146870_(); // removed in the tick of the death: no longer found
        die(steve);
        // The tombstone cannot be found at this death, so the death clears the activation instead
        // of setting a respawn.
        assertNull(data().getActiveTombstone(steve.m_20148_()));
        steve.respawn(level, 0, 64, 0);
        assertSame(level, steve.m_9236_());
        // The respawn then uses the given overworld point (0, 64, 0).
        assertEquals(new Vec3(0, 64, 0), steve.m_20182_());
    }

    @Test
    void savedDataSurvivesASaveAndLoad() {
        ServerPlayer steve = player(nether, 0, 70, 0);
        TombStoneEntity tomb = tombstone();
        tomb.m_6096_(steve, InteractionHand.MAIN_HAND);
        die(steve);
        // Saves after a nether death, so the tag holds both the active tombstone and a pending
        // respawn that has not been used.
        CompoundTag saved = data().m_7176_(new CompoundTag());
        assertTrue(data().m_77764_());

        MinecraftServer next = StandInLoader.newServer();
        ServerLevel overworld = next.overworld();
        // With the tag stored under the key essence_tombstone_data in a fresh server's overworld
        // storage, TombstoneSavedData.get loads it from there.
        overworld.m_8895_().stored.put("essence_tombstone_data", saved);
        TombstoneSavedData loaded = TombstoneSavedData.get(next);
        UUID id = steve.m_20148_();
        assertEquals(tomb.m_20148_(), loaded.getActiveTombstone(id));
        // The pending respawn comes back once, at (10, 70, -4); a second consume returns null,
        // while the active position remains.
        assertEquals(new BlockPos(10, 70, -4), loaded.consumePendingRespawn(id));
        assertEquals(new BlockPos(10, 70, -4), loaded.getActiveTombstonePos(id));
        assertNull(loaded.consumePendingRespawn(id));
    }
}
