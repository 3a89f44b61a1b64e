/*
 * Checks three server-side handlers on the shared level and a nether level: a tether that returns
 * flagged mobs to their recorded spawn point, scaling of execution damage from three boss types,
 * and a stamina-regeneration wait that collapses while a dodge skill is active. Each test spawns
 * entities on a strip laid by the local spawn helper, acts on them, ticks once and compares
 * positions, recorded particles and sounds, or health. Expected damage is recomputed with
 * CombatRules, so the assertions follow the library's armour formula rather than fixed numbers.
 */
package net.jh.EssenceMod.skills;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.CustomEntity;
import net.jh.EssenceMod.entity.ECEntities;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.shelmarow.combat_evolution.damage_source.CEDamageTypeTags;
import org.junit.jupiter.api.Test;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

import static org.junit.jupiter.api.Assertions.*;

/** NetherTetherHandler, CE6PlayerExecutionGuard and StaminaModifier. */
class GameHandlersTest extends GameTest {

    /**
     * Lays a 61-block strip along x (x - 30 to x + 30) at the entity's z before spawning at y 64,
     * so each spawn brings its own ground; GameTest.spawn is called by name because this method
     * shadows it.
     */
    private static <T extends Mob> T spawn(ServerLevel in, EntityType<T> type, double x, double z) {
        floor(in, (int) Math.floor(x) - 30, (int) Math.floor(x) + 30, (int) Math.floor(z), (int) Math.floor(z));
        return GameTest.spawn(in, type, x, 64, z);
    }

    /**
     * Spawns at (0.5, 64, 0.5) and writes the flag and spawn coordinates the tether reads, so home
     * equals the spawn point.
     */
    private static CustomEntity tethered(ServerLevel in) {
        CustomEntity gunner = spawn(in, EssenceMod.CUSTOM_MOB.get(), 0.5, 0.5);
        CompoundTag nbt = gunner.getPersistentData();
        nbt.m_128379_("NetherTetherActive", true);
        nbt.m_128347_("SpawnX", 0.5);
        nbt.m_128347_("SpawnY", 64);
        nbt.m_128347_("SpawnZ", 0.5);
        return gunner;
    }

    @Test
    void netherTetherPullsBackStraysPastTheBoxOnlyInTheNether() {
        CustomEntity gunner = tethered(nether);
        gunner.m_6034_(27.5, 64, 0.5);
        // Standing 27 blocks out on x, the mob is sent home after one tick.
        tick(1);
        assertEquals(0.5, gunner.m_20185_(), 1e-9);
        assertEquals(0.5, gunner.m_20189_(), 1e-9);
        // One burst of 15 particles marks the old spot at x 27.5, one arrival of 30 appears one
        // block above home at y 65, and one sound plays at home.
        var burst = nether.particles.stream().filter(p -> p.type() == ParticleTypes.f_123759_).toList();
        assertEquals(1, burst.size());
        assertEquals(27.5, burst.get(0).x(), 1e-9);
        assertEquals(15, burst.get(0).count());
        var arrival = nether.particles.stream().filter(p -> p.type() == ParticleTypes.f_123760_).toList();
        assertEquals(1, arrival.size());
        assertEquals(0.5, arrival.get(0).x(), 1e-9);
        assertEquals(65.0, arrival.get(0).y(), 1e-9);
        assertEquals(30, arrival.get(0).count());
        assertEquals(1, nether.sounds.stream().filter(s -> s.sound() == SoundEvents.f_11852_ && s.x() == 0.5 && s.z() == 0.5).count());

        // 20 off on both X and Z (28 in a straight line) is inside the box
        gunner.m_6034_(20.5, 64, 20.5);
        // The mob at (20.5, 20.5) is left where it is.
        tick(1);
        assertEquals(20.5, gunner.m_20185_(), 1e-9);

        // the overworld, and a nether entity without the flag, are left alone
        CustomEntity over = tethered(level);
        over.m_6034_(27.5, 64, 0.5);
        // Spawned in the nether without the flag, then moved 40 blocks further out.
        CustomEntity free = spawn(nether, EssenceMod.CUSTOM_MOB.get(), 100.5, 0.5);
        free.m_6034_(140.5, 64, 0.5);
        tick(1);
        assertEquals(27.5, over.m_20185_(), 1e-9);
        assertEquals(140.5, free.m_20185_(), 1e-9);
        // The overworld records no particles and no tether sound, and the nether still holds only
        // the single sound from before.
        assertTrue(level.particles.isEmpty() && level.sounds.stream().noneMatch(s -> s.sound() == SoundEvents.f_11852_));
        assertEquals(1, nether.sounds.stream().filter(s -> s.sound() == SoundEvents.f_11852_).count());
    }

    @Test
    void executionDamageFromTheThreeBossesIsScaledThroughCombatRules() {
        // Each row holds the boss type, a multiplier on the damage after armour, and a scale on
        // the armour values for the second pass.
        Object[][] cases = {
                {EssenceMod.ENLIGHTENED_ONE.get(), 0.25f, 0.6f}, {ECEntities.CE5.get(), 0.7f, 0.8f}, {ECEntities.WITHER_SLAVE_KNIGHT.get(), 0.3f, 0.8f}};
        int x = 0;
        for (Object[] c : cases) {
            // Each case sits 40 blocks further along x so bosses and players from different rows
            // never overlap.
            x += 40;
            @SuppressWarnings("unchecked") LivingEntity boss = spawn(level, (EntityType<? extends Mob>) c[0], x + 20.5, 0.5);
            ServerPlayer player = armouredPlayer(x);
            float dealt = hit(player, boss, true);
            // Expected: 40 damage goes through CombatRules with 20 and 8, is multiplied by c[1],
            // then goes through again with 20 and 8 scaled by c[2]; for CE5 the second pass uses
            // 16 and 6.4.
            float afterArmour = CombatRules.m_19272_(40, 20, 8);
            float scale = (float) c[2];
            assertEquals(CombatRules.m_19272_(afterArmour * (float) c[1], 20 * scale, 8 * scale), dealt, 1e-4, c[0].toString());
        }
        // not an execution, or an execution by someone else: the amount stays
        LivingEntity ce6 = spawn(level, EssenceMod.ENLIGHTENED_ONE.get(), 300.5, 0.5);
        // A hit with no execution tag loses only the single CombatRules pass.
        assertEquals(CombatRules.m_19272_(40, 20, 8), hit(armouredPlayer(320), ce6, false), 1e-4);
        LivingEntity gunner = spawn(level, EssenceMod.CUSTOM_MOB.get(), 400.5, 0.5);
        // An execution tag from the custom mob is not scaled either.
        assertEquals(CombatRules.m_19272_(40, 20, 8), hit(armouredPlayer(420), gunner, true), 1e-4);
    }

    /**
     * Sets maximum and current health to 100 so a 40-point hit never kills, and sets the two
     * attributes the CombatRules calls use to 20 and 8.
     */
    private ServerPlayer armouredPlayer(int x) {
        ServerPlayer player = player(level, x + 0.5, 64, 0.5);
        player.m_21051_(Attributes.f_22276_).m_22100_(100);
        player.m_21153_(100);
        player.m_21051_(Attributes.f_22284_).m_22100_(20);
        player.m_21051_(Attributes.f_22285_).m_22100_(8);
        return player;
    }

    /**
     * Wraps a source built from the attacker in an EpicFightDamageSource; ENLIGHTENED_ONE gets
     * EXECUTION_FINISHED and every other attacker EXECUTION. Asserts the hurt call returned true
     * and returns the health lost.
     */
    private static float hit(ServerPlayer player, LivingEntity attacker, boolean execution) {
        EpicFightDamageSource source = new EpicFightDamageSource(attacker.m_269291_().m_269333_(attacker));
        if (execution) source.addTag(attacker.m_6095_() == EssenceMod.ENLIGHTENED_ONE.get() ? CEDamageTypeTags.EXECUTION_FINISHED : CEDamageTypeTags.EXECUTION);
        float before = player.m_21223_();
        assertTrue(player.m_6469_(source, 40));
        return before - player.m_21223_();
    }

    @Test
    void anActiveDodgeSkillCutsTheStaminaRegenWaitToOne() {
        ServerPlayer player = player(level, 0.5, 64, 0.5);
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        SkillContainer dodge = patch.getSkill(SkillSlots.DODGE.universalOrdinal());
        // The dodge slot is marked active but holds no skill, so the wait only goes down by the
        // ordinary 1.
        dodge.activated = true;
        patch.setStaminaRegenAwaitTicks(30);
        tick(1);
        assertEquals(29, patch.getStaminaRegenAwaitTicks(), "an active slot without a skill counts as inactive");
        dodge.skill = new Skill(new ResourceLocation("epicfight", "step"));
        // With a skill in the active slot, one tick brings the wait down to 1 or less.
        tick(1);
        assertTrue(patch.getStaminaRegenAwaitTicks() <= 1);
        dodge.activated = false;
        patch.setStaminaRegenAwaitTicks(30);
        // Once the slot is inactive again, the wait drops by 1 per tick as before.
        tick(1);
        assertEquals(29, patch.getStaminaRegenAwaitTicks());
    }
}
