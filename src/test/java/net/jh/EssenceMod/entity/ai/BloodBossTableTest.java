/*
 * Checks which moves the boss's behaviour table starts and what they leave behind: moves chosen by
 * distance, the single phase change at 55% health with its two timed dialogue lines, second-half
 * moves, tags and ability entities from timed events, the air slam's look lock, and the guard
 * response to a hit. Helpers such as floor, spawn, patch, only, hit and played are imported
 * statically from SlaveTablesTest. The player-aware tickUntil refills the player and puts it back
 * in place before every tick, so the boss's attacks neither kill nor move it; run and endRoot both
 * build on it.
 */
package net.jh.EssenceMod.entity.ai;

import com.hm.efn.gameasset.animations.EFNExsiliumgladiusAnimations;
import net.epicfight_dd.gameasset.animation.DawnDayAnimations;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.abilities.AbilityTags;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeEntity;
import net.jh.EssenceMod.entity.abilities.Wslash.WitherSlashProjectile;
import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.jh.EssenceMod.entity.blood.CE5;
import net.jh.EssenceMod.entity.blood.CE5Patch;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.StaminaStatus;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import net.womp.gameasset.animation.WOMPAnimations;
import org.junit.jupiter.api.Test;
import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static net.jh.EssenceMod.entity.ai.SlaveTablesTest.*;
import static org.junit.jupiter.api.Assertions.*;

/** The blood boss (CE5) through its combat table in the Combat Evolution behaviour engine (issue 11 job 5). */
class BloodBossTableTest extends GameTest {
    /**
     * Each call lays the 61 by 61 floor again before spawning at y 64, so the second boss in the
     * guard test reuses the same ground.
     */
    private CE5 boss(double x) {
        floor(level, -30, 30, -30, 30);
        return spawn(level, ECEntities.CE5.get(), x, 64, 0);
    }

    /** Ticks until done, the player healed and standing where it is. */
    private void tickUntil(ServerPlayer player, BooleanSupplier done, int max) {
        // The position is captured once, before the loop, and restored before every tick, so
        // knockback never shifts the player between checks.
        double x = player.m_20185_(), y = player.m_20186_(), z = player.m_20189_();
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            player.m_21153_(player.m_21233_());
            player.m_6027_(x, y, z);
            tick(1);
        }
        assertTrue(done.getAsBoolean(), "not reached in " + max + " ticks");
    }

    @Test
    void firstHalfMovesArePickedByDistance() {
        ServerPlayer player = player(level, 13, 64, 0);
        CE5 boss = boss(0);
        CEHumanoidPatch<?> patch = patch(boss);
        boss.m_6710_(player);
        // After 60 ticks at 13 blocks, no move has started.
        tick(60);
        assertNull(patch.currentBehavior, "no first-half move reaches 13 blocks");
        player.m_6027_(11, 64, 0);
        // At 11 blocks, one of the three listed moves must start within 5 ticks.
        tickUntil(player, () -> patch.currentBehavior != null, 5);
        assertTrue(List.of(WOMPAnimations.GREATAXE_DUAL_AUTO1, WOMAnimations.TORMENT_BERSERK_CONVERT, EFNExsiliumgladiusAnimations.EXSILIUMGLADIUS_AAB)
                .contains(patch.currentAnimation), "at 11 blocks: " + patch.currentAnimation);
    }

    @Test
    void nextPhaseFiresOnceAt55PercentWithItsTwoLineDialogueThenSecondHalfMoves() {
        ServerPlayer near = player(level, 11, 64, 0), far = player(level, -40, 64, 0);
        CE5 boss = boss(0);
        CEHumanoidPatch<?> patch = patch(boss);
        // Health set to exactly 55% of the maximum is enough to trigger the phase move.
        boss.m_21153_(boss.m_21233_() * 0.55F);
        boss.m_6710_(near);
        tickUntil(near, () -> patch.currentBehavior != null, 5);
        assertSame(AnimsSolar.SOLAR_BRASERO_INFIERNO, patch.currentAnimation);
        // CE5Patch.used is read through the class, not the boss, and must stand at 1 here.
        assertEquals(1, CE5Patch.used);
        assertTrue(boss.m_19880_().contains("cry"));
        assertTrue(boss.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
        assertEquals(List.of("text.essence.blood.phase2_1"), keys(near));
        int first = boss.f_19797_;
        // The first line goes to the near player's action bar; the far player, 40 blocks away,
        // gets nothing.
        assertTrue(near.messages.get(0).actionBar());
        assertTrue(far.messages.isEmpty(), "beyond 32 blocks no line is shown");
        tickUntil(near, () -> near.messages.size() > 1, 60);
        assertEquals(List.of("text.essence.blood.phase2_1", "text.essence.blood.phase2_2"), keys(near));
        assertEquals(45, boss.f_19797_ - first, "the second line comes 45 ticks after the first");
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12557_));
        // Entities are counted before the current root ends; the claw swing then adds at least
        // twelve.
        int joinedBefore = level.getEntities().size();
        endRoot(near, patch);
        assertTrue(level.getEntities().size() >= joinedBefore + 12, "the claw swing's ring of twelve wither slashes");
        assertSame(AnimsSolar.SOLAR_OBSCURIDAD_IMPACTO, patch.currentBehavior.animation, "at 11 blocks the second half only draws");
        // After 600 more ticks the phase move still appears only once in playedAnimations.
        run(near, 600, () -> { });
        assertEquals(1, patch.playedAnimations.stream().filter(p -> p.animation() == AnimsSolar.SOLAR_BRASERO_INFIERNO).count(), "the phase change fires once");
    }

    /**
     * each runs before every check, including the final assert in tickUntil. The counter makes
     * done true after exactly ticks ticks; with ticks = 2, the checks see n = 0 and 1 with a tick
     * after each, then 2 ends the loop.
     */
    private void run(ServerPlayer player, int ticks, Runnable each) {
        int[] n = {0};
        tickUntil(player, () -> {
            each.run();
            return n[0]++ >= ticks;
        }, ticks + 1);
    }

    /**
     * The root is compared by reference, so a change to null also ends the wait; the wait lasts at
     * most 300 ticks.
     */
    private void endRoot(ServerPlayer player, CEHumanoidPatch<?> patch) {
        var root = patch.currentRoot;
        tickUntil(player, () -> patch.currentRoot != root, 300);
    }

    /**
     * Every message text is cast to MutableComponent to read its translation key, so any other
     * text type throws ClassCastException.
     */
    private static List<String> keys(ServerPlayer p) {
        return p.messages.stream().map(m -> ((MutableComponent) m.text()).key).toList();
    }

    @Test
    void timeEventsRunTheTablesLambdasInBothHalves() {
        Set<String> tags = new HashSet<>();
        Set<Class<?>> joined = new HashSet<>();
        Consumer<EntityJoinLevelEvent> watch = e -> joined.add(e.getEntity().getClass());
        // The class of every entity joining the level is recorded, so the test can check which
        // ability entities the table spawned; the listener is unregistered in the finally block.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class, watch);
        try {
            ServerPlayer player = player(level, 3, 64, 0);
            CE5 boss = boss(0);
            CEHumanoidPatch<?> patch = patch(boss);
            boss.m_6710_(player);
            // Tags from both the boss and the player are merged every tick, so a tag that is added
            // and later dropped is still counted.
            Runnable seen = () -> {
                tags.addAll(boss.m_19880_());
                tags.addAll(player.m_19880_());
            };
            run(player, 3000, seen);
            // After 3000 ticks, health is set to 40%, below the 55% phase line, and the second
            // half runs for 4000 ticks.
            boss.m_21153_(boss.m_21233_() * 0.4F);
            run(player, 4000, seen);
            assertTrue(tags.containsAll(List.of("up", "dash", "dashn", "down", "backstep", "hovering", "cry")), "tags seen: " + tags);
            assertTrue(joined.containsAll(List.of(RisingSpikeEntity.class, RisingBlockEntity.class, WitherSlashProjectile.class, SmokeHomingProjectile.class)), "joined: " + joined);

            patch.cooldowns.clear();
            // With cooldowns cleared and only the kick and the dash allowed, the loop runs until
            // the dash plays.
            only(patch, DawnDayAnimations.POWERFUL_KICK, WOMPAnimations.GREATAXE_ONEHAND_DASH);
            for (int i = 0; i < 300 && patch.currentAnimation != WOMPAnimations.GREATAXE_ONEHAND_DASH; i++) {
                if (patch.currentRoot == null) { // a root that ended after the clear, or a missed kick, leaves a cooldown
                    patch.cooldowns.clear();
                    only(patch, DawnDayAnimations.POWERFUL_KICK, WOMPAnimations.GREATAXE_ONEHAND_DASH);
                }
                player.m_21153_(player.m_21233_());
                player.m_6027_(boss.m_20185_() + 2, 64, boss.m_20189_()); // the player keeps close to the boss
                tick(1);
            }
            assertSame(WOMPAnimations.GREATAXE_ONEHAND_DASH, patch.currentAnimation);
            // The entry three from the end must be the kick, tying the dash to the kick that came
            // just before it.
            assertSame(DawnDayAnimations.POWERFUL_KICK, patch.playedAnimations.get(patch.playedAnimations.size() - 3).animation());
            assertEquals(1, AbilityTags.getCombo(boss), "the kick's hit set the combo, whose check opened the follow-up");
        } finally {
            MinecraftForge.EVENT_BUS.unregister(watch);
        }
    }

    @Test
    void airSlamLocksFocusForThirtyTicks() {
        ServerPlayer player = player(level, 5, 64, 0);
        CE5 boss = boss(0);
        CEHumanoidPatch<?> patch = patch(boss);
        boss.m_6710_(player);
        // Only the convert move is allowed, and the test waits up to 400 ticks for the air slam
        // that follows it.
        only(patch, WOMAnimations.TORMENT_BERSERK_CONVERT);
        tickUntil(player, () -> patch.currentAnimation == WOMAnimations.TORMENT_AIRSLAM, 400);
        // The lock is held in persistent data: a timer of 30 and the yaw at that moment; no "lock"
        // tag is used.
        assertEquals(30, boss.getPersistentData().m_128451_("look_lock_timer"));
        assertEquals(boss.m_146908_(), boss.getPersistentData().m_128457_("locked_yaw"));
        assertFalse(boss.m_19880_().contains("lock"));
        float yaw = boss.m_146908_();
        // The player moves to +z. Ten ticks later the timer has fallen by one per tick to 20, and
        // the boss has not turned.
        player.m_6027_(0, 64, 5);
        tick(10);
        assertEquals(20, boss.getPersistentData().m_128451_("look_lock_timer"));
        assertEquals(yaw, boss.m_146908_(), "its facing is held");
    }

    @Test
    void aHitWithNoMoveUnderCommonStaminaStepsBackIntoGuard() {
        ServerPlayer player = player(level, 20, 64, 0);
        CE5 boss = boss(0);
        CEHumanoidPatch<?> patch = patch(boss);
        // The player is 20 blocks away, so no move applies, and the first hit of 4 lands.
        boss.m_6469_(hit(boss, player), 4);
        float health = boss.m_21223_();
        assertTrue(health < boss.m_21233_(), "an unstaggered hit lands and staggers");
        // The second hit, on a staggered boss, deals no damage; the boss steps back, and both its
        // root and its behaviour are "Guard".
        boss.m_6469_(hit(boss, player), 30);
        assertEquals(health, boss.m_21223_(), "the staggered hit is turned into a miss");
        assertTrue(played(patch, Animations.BIPED_STEP_BACKWARD));
        assertEquals("Guard", patch.currentRoot.name);
        assertEquals("Guard", patch.currentBehavior.name);
        assertTrue(patch.guarding);

        CE5 broken = boss(-10);
        CEHumanoidPatch<?> bp = patch(broken);
        // On a second boss at x -10, a hit with StunType.NONE and base impact 100 drives its
        // stamina to BREAK.
        broken.m_6469_(new EpicFightDamageSource(hit(broken, player)).setStunType(StunType.NONE).setBaseImpact(100), 1);
        assertSame(StaminaStatus.BREAK, bp.staminaStatus);
        tick(11);
        health = broken.m_21223_();
        // Under BREAK, the staggered hit lands, there is no step back, and no behaviour is
        // running.
        broken.m_6469_(hit(broken, player), 3);
        assertTrue(broken.m_21223_() < health, "under a stamina break the staggered hit lands");
        assertFalse(played(bp, Animations.BIPED_STEP_BACKWARD));
        assertNull(bp.currentBehavior);
    }
}
