/*
 * Exercises the mod's block-line moves by tagging a caster mob and watching the rising and big
 * blocks, sounds, particles, lightning and explosions the level records. Rising blocks sink and
 * are removed, so a join-event listener registered before each test and removed after it collects
 * them into the seen set in spawn order. anglesAt then groups those blocks into rings by
 * horizontal radius around a centre and reports their bearings. Some moves act on wall-clock
 * delays, so those tests poll with await, which ticks and sleeps until a condition holds or a time
 * limit fails the test. Damage checks expect each hit to take exactly 15 health.
 */
package net.jh.EssenceMod.skills;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.CustomEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.BigBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

/** EssenceMod's block-line moves (linef, line, linet, cir, light, skyb/skybf) and big/fire/st. */
class BlockLineMovesTest extends GameTest {
    /**
     * A box far larger than any arena here, for queries meant to find every block entity.
     */
    private static final AABB ALL = new AABB(-300, -70, -300, 300, 300, 300);
    /** every rising block seen so far, in spawn order (they sink and vanish after a while) */
    private final Set<RisingBlockEntity> seen = new LinkedHashSet<>();
    /**
     * Runs for every entity joining a level and keeps only rising blocks; the set ignores a block
     * that joins twice.
     */
    private final Consumer<EntityJoinLevelEvent> joins = e -> {
        if (e.getEntity() instanceof RisingBlockEntity b) seen.add(b);
    };

    @BeforeEach
    void watch() {
        // Registered per test and removed in unwatch with the same consumer instance, so blocks
        // from one test never reach another's seen set.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class, joins);
    }

    @AfterEach
    void unwatch() {
        MinecraftForge.EVENT_BUS.unregister(joins);
    }

    private void floor(int x0, int x1, int z0, int z1) {
        floor(level, x0, x1, z0, z1);
    }

    private CustomEntity gunner(double x, double y, double z) {
        return spawn(level, EssenceMod.CUSTOM_MOB.get(), x, y, z);
    }

    /** Ticks (every 20 ms of wall clock) until the condition holds, for the handlers' delayed futures. */
    private void await(BooleanSupplier done, long ms) throws InterruptedException {
        // Deadline measured from the call; the loop stops as soon as done holds or time runs out,
        // and the final assert then reports a timeout.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            tick(1);
            // Sleeping between ticks lets wall-clock delays elapse; ticking alone would reach the
            // deadline in far fewer game ticks.
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean(), "timed out");
    }

    /** The angles (degrees) of the seen blocks that stand r from the centre, horizontally. */
    private List<Double> anglesAt(Vec3 c, double r) {
        // Keeps blocks whose horizontal distance from c is within 1e-6 of r and maps each to
        // atan2(dz, dx) in degrees, so 0 is +x and 90 is +z; a block at (c.x, c.z + 2) with r 2
        // yields 90.
        return seen.stream().filter(b -> Math.abs(Math.hypot(b.m_20185_() - c.f_82479_, b.m_20189_() - c.f_82481_) - r) < 1e-6)
                .map(b -> Math.toDegrees(Math.atan2(b.m_20189_() - c.f_82481_, b.m_20185_() - c.f_82479_))).toList();
    }

    /**
     * Counts recorded sounds of one event, compared by identity.
     */
    private long sounds(SoundEvent sound) {
        return level.sounds.stream().filter(s -> s.sound() == sound).count();
    }

    /**
     * Asserts the player has lost exactly 15 health: one hit and no more.
     */
    private static void hurt15(ServerPlayer p) {
        assertEquals(p.m_21233_() - 15, p.m_21223_(), 1e-4);
    }

    @Test
    void linefFansFiveRaysAtTheTargetAndLineRunsWhereTheCasterFaces() {
        floor(-20, 20, -10, 10);
        ServerPlayer player = player(level, 6.5, 64, 0.5);
        CustomEntity caster = gunner(0.5, 64, 0.5);
        caster.m_6710_(player);
        caster.m_20049_("linef");
        // After one tick the first row, at radius 2, has five blocks at about ±27, ±15 and 0
        // degrees, a fan centred on the player along +x.
        tick(1);
        Vec3 c = caster.m_20182_();
        List<Double> first = anglesAt(c, 2.0);
        assertEquals(5, first.size());
        assertEquals(Set.of(27L, 15L, 0L, -15L, -27L), first.stream().map(Math::round).collect(HashSet::new, Set::add, Set::addAll));
        // Twenty more ticks complete 11 rows of 5, 55 blocks; row b lies at radius 0.5 + 1.5·b,
        // from 2.0 for b = 1 to 17.0 for b = 11.
        tick(20);
        assertEquals(55, seen.size());
        for (int b = 1; b <= 11; b++) assertEquals(5, anglesAt(c, 0.5 + 1.5 * b).size(), "row " + b);
        // Both the tag and the stored direction entry dir_x_0 are gone once the last row has
        // risen.
        assertFalse(caster.m_19880_().contains("linef") || caster.getPersistentData().m_128441_("dir_x_0"));
        hurt15(player);
        // The caster takes no damage from its own blocks.
        assertEquals(caster.m_21233_(), caster.m_21223_());
        // no target: the tag goes on the first tick, nothing rises
        CustomEntity lone = gunner(-15.5, 64, 0.5);
        lone.m_20049_("linef");
        tick(1);
        assertFalse(lone.m_19880_().contains("linef"));
        // The count is still 55, so the untargeted cast raised nothing.
        assertEquals(55, seen.size());

        // "line": eleven blocks along the facing (here -z), one a tick, with a sound each tick
        seen.clear();
        CustomEntity liner = gunner(-10.5, 64, 8.5);
        // Yaw 180 turns the caster toward -z.
        liner.m_146922_(180);
        liner.m_20049_("line");
        long before = sounds(SoundEvents.f_12089_);
        tick(11);
        assertFalse(liner.m_19880_().contains("line"));
        assertEquals(11, seen.size());
        // The sound plays once per tick, one per block.
        assertEquals(11, sounds(SoundEvents.f_12089_) - before);
        int i = 1;
        // Blocks in spawn order: the i-th stands 0.5 + 1.5·i toward -z from z 8.5, so the first is
        // at z 6.5 and the eleventh at 8.5 - 17 = -8.5.
        for (RisingBlockEntity b : seen) {
            assertEquals(-10.5, b.m_20185_(), 1e-4);
            assertEquals(8.5 - (0.5 + 1.5 * i++), b.m_20189_(), 1e-6);
        }
    }

    @Test
    void linetErupts1_5SecondsAfterTheCasterPassed() throws InterruptedException {
        floor(-2, 16, -3, 3);
        ServerPlayer player = player(level, 5.5, 64, 1.5);
        CustomEntity caster = gunner(0.5, 64, 0.5);
        caster.m_20049_("linet");
        long start = System.currentTimeMillis();
        // The caster moves one block along +x each tick for 13 ticks; positions 0.5 to 11.5 each
        // leave one particle, 12 in all, and the thirteenth tick ends the move.
        for (int i = 0; i < 13; i++) {
            caster.m_6034_(0.5 + i, 64, 0.5);
            tick(1);
        }
        assertFalse(caster.m_19880_().contains("linet") || caster.getPersistentData().m_128441_("linet_count"));
        assertEquals(12, level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123777_).count());
        // The blocks rise later on a wall-clock delay; await allows up to 6 s for all 12, and at
        // least 1.5 s must have passed since the cast started.
        await(() -> seen.size() == 12, 6000);
        assertTrue(System.currentTimeMillis() - start >= 1500);
        for (int i = 0; i < 12; i++) {
            double x = 0.5 + i;
            assertTrue(seen.stream().anyMatch(b -> b.m_20185_() == x && b.m_20189_() == 0.5), "block at " + x);
        }
        assertEquals(12, sounds(SoundEvents.f_12089_));
        // The player at z 1.5, one block off the trail, is still hit once.
        hurt15(player);
        assertEquals(caster.m_21233_(), caster.m_21223_(), "the caster is spared");
    }

    @Test
    void cirRaisesThreeRingsAndLightStrikesTheLockedSpot() {
        floor(-12, 40, -12, 12);
        ServerPlayer near = player(level, 3.5, 64, 0.5);
        CustomEntity caster = gunner(0.5, 64, 0.5);
        caster.m_20049_("cir");
        // Three ticks raise three rings, 16 at radius 3.0, 22 at 4.2 and 28 at 5.4, 66 blocks in
        // all, and the tag is gone.
        tick(3);
        Vec3 c = caster.m_20182_();
        assertEquals(List.of(16, 22, 28), List.of(anglesAt(c, 3.0).size(), anglesAt(c, 4.2).size(), anglesAt(c, 5.4).size()));
        assertEquals(66, seen.size());
        assertFalse(caster.m_19880_().contains("cir"));
        // The player 3 blocks away stands on the first ring and is hit once.
        hurt15(near);

        // "light": the target's spot is locked, 15 warning ticks, a bolt, then four rings there
        seen.clear();
        // The victim stands 4 blocks from the target's spot, on the third ring that will rise
        // there.
        ServerPlayer target = player(level, 25.5, 64, 0.5), victim = player(level, 29.5, 64, 0.5);
        CustomEntity lighter = gunner(15.5, 64, 0.5);
        lighter.m_6710_(target);
        lighter.m_20049_("light");
        tick(1);
        // The first tick plays the warning sound once.
        assertEquals(1, sounds(SoundEvents.f_11669_));
        // Moving the target after the first tick must not move the strike, since its spot was
        // locked on that tick.
        target.m_6021_(35.5, 64, 8.5);
        // By the end of tick 15 there is one warning particle per tick at x 25.5, 15 in all, and
        // still no bolt or block.
        tick(14);
        assertEquals(15, level.particles.stream().filter(p -> p.type() == ParticleTypes.f_175830_ && p.x() == 25.5).count());
        assertTrue(level.lightnings.isEmpty() && seen.isEmpty());
        // The sixteenth tick brings the bolt, at the locked x.
        tick(1);
        assertEquals(1, level.lightnings.size());
        assertEquals(25.5, level.lightnings.get(0).m_20185_(), 1e-9);
        // Four ticks later four rings stand around the locked spot: 10 at radius 1.0, 14 at 2.5,
        // 22 at 4.0 and 31 at 5.5.
        tick(4);
        Vec3 lock = new Vec3(25.5, 64, 0.5);
        assertEquals(List.of(10, 14, 22, 31), List.of(anglesAt(lock, 1.0).size(), anglesAt(lock, 2.5).size(), anglesAt(lock, 4.0).size(), anglesAt(lock, 5.5).size()));
        // The tag and the stored l_lock_x are both cleared.
        assertFalse(lighter.m_19880_().contains("light") || lighter.getPersistentData().m_128441_("l_lock_x"));
        hurt15(victim);
        assertEquals(target.m_21233_(), target.m_21223_(), "the target stepped away");
        // no target and nothing locked: the tag just goes
        CustomEntity lone = gunner(-8.5, 64, -8.5);
        lone.m_20049_("light");
        tick(1);
        assertFalse(lone.m_19880_().contains("light"));
    }

    @Test
    void skybWarnsAroundTheTargetAndSkybfDropsFourRingsOfMeteors() throws InterruptedException {
        floor(-12, 40, -12, 12);
        ServerPlayer target = player(level, 20.5, 64, 0.5);
        // Raising maximum and current health to 1000 lets the meteor hits land without killing the
        // target, so the loss can be checked as a multiple of 15.
        target.m_21051_(Attributes.f_22276_).m_22100_(1000);
        target.m_21153_(1000);
        CustomEntity caster = gunner(0.5, 64, 0.5);
        caster.m_6710_(target);
        caster.m_20049_("skyb");
        // A second caster gets skyb with no target and is never given skybf.
        CustomEntity idle = gunner(-8.5, 64, -8.5);
        idle.m_20049_("skyb");
        tick(10);
        // Each skyb cast plays its sound once, two in all.
        assertEquals(2, sounds(SoundEvents.f_11880_));
        // Near the target, 40 warning particles lie on a circle of radius 7 around its position.
        var warn = level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123810_ && Math.abs(p.x() - 20.5) <= 7.01).toList();
        assertEquals(40, warn.size());
        for (var p : warn) assertEquals(7.0, Math.hypot(p.x() - 20.5, p.z() - 0.5), 1e-6);

        caster.m_20049_("skybf");
        tick(1);
        // skybf clears both tags and skyb_start_tick in one tick and plays its own sound once.
        assertFalse(caster.m_19880_().contains("skyb") || caster.m_19880_().contains("skybf") || caster.getPersistentData().m_128441_("skyb_start_tick"));
        assertEquals(1, sounds(SoundEvents.f_12090_));
        // The meteors arrive on a delay: 180 blocks in four rings, 15 + 35 + 55 + 75 at radii 1.5,
        // 3.5, 5.5 and 7.5 around where the target stood.
        await(() -> seen.size() == 180, 8000);
        Vec3 c = new Vec3(20.5, 64, 0.5);
        assertEquals(List.of(15, 35, 55, 75), List.of(anglesAt(c, 1.5).size(), anglesAt(c, 3.5).size(), anglesAt(c, 5.5).size(), anglesAt(c, 7.5).size()));
        await(() -> !level.explosions.isEmpty(), 3000);
        // Every explosion uses ExplosionInteraction.NONE.
        assertTrue(level.explosions.stream().allMatch(e -> e.interaction() == Level.ExplosionInteraction.NONE));
        // However many meteors hit, each took 15, so the loss is a positive multiple of 15; the
        // caster is never hurt.
        float lost = 1000 - target.m_21223_();
        assertTrue(lost >= 15 && lost % 15 == 0, "hit for 15 each time: " + lost);
        assertEquals(caster.m_21233_(), caster.m_21223_());

        // "skyb" never followed by "skybf" is dropped after 120 ticks, without a shower
        tick(115);
        // With the earlier ticks, well over 120 ticks have passed since the idle caster was
        // tagged, and its tag is gone while the skybf sound count stays at 1.
        assertFalse(idle.m_19880_().contains("skyb"));
        assertEquals(1, sounds(SoundEvents.f_12090_));
    }

    @Test
    void bigRisesBehindTheCasterStHoldsItAndFireLaunches() {
        floor(-12, 30, -12, 12);
        ServerPlayer target = player(level, 10.5, 64, 0.5);
        CustomEntity caster = gunner(0.5, 64, 0.5);
        caster.m_6710_(target);
        caster.m_146922_(-90);      // facing +x
        // Lifted to y 67 so the hold can be seen keeping the caster in the air.
        caster.m_6034_(0.5, 67, 0.5);
        caster.m_20049_("big");
        caster.m_20049_("st");
        tick(1);
        // One tick with big and st creates one BigBlockEntity owned by the caster, 2 blocks behind
        // it at x -1.5 since it faces +x.
        List<BigBlockEntity> blocks = level.m_6443_(BigBlockEntity.class, ALL, b -> true);
        assertEquals(1, blocks.size());
        BigBlockEntity block = blocks.get(0);
        assertSame(caster, block.getOwner());
        assertEquals(-1.5, block.m_20185_(), 1e-6);
        assertEquals(0.5, block.m_20189_(), 1e-6);
        tick(45);       // held past the 40 ticks after which a lost block would end it
        // While held, the caster stays at y 67 and the m_20068_ flag is set.
        assertEquals(67, caster.m_20186_(), 1e-9);
        assertTrue(caster.m_20068_());
        assertEquals(1, level.m_6443_(BigBlockEntity.class, ALL, b -> true).size());

        caster.m_20049_("fire");
        tick(1);
        // Firing on the next tick marks the block fired, plays one sound and clears both big and
        // fire on the same tick.
        assertTrue(block.isFired());
        assertEquals(1, sounds(SoundEvents.f_11736_));
        assertFalse(caster.m_19880_().contains("big") || caster.m_19880_().contains("fire"));
        // st and the m_20068_ flag drop one tick later, and after five more ticks the caster has
        // come down below 67.
        tick(1);
        assertFalse(caster.m_19880_().contains("st") || caster.m_20068_());
        tick(5);
        assertTrue(caster.m_20186_() < 67);

        // without a target for 60 ticks, st and big end and the owned block goes; "stp" ends st at once
        CustomEntity lone = gunner(-200.5, 64, 0.5), stopped = gunner(-8.5, 64, 8.5);
        for (CustomEntity m : List.of(lone, stopped)) {
            m.m_20049_("big");
            m.m_20049_("st");
        }
        tick(3);
        stopped.m_20049_("stp");
        tick(1);
        // One tick with stp ends st, big and stp together.
        assertFalse(stopped.m_19880_().contains("st") || stopped.m_19880_().contains("big") || stopped.m_19880_().contains("stp"));
        // 3 + 1 + 55 = 59 ticks after tagging, lone still has st and its block; the sixtieth tick
        // ends both tags and removes the block.
        tick(55);
        assertTrue(lone.m_19880_().contains("st"));
        assertTrue(level.m_6443_(BigBlockEntity.class, ALL, b -> b.getOwner() == lone).size() == 1);
        tick(1);
        assertFalse(lone.m_19880_().contains("st") || lone.m_19880_().contains("big"));
        assertTrue(level.m_6443_(BigBlockEntity.class, ALL, b -> b.getOwner() == lone).isEmpty());
    }
}
