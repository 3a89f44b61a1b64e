/*
 * Summons a shard that hovers in a ring around its caster until it is launched. Once launched it
 * steers toward the nearest living entity that is not a monster or slime, or flies level when
 * there is none, while staying above the terrain. Two synced values drive the server tick:
 * ORBIT_INDEX picks the shard's slot in the ring, and IS_FLYING switches between pulling toward
 * that slot and homing. Client ticks only spawn particles, with extra trail particles while
 * flying. A block hit or an entity hit calls explode, which acts only on the server and removes
 * the shard.
 */
package net.jh.EssenceMod.entity.abilities.Obsidian;

import net.jh.EssenceMod.EssenceMod;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class ObsidianProjectile extends AbstractArrow {

    /**
     * Both values are registered with defaults false and 0 in m_8097_, and are read back on
     * clients for the particle branch.
     */
    private static final EntityDataAccessor<Boolean> IS_FLYING = SynchedEntityData.m_135353_(ObsidianProjectile.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> ORBIT_INDEX = SynchedEntityData.m_135353_(ObsidianProjectile.class, EntityDataSerializers.f_135028_);

    /**
     * Grows by one every tick on both sides and is never reset.
     */
    public float rotationTick;
    /**
     * Set only by the shooter constructor. It stays null after the two-argument constructor, which
     * turns off the orbit branch and the owner checks that read it.
     */
    private LivingEntity customOwner;

    public ObsidianProjectile(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected boolean m_5603_(@NotNull Entity entity) {
        // Both the m_19749_ entity and customOwner are refused, so a shard never reports its own
        // caster as a hit.
        if (entity.equals(this.m_19749_()) || entity.equals(this.customOwner)) {
            return false;
        }
        return super.m_5603_(entity);
    }

    public ObsidianProjectile(Level pLevel, LivingEntity pShooter, int index) {
        super(EssenceMod.OBSIDIAN_PROJECTILE.get(), pShooter, pLevel);
        this.customOwner = pShooter;
        // The index times 72 degrees gives the slot angle, so indices 0 to 4 give five evenly
        // spaced slots and index 5 lands on slot 0.
        this.setOrbitIndex(index);
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(IS_FLYING, false);
        this.f_19804_.m_135372_(ORBIT_INDEX, 0);
    }

    public void setOrbitIndex(int index) {
        this.f_19804_.m_135381_(ORBIT_INDEX, index);
    }

    public int getOrbitIndex() {
        return this.f_19804_.m_135370_(ORBIT_INDEX);
    }

    public void setFlying(boolean flying) {
        this.f_19804_.m_135381_(IS_FLYING, flying);
        // m_20242_ always receives the inverse of the flag: true while orbiting, false once
        // launched.
        this.m_20242_(!flying);
    }

    public boolean isFlying() {
        return this.f_19804_.m_135370_(IS_FLYING);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // One step of the renderer's spin per tick.
        this.rotationTick++;

        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 3; i++) {
                this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                        this.m_20208_(0.5), this.m_20187_(), this.m_20262_(0.5),
                        0, 0, 0);
            }
            if (this.isFlying()) {
                for (int i = 0; i < 2; i++) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123760_,
                            this.m_20208_(0.3), this.m_20187_(), this.m_20262_(0.3),
                            (this.f_19796_.m_188500_() - 0.5) * 0.2, 0.1, (this.f_19796_.m_188500_() - 0.5) * 0.2);
                }
                this.m_9236_().m_7106_(ParticleTypes.f_123755_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        0, 0, 0);
            }
        }

        if (!this.m_9236_().f_46443_) {
            if (this.isFlying()) {
                Vec3 currentMotion = this.m_20184_();
                double speed = currentMotion.m_82553_();
                // A near-still shard gets a fixed speed of 0.3 instead of keeping a tiny one, so
                // 0.05 becomes 0.3. Any speed of 0.1 or more is kept unchanged through steering.
                if (speed < 0.1) speed = 0.3;

                // Searches a box inflated by 40 around the shard, with a 40 range condition, for
                // the best candidate. The filter drops the shard itself, the caster, Monster and
                // Slime instances, and entities that fail m_6084_.
                LivingEntity target = this.m_9236_().m_45963_(LivingEntity.class,
                        TargetingConditions.m_148353_()
                                .m_26883_(40.0)
                                .m_26888_(entity -> {
                                    if (entity.m_20148_().equals(this.m_20148_())) return false;
                                    if (this.customOwner != null && entity.m_20148_().equals(this.customOwner.m_20148_())) return false;
                                    if (entity instanceof Monster) return false;
                                    if (entity instanceof Slime) return false;
                                    return entity.m_6084_();
                                }),
                        this.customOwner,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        this.m_20191_().m_82400_(40.0)
                );

                int blockY = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING,
                        Mth.m_14107_(this.m_20185_()), Mth.m_14107_(this.m_20189_()));
                // The floor is 1.5 above the top MOTION_BLOCKING block in the shard's column, and
                // it changes as the shard crosses uneven ground.
                double minSafeY = blockY + 1.5;

                Vec3 targetDirection;

                if (target != null && target.m_6084_()) {
                    // Aims at the target's mid-height, its y plus half of m_20192_.
                    targetDirection = new Vec3(
                            target.m_20185_(),
                            target.m_20186_() + target.m_20192_() * 0.5,
                            target.m_20189_()
                    ).m_82546_(this.m_20182_()).m_82541_();

                    if (this.m_20186_() < minSafeY) {
                        // Adds a fifth of the shortfall, capped at 0.1, to the upward part before
                        // normalising. At 2 blocks under the floor, 0.4 is capped to 0.1.
                        double lift = Math.min((minSafeY - this.m_20186_()) * 0.2, 0.1);
                        targetDirection = new Vec3(
                                targetDirection.f_82479_,
                                targetDirection.f_82480_ + lift,
                                targetDirection.f_82481_
                        ).m_82541_();
                    }

                } else {
                    // With no target the shard keeps its horizontal heading. Its vertical part is
                    // a tenth of the gap to the floor, clamped to ±0.05, so 3 blocks low gives
                    // +0.05.
                    targetDirection = new Vec3(currentMotion.f_82479_, 0, currentMotion.f_82481_).m_82541_();

                    double yDiff = minSafeY - this.m_20186_();
                    double yAdjustment = Mth.m_14008_(yDiff * 0.1, -0.05, 0.05);

                    targetDirection = new Vec3(
                            targetDirection.f_82479_,
                            yAdjustment,
                            targetDirection.f_82481_
                    ).m_82541_();
                }

                double dot = currentMotion.m_82541_().m_82526_(targetDirection);

                // A negative dot means the target lies behind the current heading, so the turn
                // rate doubles from 0.1 to 0.2.
                double steerWeight = dot < 0 ? 0.2 : 0.1;

                // Blends the unit heading toward the wanted direction, then renormalises and
                // rescales to speed, so steering changes only the direction.
                Vec3 steeredMotion = currentMotion.m_82541_()
                        .m_165921_(targetDirection, steerWeight)
                        .m_82541_()
                        .m_82490_(speed);

                // The vertical speed moves only 10% of the way to its steered value. For example,
                // an old value of 0 and a steered value of 0.3 give 0.03, which damps bobbing.
                double smoothY = Mth.m_14139_(0.1, currentMotion.f_82480_, steeredMotion.f_82480_);

                if (this.m_20186_() < minSafeY - 0.3) {
                    // More than 0.3 under the floor forces at least 0.05 upward, whatever the
                    // blend gave.
                    smoothY = Math.max(smoothY, 0.05);
                }

                Vec3 finalMotion = new Vec3(steeredMotion.f_82479_, smoothY, steeredMotion.f_82481_);
                this.m_20256_(finalMotion);

                // Yaw and pitch are taken from the final motion so that the shard's rotation
                // follows its path.
                this.m_146922_((float)(Math.atan2(finalMotion.f_82479_, finalMotion.f_82481_) * (180D / Math.PI)));
                this.m_146926_((float)(Math.atan2(finalMotion.f_82480_, finalMotion.m_165924_()) * (180D / Math.PI)));
                this.f_19864_ = true;

            } else if (this.customOwner != null && this.customOwner.m_6084_()) {
                double angle = Math.toRadians(this.getOrbitIndex() * 72.0);
                // The ring turns with the caster's f_20883_. With index 1 and f_20883_ at 0, the
                // slot sits at 72°, about 1.70 along x and 5.23 along z from the caster, 2.5 above
                // its feet.
                double totalAngle = angle + Math.toRadians(this.customOwner.f_20883_);
                double radius = 5.5;
                double targetX = this.customOwner.m_20185_() + Math.cos(totalAngle) * radius;
                double targetZ = this.customOwner.m_20189_() + Math.sin(totalAngle) * radius;
                double targetY = this.customOwner.m_20186_() + 2.5;

                Vec3 orbitTarget = new Vec3(targetX, targetY, targetZ).m_82546_(this.m_20182_());
                // Eases the velocity a fifth of the way toward 0.2 times the offset to the slot. A
                // slot 10 blocks away therefore pulls toward a speed of 2, and the shard slows as
                // it closes in.
                this.m_20256_(this.m_20184_().m_165921_(orbitTarget.m_82490_(0.2), 0.2));
                this.f_19864_ = true;
            }
        }
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        this.explode();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Returns before explode, so touching the caster neither harms it nor removes the shard.
        if (result.m_82443_().equals(this.m_19749_()) || result.m_82443_().equals(this.customOwner)) {
            return;
        }

        if (result.m_82443_() instanceof LivingEntity target) {
            target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), 5.0F);
            // Lowers the value read by m_21234_ by one, never below zero.
            target.m_21317_(Math.max(0, target.m_21234_() - 1));
        }
        this.explode();
    }

    private void explode() {
        // On the client this does nothing. The server passes 1.5F with ExplosionInteraction.NONE,
        // then removes the shard.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    1.5F, Level.ExplosionInteraction.NONE);
            this.m_146870_();
        }
    }

    @Override
    protected @NotNull ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }
}
