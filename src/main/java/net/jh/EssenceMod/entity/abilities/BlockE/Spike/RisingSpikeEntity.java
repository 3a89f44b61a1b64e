/*
 * Spawns and drives a spike entity that waits through a delay, eases up from below ground to a
 * height near the surface, stands there while trying to hit nearby living entities, and then
 * removes itself with particles and a sound. The static spikeAttack entry point lays out fan, ring
 * or line patterns of spikes around a mob and gives each spike a staggered delay. create drops any
 * spawn point farther than 32 blocks from the owner. Phase, target height and delay live in synced
 * entity data, so each side derives the same motion from its own stateTimer. The owner, timer and
 * damage flag are plain fields kept through the tag read and write methods.
 */
package net.jh.EssenceMod.entity.abilities.BlockE.Spike;

import java.util.List;
import java.util.UUID;

import net.jh.EssenceMod.entity.ECEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.gameasset.EpicFightSounds;

public class RisingSpikeEntity extends Entity {

    // 数据同步变量
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(RisingSpikeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Stored as a float, so setTargetY narrows the computed double. The starting value of 0
     * doubles as the not-yet-set marker that the render test checks.
     */
    private static final EntityDataAccessor<Float> TARGET_Y =
            SynchedEntityData.m_135353_(RisingSpikeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Number of updates the spike spends in the preparing phase. The starting value of 30 matches
     * the four-argument constructor.
     */
    private static final EntityDataAccessor<Integer> DELAY_TICKS =
            SynchedEntityData.m_135353_(RisingSpikeEntity.class, EntityDataSerializers.f_135028_);

    // 阶段定义
    private static final int RISING_TICKS = 14;
    /**
     * The rise lasts RISING_TICKS updates and the spike then stands for STAY_TICKS more. With the
     * default delay of 30, it is removed when stateTimer reaches 30 + 14 + 40 = 84.
     */
    private static final int STAY_TICKS   = 40;

    // 冰刺高度范围常量
    private static final double SPIKE_PROTRUSION_MIN = -0.40;  // 最小露出高度（低于地面）
    /**
     * The constructor picks a random offset between these bounds, so the final height is at most
     * groundY and at least 0.4 below it.
     */
    private static final double SPIKE_PROTRUSION_MAX = 0.00;   // 最大露出高度（与地面齐平）

    /**
     * Bottom of the rise. The constructor sets groundY - 3.5, but the first update replaces it
     * with targetY - 3.5, so the eased travel is 3.5 blocks.
     */
    private double startY;
    /**
     * Counted separately on each side, since it is not synced data. It is saved in the tag, so a
     * reloaded spike resumes its phase.
     */
    public int stateTimer = 0;
    /**
     * Not saved, so the first update after construction or after a reload repeats the placement
     * step.
     */
    private boolean initialized = false;
    /**
     * Set after the first update that lands a hit, which ends all further damage attempts by this
     * spike.
     */
    private boolean hasDealtDamage = false;
    /**
     * Saved so getOwner can find the owner again after a reload, when cachedOwner is empty.
     */
    private UUID ownerUUID;
    // 缓存 owner
    private LivingEntity cachedOwner;

    // 生成位置与 owner 的最大距离
    private static final double MAX_SPAWN_DISTANCE = 32.0;  // 最大生成距离

    /**
     * The positional constructors delegate here before they place the spike.
     */
    public RisingSpikeEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;  // 不参与物理碰撞
    }

    @Override
    @NotNull
    public AABB m_6921_() {
        // 扩大渲染剔除用的包围盒
        return m_20191_().m_82377_(1.5, 3.0, 1.5);
    }

    // 指定延迟，朝向为0
    public RisingSpikeEntity(Level level, double x, double y, double z, int delayTicks) {
        // When the spike comes from create with a non-null owner, setOwner later replaces this yaw
        // of 0 with the owner's yaw.
        this(level, x, y, z, 0.0f, delayTicks);
    }

    // 默认延迟30刻
    public RisingSpikeEntity(Level level, double x, double y, double z) {
        this(level, x, y, z, 0.0f, 30);
    }

    // 主构造函数
    public RisingSpikeEntity(Level level, double x, double y, double z, float yRot, int delayTicks) {
        // Delegating first builds the entity and its synced data, which the setters below then
        // write into.
        this(ECEntities.RISING_SPIKE.get(), level);

        this.m_146922_(yRot);
        this.f_19859_ = yRot;

        // 找到最近的地面高度
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(x, y, z);
        // Walks down from the requested point while the block state test passes, stopping at the
        // level's lower bound.
        while (mutablePos.m_123342_() > level.m_141937_() && level.m_8055_(mutablePos).m_60795_()) {
            mutablePos.m_122184_(0, -1, 0);
        }
        // Then climbs while the block above fails the same test, bounded by the level's upper
        // limit. groundY is one above the cell where this stops.
        while (mutablePos.m_123342_() < level.m_151558_() && !level.m_8055_(mutablePos.m_7494_()).m_60795_()) {
            mutablePos.m_122184_(0, 1, 0);
        }

        // 计算随机的最终露出高度(-0.4到0.0)，相对于地面的偏移值
        double protrusion = SPIKE_PROTRUSION_MIN + this.f_19796_.m_188500_() * (SPIKE_PROTRUSION_MAX - SPIKE_PROTRUSION_MIN);

        // 记录地面位置
        double groundY = mutablePos.m_123342_() + 1.0;
        // 计算最终位置，等于地面位置加上偏移
        double finalY = groundY + protrusion;

        // 起点设置在地面下5格
        this.m_6034_(x, groundY - 5.0, z);
        // Both this value and the start position are replaced on the first update. Example: ground
        // block at 63 gives groundY 64; with an offset of -0.2, targetY is 63.8. The spike is
        // first placed at 59 and startY is set to 60.5, but the rise begins from 63.8 - 3.5 =
        // 60.3.
        this.startY = groundY - 3.5;

        // 终点位置为冰刺的真实伸出高度
        this.setTargetY(finalY);

        // 保存延迟信息
        this.setDelayTicks(delayTicks);
    }

    // 静态工厂方法
    public static RisingSpikeEntity create(Level level, double x, double y, double z, int delayTicks, LivingEntity owner) {
        // 检查Boss是否在新位置的合理范围内
        if (owner != null) {
            // The result is compared against 32 squared, 1024. A value of 900 passes and 1089 is
            // rejected.
            double distSqr = owner.m_20275_(x, y, z);
            if (distSqr > MAX_SPAWN_DISTANCE * MAX_SPAWN_DISTANCE) {
                // 距离过远，不生成冰刺
                return null;
            }
        }

        // A null owner skips the range check and leaves the spike ownerless, so its damage uses
        // the fallback source.
        RisingSpikeEntity spike = new RisingSpikeEntity(level, x, y, z, delayTicks);
        // setOwner also copies the owner's yaw, replacing the constructor's 0.
        spike.setOwner(owner);
        return spike;
    }

    public int getDelayTicks() {
        return this.f_19804_.m_135370_(DELAY_TICKS);
    }

    public double getTargetY() {
        return this.f_19804_.m_135370_(TARGET_Y);
    }

    public void setTargetY(double y) {
        // The float cast drops precision. getTargetY returns the widened float, so the render
        // test's comparison with 0.0 matches only an unset or exactly zero target.
        this.f_19804_.m_135381_(TARGET_Y, (float) y);
    }

    public void setOwner(LivingEntity owner) {
        // The cache is set even when owner is null, which sends getOwner to the UUID lookup. A
        // null owner leaves any earlier UUID in place.
        this.cachedOwner = owner;  // 直接缓存
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            // 记录 owner 的朝向
            this.m_146922_(owner.m_146908_());
            this.f_19859_ = owner.m_146908_();
        }
    }

    /**
     * Prefers the cached entity while its status check passes. Otherwise, on a server level, it
     * looks the owner up by UUID. On any other level, or when the lookup finds no living entity,
     * it returns null, which dealSpikeDamage treats as having no owner.
     */
    public LivingEntity getOwner() {
        // 如果有缓存且有效，直接返回
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }

        // 否则尝试通过 UUID 获取
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(ownerUUID);
            if (entity instanceof LivingEntity) {
                // Re-caching means later calls skip the lookup until the cached entity fails its
                // status check.
                cachedOwner = (LivingEntity) entity;  // 缓存获取到的实体
                return cachedOwner;
            }
        }

        return null;
    }

    public void setDelayTicks(int ticks) {
        this.f_19804_.m_135381_(DELAY_TICKS, ticks);
    }

    /**
     * Starting values: STATE 0 (the preparing value), TARGET_Y 0 and DELAY_TICKS 30.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(STATE, 0);
        this.f_19804_.m_135372_(TARGET_Y, 0.0f);
        this.f_19804_.m_135372_(DELAY_TICKS, 30);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    /**
     * Both early exits hide the spike until it has a target height and has left the preparing
     * phase. Only then does the parent's distance check apply.
     */
    @Override
    public boolean m_6783_(double distance) {
        // 如果目标位置是 0，表示尚未完成初始化，不渲染
        if (getTargetY() == 0.0) {
            return false;
        }
        // 如果是准备阶段，不渲染
        if (this.f_19804_.m_135370_(STATE) == 0) {
            return false;
        }
        // 使用默认的渲染范围检查
        return super.m_6783_(distance);
    }

    /**
     * Each call initializes once, advances stateTimer, plays the cue sound at its fixed offset,
     * and then runs one of three phases chosen by comparing stateTimer with the delay. The spike
     * prepares while stateTimer ≤ delay, rises for the next 14 calls, and stands afterwards. With
     * delay 30: preparing at 1–30, rising at 31–44, standing from 45, removal at 84.
     */
    @Override
    public void m_8119_() {
        this.m_20242_(true);

        // 初始化逻辑
        if (!initialized) {
            // 无论如何，起点都设置为终点下3.5格
            startY = getTargetY() - 3.5;
            // 设置实体初始位置
            // initialized is not saved, so this runs again after a reload; a spike already past
            // its rise stays at targetY.
            m_6034_(m_20185_(), stateTimer > getDelayTicks() + RISING_TICKS ? getTargetY() : startY, m_20189_());
            // The previous position is set equal to the start, so the first frame does not move
            // from the constructor's groundY - 5. targetY comes from synced data, so both sides
            // derive the same startY.
            this.f_19854_ = m_20185_();
            this.f_19855_ = m_20186_();
            this.f_19856_ = m_20189_();

            initialized = true;
        }

        // Incremented before any phase test, so a delay of 0 puts the very first call into the
        // rising phase. The cue sound at delay + 24 falls 10 updates into the standing phase.
        stateTimer++;

        // 延迟结束后第24刻播放音效
        if (stateTimer == getDelayTicks() + 24 && !this.m_9236_().m_5776_()) {
            // 在指定位置播放音效
            m_9236_().m_5594_(
                    null, // 不指定播放源
                    new BlockPos((int)m_20185_(), (int)m_20186_(), (int)m_20189_()), // 音效位置
                    EpicFightSounds.ENTITY_MOVE.get(), // 使用Epic Fight的实体移动音效
                    SoundSource.HOSTILE, // 声音类别（敌对）
                    0.2f, // 音量
                    1.0f  // 音调
            );
        }

        // 准备阶段：延迟期间
        if (stateTimer <= getDelayTicks()) {
            // 不移动
            this.m_20334_(0, 0, 0);

            // 设置为准备状态，不可见
            if (this.f_19804_.m_135370_(STATE) != 0) {
                this.f_19804_.m_135381_(STATE, 0);
            }

            // 在客户端显示准备指示
            if (this.m_9236_().f_46443_) {
                // 在目标位置附近生成粒子
                var iceParticle = ParticleTypes.f_123762_;
                // Two particles per update mark where the spike will emerge while it is hidden.
                // They are scattered within half a block of its column, at the final height.
                for (int i = 0; i < 2; i++) {
                    this.m_9236_().m_7106_(iceParticle,
                            m_20185_() + (this.f_19796_.m_188500_() - 0.5),
                            getTargetY() + 0.05,  // 略高于目标位置
                            m_20189_() + (this.f_19796_.m_188500_() - 0.5),
                            (this.f_19796_.m_188500_() - 0.5) * 0.1,
                            0.02,
                            (this.f_19796_.m_188500_() - 0.5) * 0.1);
                }
            }
        }
        // 上升阶段
        else if (stateTimer <= getDelayTicks() + RISING_TICKS) {
            // 切换到上升状态
            if (this.f_19804_.m_135370_(STATE) != 1) {
                this.f_19804_.m_135381_(STATE, 1);
            }

            // 平滑移动逻辑
            double progress = (double) (stateTimer - getDelayTicks()) / RISING_TICKS;
            // progress is where the spike should be at this update, and nextProgress is where it
            // should be one update later. Both go through sin(p·π/2), which moves fast early and
            // slows near the top.
            double nextProgress = (double) (stateTimer + 1 - getDelayTicks()) / RISING_TICKS;
            // Without the cap, the last rising update (stateTimer = delay + 14) would give 15/14
            // and overshoot targetY.
            if (nextProgress > 1) nextProgress = 1;
            double sineProgress = Math.sin(progress * Math.PI / 2);
            double nextSineProgress = Math.sin(nextProgress * Math.PI / 2);

            // Example with startY 60.3 and targetY 63.8: at stateTimer = delay + 1, nextProgress
            // is 2/14 and sin(0.224) ≈ 0.223, so nextY ≈ 61.08. At delay + 14, nextY is exactly
            // 63.8.
            double currentY = startY + (getTargetY() - startY) * sineProgress;
            double nextY = startY + (getTargetY() - startY) * nextSineProgress;

            // 设置当前和上一个位置
            this.f_19854_ = m_20185_();
            // The position held before this call is the previous update's nextY, which equals this
            // update's currentY. The exception is the first rising update, where it is still
            // startY. So each stored pair spans one eased step.
            this.f_19855_ = m_20186_();
            this.f_19856_ = m_20189_();

            this.f_19790_ = m_20185_();
            this.f_19791_ = m_20186_();
            this.f_19792_ = m_20189_();

            // 更新位置
            this.m_6034_(m_20185_(), nextY, m_20189_());

            // 计算期望移动量
            double desiredMove = nextY - currentY;
            // Only the vertical step from currentY to nextY is carried; horizontal velocity stays
            // zero in this phase.
            this.m_20334_(0, desiredMove, 0);

        }
        // 停留阶段
        else {
            // 切换到停留状态
            if (this.f_19804_.m_135370_(STATE) != 2) {
                this.f_19804_.m_135381_(STATE, 2);
            }

            // 最终位置修正（只在第一次进入停留阶段时执行）
            if (stateTimer == getDelayTicks() + RISING_TICKS + 1) {
                // Snaps to targetY once, on the first standing update; later updates only clear
                // the velocity.
                this.m_6034_(m_20185_(), getTargetY(), m_20189_());
                this.m_20334_(0, 0, 0);
            } else {
                this.m_20334_(0, 0, 0);
            }

            // 处理伤害
            if (!this.m_9236_().m_5776_()) {
                // 伤害判定窗口的起止刻
                int activationTick = getDelayTicks() + RISING_TICKS - 4;
                // activationTick = delay + 10 falls before the standing branch begins at delay +
                // 15. So hits are tried from delay + 15 up to delay + 53, the update before
                // removal.
                int endTick = getDelayTicks() + RISING_TICKS + STAY_TICKS;

                // Runs only on the server. It keeps retrying each update until a call reports a
                // hit, then stops for good.
                if (!hasDealtDamage && stateTimer >= activationTick && stateTimer < endTick) {
                    if (dealSpikeDamage()) {
                        hasDealtDamage = true;
                    }
                }
            }

            // 销毁阶段
            if (stateTimer >= getDelayTicks() + RISING_TICKS + STAY_TICKS && !this.m_9236_().f_46443_) {
                // 播放销毁效果
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();

                // Reached on the server once stateTimer hits delay + 54; the cast holds because
                // the client is excluded. The burst and sound play once, since the entity is
                // removed at the end of this call.
                var iceBreakParticle = ParticleTypes.f_123755_;

                // 冰屑飞溅
                serverLevel.m_8767_(iceBreakParticle,
                        m_20185_(), m_20186_() + 1.2, m_20189_(),
                        8, 0.1, 0.2, 0.1, 0.1);

                // 播放破碎声音
                this.m_9236_().m_5594_(null,
                        new BlockPos((int)m_20185_(), (int)m_20186_(), (int)m_20189_()),
                        SoundEvents.f_12558_,
                        SoundSource.HOSTILE,
                        0.1f, 1.2f);

                // 移除实体
                this.m_146870_();
            }
        }

        // The parent update runs after the phase logic, so it sees the position and velocity set
        // in this call.
        super.m_8119_();
    }

    // 对范围内的生物造成伤害，返回是否命中
    private boolean dealSpikeDamage() {
        // A 1 × 2.5 × 1 column centred on the spike's x and z, from 0.5 below targetY to 2 above
        // it. It follows the final height, not the current position.
        AABB damageBox = new AABB(
                m_20185_() - 0.5, getTargetY() - 0.5, m_20189_() - 0.5,
                m_20185_() + 0.5, getTargetY() + 2.0, m_20189_() + 0.5
        );

        List<LivingEntity> targets = m_9236_().m_45976_(
                LivingEntity.class,
                damageBox
        );

        // Resolved once per call. With no owner, the fallback damage source is used and no target
        // is skipped as the owner.
        LivingEntity owner = getOwner();
        DamageSource damageSource = owner != null ?
                m_269291_().m_269333_(owner) :
                m_269291_().m_269425_();

        boolean dealtDamage = false;

        // Every living entity in the box is tried, so one call can hit several targets.
        for (LivingEntity target : targets) {
            // 排除自身
            if (target.m_20148_().equals(this.m_20148_())) {
                continue;
            }

            // 排除召唤它的生物
            if (owner != null && target.m_20148_().equals(owner.m_20148_())) {
                continue;
            }

            if (hasDealtDamage) break;

            // 检查无敌帧
            if (target.f_20916_ <= 0) {
                // 计算真实伤害
                float damageAmount = 8.0f;

                // 获取盔甲值和韧性值
                float armorValue = target.m_21230_();
                // Toughness falls back to 0 when the target has no such attribute instance.
                float toughnessValue = target.m_21051_(Attributes.f_22285_) != null ?
                        (float)target.m_21133_(Attributes.f_22285_) : 0.0f;

                // CombatRules.m_19966_同类型库的处理方式
                if (armorValue > 0.0f) {
                    // 盔甲和韧性按 60% 计算
                    float effectiveArmor = armorValue * 0.6f;
                    // Both factors use the form 1 - min(20, max(armor/5, armor -
                    // damage/(toughness/4 + 2)))/25. One uses armor and toughness at 60%, the
                    // other at full value.
                    float effectiveToughness = toughnessValue * 0.6f;

                    // 计算原版减伤结果
                    float vanillaReduction = 1.0f - Math.min(20.0f,
                            Math.max(effectiveArmor / 5.0f, effectiveArmor -
                                    damageAmount / (effectiveToughness / 4.0f + 2.0f))) / 25.0f;

                    // 计算实际减伤结果
                    float realReduction = 1.0f - Math.min(20.0f,
                            Math.max(armorValue / 5.0f, armorValue -
                                    damageAmount / (toughnessValue / 4.0f + 2.0f))) / 25.0f;

                    if (realReduction > 0.0f) {
                        // Damage is multiplied by the 60% factor over the full factor. Example:
                        // armor 10, toughness 0 gives 1 - max(1.2, 6 - 4)/25 = 0.92 and 1 - max(2,
                        // 10 - 4)/25 = 0.76, so 8 becomes about 9.68.
                        damageAmount *= vanillaReduction / realReduction;
                    }
                }

                // 造成伤害
                if (target.m_6469_(damageSource, damageAmount)) {
                    // 播放命中音效
                    this.m_9236_().m_5594_(null, target.m_20183_(),
                            SoundEvents.f_12274_,
                            SoundSource.HOSTILE,
                            1.0f, 1.2f);

                    // 应用减速效果
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 2));

                    // Set only when the hurt call reports success. A target that shrugs off the
                    // hit does not count, and the spike keeps trying on later updates.
                    dealtDamage = true;
                }
            }
        }

        return dealtDamage;
    }

    // 获取当前阶段
    public int getCurrentState() {
        // 0 means preparing, 1 rising and 2 standing, as set by the update method.
        return this.f_19804_.m_135370_(STATE);
    }

    /**
     * Each key is read only if present, so a tag missing one keeps the current value. Since
     * initialized is not stored, the next update re-places the spike from the restored timer.
     */
    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {
        if (tag.m_128441_("StartY")) {
            startY = tag.m_128459_("StartY");
        }
        if (tag.m_128441_("TargetY")) {
            setTargetY(tag.m_128459_("TargetY"));
        }
        if (tag.m_128441_("StateTimer")) {
            stateTimer = tag.m_128451_("StateTimer");
        }
        if (tag.m_128441_("DelayTicks")) {
            setDelayTicks(tag.m_128451_("DelayTicks"));
        }
        if (tag.m_128441_("HasDealtDamage")) {
            hasDealtDamage = tag.m_128471_("HasDealtDamage");
        }
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUUID = tag.m_128342_("OwnerUUID");
        }
        if (tag.m_128441_("YRot")) {
            this.m_146922_(tag.m_128457_("YRot"));
            this.f_19859_ = tag.m_128457_("YRot");
        }
    }

    /**
     * Writes each value the reader restores. The owner UUID is left out when unknown, and
     * cachedOwner is not stored.
     */
    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {
        tag.m_128347_("StartY", startY);
        tag.m_128347_("TargetY", getTargetY());
        tag.m_128405_("StateTimer", stateTimer);
        tag.m_128405_("DelayTicks", getDelayTicks());
        tag.m_128379_("HasDealtDamage", hasDealtDamage);
        if (this.ownerUUID != null) {
            tag.m_128362_("OwnerUUID", this.ownerUUID);
        }
        tag.m_128350_("YRot", this.m_146908_());
    }

    @NotNull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet lets clients create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // 静态方法，封装三种冰刺攻击
    public static void spikeAttack(LivingEntity mob, String attackType) {
        // 调用带自定义参数的重载方法，传入null使用默认值
        spikeAttack(mob, attackType, null, null, null, null);
    }

    // 重载方法，支持自定义参数
    public static void spikeAttack(LivingEntity mob, String attackType,
                                   Integer initialDelay, Integer lineInterval,
                                   Integer lineCount, Double baseDistance) {
        Level level = mob.m_9236_();
        // Spikes are created only on the server; clients get them through the spawn packet.
        if (level.m_5776_()) {
            return; // 只在服务端创建冰刺
        }

        // attackType must be non-null, since a switch on a null string throws. Any string other
        // than the three listed spawns nothing.
        switch (attackType) {
            case "sp": // 扇形攻击
                spikeAttackFan(mob, level, initialDelay, lineInterval, lineCount, baseDistance);
                break;

            case "spc": // 圆形攻击
                spikeAttackCircle(mob, level, initialDelay, lineInterval,
                        lineCount, baseDistance);
                break;

            case "line": // 直线攻击
                // For the line pattern, lineCount is used as the number of spikes along the line.
                spikeAttackLine(mob, level, initialDelay, lineInterval, lineCount, baseDistance);
                break;
        }
    }

    // 扇形攻击模式（朝向前方）
    private static void spikeAttackFan(LivingEntity mob, Level level,
                                       Integer initialDelayOverride, Integer lineIntervalOverride,
                                       Integer lineCountOverride, Double baseDistanceOverride) {
        // 默认参数
        final int spikeCountPerLine = 5;
        // With these defaults the fan has 6 rows of 5 spikes, 30 in all, at 3, 4.5, 6, 7.5, 9 and
        // 10.5 blocks.
        final int lineCountDefault = 6;
        final double fanAngle = 60.0;
        final double baseDistanceDefault = 3.0;
        final double distanceStep = 1.5;
        final int initialDelayDefault = 0;
        final int lineIntervalDefault = 1;

        // 使用覆盖参数（如果有）
        int lineCount = (lineCountOverride != null) ? lineCountOverride : lineCountDefault;
        double baseDistance = (baseDistanceOverride != null) ? baseDistanceOverride : baseDistanceDefault;
        int initialDelay = (initialDelayOverride != null) ? initialDelayOverride : initialDelayDefault;
        // Each override replaces its default only when non-null, so the short spikeAttack overload
        // always gets the defaults.
        int lineInterval = (lineIntervalOverride != null) ? lineIntervalOverride : lineIntervalDefault;

        // 获取boss的朝向角度
        float bossYaw = mob.m_146908_();
        // 获取boss前方方向（转换为数学坐标系，加90度因为0度在南方）
        double baseAngle = Math.toRadians(bossYaw + 90);

        // 计算扇形的起始和结束角度
        double startAngle = baseAngle - Math.toRadians(fanAngle / 2);
        // Five spikes span 60° in four gaps of 15°, at −30°, −15°, 0°, 15° and 30° from the facing
        // direction. baseAngle adds 90° to the yaw, so yaw 0 gives cos 90° = 0 and sin 90° = 1,
        // the +Z direction.
        double angleStep = Math.toRadians(fanAngle) / (spikeCountPerLine - 1);

        // 中间位置索引，用于让中间的冰刺先出
        int centerIndex = spikeCountPerLine / 2;

        // 创建扇形多排冰刺，每排逐渐远离Boss
        for (int line = 0; line < lineCount; line++) {
            // 每排距离递增
            double currentDistance = baseDistance + (line * distanceStep);

            // 创建当前排的所有冰刺
            for (int i = 0; i < spikeCountPerLine; i++) {
                // 计算角度（从左到右排列）
                double currentAngle = startAngle + (angleStep * i);
                // 计算位置
                double offsetX = Math.cos(currentAngle) * currentDistance;
                double offsetZ = Math.sin(currentAngle) * currentDistance;

                // 基于当前位置计算绝对坐标，修正高度为boss的高度
                double spawnX = mob.m_20185_() + offsetX;
                // Spawning at the mob's height lets the constructor search up or down from there
                // for the ground.
                double spawnY = mob.m_20186_(); // 直接使用boss的Y坐标
                double spawnZ = mob.m_20189_() + offsetZ;

                // 计算延迟：中间先出，并保持排之间的基本时序
                int distanceFromCenter = Math.abs(i - centerIndex);
                // The delay grows by one lineInterval per row and per step away from the centre.
                // With defaults, row 0 gets 2, 1, 0, 1, 2 and row 5 gets 7, 6, 5, 6, 7, so the
                // middle of each row leads.
                int stagger = line * lineInterval + distanceFromCenter * lineInterval;
                int finalDelay = initialDelay + stagger;

                // 创建并生成冰刺实体
                RisingSpikeEntity spike = RisingSpikeEntity.create(
                        level,
                        spawnX, spawnY, spawnZ,
                        finalDelay,
                        mob
                );

                // create returns null for spots beyond 32 blocks from the mob, and those are
                // skipped.
                if (spike != null) {
                    level.m_7967_(spike);
                }
            }
        }
    }

    // 圆形攻击模式
    private static void spikeAttackCircle(LivingEntity mob, Level level,
                                          Integer initialDelayOverride, Integer lineIntervalOverride,
                                          Integer lineCountOverride, Double baseDistanceOverride) {
        // 圆形攻击的默认参数
        final int lineCountDefault = 5;
        // With defaults the rings have radii 2.5, 5.7, 8.9, 12.1 and 15.3, holding 10, 16, 22, 28
        // and 34 spikes, 110 in all.
        final int baseSpikeCount = 10;
        final double baseRadiusDefault = 2.5;
        final double radiusStep = 3.2;
        final int initialDelayDefault = 15;
        final int lineIntervalDefault = 4;

        // 使用覆盖参数（如果有）
        int lineCount = (lineCountOverride != null) ? lineCountOverride : lineCountDefault;
        double baseRadius = (baseDistanceOverride != null) ? baseDistanceOverride : baseRadiusDefault;
        int initialDelay = (initialDelayOverride != null) ? initialDelayOverride : initialDelayDefault;
        int lineInterval = (lineIntervalOverride != null) ? lineIntervalOverride : lineIntervalDefault;

        // 创建多排圆形冰刺
        for (int line = 0; line < lineCount; line++) {
            // 每排距离递增
            double currentRadius = baseRadius + (line * radiusStep);

            // 每排冰刺数量递增
            int spikesInThisLine = baseSpikeCount + (line * 6);
            // Ring spikes start at angle 0, the +X side, whatever the mob's facing, and are spread
            // evenly around the circle.
            double angleStep = (2 * Math.PI) / spikesInThisLine;

            // 创建当前排的圆形冰刺
            for (int i = 0; i < spikesInThisLine; i++) {
                double currentAngle = i * angleStep;
                double offsetX = Math.cos(currentAngle) * currentRadius;
                double offsetZ = Math.sin(currentAngle) * currentRadius;

                // 基于当前位置计算绝对坐标，修正高度为boss的高度
                double spawnX = mob.m_20185_() + offsetX;
                double spawnY = mob.m_20186_(); // 直接使用boss的Y坐标
                double spawnZ = mob.m_20189_() + offsetZ;

                // 计算延迟
                int stagger = line * lineInterval;
                // Every spike in a ring shares one delay: by default 15, 19, 23, 27 and 31 from
                // the inner ring to the outer.
                int finalDelay = initialDelay + stagger;

                // 创建并生成冰刺实体
                RisingSpikeEntity spike = RisingSpikeEntity.create(
                        level,
                        spawnX, spawnY, spawnZ,
                        finalDelay,
                        mob
                );

                // With a larger baseRadius or line count, spikes beyond 32 blocks are left out one
                // by one.
                if (spike != null) {
                    level.m_7967_(spike);
                }
            }
        }
    }

    // 直线攻击模式
    private static void spikeAttackLine(LivingEntity mob, Level level,
                                        Integer initialDelayOverride, Integer lineIntervalOverride,
                                        Integer spikeCountOverride, Double baseDistanceOverride) {
        // 直线攻击的默认参数
        final int spikeCountDefault = 8;
        // The defaults place 8 spikes at 2, 3.5, …, 12.5 blocks straight ahead.
        final double baseDistanceDefault = 2.0;
        final double lineSpacing = 1.5;
        final int initialDelayDefault = 0;
        final int lineIntervalDefault = 2;

        // 使用覆盖参数（如果有）
        int spikeCount = (spikeCountOverride != null) ? spikeCountOverride : spikeCountDefault;
        double baseDistance = (baseDistanceOverride != null) ? baseDistanceOverride : baseDistanceDefault;
        int initialDelay = (initialDelayOverride != null) ? initialDelayOverride : initialDelayDefault;
        int lineInterval = (lineIntervalOverride != null) ? lineIntervalOverride : lineIntervalDefault;

        // 获取boss的朝向角度
        float bossYaw = mob.m_146908_();
        // 获取boss前方方向（转换为数学坐标系，加90度）
        double angle = Math.toRadians(bossYaw + 90);

        // 计算直线方向
        double dirX = Math.cos(angle);
        // Same facing conversion as the fan: yaw plus 90° becomes a unit x/z direction.
        double dirZ = Math.sin(angle);

        // 创建一条直线上的所有冰刺
        for (int i = 0; i < spikeCount; i++) {
            // 计算到boss的距离
            double currentDistance = baseDistance + (i * lineSpacing);

            // 计算位置
            double offsetX = dirX * currentDistance;
            double offsetZ = dirZ * currentDistance;

            // 基于当前位置计算绝对坐标，修正高度为boss的高度
            double spawnX = mob.m_20185_() + offsetX;
            double spawnY = mob.m_20186_(); // 直接使用boss的Y坐标
            double spawnZ = mob.m_20189_() + offsetZ;

            // 计算延迟：按顺序逐个递增
            int stagger = i * lineInterval;
            // Delays step by lineInterval along the line, 0, 2, …, 14 by default, so the spikes
            // erupt outward from the mob.
            int finalDelay = initialDelay + stagger;

            // 创建并生成冰刺实体
            RisingSpikeEntity spike = RisingSpikeEntity.create(
                    level,
                    spawnX, spawnY, spawnZ,
                    finalDelay,
                    mob
            );

            if (spike != null) {
                level.m_7967_(spike);
            }
        }
    }
}
