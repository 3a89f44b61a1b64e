/*
 * Drives EssenceMod's combat handlers on the test server through hits, ticks and tags. It checks
 * what they leave behind: commands in server.commands, messages on players, particles and sounds
 * on the level, and effects, tags and persistent data on the mobs. The local spawn lays a stone
 * floor before each mob, and commands and texts read back the handlers' output. Several assertions
 * read the last command sent, so they rely on nothing else being sent between the hit and the
 * check.
 */
package net.jh.EssenceMod.abilities;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.ECEntities;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** EssenceMod's combat handlers: executions, the enlightened one's phases, death effects, stun immunity. */
class CombatHandlersTest extends GameTest {

    /**
     * Floors x and z ±2 around the block containing the point; for 0.5, 0.5 that is blocks -2..2
     * on both axes. Math.floor keeps negative points right: -10.5 gives -11, where a cast would
     * give -10.
     */
    private <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        floor(level, bx - 2, bx + 2, bz - 2, bz + 2);
        return spawn(level, type, x, 64, z);
    }

    private List<String> commands() {
        // Copies the command strings while holding the list's own lock, so code synchronized on
        // server.commands cannot change it mid-stream.
        synchronized (server.commands) {
            return server.commands.stream().map(Commands.Command::command).toList();
        }
    }

    private static List<String> texts(Player player) {
        // Compares translation keys, not rendered text. A message whose text is not a
        // MutableComponent throws ClassCastException.
        return player.messages.stream().map(m -> ((MutableComponent) m.text()).key).toList();
    }

    @Test
    void dashalAndExeHitsTurnIntoExecutions() {
        ServerPlayer victim = player(level, 5.5, 64, 2.5);
        Mob dasher = spawn(EssenceMod.CUSTOM_MOB.get(), 0.5, 0.5);
        // Both tags plus dash_x put the dasher in the state the handler treats as a running long
        // dash.
        dasher.m_20049_("dashal");
        dasher.m_20049_("dasha_initiated");
        dasher.getPersistentData().m_128347_("dash_x", 1.0);
        // The hit must go through: the victim ends at 16, which is 20 minus the 4. The dasher must
        // stand on the victim, and both tags and dash_x must be gone.
        assertTrue(victim.m_6469_(level.m_269111_().m_269333_(dasher), 4));
        assertEquals(16, victim.m_21223_(), 1e-4);
        assertEquals(victim.m_20182_(), dasher.m_20182_());
        assertFalse(dasher.m_19880_().contains("dashal") || dasher.m_19880_().contains("dasha_initiated"));
        assertFalse(dasher.getPersistentData().m_128441_("dash_x"));
        Commands.Command run = server.commands.get(server.commands.size() - 1);
        // The execution names the victim's UUID string and ends in false. It runs from the
        // dasher's source at permission 4.
        assertEquals("combat_evolution execution @s " + victim.m_20149_() + " false", run.command());
        assertSame(dasher, run.source().entity());
        assertEquals(4, run.source().permission());

        // "exe" with the bypass-guard effect: the hit is replaced by the execution
        ServerPlayer second = player(level, -6.5, 64, 3.5);
        Mob exe = spawn(EssenceMod.EXILE.get(), -10.5, 0.5);
        exe.m_20049_("exe");
        exe.m_7292_(new MobEffectInstance(CEMobEffects.BYPASS_GUARD_EFFECT.get(), 100));
        // With BYPASS_GUARD_EFFECT active the hit reports false and health stays at 20, so the
        // execution replaces the damage instead of adding to it.
        assertFalse(second.m_6469_(level.m_269111_().m_269333_(exe), 4));
        assertEquals(20, second.m_21223_(), 1e-4);
        assertEquals(second.m_20182_(), exe.m_20182_());
        assertFalse(exe.m_19880_().contains("exe"));
        assertEquals("combat_evolution execution @s " + second.m_20149_() + " false", commands().get(commands().size() - 1));

        // "exe" without the effect is used up and the hit goes through
        ServerPlayer third = player(level, 30.5, 64, 0.5);
        Mob plain = spawn(EssenceMod.CUSTOM_MOB.get(), 26.5, 0.5);
        plain.m_20049_("exe");
        // The command count before the hit lets the test prove this plain exe hit sends nothing.
        int sent = server.commands.size();
        assertTrue(third.m_6469_(level.m_269111_().m_269333_(plain), 4));
        assertEquals(16, third.m_21223_(), 1e-4);
        assertFalse(plain.m_19880_().contains("exe"));
        // The mob stays at x 26.5, so there is no move onto the victim without the effect.
        assertEquals(26.5, plain.m_20185_(), 1e-6);
        assertEquals(sent, server.commands.size());
    }

    @Test
    void enlightenedOnePhaseCommandsAndTheTwoLineSequence() {
        Mob one = spawn(EssenceMod.ENLIGHTENED_ONE.get(), 0.5, 0.5);
        ServerPlayer near = player(level, 2.5, 64, 0.5);
        ServerPlayer far = player(level, 30.5, 64, 0.5);
        String u = one.m_20149_();
        String phase3 = "combat_evolution entity " + u + " phase set 3";
        one.m_21153_(one.m_21233_() * 0.5f);
        tick(3);
        // One phase-3 command across three ticks at half health. Rising to 70% and dropping to 40%
        // sends exactly one more.
        assertEquals(1, commands().stream().filter(phase3::equals).count());
        assertEquals(1, commands().stream().filter(("tag " + u + " add second")::equals).count());
        assertTrue(one.m_19880_().contains("second")); // the dispatcher ran the tag command
        one.m_21153_(one.m_21233_() * 0.7f);
        tick(1);
        assertFalse(one.m_19880_().contains("second_given"));
        one.m_21153_(one.m_21233_() * 0.4f);
        tick(1);
        assertEquals(2, commands().stream().filter(phase3::equals).count());

        // Tagging two starts the two-line sequence. Only players near the mob receive its
        // messages, so the player 30 blocks away gets none.
        one.m_20049_("two");
        tick(1);
        assertTrue(commands().containsAll(List.of("tag " + u + " remove two", "combat_evolution entity " + u + " phase set 0")));
        assertFalse(one.m_19880_().contains("two"));
        assertEquals(List.of("chat.essence.enlightened_one.msg1"), texts(near));
        assertTrue(near.messages.get(0).actionBar());
        // msg2 arrives 31 ticks after msg1, and no earlier.
        tick(30);
        assertEquals(1, near.messages.size());
        tick(1);
        assertEquals(List.of("chat.essence.enlightened_one.msg1", "chat.essence.enlightened_one.msg2"), texts(near));
        assertTrue(far.messages.isEmpty());
        Commands.Command bolt = server.commands.stream().filter(c -> c.command().startsWith("summon lightning_bolt")).findFirst().orElseThrow();
        // The bolt is summoned at ~ ~ ~ from a source placed at the enlightened one's position, so
        // it strikes the mob.
        assertEquals("summon lightning_bolt ~ ~ ~ {VisualOnly:1b}", bolt.command());
        assertSame(one, bolt.source().entity());
        assertEquals(one.m_20182_(), bolt.source().position());
        assertTrue(commands().containsAll(List.of("weather thunder", "tag " + u + " remove second")));
        assertFalse(one.m_19880_().contains("second"));
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12521_));
        int sent = server.commands.size();
        // Forty quiet ticks with no new message or command show the sequence runs once.
        tick(40);
        assertEquals(2, near.messages.size());
        assertEquals(sent, server.commands.size());

        // another type at half health with "two" is left alone
        Mob gunner = spawn(EssenceMod.CUSTOM_MOB.get(), 100.5, 0.5);
        // A gunner at 40% health with two: no command may mention its UUID, so the phase handler
        // ignores other types.
        gunner.m_21153_(gunner.m_21233_() * 0.4f);
        gunner.m_20049_("two");
        tick(2);
        assertTrue(commands().stream().noneMatch(c -> c.contains(gunner.m_20149_())));
    }

    /**
     * type is the particle expected at the death and perRun the count of one burst. The closing
     * burst at speed 1.5 must be exactly three bursts' worth.
     */
    private record Death(LivingEntity entity, ParticleOptions type, int perRun) {
    }

    @Test
    void deathEffectsBurstThenCloseAndTheGunnerTakesTheClonesWithIt() throws InterruptedException {
        // Deaths sit 20 blocks apart on x, so the within-2-blocks filter below credits each
        // particle to one death.
        List<Death> deaths = List.of(
                new Death(spawn(EssenceMod.CLONE.get(), 0.5, 0.5), ParticleTypes.f_123746_, 5),
                new Death(spawn(EssenceMod.EXILE.get(), 20.5, 0.5), ParticleTypes.f_123755_, 30),
                new Death(spawn(EssenceMod.TEST.get(), 40.5, 0.5), ParticleTypes.f_123762_, 12),
                new Death(spawn(ECEntities.CE5.get(), 60.5, 0.5), ParticleTypes.f_123762_, 50),
                new Death(spawn(EssenceMod.ENLIGHTENED_ONE.get(), 80.5, 0.5), ParticleTypes.f_123790_, 35),
                new Death(spawn(EssenceMod.CUSTOM_MOB.get(), 100.5, 0.5), ParticleTypes.f_123799_, 15));
        // The bystander clone is far off at z 200.5, yet the gunner's death must remove it.
        Mob bystander = spawn(EssenceMod.CLONE.get(), 0.5, 200.5);
        ServerPlayer steve = player(level, -40.5, 64, 0.5);
        // The player dies 40 blocks west, so any particle beyond x -30 would come from its death.
        steve.m_6469_(level.m_269111_().m_269264_(), 1000);
        for (Death d : deaths) {
            assertTrue(d.entity().m_6469_(level.m_269111_().m_269264_(), 100000), d.entity().toString());
            assertTrue(d.entity().m_21224_());
        }
        assertTrue(bystander.m_213877_(), "the gunner's death removes every clone");

        // Ticks with a 10 ms sleep until five closing particles and a bolt command exist, or 15
        // seconds of wall time pass. Five is one per death except the enlightened one's.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && (closing().size() < 5 || bolts().isEmpty())) {
            tick(1);
            Thread.sleep(10);
        }
        for (Death d : deaths) {
            double x = d.entity().m_20185_(), y = d.entity().m_20186_();
            // Copies the particle list first so the stream reads a fixed snapshot.
            List<Level.Particle> near = new ArrayList<>(level.particles).stream()
                    .filter(p -> p.type() == d.type() && Math.abs(p.x() - x) < 2).toList();
            // At least one burst at speed 0.3; more may exist by the time the loop stops.
            assertTrue(near.stream().filter(p -> p.speed() == 0.3).count() >= d.perRun(), "bursts for " + d.entity());
            // For example, the exile's 30 per run requires exactly 90 closing particles at speed
            // 1.5.
            assertEquals(d.perRun() * 3, near.stream().filter(p -> p.speed() == 1.5).count(), "closing burst for " + d.entity());
            boolean bolt = d.type() == ParticleTypes.f_123790_;
            // Every death but the enlightened one's leaves one closing particle one block above
            // where it died; the enlightened one gets the bolt instead.
            assertEquals(bolt ? 0 : 1, closing().stream().filter(p -> p.x() == x && p.y() == y + 1).count());
        }
        assertEquals(1, bolts().size());
        // Accepts a dot or a comma before the decimals, so the check holds under any default
        // locale.
        assertTrue(bolts().get(0).matches("summon lightning_bolt 80[.,]5\\d* 64[.,]0\\d* 0[.,]5\\d* \\{VisualOnly:1b}"), bolts().get(0));
        assertTrue(level.particles.stream().noneMatch(p -> p.x() < -30), "a player's death has no effect");
    }

    private List<Level.Particle> closing() {
        return new ArrayList<>(level.particles).stream().filter(p -> p.type() == ParticleTypes.f_123812_).toList();
    }

    private List<String> bolts() {
        return commands().stream().filter(c -> c.startsWith("summon lightning_bolt")).toList();
    }

    @Test
    void hurtEssenceMobsSometimesGainStunImmunityVanillaOnesNever() {
        int immune = 0;
        // Each round hits a new gunner and a new player for 1. Only the gunner may gain
        // FULL_STUN_IMMUNITY, and then for exactly 40 ticks.
        for (int i = 0; i < 100; i++) {
            Mob gunner = spawn(EssenceMod.CUSTOM_MOB.get(), 0.5, 0.5);
            gunner.m_6469_(level.m_269111_().m_269264_(), 1);
            MobEffectInstance effect = gunner.m_21124_(CEMobEffects.FULL_STUN_IMMUNITY.get());
            if (effect != null) {
                immune++;
                assertEquals(40, effect.m_19557_());
            }
            ServerPlayer player = player(level, 10.5, 64, 0.5);
            player.m_6469_(level.m_269111_().m_269264_(), 1);
            assertNull(player.m_21124_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
        }
        // At the expected 30 in 100 the spread is about 4.6, so the bounds 10 and 60 leave room
        // for chance while still catching a rate of 0 or 1.
        assertTrue(immune > 10 && immune < 60, "about 30 in 100, got " + immune);
    }
}
