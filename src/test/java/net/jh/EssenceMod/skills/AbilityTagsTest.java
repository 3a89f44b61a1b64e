/*
 * Drives a caster mob through ability tags and static AbilityTags entry points, then checks
 * positions, persistent-data timers, particles and sounds tick by tick. Each test lays a floor,
 * spawns the mod's custom mob through the gunner helper, adds a tag or calls the handler, and
 * advances the shared level with tick before inspecting what the level recorded. The mob's tag set
 * and persistent data are the state the abilities share: timers such as dashnt_timer,
 * cry_particle_timer and look_lock_timer must be gone once their ability ends. The assertions
 * depend on exact tick counts, so an added or removed tick call shifts every later check in the
 * same test.
 */
package net.jh.EssenceMod.skills;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.CustomEntity;
import net.jh.EssenceMod.entity.abilities.AbilityTags;
import net.jh.EssenceMod.entity.abilities.AbilityTags.MobBlockHandler.SkillShape;
import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import org.junit.jupiter.api.Test;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** AbilityTags: dashn, up, down, cry, MobBlockHandler.startBlockLines, lockFocus / LockTag. */
class AbilityTagsTest extends GameTest {

    /**
     * Lays ground over the given x and z span of the shared level, so mobs spawned inside it have
     * something to stand on.
     */
    private void floor(int x0, int x1, int z0, int z1) {
        floor(level, x0, x1, z0, z1);
    }

    /**
     * Spawns the mod's custom mob at the given position; every test in this class uses it as the
     * caster.
     */
    private CustomEntity gunner(double x, double y, double z) {
        return spawn(level, EssenceMod.CUSTOM_MOB.get(), x, y, z);
    }

    /**
     * Finds every RisingBlockEntity in a box 600 blocks wide around the origin, far larger than
     * any arena these tests build.
     */
    private List<RisingBlockEntity> risen() {
        return level.m_6443_(RisingBlockEntity.class, new AABB(-300, -70, -300, 300, 300, 300), b -> true);
    }

    /**
     * Counts recorded particles of one type in the given level, comparing the type by identity
     * with the registry constant passed in.
     */
    private long count(Level in, Object particle) {
        return in.particles.stream().filter(p -> p.type() == particle).count();
    }

    @Test
    void dashnChargesTheTargetForTenTicksAndStopsNearItOrWithoutOne() {
        // The floor runs from x -2 to 40, so the whole charge from 0.5 toward the player at 30.5
        // stays on ground.
        floor(-2, 40, -2, 2);
        ServerPlayer player = player(level, 30.5, 64, 0.5);
        CustomEntity mob = gunner(0.5, 64, 0.5);
        mob.m_6710_(player);
        mob.m_20049_("dashn");
        // After ten ticks the tag survives and dashnt_timer reads 10, so the timer goes up by one
        // each tick; the mob is past x 8.5 and z is still 0.5, so it charged straight along +x.
        tick(10);
        assertTrue(mob.m_19880_().contains("dashn"));
        assertEquals(10, mob.getPersistentData().m_128451_("dashnt_timer"));
        assertTrue(mob.m_20185_() > 8.5, "charged toward the target: " + mob.m_20185_());
        assertEquals(0.5, mob.m_20189_(), 1e-6);
        // The eleventh tick ends the dash: tag and timer are both removed, and one more tick shows
        // the mob keeps no sideways motion in x.
        tick(1);
        assertFalse(mob.m_19880_().contains("dashn"));
        assertFalse(mob.getPersistentData().m_128441_("dashnt_timer"));
        double x = mob.m_20185_();
        tick(1);
        assertEquals(x, mob.m_20185_(), 1e-9);

        // within 4 blocks, or with no target: stops on the first tick without moving
        CustomEntity near = gunner(27.5, 64, 0.5), lone = gunner(-1.5, 64, 0.5);
        // This mob stands 3 blocks from the player at 30.5, inside the 4-block range where the
        // dash stops at once.
        near.m_6710_(player);
        near.m_20049_("dashn");
        // This one gets the tag but no target.
        lone.m_20049_("dashn");
        // One tick ends both dashes, and neither x has moved by more than 1e-9.
        tick(1);
        assertFalse(near.m_19880_().contains("dashn") || lone.m_19880_().contains("dashn"));
        assertEquals(27.5, near.m_20185_(), 1e-9);
        assertEquals(-1.5, lone.m_20185_(), 1e-9);
    }

    @Test
    void upLaunchesOnceWithASmokeRingAndDownPressesToTheGround() {
        floor(-2, 12, -2, 2);
        CustomEntity up = gunner(0.5, 64, 0.5);
        // One tick before tagging lets the mob settle first, so the launch is measured from y 64.
        tick(1);
        up.m_20049_("up");
        tick(1);
        assertFalse(up.m_19880_().contains("up"));
        // A single tick both drops the tag and lifts the mob by 0.92.
        assertEquals(64.92, up.m_20186_(), 1e-6);
        var ring = level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123777_).toList();
        assertEquals(30, ring.size());
        // The ring is sent in order: particle i sits at y 64.2 with offset 1.4·(cos, sin) of
        // 2πi/30, e.g. i = 0 has dx 1.4 and dz 0, and i = 15 has dx -1.4.
        for (int i = 0; i < 30; i++) {
            double a = 2 * Math.PI * i / 30;
            assertEquals(64.2, ring.get(i).y(), 1e-9);
            assertEquals(Math.cos(a) * 1.4, ring.get(i).dx(), 1e-9);
            assertEquals(Math.sin(a) * 1.4, ring.get(i).dz(), 1e-9);
        }
        // Three more ticks add no particles, so the ring is sent only once per launch.
        tick(3);
        assertEquals(30, count(level, ParticleTypes.f_123777_));

        // Starts ten blocks above the floor; the loop ticks until the tag is gone, capped at 20
        // ticks so a tag that never drops fails the assertion instead of hanging.
        CustomEntity down = gunner(10.5, 74, 0.5);
        down.m_20049_("down");
        int ticks = 0;
        while (down.m_19880_().contains("down") && ticks < 20) {
            tick(1);
            ticks++;
        }
        assertFalse(down.m_19880_().contains("down"));
        assertTrue(down.m_20096_());
        assertEquals(64.0, down.m_20186_(), 1e-9);
        int pushes = ticks - 1;     // the tick that finds it on the ground only drops the tag
        // Every pushing tick sends 40 particles of this type, so the total must be exactly 40
        // times the number of pushes.
        assertEquals(40L * pushes, count(level, ParticleTypes.f_123762_));
        // Falling 10 blocks at 1.5 a tick takes about 10 / 1.5 ≈ 7 pushes, the upper bound of the
        // accepted range.
        assertTrue(pushes >= 4 && pushes <= 7, "pressed down at -1.5 a tick: " + pushes);
    }

    @Test
    void cryPlaysOnceAndDrawsParticlesInwardForSixtyTicks() {
        floor(-2, 2, -2, 2);
        CustomEntity mob = gunner(0.5, 64, 0.5);
        mob.m_20049_("cry");
        // After 60 ticks the tag is still present, the sound has played once, and 18 particles
        // were sent on each tick.
        tick(60);
        assertTrue(mob.m_19880_().contains("cry"));
        assertEquals(1, level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_12563_).count());
        var inward = level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123755_).toList();
        assertEquals(60 * 18, inward.size());
        // Every particle starts 5.5 from the mob's centre and its offset points back to the mob's
        // x, mid-height and z, so all of them are drawn inward; each is sent with count 0.
        for (var p : inward) {
            assertEquals(0.5, p.x() + p.dx(), 1e-9);
            assertEquals(mob.m_20186_() + mob.m_20206_() / 2, p.y() + p.dy(), 1e-9);
            assertEquals(0.5, p.z() + p.dz(), 1e-9);
            assertEquals(5.5, Math.sqrt(p.dx() * p.dx() + p.dy() * p.dy() + p.dz() * p.dz()), 1e-9);
            assertEquals(0, p.count());
        }
        // The sixty-first tick ends the effect: tag and timer are removed and no further particles
        // appear.
        tick(1);
        assertFalse(mob.m_19880_().contains("cry"));
        assertFalse(mob.getPersistentData().m_128441_("cry_particle_timer"));
        assertEquals(60 * 18, count(level, ParticleTypes.f_123755_));
        // a new cry starts over; a tag removed by hand clears the timer
        mob.m_20049_("cry");
        // The second cry plays its sound again, making two; removing the tag by hand after two
        // ticks must still leave no timer after the next tick.
        tick(2);
        mob.m_20137_("cry");
        tick(1);
        assertEquals(2, level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_12563_).count());
        assertFalse(mob.getPersistentData().m_128441_("cry_particle_timer"));
    }

    @Test
    void startBlockLinesWaitsThenRaisesItsShapeRowByRow() {
        floor(-12, 12, -12, 12);
        CustomEntity mob = gunner(0.5, 64, 0.5);
        mob.m_146922_(-90);     // facing +x
        // With these arguments nothing rises for 10 ticks, then one row of 3 blocks appears every
        // two ticks at x 2.5, 4.0 and 5.5, each within 1 block of the line z 0.5.
        AbilityTags.MobBlockHandler.startBlockLines(mob, SkillShape.LINE, 3, 3, 2, 0.2, 0.4, 0.5);
        ServerPlayer player = player(level, 5.5, 64, 0.5);
        tick(10);
        assertTrue(risen().isEmpty());
        // Tick 11 brings the first row together with one heavy slam sound.
        tick(1);
        assertEquals(1, level.sounds.stream().filter(s -> s.sound() == EpicFightSounds.SLAM_HEAVY.get()).count());
        assertRow(2.5, 3);
        tick(2);
        assertRow(4.0, 6);
        // Between rows line_skill_active stays set; it and line_shape are cleared on the tick the
        // last row rises.
        tick(1);
        assertTrue(mob.getPersistentData().m_128471_("line_skill_active"));
        tick(1);
        assertRow(5.5, 9);
        assertFalse(mob.getPersistentData().m_128471_("line_skill_active"));
        assertFalse(mob.getPersistentData().m_128441_("line_shape"));
        // The player standing at x 5.5 on the third row loses exactly 15 health in total.
        assertEquals(player.m_21233_() - 15, player.m_21223_(), 1e-4);

        // CIRCLE: rings of radius 1.5 and 2.5 with about 1.5 between points; speed 0 counts as 1
        CustomEntity ring = gunner(-6.5, 64, -6.5);
        AbilityTags.MobBlockHandler.startBlockLines(ring, SkillShape.CIRCLE, 1, 2, 0, 0.2, 0.4, -1);
        tick(1);
        var around = level.m_6443_(RisingBlockEntity.class, new AABB(-10, 60, -10, -3, 80, -3), b -> true);
        // The ring counts follow from spacing 1.5 along each circumference: 2π·1.5 ≈ 9.42 gives 6
        // points, 2π·2.5 ≈ 15.7 gives 10, and all 16 appear after one tick.
        assertEquals(6 + 10, around.size());
        assertEquals(6, around.stream().filter(b -> Math.abs(b.m_20182_().m_82546_(ring.m_20182_()).m_165924_() - 1.5) < 1e-6).count());

        // FAN: a non-positive angle falls back to 90 degrees; the caster's bypass-guard effect makes it an Epic Fight hit
        CustomEntity fan = gunner(0.5, 64, 8.5);
        fan.m_146922_(0);       // facing +z
        fan.m_7292_(new MobEffectInstance(CEMobEffects.BYPASS_GUARD_EFFECT.get(), 100));
        ServerPlayer victim = player(level, 0.5, 64, 10.5);
        List<DamageSource> hits = new ArrayList<>();
        // Records the damage source of every hurt event on the victim; unregistering in finally
        // keeps the listener off the global bus even if the call throws.
        Object listener = new Object() {
            @SubscribeEvent
            public void onHurt(LivingHurtEvent e) {
                if (e.getEntity() == victim) hits.add(e.getSource());
            }
        };
        MinecraftForge.EVENT_BUS.register(listener);
        try {
            AbilityTags.MobBlockHandler.startBlockLines(fan, SkillShape.FAN, 1, 3, 1, 0.2, 0.4, 0, 0);
            tick(1);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(listener);
        }
        // The box starts at z 8.6, so only blocks ahead of the caster at z 8.5 are counted.
        var fanned = level.m_6443_(RisingBlockEntity.class, new AABB(-5, 60, 8.6, 6, 80, 12), b -> true);
        assertEquals(3, fanned.size());
        // Three rays at radius 2 on 45, 90 and 135 degrees, the 90-degree spread centred on +z;
        // e.g. 45° puts a block at x 0.5 + 1.414 and z 8.5 + 1.414.
        for (double deg : new double[]{45, 90, 135}) {
            double a = Math.toRadians(deg);
            assertTrue(fanned.stream().anyMatch(b -> Math.abs(b.m_20185_() - (0.5 + 2 * Math.cos(a))) < 1e-6
                    && Math.abs(b.m_20189_() - (8.5 + 2 * Math.sin(a))) < 1e-6), "ray at " + deg);
        }
        // The victim 2 blocks ahead on the 90° ray is hit once, and the source is an
        // EpicFightDamageSource.
        assertEquals(1, hits.size());
        assertInstanceOf(EpicFightDamageSource.class, hits.get(0));
    }

    /**
     * Checks the total number of risen blocks so far, and that exactly three stand at the given x,
     * each within 1 block of z 0.5, forming one row 3 wide across the line.
     */
    private void assertRow(double x, int total) {
        List<RisingBlockEntity> all = risen();
        assertEquals(total, all.size());
        List<RisingBlockEntity> row = all.stream().filter(b -> Math.abs(b.m_20185_() - x) < 1e-6).toList();
        assertEquals(3, row.size());
        for (RisingBlockEntity b : row) assertTrue(Math.abs(b.m_20189_() - 0.5) <= 1 + 1e-6);
    }

    @Test
    void lockFocusHoldsTheRotationsForItsDuration() {
        floor(-2, 2, -2, 2);
        CustomEntity mob = gunner(0.5, 64, 0.5);
        mob.m_146922_(30);
        mob.m_146926_(10);
        mob.m_5616_(40);
        mob.f_20883_ = 50;
        // Locks for 3 ticks; each tick the mob is turned first, yet afterwards all four rotations
        // and the two trailing fields still read the values from before the lock.
        AbilityTags.lockFocus(mob, 3);
        for (int i = 0; i < 3; i++) {
            turn(mob, 100 + i);
            tick(1);
            assertArrayEquals(new float[]{30, 10, 40, 50, 30, 10}, new float[]{mob.m_146908_(), mob.m_146909_(), mob.m_6080_(), mob.f_20883_, mob.f_19859_, mob.f_19860_});
        }
        // the timer ran out: the next tick drops the lock
        turn(mob, 120);
        tick(1);
        // The turn made before this tick now sticks, and both look_lock_timer and locked_yaw are
        // gone.
        assertEquals(120, mob.m_146908_());
        assertFalse(mob.getPersistentData().m_128441_("look_lock_timer") || mob.getPersistentData().m_128441_("locked_yaw"));
    }

    /**
     * Writes deg through the first and third setters and the field, and -deg/10 through the
     * second, so every value differs from the 30, 10, 40 and 50 set before the lock.
     */
    private static void turn(CustomEntity mob, float deg) {
        mob.m_146922_(deg);
        mob.m_146926_(-deg / 10);
        mob.m_5616_(deg);
        mob.f_20883_ = deg;
    }
}
