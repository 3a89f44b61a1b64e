/*
 * Keeps flagged living entities inside a box around a stored point. On each living tick that
 * passes the level checks, an entity whose persistent data has NetherTetherActive set is
 * teleported back to the point in SpawnX, SpawnY and SpawnZ once it leaves the box. Particles mark
 * both where it was and where it lands, and a sound plays at the destination. This handler only
 * reads that data.
 */
package net.jh.EssenceMod.event;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NetherTetherHandler {

    /**
     * This is the half-width of the box on each axis, not a radius. With the point at (0, 64, 0),
     * an entity at (20, 84, 20) stays, because no axis exceeds 26, even though it is about 34.6
     * blocks away. An entity at (27, 64, 0) is pulled back.
     */
    private static final double MAX_DISTANCE = 26.0D;

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity == null || entity.m_9236_().m_5776_()) return;
        // Flagged entities in any dimension other than the one keyed Level.f_46429_ are ignored,
        // so the tether acts only there.
        if (entity.m_9236_().m_46472_() != Level.f_46429_) return;

        CompoundTag nbt = entity.getPersistentData();

        if (!nbt.m_128471_("NetherTetherActive")) return;

        double spawnX = nbt.m_128459_("SpawnX");
        double spawnY = nbt.m_128459_("SpawnY");
        double spawnZ = nbt.m_128459_("SpawnZ");

        double dx = Math.abs(entity.m_20185_() - spawnX);
        double dy = Math.abs(entity.m_20186_() - spawnY);
        double dz = Math.abs(entity.m_20189_() - spawnZ);

        // Pull the entity back to its stored spawn point once it strays too far on any axis
        if (dx > MAX_DISTANCE || dy > MAX_DISTANCE || dz > MAX_DISTANCE) {
            // The burst at the old position has to be spawned before the teleport, because
            // afterwards the entity's coordinates already report the spawn point.
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123759_,
                        entity.m_20185_(),
                        entity.m_20186_() + 1.0D,
                        entity.m_20189_(),
                        15,
                        0.3D, 0.5D, 0.3D,
                        0.1D
                );
            }

            entity.m_6021_(spawnX, spawnY, spawnZ);

            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123760_,
                        spawnX,
                        spawnY + 1.0D,
                        spawnZ,
                        30,
                        0.5D, 1.0D, 0.5D,
                        0.2D
                );

                serverLevel.m_6263_(
                        null,
                        spawnX,
                        spawnY,
                        spawnZ,
                        SoundEvents.f_11852_,
                        SoundSource.HOSTILE,
                        1.0F,
                        1.0F
                );
            }
        }
    }
}
