/*
 * Drives the mod's three projectile abilities (obsidian stones, smoke homing shots and wither
 * slashes) tick by tick in a test level, checking their paths, timing, hits, explosions, effects
 * and owner healing. Casters are gunner mobs placed at y 64 over a stone floor, and targets are
 * players from the GameTest helper. Stones start from the caster's "stone" tag or are built
 * directly; smoke starts through smokeBreathe and slashes through witherSlash. Explosions and
 * sounds are read back from lists that the test level records. Every entity query leaves out
 * removed entities.
 */
package net.jh.EssenceMod.entity.abilities;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.entity.CustomEntity;
import net.jh.EssenceMod.entity.abilities.Obsidian.ObsidianProjectile;
import net.jh.EssenceMod.entity.abilities.Wslash.WitherSlashProjectile;
import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

class ProjectileJobsTest extends GameTest {

    /**
     * Covers a square of side 2r+1 at y 63.
     */
    private void floor(int r) {
        for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
    }

    /**
     * Builds a wall at a fixed x, across z -3..3, from y0 to y1 inclusive, to block shots
     * travelling along the x axis.
     */
    private void wall(int x, int y0, int y1) {
        for (int y = y0; y <= y1; y++)
            for (int z = -3; z <= 3; z++) level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
    }

    /**
     * The gunner is created and added directly at (x, 64, z), without going through a spawn.
     */
    private CustomEntity gunner(double x, double z) {
        CustomEntity m = EssenceMod.CUSTOM_MOB.get().m_20615_(level);
        m.m_6027_(x, 64, z);
        level.m_7967_(m);
        return m;
    }

    /**
     * Each call queries the level again, so a list taken earlier still holds entities removed
     * since then; the stone test relies on this.
     */
    private <T extends Entity> List<T> all(Class<T> cls) {
        return level.getEntities().stream().filter(cls::isInstance).map(cls::cast).filter(e -> !e.m_213877_()).toList();
    }

    /**
     * Ticks at most max times and stops as soon as done holds; if done still fails afterwards, the
     * test fails.
     */
    private void tickUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) tick(1);
        assertTrue(done.getAsBoolean(), "condition not reached in " + max + " ticks");
    }

    @Test
    void obsidianStonesOrbitInTheirSlotsThenHitTheNearestNonMonsterAndExplode() {
        floor(24);
        CustomEntity caster = gunner(0, 0);
        // The 30 set here reappears as the 30 degree offset in the orbit check. Slot i sits at
        // i*72+30 degrees, so slot 2 is at 174 degrees, where cos times the 5.5 radius gives x of
        // about -5.47.
        caster.f_20883_ = 30;
        caster.m_20049_("stone");
        // After 21 ticks there are five stones, one in each orbit slot from 0 to 4.
        tick(21);
        List<ObsidianProjectile> stones = all(ObsidianProjectile.class);
        assertEquals(5, stones.size());
        assertEquals(List.of(0, 1, 2, 3, 4), stones.stream().map(ObsidianProjectile::getOrbitIndex).sorted().toList());
        tick(60);
        for (ObsidianProjectile s : stones) {
            double a = Math.toRadians(s.getOrbitIndex() * 72 + 30);
            assertEquals(Math.cos(a) * 5.5, s.m_20185_(), 0.2);
            assertEquals(66.5, s.m_20186_(), 0.2);
            assertEquals(Math.sin(a) * 5.5, s.m_20189_(), 0.2);
            assertEquals(60, s.rotationTick, "the renderer's spin advances once a tick");
        }
        // This gunner is nearer to the caster than the player, but it must be spared; only the
        // player, 20 blocks out, is hit.
        CustomEntity monster = gunner(-9, 0);
        ServerPlayer player = player(level, 20, 64, 0);
        caster.m_6710_(player);
        // Nothing further happens until the first explosion; after it the player has 15 health
        // left, the radius is 1.5 and the interaction is NONE.
        tickUntil(() -> !level.explosions.isEmpty(), 60);
        assertEquals(15.0F, player.m_21223_(), 1e-4);
        assertEquals(monster.m_21233_(), monster.m_21223_());
        assertEquals(1.5F, level.explosions.get(0).radius());
        assertEquals(Level.ExplosionInteraction.NONE, level.explosions.get(0).interaction());
        // One stone has been spent and four remain, and every stone still flagged as flying has
        // been removed.
        assertEquals(4, all(ObsidianProjectile.class).size());
        assertTrue(stones.stream().filter(ObsidianProjectile::isFlying).allMatch(Entity::m_213877_));
    }

    @Test
    void aLaunchedObsidianStonePassesThroughItsOwnerAndExplodesOnABlock() {
        floor(10);
        wall(6, 64, 67);
        CustomEntity caster = gunner(0, 0);
        // Built with orbit index 0 and placed at x -3, behind its owner, then launched along +x at
        // speed 1 with no spread, so its path crosses the owner at x 0.
        ObsidianProjectile stone = new ObsidianProjectile(level, caster, 0);
        stone.m_6034_(-3, 65, 0);
        level.m_7967_(stone);
        stone.setFlying(true);
        stone.m_6686_(1, 0, 0, 1.0F, 0.0F);
        // Within 20 ticks it passes the owner unharmed and explodes once near the wall at x 6.
        tickUntil(stone::m_213877_, 20);
        assertEquals(caster.m_21233_(), caster.m_21223_());
        assertEquals(1, level.explosions.size());
        assertEquals(6, level.explosions.get(0).x(), 1.0);
    }

    @Test
    void smokeShotsLeaveOneByOneFromTheEyesRiseHomeAndBurnWhileHealingAWeakOwner() {
        floor(16);
        CustomEntity owner = gunner(0, 0);
        ServerPlayer player = player(level, 10, 64, 6);
        owner.m_6710_(player);
        // Owner health is set to 100, below its maximum, so that healing can be seen.
        owner.m_21153_(100);
        // The shots leave five ticks apart: the first after one tick, the second at tick 6, the
        // third at tick 11.
        SmokeHomingProjectile.smokeBreathe(owner, 2.0, 0, 3, 0.5, 5, 4.0F, 30, 0.25, 2);
        tick(1);
        List<SmokeHomingProjectile> shots = all(SmokeHomingProjectile.class);
        assertEquals(1, shots.size());
        SmokeHomingProjectile first = shots.get(0);
        // Each shot starts at the owner's x and z, 0.2 below eye height.
        double startY = owner.m_20188_() - 0.2;
        assertEquals(owner.m_20182_().m_82520_(0, startY - 64, 0), first.m_20182_());
        tick(4);
        assertEquals(1, all(SmokeHomingProjectile.class).size());
        tick(1);
        assertEquals(2, all(SmokeHomingProjectile.class).size());
        tick(5);
        assertEquals(3, all(SmokeHomingProjectile.class).size());
        // Ten ticks after it leaves, the first shot has risen 2.0*10/15, about 1.33 blocks,
        // straight up, and its x is still 0.
        assertEquals(startY + 2.0 * 10 / 15, first.m_20186_(), 1e-6, "rises riseHeight over 15 ticks");
        assertEquals(0, first.m_20185_(), 1e-9);
        tickUntil(first::m_213877_, 80);
        // The hit deals 4, leaving the player at 16, and heals the owner a tenth of that: 100 +
        // 0.4 = 100.4.
        assertEquals(16.0F, player.m_21223_(), 1e-4);
        assertTrue(player.m_6060_(), "fire sets the target on fire");
        assertEquals(100.4F, owner.m_21223_(), 1e-4);
        tickUntil(() -> all(SmokeHomingProjectile.class).isEmpty(), 80);
        // Three hits heal 3*0.4 in total, bringing the owner from 100 to 101.2; three plays of
        // sound f_11913_ are recorded.
        assertEquals(101.2F, owner.m_21223_(), 1e-3, "each of the three hits heals a tenth of its damage");
        assertEquals(3, level.sounds.stream().filter(s -> s.sound() == net.minecraft.sounds.SoundEvents.f_11913_).count());
    }

    @Test
    void smokeHitEffectsFollowTheAttackTypeAndAHealthyOwnerIsNotHealed() {
        floor(16);
        CustomEntity owner = gunner(0, 0);
        ServerPlayer soul = player(level, 8, 64, 0), wither = player(level, -8, 64, 0);
        // The final argument selects the hit effect: 3 gives fire plus f_19613_, while 7 matches
        // no known type. The owner is at full health, so it gains nothing.
        SmokeHomingProjectile.smokeBreathe(owner, soul, 1.0, 0, 1, 0.6, 1, 3.0F, 40, 0.5, 3);
        SmokeHomingProjectile.smokeBreathe(owner, wither, 1.0, 0, 1, 0.6, 1, 3.0F, 40, 0.5, 7);
        tick(1);
        tickUntil(() -> all(SmokeHomingProjectile.class).isEmpty(), 80);
        assertTrue(soul.m_6060_() && soul.m_21023_(MobEffects.f_19613_), "soul fire burns and weakens");
        assertTrue(wither.m_21023_(MobEffects.f_19615_) && !wither.m_6060_(), "an unknown type falls back to wither");
        assertEquals(owner.m_21233_(), owner.m_21223_());
    }

    @Test
    void aSmokeShotEndsOnABlockAndOneWithoutATargetIsRemovedAfter200Ticks() {
        floor(16);
        // The wall at x 5 rises from y 64 to 75, between the owner and the player at x 10.
        wall(5, 64, 75);
        CustomEntity owner = gunner(0, 0);
        ServerPlayer behindWall = player(level, 10, 64, 0);
        SmokeHomingProjectile.smokeBreathe(owner, behindWall, 1.0, 0, 1, 0.5, 1, 3.0F, 40, 0.5, 1);
        // This second shot is given no target.
        SmokeHomingProjectile.smokeBreathe(owner, 1.0, 0, 1, 0.5, 1, 3.0F, 40, 0.5, 1);
        tick(1);
        List<SmokeHomingProjectile> shots = all(SmokeHomingProjectile.class);
        // The aimed shot ends at the wall, short of x 5, and the player keeps full health.
        tickUntil(() -> shots.get(0).m_213877_(), 40);
        assertEquals(20.0F, behindWall.m_21223_());
        assertTrue(shots.get(0).m_20185_() < 5);
        // Ticks up to one tick before the untargeted shot is removed, counting from its own age
        // f_19797_.
        tick(15 + 199 - shots.get(1).f_19797_);
        assertFalse(shots.get(1).m_213877_());
        // Its velocity is then exactly (0, 0.5, 0).
        assertEquals(0, new Vec3(0, 0.5, 0).m_82554_(shots.get(1).m_20184_()), 1e-9, "after homing it flies straight at its speed");
        tick(1);
        assertTrue(shots.get(1).m_213877_());
    }

    @Test
    void aWitherSlashFliesAlongYawAndTiltThroughEntitiesAndBlocksFor150Ticks() {
        floor(16);
        wall(8, 64, 66);
        CustomEntity caster = gunner(0, 0);
        ServerPlayer near = player(level, 5, 64, 0);
        CustomEntity far = gunner(12, 0);
        // The slash moves one block a tick along +x at yaw -90, so after 149 ticks it is at x 149,
        // y 65, z 0, having passed through the wall at x 8 and both targets.
        WitherSlashProjectile.witherSlash(caster, 1.0, -90.0F, 30.0F, 15.0F, 2.2F, 1.0);
        WitherSlashProjectile slash = all(WitherSlashProjectile.class).get(0);
        tick(149);
        assertEquals(149.0, slash.m_20185_(), 1e-6);
        assertEquals(65.0, slash.m_20186_(), 1e-6);
        assertEquals(0.0, slash.m_20189_(), 1e-6);
        // Each target takes 15 once: the player drops from 20 to 5, the far gunner loses 15, and
        // the caster is untouched.
        assertEquals(5.0F, near.m_21223_(), 1e-4);
        assertEquals(far.m_21233_() - 15.0F, far.m_21223_(), 1e-4);
        assertEquals(caster.m_21233_(), caster.m_21223_());
        assertFalse(slash.m_213877_());
        // It is removed on tick 150.
        tick(1);
        assertTrue(slash.m_213877_());
    }

    @Test
    void aWitherSlashAimedAtATargetFliesAtItsMidHeight() {
        floor(16);
        CustomEntity caster = gunner(0, 0);
        ServerPlayer target = player(level, 6, 64, 8);
        WitherSlashProjectile.witherSlash(caster, target, true, 0.5, 0.0F, 0.0F, 7.0F, 2.2F, 1.0);
        WitherSlashProjectile slash = all(WitherSlashProjectile.class).get(0);
        // The expected velocity points from the caster toward the target's mid-height, at target
        // height*0.5 minus 1, and x 6, z 8; it is normalized and scaled to speed 0.5.
        Vec3 aim = new Vec3(6, target.m_20206_() * 0.5 - 1, 8).m_82541_().m_82490_(0.5);
        assertEquals(0.0, slash.m_20184_().m_82554_(aim), 1e-6);
        tick(30);
        // Within 30 ticks the slash hits for 7, leaving the player at 13.
        assertEquals(13.0F, target.m_21223_(), 1e-4);
    }
}
