/*
 * Drives withered slaves and knights through the Combat Evolution behaviour tables in a test
 * level, checking which animations they play, where they move and what their hits and hurt hooks
 * do. The helpers steer the table: only puts every unwanted root on a long cooldown, startRoot
 * clears cooldowns and waits for the chosen root to begin, endRoot waits for the root to change,
 * and moves reads the played animations from an index on. All waiting goes through tickUntil,
 * which advances one tick at a time until a condition holds. Because playedAnimations grows in
 * play order, an index taken just as a root starts marks where that root's moves begin.
 */
package net.jh.EssenceMod.entity.ai;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import net.epicfight_dd.gameasset.animation.DawnDayAnimations;
import net.epicfight_dd.gameasset.animation.QoLMiscAnimations;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.withered_slave.WitherSlave;
import net.jh.EssenceMod.entity.withered_slave.WitherSlavePatch;
import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeEntity;
import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.WitherSlaveKnight;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.WitherSlaveKnightPatch;
import net.jh.EssenceMod.item.ModItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import net.womp.gameasset.animation.WOMPAnimations;
import com.hm.efn.gameasset.animations.EFNGreatSwordAnimations;
import com.hm.efn.gameasset.animations.EFNSwordAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.StaminaStatus;
import org.junit.jupiter.api.Test;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.*;

/** The withered slave through the Combat Evolution behaviour engine (issue 11 job 6, issue 4's done-when). */
class SlaveTablesTest extends GameTest {
    /**
     * Lays a floor spanning x -20 to 20 and z -6 to 6 before every spawn, so each mob stands on
     * ground at height 64 and z 0, whatever x it is given; the floor is laid again on each call.
     */
    private <T extends Mob> T spawn(EntityType<T> type, double x) {
        floor(level, -20, 20, -6, 6);
        return spawn(level, type, x, 64, 0);
    }

    /**
     * Looks up the CE humanoid patch capability on the mob; tests that depend on the subclass
     * assert it separately.
     */
    static CEHumanoidPatch<?> patch(Mob mob) {
        return EpicFightCapabilities.getEntityPatch(mob, CEHumanoidPatch.class);
    }

    /**
     * Searches the whole played history, comparing accessors by identity, so it also finds
     * animations that have already ended.
     */
    static boolean played(CEHumanoidPatch<?> patch, AnimationAccessor<?> anim) {
        return patch.playedAnimations.stream().anyMatch(p -> p.animation() == anim);
    }

    /**
     * The condition is checked before each tick, so no tick runs when it already holds.
     */
    void tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            // Runs on every iteration and for every ServerPlayer in the level, including ones
            // added partway through a test, before the tick advances.
            level.getEntities().forEach(e -> { if (e instanceof ServerPlayer p) p.m_21153_(p.m_21233_()); }); // the player stands and lives
            tick(1);
        }
        // The loop alone ends silently on timeout; this final check turns reaching max into a test
        // failure.
        assertTrue(done.getAsBoolean(), "not reached in " + max + " ticks");
    }

    /** Issue 4: a slave beside a player plays its tool dash, whose 0.1 TimeEvent tags it "dashn": it rushes the player. */
    @Test
    void slaveNextToPlayerPlaysToolDashWhoseTimeEventDashesItAtThePlayer() {
        // The player stands 7 blocks along x from the slave, which the later assertion expects to
        // leave only the tool dash within reach.
        ServerPlayer player = player(level, 7, 64, 0);
        WitherSlave slave = spawn(ECEntities.WITHER_SLAVE.get(), 0);
        CEHumanoidPatch<?> patch = patch(slave);
        assertInstanceOf(WitherSlavePatch.class, patch);
        slave.m_6710_(player);
        // Waiting on the tag rather than a fixed tick count means the checks below see the exact
        // tick the 0.1 time event fires, before the slave has moved.
        tickUntil(() -> slave.m_19880_().contains("dashn"), 40);
        assertSame(AnimationsX.TOOL_DASH, patch.currentAnimation, "at 7 blocks only the tool dash (0-8) is in reach");
        // A tolerance of 0.05 allows for the animation time landing between ticks.
        assertEquals(0.1F, patch.animationTime, 0.05F);
        assertEquals(0, slave.m_20185_(), 1e-6);
        tick(4);
        assertFalse(slave.m_19880_().contains("dashn"), "the dash ends within 4 blocks");
        // More than 2.5 of the 7 blocks covered in four ticks shows the dash pulled the slave
        // toward the player.
        assertTrue(slave.m_20185_() > 2.5, "dashed toward the player: x=" + slave.m_20185_());
    }

    /** Puts every root of the table but those whose first move plays one of anims on a long cooldown. */
    static void only(CEHumanoidPatch<?> patch, AnimationAccessor<?>... anims) {
        // Roots and globals are treated alike; a root is spared only if one of its first
        // behaviours plays an accessor in anims. The 100000-tick cooldown is far beyond any
        // tickUntil bound here. With no anims given, every root goes on cooldown.
        var t = patch.table();
        java.util.stream.Stream.concat(t.roots.stream(), t.globals.stream())
                .filter(r -> r.firstBehaviors.stream().noneMatch(b -> java.util.Arrays.asList(anims).contains(b.animation)))
                .forEach(r -> patch.cooldowns.put(r, 100000));
    }

    /**
     * Builds a damage source attributed to the player, used for every player-caused hit in these
     * tests.
     */
    static DamageSource hit(Mob victim, ServerPlayer by) {
        return victim.m_269291_().m_269333_(by);
    }

    @Test
    void slaveGearWanderPairFistDashKnockbackAndNoDrops() {
        // At 10 blocks, the assertion below expects only the wander pair to be in reach.
        ServerPlayer player = player(level, 10, 64, 0);
        WitherSlave slave = spawn(ECEntities.WITHER_SLAVE.get(), 0);
        assertSame(ModItem.SLAVE_HEAD.get(), slave.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(Items.f_42427_, slave.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        CEHumanoidPatch<?> patch = patch(slave);
        slave.m_6710_(player);
        // Ticking 95 and then at most 10 more pins the end of the pair's initial 100-tick cooldown
        // between tick 95 and 105.
        tick(95);
        assertNull(patch.currentBehavior, "the wander pair starts on a 100-tick cooldown; nothing else reaches 10 blocks");
        tickUntil(() -> patch.currentBehavior != null, 10);
        // A behaviour with no animation of its own is the wander pair, which shows the two-hand
        // walk while it moves.
        assertNull(patch.currentBehavior.animation);
        assertSame(Animations.BIPED_WALK_TWOHAND, patch.currentAnimation);
        tick(1);
        // After one tick x is still 0 and |z| is 0.25, so the motion is wholly sideways.
        assertEquals(0, slave.m_20185_(), 1e-6, "it circles: no step toward the player");
        assertEquals(0.25, Math.abs(slave.m_20189_()), 1e-6, "sideways at its movement speed");

        // 1000 damage is enough to kill; the two ticks let death and any drops be processed before
        // the item check.
        slave.m_6469_(slave.m_269291_().m_269264_(), 1000);
        tick(2);
        assertTrue(slave.m_21224_());
        assertTrue(level.getEntities().stream().noneMatch(e -> e instanceof ItemEntity), "head and pickaxe never drop");

        // The player is placed at 2, 64, 0, and the second slave spawns at x 0, two blocks away.
        player.m_6027_(2, 64, 0);
        WitherSlave fist = spawn(ECEntities.WITHER_SLAVE.get(), 0);
        CEHumanoidPatch<?> fp = patch(fist);
        fist.m_6710_(player);
        // Every root except the fist dash goes on cooldown, so the first damage taken must come
        // from it.
        only(fp, DawnDayAnimations.IRON_FIST_DASH);
        // The player's health falling below its maximum marks the first landed hit.
        tickUntil(() -> player.m_21223_() < player.m_21233_(), 40);
        assertSame(DawnDayAnimations.IRON_FIST_DASH, fp.currentAnimation);
        Vec3 kb = player.m_20184_();
        // Worked: 0.3 × 1.7 = 0.51 upward, while the horizontal length of the push equals the full
        // 1.7.
        assertEquals(0.51, kb.f_82480_, 1e-6, "the hit knocks the player up by 0.3 of the 1.7 power");
        assertEquals(1.7, Math.hypot(kb.f_82479_, kb.f_82481_), 1e-3);
        assertEquals(6, player.m_21233_() - player.m_21223_(), 1e-4, "the fist deals the slave's attack damage");

        ServerPlayer beside = player(level, 0, 64, 2);
        // A second player at z 2 is hit directly with a source from the fist slave; its 1.7 push
        // shows knockback goes to the entity struck rather than to the slave's target.
        beside.m_6469_(fist.m_269291_().m_269333_(fist), 1); // the same dash lands on a second entity
        assertEquals(1.7, Math.hypot(beside.m_20184_().f_82479_, beside.m_20184_().f_82481_), 1e-3, "the entity struck is the one pushed");
    }

    @Test
    void slaveStaminaIsDrainedAsOnCommonHurtSays() {
        ServerPlayer player = player(level, 20, 64, 0);
        WitherSlave slave = spawn(ECEntities.WITHER_SLAVE.get(), 0);
        CEHumanoidPatch<?> patch = patch(slave);
        // A slave starts with 6 stamina.
        assertEquals(6, patch.stamina);
        slave.m_6469_(slave.m_269291_().m_269425_(), 1);
        // 6 − 1.1 = 4.9, the value the next drain starts from.
        assertEquals(6 - 1.1F, patch.stamina, 1e-4, "a plain hit from no player drains 1.1");
        assertSame(AnimationsX.BIPED_HIT_SHORT, patch.currentAnimation);
        tick(21);
        EpicFightDamageSource ef = new EpicFightDamageSource(hit(slave, player)).setStunType(StunType.NONE).setBaseImpact(0.5F);
        tick(11);
        slave.m_6469_(ef, 1);
        // 0.5 × 3.2 = 1.6, so 4.9 − 1.6 = 3.3 is left.
        assertEquals(4.9F - 0.5F * 3.2F, patch.stamina, 1e-4, "a player's Epic Fight hit drains its impact x3.2");
        tick(11);
        // Impact 2 would drain 2 × 3.2 = 6.4, more than the 3.3 left; stamina stops at 0 instead
        // of going negative, and the status turns to BREAK.
        slave.m_6469_(new EpicFightDamageSource(hit(slave, player)).setStunType(StunType.NONE).setBaseImpact(2), 1);
        assertEquals(0, patch.stamina);
        assertSame(StaminaStatus.BREAK, patch.staminaStatus);
        assertSame(QoLMiscAnimations.BATTLE$TAFF_PARRIED, patch.currentAnimation, "broken: neutralized");
        tick(11);
        // Health is read after the break, so the comparison covers only the hit while broken.
        float health = slave.m_21223_();
        slave.m_6469_(hit(slave, player), 2);
        assertTrue(slave.m_21223_() < health, "while broken a hit lands, neither draining nor stepping back");
        assertFalse(played(patch, Animations.BIPED_STEP_BACKWARD));
        assertEquals(0, patch.stamina);
    }

    @Test
    void knightGearRoarWithSmokeLineSpikesAndDashChains() {
        // Records the class of each entity that joins the level, so the test can wait for the
        // smoke, spike and block spawns instead of fixed tick counts.
        Set<Class<?>> joined = new HashSet<>();
        Consumer<EntityJoinLevelEvent> watch = e -> joined.add(e.getEntity().getClass());
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class, watch);
        try {
            ServerPlayer player = player(level, 5, 64, 0);
            WitherSlaveKnight knight = spawn(ECEntities.WITHER_SLAVE_KNIGHT.get(), 0);
            assertSame(ModItem.WITHER_KNIGHT_HEAD.get(), knight.m_6844_(EquipmentSlot.HEAD).m_41720_());
            // The main-hand item is checked by its registry name, without referring to an item
            // handle.
            assertEquals("wom:netherite_greataxe", BuiltInRegistries.f_257033_.m_7981_(knight.m_6844_(EquipmentSlot.MAINHAND).m_41720_()).toString());
            assertSame(Items.f_42740_, knight.m_6844_(EquipmentSlot.OFFHAND).m_41720_());
            CEHumanoidPatch<?> patch = patch(knight);
            assertInstanceOf(WitherSlaveKnightPatch.class, patch);
            knight.m_6710_(player);
            // The roar must begin within 5 ticks of the knight getting its target.
            tickUntil(() -> patch.currentBehavior != null, 5);
            assertSame(WOMPAnimations.RAAAHHHHH, patch.currentAnimation, "the roar outranks every other root");
            // The index of the roar in playedAnimations; moves(patch, from) then lists this root's
            // moves from the roar on.
            int from = patch.playedAnimations.size() - 1;
            assertTrue(knight.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
            // The roar must still be current when the smoke projectile joins.
            tickUntil(() -> joined.contains(SmokeHomingProjectile.class), 20);
            assertSame(WOMPAnimations.RAAAHHHHH, patch.currentAnimation, "the smoke breath comes at 0.7 of the roar");
            endRoot(patch);
            // Only the first three moves are compared, the chain the roar root plays before it
            // ends.
            assertEquals(List.of(WOMPAnimations.RAAAHHHHH, WOMPAnimations.HOLLOW_GUARD_STANCE_DASH, WOMPAnimations.GREATAXE_ONEHAND_AUTO2), moves(patch, from).subList(0, 3));

            // startRoot clears the roar's cooldown along with the rest and then leaves only the
            // step-back root free.
            from = startRoot(patch, AnimationsX.BIPED_STEP_BACKWARD);
            tickUntil(() -> joined.contains(RisingSpikeEntity.class), 60);
            assertSame(DawnDayAnimations.NIGHT_RITUS_DAGGER_AUTO4, patch.currentAnimation);
            // The flag is already set by the time the spike entity joins, while the dagger move is
            // current.
            assertTrue(knight.getPersistentData().m_128471_("line_skill_active"), "the circle of block lines starts with the spike line");
            tickUntil(() -> joined.contains(RisingBlockEntity.class), 25);
            endRoot(patch);
            assertEquals(List.of(AnimationsX.BIPED_STEP_BACKWARD, DawnDayAnimations.NIGHT_RITUS_DAGGER_AUTO4, EFNGreatSwordAnimations.NG_GREATSWORD_AIRSLASH_NEW), moves(patch, from).subList(0, 3));

            from = startRoot(patch, WOMPAnimations.HOLLOW_GUARD_STANCE_AUTO2);
            // The knight goes back to 0, 64, 0 before the next root runs.
            knight.m_6034_(0, 64, 0);
            // Up to 150 ticks for the saw move with its dash tag set; here the whole move list
            // must match, not only its first three entries.
            tickUntil(() -> patch.currentAnimation == DawnDayAnimations.SAW_AUTO4 && knight.m_19880_().contains("dashn"), 150);
            assertEquals(List.of(WOMPAnimations.HOLLOW_GUARD_STANCE_AUTO2, WOMPAnimations.HOLLOW_GUARD_STANCE_AUTO4, DawnDayAnimations.SAW_AUTO4), moves(patch, from));
        } finally {
            // The listener is removed even when an assertion fails, so it cannot keep recording
            // during later tests.
            MinecraftForge.EVENT_BUS.unregister(watch);
        }
    }

    /** Lets only the root whose first move plays anim be picked, waits for it, and keeps only its animations. */
    int startRoot(CEHumanoidPatch<?> patch, AnimationAccessor<?> anim) {
        // Clearing first drops cooldowns from earlier roots and from a previous only() call, so
        // the named root is the one left free.
        patch.cooldowns.clear();
        only(patch, anim);
        tickUntil(() -> patch.currentBehavior != null && patch.currentBehavior.animation == anim, 150);
        // The last played animation is the root's first move, so this index is where moves()
        // should start.
        return patch.playedAnimations.size() - 1;
    }

    void endRoot(CEHumanoidPatch<?> patch) {
        // The root is captured before waiting, so any change, including to null, ends the wait,
        // within 200 ticks.
        var root = patch.currentRoot;
        tickUntil(() -> patch.currentRoot != root, 200);
    }

    static List<AnimationAccessor<?>> moves(CEHumanoidPatch<?> patch, int from) {
        // Maps the tail of the history from index from to its accessors; Stream.toList gives an
        // unmodifiable list.
        return patch.playedAnimations.subList(from, patch.playedAnimations.size()).stream().<AnimationAccessor<?>>map(p -> p.animation()).toList();
    }

    @Test
    void knightSwordHitDealsItsAttackDamage() {
        // At 1.5 blocks, with every other root on cooldown, the sword combo's first move is the
        // only one left.
        ServerPlayer player = player(level, 1.5, 64, 0);
        WitherSlaveKnight knight = spawn(ECEntities.WITHER_SLAVE_KNIGHT.get(), 0);
        CEHumanoidPatch<?> patch = patch(knight);
        knight.m_6710_(player);
        only(patch, EFNSwordAnimations.NF_SWORD_AUTO1);
        tickUntil(() -> player.m_21223_() < player.m_21233_(), 60);
        // Exactly 6 damage is taken from the knight's attack.
        assertEquals(6, player.m_21233_() - player.m_21223_(), 1e-4);
    }

    /** A hit on an idle, staggered knight (COMMON stamina) is turned into a step back into its named Guard root. */
    @Test
    void knightHurtHookStepsBackIntoItsGuardRoot() {
        ServerPlayer player = player(level, 20, 64, 0);
        WitherSlaveKnight knight = spawn(ECEntities.WITHER_SLAVE_KNIGHT.get(), 0);
        CEHumanoidPatch<?> patch = patch(knight);
        // The first 4-damage hit comes while the knight is neither busy nor staggered, so it
        // lands.
        knight.m_6469_(hit(knight, player), 4);
        float health = knight.m_21223_();
        assertTrue(health < knight.m_21233_(), "an unstaggered hit lands and staggers");
        // Worked: 1.1 × 2.5 = 2.75, so 22 − 2.75 = 19.25 stamina is left.
        assertEquals(22 - 1.1F * 2.5F, patch.stamina, 1e-4);
        // A second hit of 30 arrives while the knight is still staggered; the hurt hook cancels it
        // and starts the guard root instead.
        knight.m_6469_(hit(knight, player), 30);
        assertEquals(health, knight.m_21223_(), "the staggered hit is cancelled");
        assertTrue(played(patch, Animations.BIPED_STEP_BACKWARD));
        assertEquals("Guard", patch.currentRoot.name);
        assertEquals("Guard", patch.currentBehavior.name);
        assertTrue(patch.currentBehavior.guard);
        // Waiting 11 ticks before the next hit, which must then be blocked by the guard behaviour.
        tick(11);
        knight.m_6469_(hit(knight, player), 5);
        assertEquals(health, knight.m_21223_(), "the guard blocks the next hit");
        assertSame(AnimsHerrscher.HERRSCHER_GUARD_HIT, patch.currentAnimation);
    }
}
