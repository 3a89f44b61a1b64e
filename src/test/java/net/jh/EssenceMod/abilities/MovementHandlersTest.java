/*
 * Tests the tag-driven movement handlers. Each test tags a gunner (CUSTOM_MOB), often gives it a
 * player target, ticks the server, and checks position, rotation, spawned projectiles or clones,
 * sounds, and the handler's persistent-data keys. Every handler is expected to remove its tag and
 * clear its keys when finished, or at once without a target. Mobs within a test sit far apart on
 * x, so box queries around one mob count only its own projectiles.
 */
package net.jh.EssenceMod.abilities;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.CE2;
import net.jh.EssenceMod.entity.CustomEntity;
import net.jh.EssenceMod.entity.abilities.Obsidian.ObsidianProjectile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** EssenceMod's tag-driven movement handlers: stone, summon_clone, idle heal, dashes, backstep, hovering, tellb. */
class MovementHandlersTest extends GameTest {
    /**
     * A 600 by 200 by 600 box around the origin that contains every mob these tests place.
     */
    private static final AABB ALL = new AABB(-300, 0, -300, 300, 200, 300);

    private <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        floor(level, bx - 2, bx + 2, bz - 2, bz + 2);
        return spawn(level, type, x, 64, z);
    }

    /**
     * Same stone layer as GameTest.floor but always in level, used where a test needs more floor
     * than the 5 by 5 that spawn lays.
     */
    private void floor(int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++)
            level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
    }

    private List<ObsidianProjectile> stones() {
        return level.m_6443_(ObsidianProjectile.class, ALL, p -> true);
    }

    @Test
    void stoneChargesFiveStonesLaunchesAtTargetAndGivesUpWithoutOne() {
        // Floors from the gunner at x 0 to the player at x 12, so both stand on stone.
        floor(-2, 14, -2, 2);
        ServerPlayer player = player(level, 12.5, 64, 0.5);
        CustomEntity gunner = spawn(EssenceMod.CUSTOM_MOB.get(), 0.5, 0.5);
        gunner.m_6710_(player);
        gunner.m_20049_("stone");
        // Nothing appears for 20 ticks. The 21st tick makes all five stones at once, each exactly
        // 3 above the caster.
        tick(20);
        assertTrue(stones().isEmpty());
        tick(1);
        List<ObsidianProjectile> stones = stones();
        assertEquals(5, stones.size());
        assertFalse(gunner.m_19880_().contains("stone"));
        assertTrue(gunner.getPersistentData().m_128471_("obsidianCharged"));
        for (ObsidianProjectile s : stones) assertEquals(gunner.m_20186_() + 3.0, s.m_20186_(), 1e-9);
        // one launch whenever the caster's tick count (before this tick's step) is a multiple of 20
        int launches = 0;
        // Forty ticks are checked at 41 points. Each rise in the f_12558_ sound count is one
        // launch.
        for (int t = 0; t <= 40; t++) {
            int sounds = (int) level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_12558_).count();
            if (sounds > launches) {
                launches = sounds;
                assertEquals(1, gunner.f_19797_ % 20);
                ObsidianProjectile shot = stones().stream().filter(ObsidianProjectile::isFlying).findFirst().orElseThrow();
                Vec3 toEyes = player.m_146892_().m_82546_(shot.m_20182_()).m_82541_();
                // A dot product of unit vectors above 0.99 puts the shot within about 8 degrees of
                // the line to the target's eyes.
                assertTrue(shot.m_20184_().m_82541_().m_82526_(toEyes) > 0.99, "launched at the target's eyes");
            }
            if (t < 40) tick(1);
        }
        // Three launches in the window, and obsidianFireCount agrees at 3.
        assertEquals(3, launches);
        assertEquals(3, gunner.getPersistentData().m_128451_("obsidianFireCount"));

        // no target: the idle stones stay 100 ticks, then go and the counters reset
        CustomEntity lone = spawn(EssenceMod.CUSTOM_MOB.get(), 200.5, 0.5);
        lone.m_20049_("stone");
        tick(21);
        // The box is grown by 12 around the lone gunner at x 200, well clear of the first gunner's
        // stones.
        AABB near = lone.m_20191_().m_82400_(12);
        assertEquals(5, level.m_6443_(ObsidianProjectile.class, near, p -> true).size());
        // After charging, the five stones are still there 98 ticks later and gone 2 ticks after
        // that. Both obsidianCharged and noTargetTicks are reset.
        tick(98);
        assertEquals(5, level.m_6443_(ObsidianProjectile.class, near, p -> true).size());
        tick(2);
        assertTrue(level.m_6443_(ObsidianProjectile.class, near, p -> true).isEmpty());
        assertFalse(lone.getPersistentData().m_128471_("obsidianCharged"));
        assertEquals(0, lone.getPersistentData().m_128451_("noTargetTicks"));
    }

    @Test
    void summonCloneSpawnsOneCloneAtTheCaster() {
        CustomEntity gunner = spawn(EssenceMod.CUSTOM_MOB.get(), 3.5, 4.5);
        gunner.m_20049_("summon_clone");
        tick(3);
        List<CE2> clones = level.m_6443_(CE2.class, ALL, c -> true);
        assertEquals(1, clones.size());
        // The one clone stands within 0.01 of the caster's x and z.
        assertEquals(3.5, clones.get(0).m_20185_(), 0.01);
        assertEquals(4.5, clones.get(0).m_20189_(), 0.01);
        assertFalse(gunner.m_19880_().contains("summon_clone"));
    }

    @Test
    void idleHealTakesGunnersNotClonesOrTheEnlightenedOneAndPlayersResetTheWait() {
        Mob gunner = spawn(EssenceMod.CUSTOM_MOB.get(), 0.5, 0.5);
        Mob clone = spawn(EssenceMod.CLONE.get(), 100.5, 0.5);
        Mob enlightened = spawn(EssenceMod.ENLIGHTENED_ONE.get(), -100.5, 0.5);
        // All three start at 100 health. Only the gunner heals: nothing for 60 ticks, then +50 on
        // the 61st, reaching 150.
        for (Mob m : List.of(gunner, clone, enlightened)) m.m_21153_(100);
        tick(60);
        assertEquals(100, gunner.m_21223_());
        tick(1);
        assertEquals(150, gunner.m_21223_());
        // The clone never gets a healWaitTimer, so it is not tracked at all.
        assertFalse(clone.getPersistentData().m_128441_("healWaitTimer"));
        assertEquals(100, enlightened.m_21223_());
        // a (creative, so not targeted) player within 16 blocks resets the wait
        tick(40);
        ServerPlayer watcher = player(level, 10.5, 64, 0.5);
        watcher.setGameMode(GameType.CREATIVE);
        tick(5);
        // Five ticks with the watcher near leave the timer at 0.
        assertEquals(0, gunner.getPersistentData().m_128451_("healWaitTimer"));
        // With the watcher gone the wait starts over: still 150 after 60 ticks, then 200 on the
        // 61st.
        watcher.m_146870_();
        tick(60);
        assertEquals(150, gunner.m_21223_());
        tick(1);
        assertEquals(200, gunner.m_21223_());
    }

    @Test
    void dashRunsAtTheTargetUntilCloseAndEndsWithoutOne() {
        floor(-2, 22, -2, 2);
        ServerPlayer player = player(level, 20.5, 64, 0.5);
        CustomEntity gunner = spawn(EssenceMod.CUSTOM_MOB.get(), 0.5, 0.5);
        gunner.m_6710_(player);
        gunner.m_20049_("dash");
        tick(1);
        // One tick moves the gunner from 0.5 to about 1.5, roughly a block toward the target.
        assertEquals(1.5, gunner.m_20185_(), 0.05);
        assertTrue(gunner.m_19880_().contains("dash"));
        tick(29);
        assertFalse(gunner.m_19880_().contains("dash"));
        assertFalse(gunner.getPersistentData().m_128441_("dasht_timer"));
        // The dash stops within 4 blocks of the target (squared distance at most 16) and past x
        // 14. Its z never changes, because the target is straight along x.
        assertTrue(gunner.m_20280_(player) <= 16.0 && gunner.m_20185_() > 14, "stopped within 4 blocks");
        assertEquals(0.5, gunner.m_20189_(), 1e-6);

        // Each of these tags without a target is removed in one tick and the mob does not move.
        // Each lone gunner is discarded so the next one starts fresh at the same spot.
        for (String tag : new String[]{"dash", "dasha", "dashal", "backstep", "hovering", "tellb"}) {
            CustomEntity lone = spawn(EssenceMod.CUSTOM_MOB.get(), 200.5, 0.5);
            lone.m_20049_(tag);
            tick(1);
            assertFalse(lone.m_19880_().contains(tag), tag + " without a target ends at once");
            assertEquals(200.5, lone.m_20185_(), 1e-6);
            lone.m_146870_();
        }
    }

    @Test
    void longDashWarmsUpThenChargesFlatAlongTheLockedDirection() {
        floor(-2, 22, -2, 22);
        ServerPlayer player = player(level, 20.5, 64, 0.5);
        CustomEntity gunner = spawn(EssenceMod.CUSTOM_MOB.get(), 0.5, 0.5);
        gunner.m_6710_(player);
        gunner.m_20049_("dashal");
        // Twenty warm-up ticks with no movement lock dash_x at 1.0 and the yaw at -90, facing +x
        // toward the target.
        tick(20);
        assertEquals(0.5, gunner.m_20185_(), 1e-6);
        assertEquals(1.0, gunner.getPersistentData().m_128459_("dash_x"), 1e-6);
        assertEquals(-90, gunner.m_146908_(), 0.01);
        player.m_6021_(0.5, 64, 20.5); // the direction stays as locked
        tick(10);
        // Ten charge ticks give 0.5 + 10 × 0.8 = 8.5 along x. z stays 0.5 even though the target
        // moved to z 20.5.
        assertEquals(8.5, gunner.m_20185_(), 0.01);
        assertEquals(0.5, gunner.m_20189_(), 1e-6);
        assertTrue(gunner.m_19880_().contains("dashal"));
        // The next tick ends the long dash, removing all three tags and all four keys.
        tick(1);
        for (String tag : new String[]{"dashal", "dasha", "dasha_initiated"}) assertFalse(gunner.m_19880_().contains(tag));
        for (String key : new String[]{"dash_x", "dash_z", "dash_timer", "dash_warmup"})
            assertFalse(gunner.getPersistentData().m_128441_(key));
    }

    @Test
    void backstepHoveringAndTellbMoveAroundTheTarget() {
        floor(-12, 12, -12, 12);
        ServerPlayer player = player(level, 0.5, 64, 0.5);
        CustomEntity stepper = spawn(EssenceMod.CUSTOM_MOB.get(), 3.5, 0.5);
        stepper.m_6710_(player);
        stepper.m_20049_("backstep");
        tick(1);
        // One tick steps the gunner 0.8 directly away from the target, from 3.5 to 4.3.
        assertEquals(4.3, stepper.m_20185_(), 0.01);
        assertFalse(stepper.m_19880_().contains("backstep"));
        stepper.m_146870_();

        CustomEntity hover = spawn(EssenceMod.CUSTOM_MOB.get(), 8.5, 0.5);
        hover.m_6710_(player);
        hover.m_20049_("hovering");
        double start = Math.atan2(hover.m_20189_() - 0.5, hover.m_20185_() - 0.5);
        for (int t = 0; t < 26; t++) {
            tick(1);
            // For 26 ticks the gunner holds about 8 blocks (±0.5) from the target.
            assertEquals(8.0, Math.sqrt(hover.m_20280_(player)), 0.5);
            assertTrue(hover.m_19880_().contains("hovering"));
        }
        double end = Math.atan2(hover.m_20189_() - 0.5, hover.m_20185_() - 0.5);
        // The angle around the target falls by more than 1 radian, about 57 degrees. The next tick
        // ends hovering and removes hoverTick.
        assertTrue(start - end > 1.0, "circles round the target");
        tick(1);
        assertFalse(hover.m_19880_().contains("hovering"));
        assertFalse(hover.getPersistentData().m_128441_("hoverTick"));
        hover.m_146870_();

        player.m_146922_(90); // looking toward -x: behind it is +x
        CustomEntity tele = spawn(EssenceMod.CUSTOM_MOB.get(), -8.5, 5.5);
        tele.m_6710_(player);
        tele.m_20049_("tellb");
        tele.m_20049_("exe");
        tick(1);
        // The gunner lands at 3.5, 0.5, 3 blocks behind the target at 0.5, and takes the target's
        // yaw of 90.
        assertEquals(3.5, tele.m_20185_(), 1e-6);
        assertEquals(0.5, tele.m_20189_(), 1e-6);
        assertEquals(90, tele.m_146908_(), 0.01);
        // tellb holds for 20 ticks. The 21st removes it, along with exe and tellb_timer.
        tick(19);
        assertTrue(tele.m_19880_().contains("tellb"));
        tick(1);
        assertFalse(tele.m_19880_().contains("tellb"));
        assertFalse(tele.m_19880_().contains("exe"));
        assertFalse(tele.getPersistentData().m_128441_("tellb_timer"));
    }
}
