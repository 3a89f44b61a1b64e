/*
 * Drives the mod's block rituals and heads on a test server and checks their timing, geometry and
 * side effects: summon stones forming a tombstone, resignation stones taking an item and raising a
 * CE5 held near its spawn, the enlightened block's chimes, darkness and lightning before a CE6
 * appears, the knight head's countdown, and the slave head's renderer. Each test builds its
 * structure with set or placeBlock, advances the server with tick or the wall-clock tickUntil
 * loop, then reads entities back through all and the sounds, particles, lightning and level events
 * the test levels record. The list that all returns is a snapshot, so each count after more ticks
 * calls all again.
 */
package net.jh.EssenceMod.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.block.SlaveHead.SlaveHeadBlockEntity;
import net.jh.EssenceMod.block.knighthead.KnightHeadBlockEntity;
import net.jh.EssenceMod.entity.blood.CE5;
import net.jh.EssenceMod.entity.stick.CE6;
import net.jh.EssenceMod.entity.tombstone.TombStoneEntity;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.WitherSlaveKnight;
import net.jh.EssenceMod.item.ModItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.loading.ClientStandIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import com.mojang.blaze3d.vertex.PoseStack;
import org.junit.jupiter.api.Test;

class BlockJobsTest extends GameTest {
    /**
     * Four summon-stone spots forming a 2x2 square at y 64 whose shared corner is x 1, z 1. The
     * first test depends on the order: it places indices 0 to 2 first and index 3 last.
     */
    private static final BlockPos[] SQUARE = {new BlockPos(0, 64, 0), new BlockPos(1, 64, 0), new BlockPos(0, 64, 1), new BlockPos(1, 64, 1)};

    /**
     * Each entity is type-checked and cast in one pass, and kept only while m_213877_ returns
     * false; toList makes the result fixed, so later ticks do not change a list already taken.
     */
    private <T extends Entity> List<T> all(ServerLevel in, Class<T> cls) {
        return in.getEntities().stream().filter(cls::isInstance).map(cls::cast).filter(e -> !e.m_213877_()).toList();
    }

    /**
     * Writes the block straight into the level at each position with flag 3, not through a player;
     * in the ticker test only the 20-tick check then forms the tombstone, unlike player placement,
     * which forms it at once.
     */
    private void set(ServerLevel in, Block block, BlockPos... at) {
        for (BlockPos p : at) in.m_7731_(p, block.m_49966_(), 3);
    }

    /** A survival player standing on a stone block (so that it does not fall away). */
    private ServerPlayer standing(double x, double z) {
        // The stone goes one block under the player's feet, at y 63, before the player is added at
        // y 64.
        level.m_7731_(BlockPos.m_274561_(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        return player(level, x, 64, z);
    }

    /** Ticks the server until the condition holds, or fails after the deadline (wall clock). */
    private void tickUntil(BooleanSupplier done, long millis, Runnable each) throws InterruptedException {
        // The deadline counts wall-clock milliseconds, not ticks, so a slow machine gets fewer
        // ticks in the same budget. The condition is checked before every tick, so a condition
        // that is already true runs no tick.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "deadline passed");
            tick(1);
            // The callback runs after every tick, so a caller can sample state that holds only
            // briefly, such as a timed effect.
            each.run();
            // The 5 ms pause paces the loop; with the 10 000 ms deadline used below, that allows
            // at most about 2000 ticks.
            Thread.sleep(5);
        }
    }

    @Test
    void placingTheFourthSummonStoneFormsOneTombstoneAboveTheCentre() {
        ServerPlayer steve = player(level, 5, 64, 5);
        Block summon = ModBlocks.SUMMON_BLOCK.get();
        // Three stones placed by a player must not form anything yet.
        for (int i = 0; i < 3; i++) level.placeBlock(steve, SQUARE[i], summon.m_49966_());
        assertTrue(all(level, TombStoneEntity.class).isEmpty());
        // Placing the fourth stone completes the square, and the tombstone exists at once, before
        // any tick.
        level.placeBlock(steve, SQUARE[3], summon.m_49966_());
        List<TombStoneEntity> tombs = all(level, TombStoneEntity.class);
        assertEquals(1, tombs.size());
        // The stones span x 0 to 2 and z 0 to 2, so the centre is x = z = 1.0; y 66.5 is 2.5 above
        // the stone layer at 64.
        assertEquals(new Vec3(1.0, 66.5, 1.0), tombs.get(0).m_20182_());
        tick(60); // the tickers find the formation too, but one tombstone is already in the box
        assertEquals(1, all(level, TombStoneEntity.class).size());
    }

    @Test
    void summonBlockTickersFormATombstoneEveryTwentyTicksOnlyWhenNoneIsNear() {
        set(level, ModBlocks.SUMMON_BLOCK.get(), SQUARE);
        // set still creates the block entity, as checked here on one stone.
        assertInstanceOf(SummonBlockEntity.class, level.m_7702_(SQUARE[2]));
        // After 19 ticks nothing has formed; the 20th tick brings the first check that finds the
        // square.
        tick(19);
        assertTrue(all(level, TombStoneEntity.class).isEmpty());
        tick(1);
        assertEquals(1, all(level, TombStoneEntity.class).size());
        TombStoneEntity first = all(level, TombStoneEntity.class).get(0);
        assertEquals(new Vec3(1.0, 66.5, 1.0), first.m_20182_());
        // Two more 20-tick periods pass while the first tombstone is alive, and the list still
        // holds only it, so a tombstone already near stops a new one.
        tick(40);
        assertEquals(List.of(first), all(level, TombStoneEntity.class));
        // Once the first tombstone is ended, the next 20-tick check forms a fresh one, a different
        // object.
        first.m_146870_();
        tick(20);
        assertEquals(1, all(level, TombStoneEntity.class).size());
        assertNotSame(first, all(level, TombStoneEntity.class).get(0));
    }

    @Test
    void fiveSummonStonesFormNothing() {
        ServerPlayer steve = player(level, 5, 64, 5);
        set(level, ModBlocks.SUMMON_BLOCK.get(), SQUARE[0], SQUARE[1], SQUARE[2], new BlockPos(0, 65, 0));
        level.placeBlock(steve, SQUARE[3], ModBlocks.SUMMON_BLOCK.get().m_49966_());
        tick(40);
        assertTrue(all(level, TombStoneEntity.class).isEmpty());
    }

    private ItemEntity dropOnResignationStone(Item item, int count) {
        // The item spawns in the nether at (0.5, 65.0, 0.5), directly on the stone at (0, 64, 0),
        // and its motion is zeroed so that it stays there for the ritual check.
        ItemEntity drop = new ItemEntity(nether, 0.5, 65.0, 0.5, new ItemStack(item, count));
        drop.m_20334_(0, 0, 0);
        nether.m_7967_(drop);
        return drop;
    }

    @Test
    void agonyOnFourResignationStonesSummonsTheTetheredBloodBoss() {
        set(nether, ModBlocks.RESIGN_BLOCK.get(), new BlockPos(0, 64, 0), new BlockPos(6, 64, 0), new BlockPos(0, 64, 6), new BlockPos(6, 64, 6));
        // The stones sit at the corners of a 7x7 square, so its centre is x = z = (0.5 + 6.5) / 2
        // = 3.5; the ritual sound plays there at y 73.5, 9.5 above the stones.
        ItemEntity drop = dropOnResignationStone(ModItem.W_STRUCTURE_FINDER.get(), 3);
        tick(1);
        // One tick takes exactly one item from the stack of three.
        assertEquals(2, drop.m_32055_().m_41613_());
        drop.m_146870_(); // picked up: no second ritual
        assertTrue(nether.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12563_ && s.x() == 3.5 && s.y() == 73.5 && s.z() == 3.5));
        // The CE5 appears on the 100th tick after the drop: there is none after 1 + 98 ticks,
        // while particles already show at the ritual height y 73.5.
        tick(98);
        assertTrue(all(nether, CE5.class).isEmpty());
        assertTrue(nether.particles.stream().anyMatch(p -> p.type() == ParticleTypes.f_123760_ && p.y() == 73.5));
        tick(1);
        List<CE5> bosses = all(nether, CE5.class);
        assertEquals(1, bosses.size());
        CE5 boss = bosses.get(0);
        // The boss stands in block (3, 73, 3), but its recorded spawn point keeps the centred x
        // and z of 3.5, with y 73.
        assertEquals(new BlockPos(3, 73, 3), boss.m_20183_());
        assertTrue(boss.getPersistentData().m_128471_("NetherTetherActive"));
        Vec3 spawn = new Vec3(boss.getPersistentData().m_128459_("SpawnX"), boss.getPersistentData().m_128459_("SpawnY"), boss.getPersistentData().m_128459_("SpawnZ"));
        assertEquals(new Vec3(3.5, 73, 3.5), spawn);
        // A hundred more ticks add no second boss, because the item was removed.
        tick(100);
        assertEquals(1, all(nether, CE5.class).size());

        boss.m_6021_(3.5 + 20, 73, 3.5 + 20); // a box per axis, not a sphere: ~28 away stays
        boss.m_20242_(true);
        tick(1);
        // Offsets of 20 on both x and z, about 28.3 blocks in a straight line, leave the boss
        // where it was.
        assertEquals(23.5, boss.m_20185_(), 1e-6);
        // An x offset of 27 is out of range, and the next tick puts the boss back on its recorded
        // spawn x and z; the limit per axis therefore lies above 20 and at most 27.
        boss.m_6021_(3.5 - 27, 73, 3.5);
        tick(1);
        assertEquals(spawn.f_82479_, boss.m_20185_(), 1e-6);
        assertEquals(spawn.f_82481_, boss.m_20189_(), 1e-6);
    }

    @Test
    void resignationWantsExactlyFourStonesAndTheAgonyItem() {
        set(nether, ModBlocks.RESIGN_BLOCK.get(), new BlockPos(0, 64, 0), new BlockPos(6, 64, 0), new BlockPos(0, 64, 6));
        // With only three corner stones, the agony item is still whole after two ticks.
        ItemEntity agony = dropOnResignationStone(ModItem.W_STRUCTURE_FINDER.get(), 1);
        tick(2);
        assertEquals(1, agony.m_32055_().m_41613_());
        agony.m_146870_();
        set(nether, ModBlocks.RESIGN_BLOCK.get(), new BlockPos(6, 64, 6));
        // The fourth stone completes the square, but the dropped item is STRUCTURE_FINDER: 110
        // ticks, more than the 100-tick summon delay, leave it untouched, and there is no boss and
        // no ritual sound.
        ItemEntity other = dropOnResignationStone(ModItem.STRUCTURE_FINDER.get(), 1);
        tick(110);
        assertEquals(1, other.m_32055_().m_41613_());
        assertFalse(other.m_213877_());
        assertTrue(all(nether, CE5.class).isEmpty());
        assertTrue(nether.sounds.stream().noneMatch(s -> s.sound() == SoundEvents.f_12563_));
    }

    @Test
    void enlightenedRitualChimesDarkensStrikesAndSummonsTheEnlightenedOne() throws InterruptedException {
        BlockPos pos = new BlockPos(0, 64, 0);
        set(level, ModBlocks.ENLIGHTENED_BLOCK.get(), pos);
        // Players stand at (2, 0), (5, 5) and (12, 0) around the block at the origin; the test
        // expects darkness on the first two but not on the one 12 blocks out.
        ServerPlayer steve = standing(2, 0);
        ServerPlayer near = standing(5, 5), far = standing(12, 0);
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 64.5, 0.5), pos);
        Block block = ModBlocks.ENLIGHTENED_BLOCK.get();

        // Using the block while holding W_STRUCTURE_FINDER passes and keeps both items; only
        // STRUCTURE_FINDER starts the ritual, returning SUCCESS and taking one of the two.
        steve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItem.W_STRUCTURE_FINDER.get(), 2));
        assertEquals(InteractionResult.PASS, block.m_6227_(level.m_8055_(pos), level, pos, steve, InteractionHand.MAIN_HAND, hit));
        assertEquals(2, steve.m_21120_(InteractionHand.MAIN_HAND).m_41613_());

        steve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItem.STRUCTURE_FINDER.get(), 2));
        assertEquals(InteractionResult.SUCCESS, block.m_6227_(level.m_8055_(pos), level, pos, steve, InteractionHand.MAIN_HAND, hit));
        assertEquals(1, steve.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // Each flag records whether that player had the effect after any tick of the ritual,
        // because a single check at the end could miss a timed effect.
        boolean[] darkened = new boolean[3];
        Set<String> tagsOnFirstTick = new HashSet<>(); // the tag is read (and dropped) by the CE6's own tick handler
        // Collects the tags of any CE6 on its first living tick, when its tick count is 0.
        Consumer<LivingEvent.LivingTickEvent> spy = e -> {
            if (e.getEntity() instanceof CE6 && e.getEntity().f_19797_ == 0) tagsOnFirstTick.addAll(e.getEntity().m_19880_());
        };
        // HIGHEST priority lets the spy read the tags before the handler that drops them; the
        // finally block unregisters it even when the deadline assertion throws.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingEvent.LivingTickEvent.class, spy);
        try {
            // Ticks until the first CE6 exists, for at most 10 seconds of wall time, and samples
            // darkness after each tick.
            tickUntil(() -> !all(level, CE6.class).isEmpty(), 10_000, () -> {
                darkened[0] |= steve.m_21023_(MobEffects.f_216964_);
                darkened[1] |= near.m_21023_(MobEffects.f_216964_);
                darkened[2] |= far.m_21023_(MobEffects.f_216964_);
            });
        } finally {
            MinecraftForge.EVENT_BUS.unregister(spy);
        }
        assertArrayEquals(new boolean[]{true, true, false}, darkened);
        // There are three chimes, the first at pitch 1.4 and the last at 2.2; the middle one is
        // not checked.
        List<Float> pitches = level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_12376_).map(s -> s.pitch()).toList();
        assertEquals(3, pitches.size());
        assertEquals(1.4f, pitches.get(0), 1e-5);
        assertEquals(2.2f, pitches.get(2), 1e-5);
        // Exactly 360 particles of this type go with the ritual, and a single lightning bolt
        // strikes.
        assertEquals(360, level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123810_).count());
        assertEquals(1, level.lightnings.size());
        assertEquals(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5), level.lightnings.get(0).m_20182_()); // bottom centre
        // By the time the CE6 exists, the block's position has been cleared.
        assertTrue(level.m_8055_(pos).m_60795_());
        CE6 one = all(level, CE6.class).get(0);
        // tellb must be present on the CE6's first tick, which proves the entity was spawned
        // carrying it.
        assertTrue(tagsOnFirstTick.contains("tellb"));
        assertEquals(0.5, one.m_20185_(), 1e-6); // spawned on the block's top, then falls into the hole it left
        assertEquals(0.5, one.m_20189_(), 1e-6);
    }

    @Test
    void knightHeadSpotsASurvivalPlayerCountsDownAndSpawnsOneKnight() {
        BlockPos pos = new BlockPos(0, 64, 0);
        set(level, ModBlocks.KNIGHT_HEAD.get(), pos);
        assertInstanceOf(KnightHeadBlockEntity.class, level.m_7702_(pos));
        // A survival player 8 blocks away on x is within reach: one tick is enough for the head to
        // play its alert sound.
        standing(8, 0);
        tick(1);
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12561_));
        int ticks = 0;
        // The count of ticks is capped at 200, so a head that never fires fails the range check
        // instead of looping forever.
        while (all(level, WitherSlaveKnight.class).isEmpty() && ticks < 200) {
            tick(1);
            ticks++;
        }
        // The countdown may take anywhere from 60 to 180 ticks, inclusive.
        assertTrue(ticks >= 60 && ticks <= 180, "countdown " + ticks);
        long smoke = level.particles.stream().filter(p -> p.type() == ParticleTypes.f_123755_ && p.count() == 1).count();
        // There is one single-count particle for each countdown tick, so the number of such
        // particles equals the ticks counted.
        assertEquals(ticks, smoke);
        WitherSlaveKnight knight = all(level, WitherSlaveKnight.class).get(0);
        // The knight spawns at the centre of the head's block, which is then cleared, with level
        // event 2001 at that position and a second sound.
        assertEquals(0.5, knight.m_20185_(), 1e-6);
        assertEquals(0.5, knight.m_20189_(), 1e-6);
        assertTrue(level.m_8055_(pos).m_60795_());
        assertTrue(level.levelEvents.stream().anyMatch(e -> e.type() == 2001 && e.pos().equals(pos)));
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12557_));
        // 200 further ticks add no second knight.
        tick(200);
        assertEquals(1, all(level, WitherSlaveKnight.class).size());
    }

    @Test
    void knightHeadIgnoresCreativeAndFarPlayers() {
        BlockPos pos = new BlockPos(0, 64, 0);
        set(level, ModBlocks.KNIGHT_HEAD.get(), pos);
        // A creative player at 3 blocks and a survival player at 12.6 blocks are both ignored;
        // with the test above, this puts the reach for survival players between 8 and 12.6.
        standing(3, 0).setGameMode(GameType.CREATIVE);
        standing(12.6, 0);
        // 250 ticks, more than the longest 180-tick countdown, leave the head in place with no
        // particles at all.
        tick(250);
        assertTrue(all(level, WitherSlaveKnight.class).isEmpty());
        assertSame(ModBlocks.KNIGHT_HEAD.get(), level.m_8055_(pos).m_60734_());
        assertTrue(level.particles.isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    void slaveHeadPlacesWithItsBlockEntityAndRenders() {
        BlockPos pos = new BlockPos(2, 64, 2);
        // Placing through a player must succeed and leave a SlaveHeadBlockEntity of the registered
        // type, and the block's item form must be the SLAVE_HEAD item.
        assertTrue(level.placeBlock(player(level, 0, 64, 0), pos, ModBlocks.SLAVE_HEAD.get().m_49966_()));
        SlaveHeadBlockEntity head = assertInstanceOf(SlaveHeadBlockEntity.class, level.m_7702_(pos));
        assertSame(ModBlockEntities.SLAVE_HEAD_BE.get(), head.m_58903_());
        assertSame(ModItem.SLAVE_HEAD.get(), ModBlocks.SLAVE_HEAD.get().m_5456_());
        BlockEntityRenderer<SlaveHeadBlockEntity> renderer =
                (BlockEntityRenderer<SlaveHeadBlockEntity>) ClientStandIn.createBlockEntityRenderers().get(ModBlockEntities.SLAVE_HEAD_BE.get());
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        // Draws one frame at partial tick 0 into a fresh buffer; the test fixes the count at
        // exactly 24, so any change to the drawn geometry shows up here.
        renderer.m_6922_(head, 0, new PoseStack(), buffer, 0xF000F0, 0);
        assertEquals(24, buffer.vertices());
    }
}
