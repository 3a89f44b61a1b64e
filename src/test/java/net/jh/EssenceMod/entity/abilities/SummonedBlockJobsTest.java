/*
 * Tests the spike, rising-block and big-block abilities. Each is started from a gunner mob or
 * built directly, and the level is ticked to check where pieces appear, their delays and states,
 * the damage and effects they deal, and when they go. The gunner helper takes a yaw, so line and
 * fan patterns have a known facing. spikeAttack takes a pattern name and, for some patterns, extra
 * numbers. The big block is driven through the owner's "big" and "fire" tags and answers with
 * "stp".
 */
package net.jh.EssenceMod.entity.abilities;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.CustomEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.BigBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SummonedBlockJobsTest extends GameTest {

    private void floor(int r) {
        for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
    }

    /**
     * Yaw -90 faces +x, as the line spikes show; yaw 0 faces +z, as the fan check shows.
     */
    private CustomEntity gunner(double x, double z, float yaw) {
        CustomEntity m = EssenceMod.CUSTOM_MOB.get().m_20615_(level);
        m.m_7678_(x, 64, z, yaw, 0);
        level.m_7967_(m);
        return m;
    }

    private <T extends Entity> List<T> all(Class<T> cls) {
        return level.getEntities().stream().filter(cls::isInstance).map(cls::cast).filter(e -> !e.m_213877_()).toList();
    }

    @Test
    void lineSpikesWaitHiddenRiseAndWoundOnceWithSlowness() {
        floor(16);
        CustomEntity mob = gunner(0, 0, -90);
        ServerPlayer player = player(level, 5, 64, 0);
        // Four spikes in a line start 2 blocks out and sit 1.5 apart (2, 3.5, 5, 6.5), with delays
        // of 0, 2, 4 and 6 ticks; the third, at x 5, is under the player.
        RisingSpikeEntity.spikeAttack(mob, "line", 0, 2, 4, 2.0);
        List<RisingSpikeEntity> spikes = all(RisingSpikeEntity.class);
        assertEquals(List.of(2.0, 3.5, 5.0, 6.5), spikes.stream().map(s -> Math.round(s.m_20185_() * 1e6) / 1e6).toList());
        assertEquals(List.of(0, 2, 4, 6), spikes.stream().map(RisingSpikeEntity::getDelayTicks).toList());
        RisingSpikeEntity onPlayer = spikes.get(2);
        assertTrue(onPlayer.getTargetY() >= 63.6 - 1e-6 && onPlayer.getTargetY() <= 64.0);
        // With a delay of 4, the spike is in state 0 through tick 4 and starts to rise on tick 5.
        tick(4);
        assertEquals(0, onPlayer.getCurrentState(), "hidden while waiting");
        assertEquals(20.0F, player.m_21223_());
        tick(1);
        assertEquals(1, onPlayer.getCurrentState());
        assertTrue(onPlayer.m_20186_() < onPlayer.getTargetY());
        // By tick 19 it has reached its top and hit once: 20 becomes 12, and slowness has
        // amplifier 2.
        tick(14);
        assertEquals(onPlayer.getTargetY(), onPlayer.m_20186_(), 1e-9);
        assertEquals(12.0F, player.m_21223_(), 1e-4);
        assertEquals(2, player.m_21124_(MobEffects.f_19597_).m_19564_());
        // It stays through tick 57 without a second hit and is removed on tick 58; the last spike,
        // delay 6, goes two ticks later.
        tick(38);
        assertEquals(12.0F, player.m_21223_(), 1e-4, "a spike wounds once");
        assertFalse(onPlayer.m_213877_());
        tick(1);
        assertTrue(onPlayer.m_213877_());
        tick(2);
        assertTrue(all(RisingSpikeEntity.class).isEmpty());
        assertEquals(mob.m_21233_(), mob.m_21223_());
    }

    @Test
    void spikeDamageCountsSixtyPercentOfArmour() {
        floor(8);
        CustomEntity mob = gunner(0, 0, -90);
        ServerPlayer player = player(level, 2, 64, 0);
        // The player gets 10 armour.
        player.m_21051_(Attributes.f_22284_).m_22100_(10);
        RisingSpikeEntity.spikeAttack(mob, "line", 0, 2, 1, 2.0);
        tick(20);
        // Applies armour 6, 60% of 10, to a base of 8 and undoes armour 10: 8*(1-2/25)/(1-6/25) =
        // 8*0.92/0.76, about 9.68. This is then passed through CombatRules.m_19272_ with the
        // player's armour of 10.
        float dealt = 8.0F * (1 - Math.min(20, Math.max(6 / 5F, 6 - 8 / 2F)) / 25) / (1 - Math.min(20, Math.max(10 / 5F, 10 - 8 / 2F)) / 25);
        assertEquals(20.0F - CombatRules.m_19272_(dealt, 10, 0), player.m_21223_(), 1e-4);
    }

    @Test
    void fanRowsAndRingsSurroundTheCasterAndAnUnknownTypeOrTheCasterItselfGetsNothing() {
        floor(20);
        CustomEntity mob = gunner(0, 0, 0);
        // "sp" with these numbers gives 10 spikes in two rows, 3 and 4.5 blocks out, all within 30
        // degrees of +z.
        RisingSpikeEntity.spikeAttack(mob, "sp", 0, 1, 2, 3.0);
        List<RisingSpikeEntity> fan = all(RisingSpikeEntity.class);
        assertEquals(10, fan.size());
        for (RisingSpikeEntity s : fan) {
            double d = Math.hypot(s.m_20185_(), s.m_20189_());
            assertTrue(Math.abs(d - 3.0) < 1e-6 || Math.abs(d - 4.5) < 1e-6);
            assertTrue(s.m_20189_() / d >= Math.cos(Math.toRadians(30)) - 1e-9, "within 30 degrees of the facing (+z)");
        }
        fan.forEach(Entity::m_146870_);
        tick(1);
        // "spc" with no extra numbers gives 110 spikes, whose distinct delays, in order of
        // appearance, are 15, 19, 23, 27 and 31.
        RisingSpikeEntity.spikeAttack(mob, "spc");
        List<RisingSpikeEntity> rings = all(RisingSpikeEntity.class);
        assertEquals(110, rings.size());
        assertEquals(List.of(15, 19, 23, 27, 31), rings.stream().map(RisingSpikeEntity::getDelayTicks).distinct().toList());
        rings.forEach(Entity::m_146870_);
        tick(1);
        // "cone" produces nothing.
        RisingSpikeEntity.spikeAttack(mob, "cone");
        assertTrue(all(RisingSpikeEntity.class).isEmpty());
        // A distance of 0 puts the spike under its owner, which comes out unhurt.
        RisingSpikeEntity.spikeAttack(mob, "line", 0, 1, 1, 0.0);
        tick(30);
        assertEquals(mob.m_21233_(), mob.m_21223_(), "a spike under its owner spares it");
    }

    @Test
    void aRisingBlockStartsOnTopOfTheColumnRisesFallsAndSinksOneBlockBeforeGoing() {
        floor(4);
        for (int y = 64; y <= 65; y++) level.m_7731_(new BlockPos(2, y, 0), Blocks.f_50069_.m_49966_(), 3);
        // Both start at y 66, the top of the column at x 2 (blocks at 64 and 65), whether created
        // above it or inside it.
        RisingBlockEntity fromAbove = new RisingBlockEntity(level, 2.5, 70, 0.5, Blocks.f_50069_.m_49966_());
        RisingBlockEntity fromInside = new RisingBlockEntity(level, 2.5, 64.2, 0.5, Blocks.f_50069_.m_49966_());
        assertEquals(66.0, fromAbove.m_20186_());
        assertEquals(66.0, fromInside.m_20186_());
        fromAbove.m_20334_(0, 0.5, 0);
        level.m_7967_(fromAbove);
        double peak = 66, last = 66;
        // last holds the height before the final tick, so the sinking check can compare the
        // landing height with the end height.
        for (int i = 0; i < 60 && !fromAbove.m_213877_(); i++) {
            last = fromAbove.m_20186_();
            tick(1);
            peak = Math.max(peak, fromAbove.m_20186_());
        }
        assertTrue(fromAbove.m_213877_());
        assertTrue(peak > 67.5, "rises at its launch speed, peak " + peak);
        assertTrue(last > 65 && fromAbove.m_20186_() < 65.1, "sinks a block below where it landed, at " + fromAbove.m_20186_());
    }

    @Test
    void aBigBlockRisesFollowsIsFiredAtTheTargetAndBurstsIntoRingsSparingItsOwner() {
        floor(24);
        CustomEntity owner = gunner(0, -4, 0), target = gunner(0, 8, 0), bystander = gunner(4, 8, 0);
        owner.m_6710_(target);
        // One tick after the "big" tag, the block appears at (0.5, 62, -5.5): below the floor and
        // 1.5 behind the owner, who stands at z -4 facing +z.
        owner.m_20049_("big");
        tick(1);
        BigBlockEntity block = all(BigBlockEntity.class).get(0);
        assertEquals(new Vec3(0.5, 62, -5.5), block.m_20182_());
        assertSame(owner, block.getOwner());
        // After 60 ticks it has risen to 68.
        tick(60);
        assertEquals(68.0, block.m_20186_(), 1e-6);
        // The owner is moved; within 100 ticks the block sits within 1 block of the owner plus (0,
        // 3.5, -1.5).
        owner.m_6021_(-4, 64, -4);
        tick(100);
        assertEquals(0, block.m_20182_().m_82554_(owner.m_20182_().m_82520_(0, 3.5, -1.5)), 1.0, "follows its owner");
        assertTrue(owner.m_19880_().contains("big"));
        // "fire" sends it at the target, which loses 55, and the owner gains the "stp" tag.
        owner.m_20049_("fire");
        for (int i = 0; i < 60 && target.m_21223_() == target.m_21233_(); i++) tick(1);
        assertTrue(block.isFired());
        assertEquals(target.m_21233_() - 55, target.m_21223_(), 1e-4);
        assertTrue(owner.m_19880_().contains("stp"));
        // Eight ticks later the block is gone. The bystander, 4 blocks from the target, loses 35
        // and is pushed toward +x, at least 7*12 = 84 rising blocks exist, and the owner is
        // unhurt.
        tick(8);
        assertTrue(block.m_213877_());
        assertEquals(bystander.m_21233_() - 35, bystander.m_21223_(), 1e-4);
        assertTrue(bystander.m_20184_().f_82479_ > 0, "knocked away from the blast");
        assertTrue(all(RisingBlockEntity.class).size() >= 7 * 12);
        assertEquals(owner.m_21233_(), owner.m_21223_());
    }
}
