/*
 * Turns this block into a timed ritual when a player uses a STRUCTURE_FINDER on it on the server.
 * The ritual plays three rounds of rising-pitch sound and inward-gathering particles one second
 * apart. At four seconds it gives an effect to every living entity nearby, and at five seconds it
 * strikes lightning, breaks the block and spawns a CE6 one block above it. Each stage is timed on
 * the shared scheduler but handed to serverLevel.m_7654_().execute, so the world is only changed
 * on that executor. Separately, m_214162_ scatters four small particles around the block.
 */
package net.jh.EssenceMod.block;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.entity.stick.CE6;
import net.jh.EssenceMod.item.ModItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class EnlightenedBlock extends Block {
    /**
     * One daemon thread shared by every EnlightenedBlock, so it never keeps a stopped server's
     * process alive. Its tasks only queue work through
     * serverLevel.m_7654_().execute and never touch the level from this thread.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder().setDaemon(true).build());

    public EnlightenedBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void m_214162_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull RandomSource random) {
        // Each call emits four particles. Each one starts within ±0.6 of the block centre on each
        // axis (1.2 × a value in [-0.5, 0.5)) and moves at up to ±0.1 per axis.
        for (int i = 0; i < 4; i++) {
            double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 1.2;
            double y = pos.m_123342_() + 0.5 + (random.m_188500_() - 0.5) * 1.2;
            double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 1.2;
            double speedX = (random.m_188500_() - 0.5) * 0.2;
            double speedY = (random.m_188500_() - 0.5) * 0.2;
            double speedZ = (random.m_188500_() - 0.5) * 0.2;
            level.m_7106_(ParticleTypes.f_175833_, x, y, z, speedX, speedY, speedZ);
        }
    }

    @Override
    @NotNull
    public InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos,
                                     @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // The item in the hand being used picks the branch; any other item falls through to PASS.
        ItemStack itemstack = player.m_21120_(hand);
        if (itemstack.m_150930_(ModItem.STRUCTURE_FINDER.get())) {
            if (!level.f_46443_ && level instanceof ServerLevel) {
                ServerLevel serverLevel = (ServerLevel) level;
                // One item is used up unless the player's f_35937_ ability flag is set.
                if (!player.m_150110_().f_35937_) {
                    itemstack.m_41774_(1);
                }
                // Iterations t = 0, 1, 2 give step 2, 3, 4 and delays 0, 1000 and 2000 ms, so the
                // pitches are 0.6 + 0.4 × step = 1.4, 1.8 and 2.2. step and delayMs are separate
                // locals so each lambda captures its own fixed value.
                for (int t = 0; t < 3; t++) {
                    int step = t + 2;
                    long delayMs = t * 1000L;
                    scheduler.schedule(() -> {
                        serverLevel.m_7654_().execute(() -> {
                            float pitch = 0.6f + step * 0.4f;
                            serverLevel.m_5594_(null, pos, SoundEvents.f_12376_, SoundSource.BLOCKS, 1.2f, pitch);
                            performGatheringEffect(serverLevel, pos);
                        });
                    }, delayMs, TimeUnit.MILLISECONDS);
                }
                // Four seconds in, after the last gathering round at two seconds.
                scheduler.schedule(() -> {
                    serverLevel.m_7654_().execute(() -> {
                        double radius = 10.0;
                        // new AABB(pos) is the single block cube, and growing it by 10 gives a
                        // 21-wide box rather than a sphere.
                        AABB area = new AABB(pos).m_82400_(radius);
                        List<LivingEntity> entities = serverLevel.m_45976_(LivingEntity.class, area);
                        for (LivingEntity entity : entities) {
                            // 40 ticks is two seconds at amplifier 0, with both boolean flags off.
                            entity.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false));
                        }
                    });
                }, 4000, TimeUnit.MILLISECONDS);
                // The final stage runs one second after the effect stage.
                scheduler.schedule(() -> {
                    serverLevel.m_7654_().execute(() -> {
                        LightningBolt lightningbolt = EntityType.f_20465_.m_20615_(serverLevel);
                        // m_20615_ can return null, in which case no bolt spawns but the block is
                        // still broken and the mob still summoned.
                        if (lightningbolt != null) {
                            lightningbolt.m_20219_(Vec3.m_82539_(pos));
                            lightningbolt.m_20874_(true);
                            serverLevel.m_7967_(lightningbolt);
                        }
                        // This runs before the spawn, so the block at pos is already gone when the
                        // mob appears at the position above it.
                        serverLevel.m_46961_(pos, false);

                        // The player is passed along with the spawn, and the result may be null if
                        // spawning fails.
                        CE6 summonedMob = EssenceMod.ENLIGHTENED_ONE.get().m_20592_(serverLevel, null, player,
                                pos.m_7494_(), MobSpawnType.SPAWN_EGG, true, true);
                        if (summonedMob != null) {
                            summonedMob.m_20049_("tellb");
                        }
                    });
                }, 5000L, TimeUnit.MILLISECONDS);
                return InteractionResult.SUCCESS;
            }
            // Reached when f_46443_ is set or the level isn't a ServerLevel; nothing is consumed
            // or scheduled in that case.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    // Spawns particles at random points on a sphere, moving towards its center
    private void performGatheringEffect(ServerLevel level, BlockPos pos) {
        double centerX = pos.m_123341_() + 0.5;
        double centerY = pos.m_123342_() + 0.5;
        double centerZ = pos.m_123343_() + 0.5;
        double radius = 10.0;
        // u and v are uniform in [0, 1). theta goes once around the vertical circle, and phi =
        // acos(2v − 1) makes cos(phi) uniform, so the 120 points spread evenly over the sphere
        // instead of bunching at the poles. For example, v = 0.5 gives phi = π/2 and offsetZ = 0.
        for (int i = 0; i < 120; i++) {
            double u = level.m_213780_().m_188500_();
            double v = level.m_213780_().m_188500_();
            double theta = 2 * Math.PI * u;
            double phi = Math.acos(2 * v - 1);
            double offsetX = radius * Math.sin(phi) * Math.cos(theta);
            double offsetY = radius * Math.sin(phi) * Math.sin(theta);
            double offsetZ = radius * Math.cos(phi);
            // A count of 0 makes the three offsets act as a motion direction scaled by the final
            // 0.2 rather than as a spread. A particle at +10 on x therefore moves −10 × 0.5 × 0.2
            // = −1 on x, toward the centre.
            level.m_8767_(ParticleTypes.f_123810_,
                    centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                    0,
                    -offsetX * 0.5,
                    -offsetY * 0.5,
                    -offsetZ * 0.5,
                    0.2
            );
        }
    }
}
