/*
 * Spawns and flies a projectile that climbs, steers toward a living target, then flies straight
 * until it strikes an entity or block, where it deals damage, applies a per-type effect and
 * bursts. The server side of m_8119_ runs a small phase machine over per-instance counters, moves
 * the entity by its motion, emits trail particles and tests for hits, which lead to m_5790_ or
 * m_8060_ and end in explodeAndDiscard. The client side only steps toward positions stored by
 * m_6453_. Static smokeBreathe overloads queue timed shots in a shared list that a lazily
 * registered Forge server-tick listener drains, calling fireSingleProjectile for each shot whose
 * delay has run out.
 */
package net.jh.EssenceMod.entity.abilities.smokepro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.jh.EssenceMod.entity.ECEntities;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

/**
 * A homing projectile:
 *
 * <p> Server:
 * <ul>
 *   <li><b>Phase 1 – Rising:</b> rises up to {@link #riseHeight} blocks (at most
 *       {@link #RISE_DURATION} ticks) with optional horizontal spread.
 *   <li><b>Phase 2 – Homing:</b> steers toward the target for {@link #homingDuration} ticks.
 *   <li><b>Phase 3 – Straight Shot:</b> keeps flying in its current direction.
 *   <li>Discarded once no valid target has existed for {@link #NO_TARGET_TIMEOUT} ticks.
 *   <li>On impact with any living entity: deals {@link #damage} and applies the attack type's
 *       effect, heals the owner by {@link #damage} * 0.1 HP when at or below half health,
 *       then explodes and discards.
 * </ul>
 *
 * <p> Client:
 * Position and rotation are interpolated toward the most recently received server position.
 * The target is re-resolved from {@link #DATA_TARGET_ID} whenever it is missing.
 */
public class SmokeHomingProjectile extends Projectile {

    /**
     * Ticks spent in HOMING when no duration is given; used by the field default and the shortest
     * smokeBreathe overload.
     */
    private static final int DEFAULT_HOMING_DURATION = 40;

    /**
     * Ticks without a live target, counted only during HOMING and STRAIGHT, after which the
     * projectile is removed; RISING never adds to it.
     */
    private static final int NO_TARGET_TIMEOUT = 200;

    private static final double DEFAULT_HOMING_TURN_STRENGTH = 0.25;

    /**
     * Upper bound on RISING ticks, and the divisor that turns riseHeight and spread into per-tick
     * velocities.
     */
    private static final int RISE_DURATION = 15;

    /**
     * Order matters: m_7380_ saves the ordinal and m_7378_ indexes values() with it, so reordering
     * constants changes how saved projectiles reload.
     */
    private enum Phase { RISING, HOMING, STRAIGHT }

    /** Determines the visual effect and status on hit. */
    public enum AttackType {
        /**
         * These ids are what travels through DATA_ATTACK_TYPE and NBT; WITHER doubles as the
         * fallback for unknown ids.
         */
        WITHER(1),
        FIRE(2),
        SOUL_FIRE(3);

        private final int id;
        AttackType(int id) { this.id = id; }
        public int getId() { return id; }

        /**
         * Linear search over the constants; any unmatched id, such as 0 or 7, yields WITHER rather
         * than null, so callers never need a null check.
         */
        public static AttackType fromId(int id) {
            for (AttackType t : values()) if (t.id == id) return t;
            return WITHER;
        }
    }

    /**
     * phaseTicks restarts at 0 on each transition, while noTargetTicks resets only when a live
     * target is seen.
     */
    private Phase  phase           = Phase.RISING;
    private int    phaseTicks      = 0;
    private int    noTargetTicks   = 0;
    /**
     * On the client this starts null and is filled from DATA_TARGET_ID by m_8119_; on either side
     * it is looked up again whenever it is null or fails m_6084_.
     */
    @Nullable private LivingEntity target;

    /**
     * riseSpeed is recomputed by the full constructor as riseHeight / RISE_DURATION, e.g. 2.0 / 15
     * ≈ 0.133 blocks per tick.
     */
    private double riseHeight           = 2.0;
    private double riseSpeed            = 0.35;
    private double moveSpeed            = 0.5;
    private int    homingDuration       = DEFAULT_HOMING_DURATION;
    private double homingTurnStrength   = DEFAULT_HOMING_TURN_STRENGTH;
    /**
     * Y at spawn; RISING may end once the height gained above it reaches riseHeight.
     */
    private double startY;
    /**
     * Horizontal drift per RISING tick, zero unless spread is positive.
     */
    private double spreadVelX           = 0;
    private double spreadVelZ           = 0;


    private float  damage               = 6.0f;
    /**
     * Half the edge of the cube that updateHitBox rebuilds around the position, giving a 1.0-block
     * cube.
     */
    private static final double HIT_BOX_SIZE = 0.5;


    /**
     * Latest server position and angles plus remaining steps, stored by m_6453_ and consumed one
     * step per tick by the client branch of m_8119_.
     */
    private double lerpX, lerpY, lerpZ;
    private float  lerpYRot, lerpXRot;
    private int    lerpSteps;
    /**
     * Point where trail particles appear; refreshed only every fifth tick, so in between particles
     * keep appearing at the older point.
     */
    private Vec3   lastTrackedPos;

    /**
     * Synced attack type id and target entity id (-1 for none); both get their defaults in
     * m_8097_.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_TYPE =
            SynchedEntityData.m_135353_(SmokeHomingProjectile.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID =
            SynchedEntityData.m_135353_(SmokeHomingProjectile.class, EntityDataSerializers.f_135028_);

    /**
     * Bare constructor: all tuning fields keep their declared defaults and target stays null until
     * m_8119_ resolves it from DATA_TARGET_ID.
     */
    public SmokeHomingProjectile(EntityType<? extends SmokeHomingProjectile> type, Level level) {
        super(type, level);
    }

    public SmokeHomingProjectile(
            Level level,
            LivingEntity owner,
            @Nullable LivingEntity target,
            double spawnX, double spawnY, double spawnZ,
            double riseHeight, double spread,
            double moveSpeed, int homingDuration, double homingTurnStrength) {
        this(level, owner, target, spawnX, spawnY, spawnZ, riseHeight, spread,
                moveSpeed, homingDuration, homingTurnStrength, AttackType.WITHER);
    }

    /**
     * The int id goes through fromId, so an unknown value produces a WITHER projectile.
     */
    public SmokeHomingProjectile(
            Level level,
            LivingEntity owner,
            @Nullable LivingEntity target,
            double spawnX, double spawnY, double spawnZ,
            double riseHeight, double spread,
            double moveSpeed, int homingDuration, double homingTurnStrength,
            int attackType) {
        this(level, owner, target, spawnX, spawnY, spawnZ, riseHeight, spread,
                moveSpeed, homingDuration, homingTurnStrength, AttackType.fromId(attackType));
    }

    /**
     * Full constructor: stores tuning, syncs attack type and target id, places the entity, and
     * derives the rise and spread velocities used during RISING.
     */
    public SmokeHomingProjectile(
            Level level,
            LivingEntity owner,
            @Nullable LivingEntity target,
            double spawnX, double spawnY, double spawnZ,
            double riseHeight, double spread,
            double moveSpeed, int homingDuration, double homingTurnStrength,
            AttackType attackType) {

        super(ECEntities.SMOKE_HOMING_PROJECTILE.get(), level);

        // The hit code compares against m_19749_ and treats it as the owner, so the owner must be
        // set here before any tick.
        this.m_5602_(owner);
        this.target             = target;
        this.riseHeight         = riseHeight;
        this.moveSpeed          = moveSpeed;
        this.homingDuration     = homingDuration;
        this.homingTurnStrength = homingTurnStrength;



        this.f_19804_.m_135381_(DATA_ATTACK_TYPE, attackType.getId());
        // A null target is encoded as -1 so the lookup in m_8119_, which requires targetId >= 0,
        // skips it.
        this.f_19804_.m_135381_(DATA_TARGET_ID, target != null ? target.m_19879_() : -1);


        this.m_6034_(spawnX, spawnY, spawnZ);
        // Box rebuilt right after placement so it is centred on the spawn point from the first
        // tick.
        updateHitBox();
        this.startY    = spawnY;
        // Linear rise: e.g. riseHeight 3.0 gives 0.2 per tick, reaching 3.0 after 15 ticks;
        // riseHeight 0 gives no vertical motion.
        this.riseSpeed = riseHeight / RISE_DURATION;

        // Random angle and random distance up to spread, divided by RISE_DURATION so the whole
        // offset is covered over the rise; e.g. a drawn distance of 1.5 gives 0.1 blocks per tick
        // in that direction.
        if (spread > 0) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double dist  = this.f_19796_.m_188500_() * spread;
            this.spreadVelX = Math.cos(angle) * dist / RISE_DURATION;
            this.spreadVelZ = Math.sin(angle) * dist / RISE_DURATION;
        }
        // Initial motion matches what RISING reapplies every tick.
        this.m_20334_(spreadVelX, riseSpeed, spreadVelZ);
    }


    /**
     * No constructor takes damage, so fireSingleProjectile sets it right after construction;
     * otherwise 6.0 applies.
     */
    public void setDamage(float damage) { this.damage = damage; }
    public float getDamage()            { return this.damage; }

    public void setHomingDuration(int dur) { this.homingDuration = dur; }
    public int  getHomingDuration()         { return this.homingDuration; }

    public void setHomingTurnStrength(double strength) { this.homingTurnStrength = strength; }
    public double getHomingTurnStrength()        { return this.homingTurnStrength; }





    /**
     * Normalises through fromId, so an unknown id stores WITHER's id.
     */
    public void setAttackType(int type) {
        this.f_19804_.m_135381_(DATA_ATTACK_TYPE, AttackType.fromId(type).getId());
    }


    public void setAttackType(AttackType type) {
        this.f_19804_.m_135381_(DATA_ATTACK_TYPE, type.getId());
    }

    /**
     * Raw synced id; attackType() maps it back to a constant, with unknown ids becoming WITHER.
     */
    public int getAttackType() {
        return this.f_19804_.m_135370_(DATA_ATTACK_TYPE);
    }

    private AttackType attackType() {
        return AttackType.fromId(getAttackType());
    }

    /**
     * Registers both synced values with defaults; the full constructor overwrites them right after
     * super.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ATTACK_TYPE, AttackType.WITHER.getId());
        this.f_19804_.m_135372_(DATA_TARGET_ID, -1);
    }

    /**
     * The box is not tied to motion, so it must be rebuilt after every server-side move.
     */
    private void updateHitBox() {
        double half = HIT_BOX_SIZE;
        this.m_20011_(new AABB(
                m_20185_() - half, m_20186_() - half, m_20189_() - half,
                m_20185_() + half, m_20186_() + half, m_20189_() + half
        ));
    }



    /**
     * Only records the server's position, angles and step count; no movement happens here, the
     * client branch of m_8119_ walks toward them over the given steps.
     */
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean interpolate) {
        this.lerpX      = x;
        this.lerpY      = y;
        this.lerpZ      = z;
        this.lerpYRot   = yRot;
        this.lerpXRot   = xRot;
        this.lerpSteps  = steps;
    }



    /**
     * Order per call: copy previous position and angles, re-resolve the target, then on the client
     * interpolate and stop; on the server advance the phase, apply the timeout, set angles from
     * motion, move, emit trail particles and test for hits.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Copies the current position and angles into the f_19854_ to f_19860_ fields before any
        // movement this tick.
        this.f_19854_  = m_20185_();
        this.f_19855_ = m_20186_();
        this.f_19856_ = m_20189_();
        this.f_19859_      = m_146908_();
        this.f_19860_      = m_146909_();


        // Runs on both sides; if the id no longer names a LivingEntity the target becomes null, so
        // noTargetTicks starts counting on the server.
        if (target == null || !target.m_6084_()) {
            int targetId = this.f_19804_.m_135370_(DATA_TARGET_ID);
            if (targetId >= 0 && (m_9236_().m_6815_(targetId) instanceof LivingEntity le)) {
                target = le;
            } else {
                target = null;
            }
        }


        // The copy is repeated because the interpolation step below changes position.
        if (m_9236_().f_46443_) {
            this.f_19854_  = m_20185_();
            this.f_19855_ = m_20186_();
            this.f_19856_ = m_20189_();
            this.f_19859_      = m_146908_();
            this.f_19860_      = m_146909_();

            // Each step covers 1/lerpSteps of the remaining gap, so the stored point is reached
            // exactly when lerpSteps reaches 0; e.g. x from 0 toward 3 in 3 steps gives 1, 2, 3.
            // Angle gaps go through Mth.m_14177_ before dividing.
            if (lerpSteps > 0) {
                double nx = m_20185_()     + (lerpX  - m_20185_())      / lerpSteps;
                double ny = m_20186_()     + (lerpY  - m_20186_())      / lerpSteps;
                double nz = m_20189_()     + (lerpZ  - m_20189_())      / lerpSteps;
                float ny_rot = m_146908_() + Mth.m_14177_(lerpYRot - m_146908_()) / lerpSteps;
                float nx_rot = m_146909_() + Mth.m_14177_(lerpXRot - m_146909_()) / lerpSteps;
                lerpSteps--;
                this.m_6034_(nx, ny, nz);
                this.m_19915_(ny_rot, nx_rot);
            }
            return;
        }


        // Captured before the phase logic, so the RISING height check and the move below both use
        // the position from the start of this tick.
        Vec3 pos    = this.m_20182_();
        Vec3 motion = this.m_20184_();

        switch (phase) {
            case RISING -> {
                // Motion is reset every RISING tick, so the climb is linear whatever changed
                // motion in between.
                this.m_20334_(spreadVelX, riseSpeed, spreadVelZ);
                phaseTicks++;
                // With riseSpeed = riseHeight / 15 and pos lagging one tick behind, the counter
                // normally ends the phase at tick 15; riseHeight 0 makes the height test true at
                // once, so HOMING starts after one tick.
                if (phaseTicks >= RISE_DURATION || pos.f_82480_ - startY >= riseHeight) {
                    phase      = Phase.HOMING;
                    phaseTicks = 0;
                }
            }

            case HOMING -> {
                // toTarget aims at a point half of the target's m_20206_ above its m_20186_,
                // scaled to moveSpeed; the current direction at moveSpeed is blended toward it by
                // homingTurnStrength.
                if (isTargetValid()) {
                    noTargetTicks = 0;
                    Vec3 toTarget = new Vec3(
                            Objects.requireNonNull(target).m_20185_() - pos.f_82479_,
                            target.m_20186_() + target.m_20206_() * 0.5 - pos.f_82480_,
                            target.m_20189_() - pos.f_82481_
                    ).m_82541_().m_82490_(moveSpeed);

                    // When motion is nearly zero, e.g. riseHeight 0 with no spread, the target
                    // direction stands in so a zero vector is never normalised.
                    Vec3 currentDir = (motion.m_82556_() > 1.0E-7)
                            ? motion.m_82541_() : toTarget.m_82541_();
                    Vec3 newMotion = currentDir.m_82490_(moveSpeed)
                            .m_165921_(toTarget, homingTurnStrength);
                    this.m_20256_(newMotion);
                } else {
                    // Without a target motion is left as it was, so the projectile keeps its rise
                    // direction through HOMING.
                    noTargetTicks++;
                }

                // Counts whether or not a target exists, so HOMING always lasts homingDuration
                // ticks; e.g. 40 ticks, then STRAIGHT even if the target vanished.
                phaseTicks++;
                if (phaseTicks >= homingDuration) {
                    phase      = Phase.STRAIGHT;
                    phaseTicks = 0;
                }
            }

            case STRAIGHT -> {
                // Keeps speed at moveSpeed; motion below the threshold is left untouched rather
                // than normalised.
                if (motion.m_82553_() > 1.0E-4) {
                    this.m_20256_(motion.m_82541_().m_82490_(moveSpeed));
                }
                if (!isTargetValid()) {
                    noTargetTicks++;
                } else {
                    noTargetTicks = 0;
                }
            }
        }

        // E.g. a target killed mid-flight raises noTargetTicks by one per tick, so 200 ticks later
        // the projectile is removed without exploding; seeing a live target resets the count.
        if (noTargetTicks >= NO_TARGET_TIMEOUT) {
            this.m_146870_();
            return;
        }


        // Angles follow the motion just set: atan2(x, z) in degrees for the first, e.g. motion (1,
        // 0, 1) gives 45, and the vertical part over m_165924_ for the second; skipped when
        // m_165925_ is at most 1.0E-7, leaving the old angles.
        Vec3 newMotion = this.m_20184_();
        if (newMotion.m_165925_() > 1.0E-7) {
            this.m_146922_((float)(Math.atan2(newMotion.f_82479_, newMotion.f_82481_) * (180.0 / Math.PI)));
            this.m_146926_((float)(Math.atan2(newMotion.f_82480_, newMotion.m_165924_()) * (180.0 / Math.PI)));
        }

        // Position advances by plain addition; contacts are found afterwards by ProjectileUtil,
        // not during this move.
        this.m_6034_(
                pos.f_82479_ + newMotion.f_82479_,
                pos.f_82480_ + newMotion.f_82480_,
                pos.f_82481_   + newMotion.f_82481_
        );
        updateHitBox();

        // Refreshed on the first server tick (when still null) and whenever f_19797_ is a multiple
        // of 5.
        if (lastTrackedPos == null || f_19797_ % 5 == 0) {
            lastTrackedPos = this.m_20182_();
        }

        // Particle set follows the synced attack type; WITHER and any unknown id use the default
        // branch.
        if (m_9236_() instanceof ServerLevel serverLevel) {
            double pX = lastTrackedPos.f_82479_;
            double pY = lastTrackedPos.f_82480_;
            double pZ = lastTrackedPos.f_82481_;

            switch (attackType()) {
                case FIRE -> {
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                            pX, pY, pZ, 1, 0.05, 0.05, 0.05, 0.1);
                    serverLevel.m_8767_(ParticleTypes.f_175834_,
                            pX, pY, pZ, 1, 0.05, 0.05, 0.05, 0.2);
                }
                case SOUL_FIRE -> {
                    serverLevel.m_8767_(ParticleTypes.f_123745_,
                            pX, pY, pZ, 2, 0.05, 0.05, 0.05, 0.01);
                    DustParticleOptions soulDust = new DustParticleOptions(
                            new Vector3f(0.1F, 0.7F, 1.0F), 1.0F);
                    serverLevel.m_8767_(soulDust,
                            pX, pY, pZ, 1, 0.02, 0.02, 0.02, 0.4);
                }
                default -> {
                    serverLevel.m_8767_(ParticleTypes.f_123755_,
                            pX, pY, pZ, 1, 0.02, 0.02, 0.02, 0.0);
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                            pX, pY, pZ, 2, 0.05, 0.05, 0.05, 0.25);
                }
            }
        }

        // Hit test after the move, with m_5603_ filtering candidates; any non-MISS result goes to
        // m_6532_, which leads to the entity or block overrides below.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hitResult);
        }
    }

    /**
     * Same liveness test used for the target lookup at the top of m_8119_.
     */
    private boolean isTargetValid() {
        return target != null && target.m_6084_();
    }

    /**
     * Excludes the owner on top of the base filter, since projectiles spawn inside the owner's
     * box.
     */
    @Override
    protected boolean m_5603_(@NotNull Entity entity) {
        return super.m_5603_(entity) && entity != this.m_19749_();
    }

    /**
     * Damages only living entities other than the owner; other entities still end the projectile,
     * while hitting the owner returns without exploding.
     */
    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        super.m_5790_(result);
        Entity targetEntity = result.m_82443_();
        Entity ownerEntity  = this.m_19749_();

        if (targetEntity == ownerEntity) return;

        if (targetEntity instanceof LivingEntity hitLiving) {
            // A non-living owner gives null here, which skips the m_21335_ call and the heal
            // below.
            LivingEntity livingOwner = (ownerEntity instanceof LivingEntity lo) ? lo : null;

            DamageSource baseSource = m_9236_().m_269111_()
                    .m_269390_(this, livingOwner);

            // Wraps the level's source for Epic Fight with a short stun and base impact 0.2.
            DamageSource epicFightSource = new EpicFightDamageSource(baseSource)
                    .setStunType(StunType.SHORT)
                    .setBaseImpact(0.2f);

            // f_19802_ (saved as previousInvulnerableTime) is zeroed around m_6469_ so its current
            // value does not block this hit, then restored so the call leaves it as it found it.
            int previousInvulnerableTime   = hitLiving.f_19802_;
            hitLiving.f_19802_ = 0;
            boolean success = hitLiving.m_6469_(epicFightSource, damage);
            hitLiving.f_19802_ = previousInvulnerableTime;

            // Effects and heal follow only a hit that m_6469_ reported as successful; a rejected
            // hit still explodes.
            if (success) {
                switch (attackType()) {
                    // FIRE passes 5 and SOUL_FIRE 8 to m_20254_, SOUL_FIRE also adds a 100-tick
                    // effect at amplifier 1; WITHER and unknown ids add a 40-tick effect at
                    // amplifier 1.
                    case FIRE -> hitLiving.m_20254_(5);
                    case SOUL_FIRE -> {
                        hitLiving.m_20254_(8);
                        hitLiving.m_7292_(new MobEffectInstance(
                                MobEffects.f_19613_, 100, 1));
                    }
                    default -> hitLiving.m_7292_(new MobEffectInstance(
                            MobEffects.f_19615_, 40, 1));
                }

                if (livingOwner != null) {
                    hitLiving.m_21335_(livingOwner);
                    // E.g. damage 6 with an owner at 10 of 20 heals 0.6; an owner at 10.5 of 20
                    // gets nothing.
                    if (livingOwner.m_21223_() <= livingOwner.m_21233_() * 0.5F) {
                        livingOwner.m_5634_(damage * 0.1f);
                    }
                }
            }
        }

        // Reached for every non-owner entity, whatever the damage outcome.
        explodeAndDiscard();
    }


    /**
     * Any block contact ends the projectile the same way.
     */
    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        super.m_8060_(result);
        explodeAndDiscard();
    }



    /**
     * Burst particle and sound only on the server; m_146870_ is called on either side.
     */
    private void explodeAndDiscard() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            attackType();

            serverLevel.m_8767_(
                    ParticleTypes.f_123813_,
                    m_20185_(), m_20186_(), m_20189_(),
                    1, 0.0, 0.0, 0.0, 0.0
            );

            serverLevel.m_6263_(
                    null,
                    m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_11913_,
                    SoundSource.HOSTILE,
                    1.0F, 1.0F
            );
        }
        this.m_146870_();
    }

    /**
     * Required networking hook for the custom entity system.
     */
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Restores what m_7380_ wrote; the attack type goes through fromId so an unknown stored id
     * becomes WITHER, and lastTrackedPos refills on the next server tick because it starts null.
     */
    protected void m_7378_(CompoundTag tag) {
        phaseTicks  = tag.m_128451_("PhaseTicks");
        noTargetTicks = tag.m_128451_("NoTargetTicks");
        phase       = Phase.values()[tag.m_128451_("Phase")];
        spreadVelX  = tag.m_128459_("SpreadVelX");
        spreadVelZ  = tag.m_128459_("SpreadVelZ");
        homingDuration      = tag.m_128451_("HomingDuration");
        homingTurnStrength  = tag.m_128459_("HomingTurnStrength");
        damage      = tag.m_128457_("Damage");
        moveSpeed   = tag.m_128459_("MoveSpeed");
        riseHeight  = tag.m_128459_("RiseHeight");
        riseSpeed   = tag.m_128459_("RiseSpeed");
        startY      = tag.m_128459_("StartY");

        this.f_19804_.m_135381_(DATA_ATTACK_TYPE, AttackType.fromId(tag.m_128451_("AttackType")).getId());
    }

    /**
     * Saves every tuning value and phase counter so a reloaded projectile resumes in the same
     * phase with the same timers; Phase is stored by ordinal.
     */
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("PhaseTicks", phaseTicks);
        tag.m_128405_("NoTargetTicks", noTargetTicks);
        tag.m_128405_("Phase",      phase.ordinal());
        tag.m_128347_("SpreadVelX", spreadVelX);
        tag.m_128347_("SpreadVelZ", spreadVelZ);
        tag.m_128405_("HomingDuration",     homingDuration);
        tag.m_128347_("HomingTurnStrength", homingTurnStrength);
        tag.m_128350_("Damage", damage);
        tag.m_128347_("MoveSpeed", moveSpeed);
        tag.m_128347_("RiseHeight", riseHeight);
        tag.m_128347_("RiseSpeed", riseSpeed);
        tag.m_128347_("StartY", startY);
        tag.m_128405_("AttackType", getAttackType());
    }

    /** Queued smoke spawn - fires after {@code delay} server ticks. */
    private static class PendingSpawn {
        /**
         * Remaining server ticks before firing, decremented in place by the ticker, hence not
         * final.
         */
        int delay;
        final LivingEntity owner;
        final LivingEntity target;
        final double spread, riseHeight, moveSpeed, homingTurnStrength;
        final int homingDuration;
        final float damage;
        final AttackType attackType;

        PendingSpawn(int delay, LivingEntity owner, LivingEntity target,
                     double spread, double riseHeight, double moveSpeed,
                     int homingDuration, double homingTurnStrength,
                     float damage, AttackType attackType) {
            this.delay               = delay;
            this.owner               = owner;
            this.target              = target;
            this.spread              = spread;
            this.riseHeight          = riseHeight;
            this.moveSpeed           = moveSpeed;
            this.homingDuration      = homingDuration;
            this.homingTurnStrength  = homingTurnStrength;
            this.damage              = damage;
            this.attackType          = attackType;
        }
    }

    /** Shared queue of scheduled spawns, drained by the server ticker. */
    private static final List<PendingSpawn> pendingSpawns = new ArrayList<>();

    /**
     * Set once the ticker is on the event bus so later calls do not add another listener that
     * would also drain the queue.
     */
    private static boolean listenerRegistered = false;

    private static void ensureListenerRegistered() {
        if (!listenerRegistered) {
            MinecraftForge.EVENT_BUS.register(new SmokeBreatheTicker());
            listenerRegistered = true;
        }
    }

    /** Ticks the queue down each server tick and fires projectiles whose delay has expired. */
    private static class SmokeBreatheTicker {
        /**
         * Only the END phase is handled, so the queue is processed once per server tick. E.g.
         * count 3 with interval 5 gives delays 0, 5, 10, firing on the 1st, 6th and 11th processed
         * tick, exactly intervalTicks apart.
         */
        @SubscribeEvent
        public void onServerTick(TickEvent.ServerTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;

            if (pendingSpawns.isEmpty()) return;
            Iterator<PendingSpawn> it = pendingSpawns.iterator();
            while (it.hasNext()) {
                PendingSpawn s = it.next();
                // Shots whose owner is null or fails m_6084_ are dropped unfired, cancelling the
                // rest of that owner's burst.
                if (s.owner == null || !s.owner.m_6084_()) {
                    it.remove();
                    continue;
                }
                // Removal goes through the iterator so the loop stays valid while entries leave
                // the list.
                if (s.delay <= 0) {
                    SmokeHomingProjectile.fireSingleProjectile(
                            s.owner, s.target, s.spread, s.riseHeight, s.moveSpeed,
                            s.homingDuration, s.homingTurnStrength, s.damage, s.attackType
                    );
                    it.remove();
                } else {
                    s.delay--;
                }
            }
        }
    }


    /**
     * Builds one projectile at the owner's current position, sets its damage, adds it to the
     * owner's level via m_7967_ and plays the per-type launch sound there.
     */
    private static void fireSingleProjectile(LivingEntity owner, LivingEntity target,
                                             double spread,    double riseHeight,
                                             double moveSpeed, int homingDuration,
                                             double homingTurnStrength, float damage,
                                             AttackType attackType) {
        if (owner.m_9236_().f_46443_) return;


        double spawnX = owner.m_20185_();
        // Spawn point is 0.2 below m_20188_ at the owner's x and z, which lies inside the owner's
        // box.
        double spawnY = owner.m_20188_() - 0.2;
        double spawnZ = owner.m_20189_();

        SmokeHomingProjectile projectile = new SmokeHomingProjectile(
                owner.m_9236_(), owner, target,
                spawnX, spawnY, spawnZ,
                riseHeight, spread, moveSpeed, homingDuration, homingTurnStrength,
                attackType
        );
        projectile.setDamage(damage);
        owner.m_9236_().m_7967_(projectile);

        // WITHER and unknown types fall to the default sound.
        SoundEvent launchSound = switch (attackType) {
            case FIRE      -> SoundEvents.f_11705_;
            case SOUL_FIRE -> SoundEvents.f_11923_;
            default        -> SoundEvents.f_12558_;
        };

        owner.m_9236_().m_6263_(
                null,
                spawnX, spawnY, spawnZ,
                launchSound,
                SoundSource.HOSTILE,
                1.0F, 1.0F
        );
    }


    public boolean m_6060_() {
        return false;
    }

    /**
     * Queues {@code count} smoke projectiles from {@code owner}, one every {@code intervalTicks}
     * server ticks. If the owner is a mob, its current target is used for homing.
     *
     * @param owner              The living entity that owns/casts the projectile.
     * @param riseHeight         Blocks the projectile rises before homing begins.
     * @param spread             Horizontal spread radius while rising.
     * @param count              Number of projectiles to fire.
     * @param moveSpeed          Blocks per tick while homing and flying straight.
     * @param intervalTicks      Ticks between each shot.
     * @param damage             Flat damage dealt on hit.
     * @param homingDuration     Ticks the projectile steers toward the target.
     * @param homingTurnStrength Blend factor toward the target direction each tick.
     * @param attackType         Visual and status effect — 1 = WITHER, 2 = FIRE, 3 = SOUL_FIRE.
     */
    public static void smokeBreathe(LivingEntity owner,
                                    double riseHeight, double spread,
                                    int count,
                                    double moveSpeed, int intervalTicks,
                                    float  damage,  int    homingDuration,
                                    double homingTurnStrength, int attackType) {
        // Returns when f_46443_ is set, the same flag m_8119_ uses to pick its client branch, so
        // the queue only fills on the server.
        if (owner.m_9236_().f_46443_) return;
        ensureListenerRegistered();

        AttackType type = AttackType.fromId(attackType);

        // Read once here, so every shot of the burst aims at the mob's target as of queuing;
        // non-mob owners give null, and those shots keep their rise direction, rescaled to
        // moveSpeed in STRAIGHT, until a hit or NO_TARGET_TIMEOUT.
        LivingEntity target = (owner instanceof Mob mob) ? mob.m_5448_() : null;
        // Shot i waits i * intervalTicks, e.g. count 4 with interval 3 gives 0, 3, 6, 9; a count
        // of 0 or less queues nothing.
        for (int i = 0; i < count; i++) {
            pendingSpawns.add(new PendingSpawn(i * intervalTicks, owner, target,
                    spread, riseHeight, moveSpeed, homingDuration, homingTurnStrength, damage, type));
        }
    }

    /**
     * Same as above, but uses the given target for every projectile.
     */
    public static void smokeBreathe(LivingEntity owner,
                                    @Nullable LivingEntity target,
                                    double riseHeight, double spread,
                                    int count,
                                    double moveSpeed, int intervalTicks,
                                    float  damage,  int    homingDuration,
                                    double homingTurnStrength, int attackType) {
        if (owner.m_9236_().f_46443_) return;
        ensureListenerRegistered();

        AttackType type = AttackType.fromId(attackType);

        // Same loop with the caller's target; a null target behaves like the non-mob case above.
        for (int i = 0; i < count; i++) {
            pendingSpawns.add(new PendingSpawn(i * intervalTicks, owner, target,
                    spread, riseHeight, moveSpeed, homingDuration, homingTurnStrength, damage, type));
        }
    }

    /** Convenience overload — WITHER attack type, no fixed target. */
    public static void smokeBreathe(LivingEntity owner,
                                    double riseHeight, double spread,
                                    int count,
                                    double moveSpeed, int intervalTicks,
                                    float  damage,  int    homingDuration,
                                    double homingTurnStrength) {
        smokeBreathe(owner, riseHeight, spread, count, moveSpeed, intervalTicks,
                damage, homingDuration, homingTurnStrength, AttackType.WITHER.getId());
    }

    /** Convenience overload — WITHER attack type, default homing duration and turn strength, no fixed target. */
    public static void smokeBreathe(LivingEntity owner,
                                    double riseHeight, double spread,
                                    int count,
                                    double moveSpeed, int intervalTicks,
                                    float  damage) {
        smokeBreathe(owner, riseHeight, spread, count, moveSpeed, intervalTicks,
                damage, DEFAULT_HOMING_DURATION, DEFAULT_HOMING_TURN_STRENGTH, AttackType.WITHER.getId());
    }
}
