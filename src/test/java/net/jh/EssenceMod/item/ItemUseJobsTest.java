/*
 * Uses three essence items on test players and checks what follows: blessing flags in persisted
 * player data, chat keys, sounds and particles recorded on the level, block-to-block teleports
 * that happen while ticking, and the executioner's delayed smoke breath and smoke launches. The
 * helpers put a stack in the main hand and use it, read the last message key, place blocks with
 * flag 3, read the player position, and count recorded sounds of one kind. The teleport checks
 * depend on game time, so their tick counts are chosen relative to the 20-tick marks the tests
 * name.
 */
package net.jh.EssenceMod.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.block.ModBlocks;
import net.jh.EssenceMod.effects.ECEffects;
import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.Test;

/** Jobs 1-3 of issue 8: the withered and knight essences with their teleports, the executioner's essence. */
class ItemUseJobsTest extends GameTest {

    /**
     * Uses the level the player is in, so the same helper works in any level.
     */
    private static InteractionResult use(ServerPlayer p, Item item, ItemStack stack) {
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        return item.m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND).m_19089_();
    }

    private static String lastKey(ServerPlayer p) {
        // Key of the latest message; throws when none has been sent.
        return ((MutableComponent) p.messages.get(p.messages.size() - 1).text()).key;
    }

    private static void set(ServerLevel l, int x, int y, int z, Block b) {
        l.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3);
    }

    private static double[] pos(ServerPlayer p) {
        return new double[]{p.m_20185_(), p.m_20186_(), p.m_20189_()};
    }

    private static long soundCount(Level l, net.minecraft.sounds.SoundEvent s) {
        return l.sounds.stream().filter(x -> x.sound() == s).count();
    }

    @Test
    void witheredEssenceBlessesOnceAndCarriesToNearestStoneOfPain() {
        Item item = ModItem.WITHERED_ESSENCE_ITEM.get();
        ServerPlayer p = player(level, 0.5, 65, 0.5);
        ItemStack stack = new ItemStack(item);
        assertEquals(InteractionResult.SUCCESS, use(p, item, stack));
        // The first use consumes the stack and sets the blessing flag inside the PlayerPersisted
        // compound.
        assertTrue(stack.m_41619_());
        assertTrue(p.getPersistentData().m_128469_("PlayerPersisted").m_128471_("essence_withered_blessed"));
        assertEquals("chat.essence.withered.awakened", lastKey(p));
        // The first message sent goes to the action bar.
        assertTrue(p.messages.get(0).actionBar());
        assertEquals(1, soundCount(level, SoundEvents.f_12561_));
        assertTrue(level.particles.stream().anyMatch(x -> x.type() == ParticleTypes.f_123762_ && x.count() == 30));

        ItemStack again = new ItemStack(item);
        // A second use fails and leaves the new stack at count 1.
        assertEquals(InteractionResult.FAIL, use(p, item, again));
        assertEquals(1, again.m_41613_());
        assertEquals("chat.essence.withered.already", lastKey(p));

        // no stone of pain within 40 (past the first 20 ticks of game time): touching the essence block does nothing
        set(level, 0, 64, 0, ModBlocks.ESSENCEE_BLOCK.get());
        set(level, 45, 64, 0, ModBlocks.PAIN_BLOCK.get());
        // The pain block at 45 is beyond the 40-block range, so after 22 ticks the player has not
        // moved.
        tick(22);
        assertArrayEquals(new double[]{0.5, 65, 0.5}, pos(p), 1e-9);

        set(level, 30, 64, 0, ModBlocks.PAIN_BLOCK.get());
        set(level, 10, 64, 3, ModBlocks.PAIN_BLOCK.get());
        tick(1);
        assertArrayEquals(new double[]{10.5, 65, 3.5}, pos(p), 1e-9);
        assertEquals(1, soundCount(level, SoundEvents.f_11852_));

        // back on the essence block: the 20-tick cooldown holds, then it carries again
        p.m_6021_(0.5, 65, 0.5);
        // After 18 ticks the cooldown still holds; two more ticks complete the 20 and the carry
        // happens again.
        tick(18);
        assertArrayEquals(new double[]{0.5, 65, 0.5}, pos(p), 1e-9);
        tick(2);
        assertArrayEquals(new double[]{10.5, 65, 3.5}, pos(p), 1e-9);
    }

    @Test
    void knightEssenceCarriesCrouchingPlayerFromPainToResignation() {
        Item item = ModItem.KNIGHT_ESSENCE_ITEM.get();
        ServerPlayer p = player(level, 0.5, 65, 0.5);
        p.m_150110_().f_35937_ = true;
        ItemStack stack = new ItemStack(item);
        assertEquals(InteractionResult.SUCCESS, use(p, item, stack));
        // Unlike the withered essence, the stack is not consumed.
        assertEquals(1, stack.m_41613_());
        assertTrue(p.getPersistentData().m_128469_("PlayerPersisted").m_128471_("essence_knight_blessed"));
        // Only the knight flag is set, yet the chat keys are the withered ones.
        assertFalse(p.getPersistentData().m_128469_("PlayerPersisted").m_128471_("essence_withered_blessed"));
        assertEquals("chat.essence.withered.awakened", lastKey(p));
        assertEquals(InteractionResult.FAIL, use(p, item, stack));
        assertEquals("chat.essence.withered.already", lastKey(p));

        set(level, 0, 64, 0, ModBlocks.PAIN_BLOCK.get());
        set(level, -20, 70, 0, ModBlocks.RESIGN_BLOCK.get());
        set(level, 5, 60, 5, ModBlocks.RESIGN_BLOCK.get());
        // Without crouching, standing on the pain block does nothing.
        tick(22);
        assertArrayEquals(new double[]{0.5, 65, 0.5}, pos(p), 1e-9);

        // Particle count taken before crouching, so only particles sent by the teleport are
        // examined.
        int before = level.particles.size();
        p.setShiftKeyDown(true);
        tick(1);
        assertArrayEquals(new double[]{5.5, 61, 5.5}, pos(p), 1e-9);
        List<Level.Particle> sent = level.particles.subList(before, level.particles.size());
        // Departure particles at the pain block's top and arrival particles at the landing point
        // are both sent.
        assertTrue(sent.stream().anyMatch(x -> x.type() == ParticleTypes.f_123789_ && x.x() == 0.5 && x.y() == 66));
        assertTrue(sent.stream().anyMatch(x -> x.type() == ParticleTypes.f_123799_ && x.x() == 5.5 && x.y() == 61));
        assertEquals(1, soundCount(level, SoundEvents.f_11852_));
    }

    @Test
    void executionersEssenceBreathesSmokeAfterDelayAndHitsLaunchSmoke() {
        Item item = ModItem.SMOKE_BREATH_ITEM.get();
        ServerPlayer p = player(level, 0.5, 65, 0.5);
        ItemStack stack = new ItemStack(item);
        assertEquals(InteractionResult.SUCCESS, use(p, item, stack));
        assertTrue(stack.m_41619_());
        assertTrue(p.m_19880_().contains("cry"));
        assertTrue(p.m_21023_(MobEffects.f_19610_) && p.m_21023_(MobEffects.f_19597_) && p.m_21023_(MobEffects.f_19606_));
        assertTrue(p.m_21023_(ECEffects.SMOKE_BREATH.get()));

        ItemStack second = new ItemStack(item);
        assertEquals(InteractionResult.FAIL, use(p, item, second));
        assertEquals(1, second.m_41613_());

        // Nothing is said for 65 ticks; on the 66th the breath activates with its message and
        // sound.
        tick(65);
        assertTrue(p.messages.isEmpty());
        tick(1);
        assertEquals("message.essence.smoke_breath.activate", lastKey(p));
        assertEquals(1, soundCount(level, SoundEvents.f_12557_));
        assertTrue(p.m_21023_(ECEffects.SMOKE_BREATH.get()));

        ServerPlayer target = player(level, 6.5, 65, 0.5);
        // A hit by p on another player launches one smoke projectile, owned by p.
        target.m_6469_(level.m_269111_().m_269333_(p), 4);
        tick(1);
        List<SmokeHomingProjectile> shots = smoke();
        assertEquals(1, shots.size());
        assertSame(p, shots.get(0).m_19749_());

        // the smoke's own damage, and damage of zero, launch nothing more
        ServerPlayer other = player(level, -6.5, 65, 0.5);
        // Damage whose direct source is the projectile, and a zero-amount damage event posted
        // directly, launch no further smoke.
        other.m_6469_(level.m_269111_().m_269390_(shots.get(0), p), 4);
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(other, level.m_269111_().m_269333_(p), 0));
        tick(1);
        assertEquals(1, smoke().size());
    }

    /**
     * Collects every smoke projectile in the level.
     */
    private List<SmokeHomingProjectile> smoke() {
        return level.getEntities().stream().filter(e -> e instanceof SmokeHomingProjectile)
                .map(e -> (SmokeHomingProjectile) e).toList();
    }
}
