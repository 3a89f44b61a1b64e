/*
 * Summons a large block that rises beside its owner, hovers behind them, then flies along an aim
 * direction and bursts into expanding rings of rising blocks. The server half of tick runs the
 * phases in order: a 60-tick rise, a follow-and-hover phase until fire() sets the synced fired
 * flag, an accelerating flight that checks for hits and ground contact, and the shockwave sequence
 * once startExplosion runs. Block state, fired flag and scale are synced entity data so clients
 * can render them, while lifeTime, firedTicks and explosionTick count ticks to gate each phase.
 * Position is moved by hand from the motion vector at the end of every tick that is not exploding.
 */
package net.jh.EssenceMod.entity.abilities.BlockE;

import net.jh.EssenceMod.EssenceMod;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class BigBlockEntity extends Entity {

    private static final EntityDataAccessor<BlockState> BLOCK_STATE =
            SynchedEntityData.m_135353_(BigBlockEntity.class, EntityDataSerializers.f_135034_);
    private static final EntityDataAccessor<Boolean> IS_FIRED =
            SynchedEntityData.m_135353_(BigBlockEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.m_135353_(BigBlockEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Counts every tick since spawn, before and after firing; 60 ends the rise and anything past
     * 800 forces the explosion.
     */
    private int lifeTime = 0;
    private Vec3 shootDir = Vec3.f_82478_;
    private LivingEntity owner;

    /**
     * Placeholder height until the constructor sets it; it is also saved and restored.
     */
    private double targetY = -999.0;

    /**
     * Once set, tick only advances the shockwave and never moves the entity again.
     */
    private boolean isExploding = false;
    private int explosionTick = 0;
    /**
     * Ticks since firing; ground checks wait until it passes 10 and nearby bystanders are spared
     * while it is below 12.
     */
    private int firedTicks = 0;
    private Vec3 explosionPos = null;

    public BigBlockEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        // Turns off the entity's own physics, so movement comes only from the position updates in
        // tick.
        this.f_19794_ = true;
    }

    public LivingEntity getOwner() { return this.owner; }

    public BigBlockEntity(Level level, double x, double y, double z, BlockState state, LivingEntity owner) {
        this(EssenceMod.BIG_BLOCK.get(), level);
        this.owner = owner;

        // Starts two blocks below the owner's feet (or the given y) and aims six blocks higher; an
        // owner at y 64 gives a start of 62 and a target of 68.
        double startY = owner != null ? owner.m_20186_() - 2.0 : y - 2.0;

        this.m_6034_(x, startY, z);

        this.targetY = owner != null ? owner.m_20186_() + 4.0 : y + 4.0;

        this.setBlockState(state);
    }

    @Override
    protected void m_8097_() {
        // Scale 3.0 gives checkHitLogic an inflation of 1.2 around the bounding box.
        this.f_19804_.m_135372_(BLOCK_STATE, Blocks.f_50069_.m_49966_());
        this.f_19804_.m_135372_(IS_FIRED, false);
        this.f_19804_.m_135372_(SCALE, 3.0f);
    }

    /**
     * A second call does nothing. Aiming happens first, then the block is moved two blocks along
     * the owner's horizontal look and one up, and firedTicks restarts so the grace periods count
     * from launch.
     */
    public void fire() {
        if (isFired()) return;
        updateTargetDirection();
        if (owner != null) {
            Vec3 forward = owner.m_20154_();
            this.m_6034_(this.m_20185_() + forward.f_82479_ * 2.0, this.m_20186_() + 1.0, this.m_20189_() + forward.f_82481_ * 2.0);
        }
        this.f_19804_.m_135381_(IS_FIRED, true);
        firedTicks = 0;
    }

    @Override
    public boolean m_6673_(@NotNull DamageSource source) { return true; }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) { return false; }

    @Override
    public void m_8119_() {
        // Forces the block visible during its first ten ticks.
        if (this.lifeTime < 10) this.m_6842_(false);

        // Records the previous position before the parent tick so interpolation starts from where
        // the block is now.
        this.f_19854_ = this.m_20185_();
        this.f_19855_ = this.m_20186_();
        this.f_19856_ = this.m_20189_();
        super.m_8119_();

        this.lifeTime++;
        if (isFired()) firedTicks++;

        // Phase logic and all effects run on the server only; the client just applies the synced
        // motion at the end.
        if (!this.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();

            if (isExploding) {
                handleSequentialShockwave(serverLevel);
                return;
            }

            if (!isFired()) {
                if (lifeTime <= 60) {
                    // Effects play only on the first tick, two blocks above the rising block.
                    if (lifeTime == 1) {
                        spawnBlockParticles(serverLevel, 200, 0.7, this.m_20186_() + 2.0);
                        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                                SoundEvents.f_12601_, SoundSource.BLOCKS, 1.0F, 0.5F);
                    }
                    // Rise evenly so the block reaches targetY at tick 60
                    double currentY = this.m_20186_();
                    double remainingDist = targetY - currentY;
                    // lifeTime is already incremented, so the first tick divides by 60: a 6-block
                    // gap gives 0.1 per tick, and at tick 60 the divisor is 1, which closes the
                    // remaining gap exactly.
                    int remainingTicks = 61 - lifeTime;
                    double velocityY = remainingDist / remainingTicks;
                    this.m_20334_(0, velocityY, 0);
                } else {
                    if (owner != null && owner.m_6084_()) {
                        // Follow point is 3.5 blocks above the owner and 1.5 blocks opposite their
                        // look direction.
                        Vec3 targetPos = owner.m_20182_().m_82520_(0, 3.5, 0).m_82549_(owner.m_20154_().m_82490_(-1.5));
                        Vec3 followVec = targetPos.m_82546_(this.m_20182_());
                        double dist = followVec.m_82553_();
                        // Speed is 5% of the distance, capped at 0.25: 10 blocks away gives 0.25
                        // and 2 blocks gives 0.1. Old motion is kept at 85% and a small sine bob
                        // is added.
                        double followSpeed = Math.min(dist * 0.05, 0.25);
                        Vec3 move = followVec.m_82541_().m_82490_(followSpeed);
                        double hover = Math.sin(lifeTime * 0.15) * 0.02;
                        this.m_20256_(this.m_20184_().m_82490_(0.85).m_82549_(move).m_82520_(0, hover, 0));
                    } else {
                        double hover = Math.sin(lifeTime * 0.15) * 0.02;
                        // Without a living owner, horizontal motion decays to 80% and vertical
                        // motion is replaced by the bob alone.
                        this.m_20256_(this.m_20184_().m_82542_(0.8, 0, 0.8).m_82520_(0, hover, 0));
                    }
                    // Re-aims every hovering tick so a later fire() starts from a current
                    // direction.
                    updateTargetDirection();
                }
            } else {
                double maxSpeed = 2.2;
                Vec3 currentMotion = this.m_20184_();

                // Only spawn trail particles every 2 ticks
                if (lifeTime % 2 == 0) {
                    spawnBlockParticles(serverLevel, 30, 0.2, this.m_20186_() + 1.0);
                }

                Vec3 accel = shootDir.m_82490_(0.05);
                // Adds 0.05 along shootDir, applies 2% drag, then caps the speed at 2.2.
                Vec3 newMotion = currentMotion.m_82549_(accel).m_82490_(0.98);

                if (newMotion.m_82553_() > maxSpeed) {
                    newMotion = newMotion.m_82541_().m_82490_(maxSpeed);
                }

                this.m_20256_(newMotion);
                checkHitLogic();
            }

            // The 800-tick cap applies in any phase; contact with the ground counts only for fired
            // blocks after 10 fired ticks.
            if (lifeTime > 800) {
                startExplosion();
            } else if (isFired() && firedTicks > 10) {
                if (checkGroundCollision()) {
                    startExplosion();
                }
            }
        }

        if (!isExploding) {
            Vec3 motion = this.m_20184_();
            this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        }
    }

    private void startExplosion() {
        // The guard makes repeated calls from hits, ground contact or the lifetime cap harmless.
        if (isExploding) return;
        isExploding = true;
        explosionPos = this.m_20182_();

        this.m_20256_(Vec3.f_82478_);
        this.m_6842_(true);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (owner != null && owner.m_6084_()) owner.m_20049_("stp");

            // Pitch is 0.7 times a random factor between 0.8 and 1.2, so it falls between about
            // 0.56 and 0.84.
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0F,
                    (1.0F + (this.m_9236_().f_46441_.m_188501_() - this.m_9236_().f_46441_.m_188501_()) * 0.2F) * 0.7F);

            serverLevel.m_8767_(ParticleTypes.f_123812_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 3.0, 3.0, 3.0, 0.0);

            spawnBlockParticles(serverLevel, 100, 0.7);
        }
    }

    /**
     * With a delay of 1, one ring spawns per tick for waves 0 to 6, and the entity is discarded
     * when explosionTick reaches 7.
     */
    private void handleSequentialShockwave(ServerLevel level) {
        int waveDelay = 1;
        int maxWaves = 7;
        double radiusStep = 1.8;

        if (explosionTick % waveDelay == 0) {
            int currentWave = explosionTick / waveDelay;
            if (currentWave < maxWaves) {
                spawnShockwaveStep(level, explosionPos, currentWave, radiusStep);
            } else {
                this.m_146870_();
            }
        }
        explosionTick++;
    }

    private void spawnShockwaveStep(ServerLevel level, Vec3 pos, int wave, double step) {
        // Radius grows by 1.8 per wave: 1.5, 3.3 and so on up to 12.3 at wave 6.
        double radius = 1.5 + (wave * step);
        double baseDensity = 1.8;
        // At 1.8 blocks per unit of circumference, halved: wave 0 gives 8, which is raised to the
        // floor of 12, and wave 6 gives 69.
        int blocksPerWave = (int)((2.0 * Math.PI * radius * baseDensity) / 2.0);
        blocksPerWave = Math.max(blocksPerWave, 12);

        for (int i = 0; i < blocksPerWave; i++) {
            double angle = i * (2.0 * Math.PI / blocksPerWave);
            double spawnX = pos.f_82479_ + Math.cos(angle) * radius;
            double spawnZ = pos.f_82481_ + Math.sin(angle) * radius;

            // The floor is searched downward from the explosion height at each ring point.
            BlockPos groundPos = BlockPos.m_274561_(spawnX, pos.f_82480_, spawnZ);
            double floorY = findFloorY(level, groundPos);

            // Copies the block just under the floor; if that is air, the big block's own state is
            // used.
            BlockState floorState = level.m_8055_(BlockPos.m_274561_(spawnX, floorY - 1, spawnZ));
            if (floorState.m_60795_()) floorState = this.getBlockState();

            RisingBlockEntity risingBlock = new RisingBlockEntity(level, spawnX, floorY, spawnZ, floorState);
            // Launches upward at 0.4 to 0.7; the RisingBlockEntity constructor snaps it to the top
            // of the local column.
            double velocity = 0.4 + (this.f_19796_.m_188500_() * 0.3);
            risingBlock.m_20334_(0, velocity, 0);
            level.m_7967_(risingBlock);

            // A 1.2-block box around each ring point deals 35 damage to anything except the owner
            // and pushes it 0.8 horizontally away from the centre and 0.3 upward.
            AABB damageArea = new AABB(spawnX, floorY, spawnZ, spawnX, floorY, spawnZ).m_82400_(1.2);
            level.m_6443_(LivingEntity.class, damageArea, e -> e != owner)
                    .forEach(target -> {
                        target.m_6469_(level.m_269111_().m_269036_(this, owner), 35.0f);
                        Vec3 kb = target.m_20182_().m_82546_(pos).m_82541_().m_82490_(0.8);
                        target.m_20256_(target.m_20184_().m_82520_(kb.f_82479_, 0.3, kb.f_82481_));
                    });
        }
    }

    /**
     * Scans at most 15 blocks down and returns one above the first non-air block; if all are air,
     * the start height is returned unchanged.
     */
    private double findFloorY(Level level, BlockPos startPos) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(startPos.m_123341_(), startPos.m_123342_(), startPos.m_123343_());
        for (int i = 0; i < 15; i++) {
            if (!level.m_8055_(mutablePos).m_60795_()) return mutablePos.m_123342_() + 1.0;
            mutablePos.m_122184_(0, -1, 0);
        }
        return startPos.m_123342_();
    }

    private void spawnBlockParticles(ServerLevel level, int count, double speed, double yPos) {
        // Particles spread 1.2 horizontally and 0.5 vertically around the block's x and z at the
        // given height.
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, this.getBlockState()),
                this.m_20185_(), yPos, this.m_20189_(), count, 1.2, 0.5, 1.2, speed);
    }

    private void spawnBlockParticles(ServerLevel level, int count, double speed) {
        spawnBlockParticles(level, count, speed, this.m_20186_() + 0.5);
    }

    private void updateTargetDirection() {
        // A mob owner with a target aims at the centre of that target's bounding box; otherwise
        // the owner's look is used, and a null owner leaves shootDir unchanged (zero at spawn).
        if (owner instanceof Mob mob && mob.m_5448_() != null) {
            shootDir = mob.m_5448_().m_20191_().m_82399_().m_82546_(this.m_20182_()).m_82541_();
        } else if (owner != null) {
            shootDir = owner.m_20154_().m_82541_();
        }
    }

    private void checkHitLogic() {
        if (this.m_9236_().f_46443_) return;

        float currentScale = getScale();
        // Hit reach grows with scale: at the default 3.0 the box is inflated by 1.2.
        AABB hitArea = this.m_20191_().m_82400_(currentScale * 0.4);

        this.m_9236_().m_6443_(LivingEntity.class, hitArea, target -> {
            if (!target.m_6084_()) return false;
            if (target == owner) return false;
            // Spare entities right next to the owner shortly after firing
            if (firedTicks < 12) {
                if (owner != null) {
                    // Squared distance, so 9.0 spares targets within 3 blocks of the owner.
                    double distToOwner = target.m_20280_(owner);
                    if (distToOwner < 9.0) return false;
                }
            }
            return true;
        }).forEach(target -> {
            // Each hit target takes 55 damage; startExplosion's guard means only the first one
            // changes state.
            target.m_6469_(this.m_9236_().m_269111_().m_269333_(owner), 55.0f);
            startExplosion();
        });
    }

    private boolean checkGroundCollision() {
        // Only a block that is not moving upward can land.
        if (this.m_20184_().f_82480_ > 0) return false;

        BlockPos pos = BlockPos.m_274561_(this.m_20185_(), this.m_20186_() - 0.2, this.m_20189_());
        BlockState state = this.m_9236_().m_8055_(pos);

        // Lands on the block 0.2 below its position if that block is not air and has a non-empty
        // collision shape.
        return !state.m_60795_() && !state.m_60812_(this.m_9236_(), pos).m_83281_();
    }

    /**
     * Dimensions are refreshed because the size follows the synced scale.
     */
    public void setScale(float size) { this.f_19804_.m_135381_(SCALE, size); this.m_20090_(); }
    public float getScale() { return this.f_19804_.m_135370_(SCALE); }
    public boolean isFired() { return this.f_19804_.m_135370_(IS_FIRED); }
    public void setBlockState(BlockState state) { this.f_19804_.m_135381_(BLOCK_STATE, state); }
    public BlockState getBlockState() { return this.f_19804_.m_135370_(BLOCK_STATE); }

    /**
     * Only the fired flag and rise target persist; block state and scale fall back to their
     * defaults after loading.
     */
    @Override protected void m_7378_(@NotNull CompoundTag nbt) {
        if (nbt.m_128441_("IsFired")) this.f_19804_.m_135381_(IS_FIRED, nbt.m_128471_("IsFired"));
        if (nbt.m_128441_("TargetY")) this.targetY = nbt.m_128459_("TargetY");
    }

    @Override protected void m_7380_(@NotNull CompoundTag nbt) {
        nbt.m_128379_("IsFired", this.isFired());
        nbt.m_128347_("TargetY", this.targetY);
    }
}
