/*
 * Provides one-off and timed combat effects for living entities on the server, started either by
 * adding a string tag ("dashn", "up", "down", "cry") or by calling startBlockLines or lockFocus.
 * Each nested handler listens for the living-tick event and advances its effect once per tick. It
 * keeps its progress in the entity's persistent NBT under its own keys, then removes its tag or
 * keys when the effect ends. The static helpers compute motion and particle rings from an entity's
 * look vector, while the combo counter lives only in an in-memory map keyed by UUID.
 */
package net.jh.EssenceMod.entity.abilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.shelmarow.combat_evolution.effect.CEMobEffects;

import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

// 特殊动作系统：Tag控制与粒子表现
// - teleport: 随视线方向瞬移
// - knockbackOpposite: 视线方向击退
// - combo: 连段计数缓存
// - up/down: 粒子与垂直运动控制
// - EntityDashHandler: 基于 dashn 标签的冲刺逻辑
// - MobBlockHandler: line/fan/circle 方块线系法
// - LockTag: 按计时器锁定朝向
// - CryTagParticleHandler: cry 时长内持续聚焦粒子
public class AbilityTags {

    // 按实体ID缓存连段值
    private static final Map<UUID, Integer> comboMap = new HashMap<>();

    // 设置指定实体的连段值
    public static void setCombo(LivingEntity entity, int value) {
        // A null entity is ignored, and a second call for the same entity replaces the earlier
        // value.
        if (entity == null) return;
        // The value is held only in this static map, not in the entity's persistent NBT. Nothing
        // in this class removes entries.
        comboMap.put(entity.m_20148_(), value);
    }
    public static int getCombo(LivingEntity entity) {
        if (entity == null) return 0;
        // Returns 0 both for a null entity and for an entity whose combo was never set.
        return comboMap.getOrDefault(entity.m_20148_(), 0);
    }
    /**
     * 粒子工具类
     */
    public static class ParticleUtils {
        /**
         * 在实体底部生成向外扩散的平面圆形烟雾粒子
         */
        public static void spawnExpandingCircleSmoke(ServerLevel level, Vec3 centerPos, double yOffset, int particleCount, double spreadSpeed) {
            // The ring starts at the given position, raised by yOffset, so callers pass the
            // entity's feet and a small lift.
            double centerX = centerPos.f_82479_;
            double centerY = centerPos.f_82480_ + yOffset;
            double centerZ = centerPos.f_82481_;
            for (int i = 0; i < particleCount; i++) {
                // Angles are spread evenly around the circle. With 30 particles each step is
                // 2π/30, which is 12°, so every particle gets the same horizontal speed
                // spreadSpeed in a different direction.
                double angle = 2.0 * Math.PI * ((double) i / particleCount);
                double velocityX = Math.cos(angle) * spreadSpeed;
                double velocityZ = Math.sin(angle) * spreadSpeed;
                // With a count of 0, the x/y/z arguments are used as a motion direction scaled by
                // the final speed of 1.0, not as a random spread. Y is 0, so the smoke stays flat.
                level.m_8767_(ParticleTypes.f_123777_, centerX, centerY, centerZ, 0, velocityX, 0.0, velocityZ, 1.0);
            }
        }
    }

    /**
     * 在指定位置生成一组粒子
     */
    private static void spawnCircleParticles(ServerLevel level, Vec3 center, int count) {
        // Emits count separate particles, each with count 1, zero spread and speed 0.1, all at the
        // same point. They only differ by their random motion.
        for (int i = 0; i < count; i++) {
            // 在实体顶部生成魔法粒子
            level.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_, center.f_82481_, 1,
                    0.0, 0.0, 0.0, 0.1);
        }
    }

    /**
     * 击退方法：沿导演实体的视线方向（或其反向）击退目标实体
     */
    public static void knockbackOpposite(LivingEntity director, LivingEntity target, double power, boolean opposite) {
        // A missing director or target makes this a no-op.
        if (director == null || target == null) {
            return;
        }

        // 1. 获取导演实体的视线向量（水平击退只使用 X/Z 分量）
        Vec3 lookVec = director.m_20154_();

        // 2. 确定击退方向（顺向或反向）
        double sign = opposite ? -1.0 : 1.0;

        // 3. 向上击退力相对于 power 的比例
        double upwardRatio = 0.3;


        // 4. 计算水平击退力 (乘以 sign 决定方向)
        double dx = sign * lookVec.f_82479_ * power;
        // The vertical part does not depend on the look vector. For power 2 and a look of (0.6,
        // -0.5, 0.8) with opposite=true, motion becomes (-1.2, 0.6, -1.6). Looking steeply up or
        // down shrinks X/Z because the look vector is not flattened first.
        double dy = power * upwardRatio; // Y轴向上的恒定力
        double dz = sign * lookVec.f_82481_ * power;

        // 5. 设置目标实体的运动向量
        target.m_20334_(dx, dy, dz);

        // 标记速度更新，以应用击退效果
        target.f_19864_ = true;
    }

    /**
     * Moves the mover to a point a fixed horizontal distance in front of or behind the director,
     * at the director's feet height. The mover's own position plays no part.
     */
    public static void teleport(LivingEntity mover, LivingEntity director, boolean front, double distance) {
        if (mover == null || director == null) return;

        // 1. 获取导演实体的视线向量（只取水平分量，避免仰视/俯视影响横向瞬移）
        Vec3 lookVec = director.m_20154_();
        // Y is dropped before normalizing, so the full distance is covered horizontally even when
        // the director looks up or down.
        Vec3 horizontalLook = new Vec3(lookVec.f_82479_, 0, lookVec.f_82481_).m_82541_();

        // 2. 决定方向：front = true 表示向前，false 表示向后
        double sign = front ? 1.0 : -1.0;

        // 3. 计算目标位置（基于导演实体当前位置）
        Vec3 basePos = director.m_20182_();
        // Example: a director at (10, 64, 10) looking along +Z, with front=false and distance 3,
        // sends the mover to (10, 64, 7).
        double targetX = basePos.f_82479_ + horizontalLook.f_82479_ * distance * sign;
        double targetY = basePos.f_82480_; // 保持高度不变
        double targetZ = basePos.f_82481_ + horizontalLook.f_82481_ * distance * sign;

        // 4. 直接瞬移（无动画/延迟）
        mover.m_6021_(targetX, targetY, targetZ);
    }

    @Mod.EventBusSubscriber(modid = "essence")
    public static class EntityDashHandler {

        // 核心：每 tick 执行，持续向目标冲刺
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            // Dash state is the "dashn" tag plus a tick counter in persistent NBT. Every exit path
            // goes through stopDashx, which clears both.
            LivingEntity entity = event.getEntity();

            // 仅服务端执行
            if (entity.m_9236_().f_46443_) return;

            // 检查是否拥有"冲刺"标签
            if (entity.m_19880_().contains("dashn")) {
                    if (entity instanceof Mob mob) {
                        // 获取当前攻击目标
                        LivingEntity target = mob.m_5448_();

                        CompoundTag nbt = mob.getPersistentData();
                        // A missing key reads as 0, so the first dash tick starts the count at
                        // zero.
                        int timer = nbt.m_128451_("dashnt_timer");
                        // At most 10 moving ticks are possible, because the timer is checked
                        // before it is incremented.
                        int maxxTimer = 10; // 最多持续10tick，防止卡死

                        // 如果超时或目标丢失，则停止冲刺
                        if (target == null || timer >= maxxTimer) {
                            // The null check has to come before the distance call below, which
                            // dereferences the target.
                            stopDashx(mob);
                            return;
                        }

                        // 检查是否已经接近目标，如果是则停止冲刺
                        double distanceSq = mob.m_20280_(target);
                        // 1. 碰撞检测：如果冲刺过程中撞到方块，立即停止
                        if (mob.f_19862_) {
                            // Stopping on horizontal collision keeps the mob from pushing against
                            // a wall until the timer runs out.
                            stopDashx(mob);
                            return;
                        }
                        // 16 is compared against squared distance, which equals 4 blocks.
                        double triggerDistanceSq = 16.0; // 停止冲刺的距离（4.0格）
                        // 2. 目标距离检测
                        if (distanceSq <= triggerDistanceSq) {
                            stopDashx(mob);
                            return;
                        }

                        // **持续向目标移动和强制视线**
                        // 1. 强制视线：让浩克始终面向目标，优于 Goal
                        mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());

                        // 2. 计算方向向量：从浩克指向目标
                        // 浩克的冲刺速度，可根据需要调整
                        Vec3 direction = target.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
                        // The direction is a normalized 3D vector, but only X and Z are applied. A
                        // target 3 blocks higher and 4 blocks away therefore gives a horizontal
                        // speed of 0.8 per tick, not 1.0.
                        double dashSpeed = 1.0;

                        // 3. 移动：覆盖浩克当前的速度，直接朝目标移动
                        // 我们只修改水平速度 (X和Z)，保留Y轴速度，让重力和碰撞系统生效
                        mob.m_20256_(new Vec3(
                                direction.f_82479_ * dashSpeed,
                                mob.m_20184_().f_82480_, // 保持当前 Y 速度
                                direction.f_82481_ * dashSpeed
                        ));

                        // The counter is written back to NBT each tick, so it counts moving ticks
                        // toward the 10-tick limit.
                        nbt.m_128405_("dashnt_timer", timer + 1);
                        // 标记速度已经改变
                        mob.f_19864_ = true;
                }
            }
        }

        /**
         * 停止冲刺并移除标签。
         * @param mob 冲刺中的实体
         */
        private static void stopDashx(Mob mob) {
            // 停止移动
            mob.m_20256_(Vec3.f_82478_);
            // 移除“dashn”标签
            mob.m_20137_("dashn");

            // 清理持久化数据
            mob.getPersistentData().m_128473_("dashnt_timer");
        }
    }

    @Mod.EventBusSubscriber
    public static class EntityUpTagHandler {
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            // Runs only on the server and only while the "up" tag is present. Because the tag is
            // removed in this same pass, each tagging causes one launch.
            if (!entity.m_9236_().f_46443_ && entity.m_19880_().contains("up")) {
                if (entity instanceof Mob mob && mob.m_5448_() != null) {
                    mob.m_21563_().m_24960_(mob.m_5448_(), 30F, 30F);
                }
                // Ring of 30 smoke particles at 0.2 above the feet, spreading at 1.4.
                if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                    int count = 30;
                    Vec3 bottomPos = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    ParticleUtils.spawnExpandingCircleSmoke(serverLevel, bottomPos, 0.2, count, 1.4);
                }
                // 向上弹起
                Vec3 currentMotion = entity.m_20184_();
                // Vertical speed is set to 1.0 rather than added, while horizontal motion is kept.
                entity.m_20256_(new Vec3(currentMotion.f_82479_, 1.0, currentMotion.f_82481_));

                // 标记速度已更新
                entity.f_19864_ = true;

                // Removing the tag at the end makes this a single-tick impulse.
                entity.m_20137_("up");
            }
        }
    }
    @Mod.EventBusSubscriber
    public static class EntityDownTagHandler {
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            // "down" works unlike "up": it stays active on every tick until the entity is on the
            // ground.
            if (!entity.m_9236_().f_46443_ && entity.m_19880_().contains("down")) {

                // Landing is checked first, so an entity already on the ground just loses the tag
                // with no particles or motion.
                if (entity.m_20096_()) {
                    entity.m_20137_("down");
                    return;
                }

                if (entity instanceof Mob mob && mob.m_5448_() != null) {
                    mob.m_21563_().m_24960_(mob.m_5448_(), 30F, 30F);
                }

                if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                    Vec3 topPos = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.m_20206_(), entity.m_20189_());
                    // 40 particles per tick at head height for as long as the fall lasts.
                    spawnCircleParticles(serverLevel, topPos, 40);
                }
                Vec3 currentMotion = entity.m_20184_();
                // Vertical speed is forced to -1.5 each tick, which overrides normal falling
                // acceleration.
                entity.m_20256_(new Vec3(currentMotion.f_82479_, -1.5, currentMotion.f_82481_));
                entity.f_19864_ = true;
            }
        }
    }
    @Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class MobBlockHandler {

        /**
         * The shape is stored in NBT by its constant name and read back with valueOf, so constant
         * names must match between save and load.
         */
        public enum SkillShape { LINE, CIRCLE, FAN }

        // 核心：每 tick 执行，持续管理技能生命周期
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            // All skill parameters come from persistent NBT written by startBlockLines. This
            // handler only counts down the delay and then hands off to BlockLines once per tick.
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            // 仅服务端执行
            if (level.f_46443_) return;

            // 检查是否拥有“线系法技能激活”标记
            if (entity.getPersistentData().m_128471_("line_skill_active")) {
                // The delay is consumed one tick at a time. BlockLines does not run until this
                // reaches 0.
                int delayTicks = entity.getPersistentData().m_128451_("line_delay_ticks");
                if (delayTicks > 0) {
                    entity.getPersistentData().m_128405_("line_delay_ticks", delayTicks - 1);
                    return; // 等待延迟结束
                }

                int lineLength = entity.getPersistentData().m_128451_("line_length");
                int lineThickness = entity.getPersistentData().m_128451_("line_thickness");
                int speedTicks = entity.getPersistentData().m_128451_("line_speed_ticks");
                double minRise = entity.getPersistentData().m_128459_("line_min_rise");
                double maxRise = entity.getPersistentData().m_128459_("line_max_rise");
                double fanAngle = entity.getPersistentData().m_128459_("line_fan_angle");
                // The string was written from shape.name() in startBlockLines.
                SkillShape shape = SkillShape.valueOf(entity.getPersistentData().m_128461_("line_shape"));

                // 调用静态 BlockLines 方法来处理技能逻辑
                BlockLines(entity, shape, lineLength, lineThickness, speedTicks, minRise, maxRise, fanAngle);
            }
        }

        /**
         * 启动方块线系法技能（带形状、延迟、范围与角度配置）。
         * @param entity 施加技能的实体
         * @param shape 技能形状
         * @param lineLength 技能长度（轮数）
         * @param lineThickness 线宽、环数或扇形射线数
         * @param speedTicks 轮次间隔 tick
         * @param minRise 最小上升速度
         * @param maxRise 最大上升速度
         * @param fanAngle 扇形角度（仅FAN有效）
         * @param delaySeconds 延迟秒数
         */
        public static void startBlockLines(LivingEntity entity, SkillShape shape, int lineLength, int lineThickness, int speedTicks, double minRise, double maxRise, double fanAngle, double delaySeconds) {
            // Writes the whole skill state at once. Calling it again during a running skill
            // restarts it from progress 0 with the new settings.
            entity.getPersistentData().m_128379_("line_skill_active", true);
            entity.getPersistentData().m_128405_("line_skill_progress", 0); // 重置进度
            entity.getPersistentData().m_128359_("line_shape", shape.name());
            entity.getPersistentData().m_128405_("line_length", lineLength);
            entity.getPersistentData().m_128405_("line_thickness", lineThickness);
            // speedTicks is clamped to at least 1, so the round thresholds (i - 1) * speed in
            // BlockLines are all distinct and only one round can fire per tick.
            entity.getPersistentData().m_128405_("line_speed_ticks", Math.max(1, speedTicks));
            entity.getPersistentData().m_128347_("line_min_rise", minRise);
            entity.getPersistentData().m_128347_("line_max_rise", maxRise);
            // A non-positive fan angle is replaced by 90 degrees.
            entity.getPersistentData().m_128347_("line_fan_angle", fanAngle <= 0 ? 90.0 : fanAngle);
            // Seconds become ticks at 20 per second: 1.5 s gives 30 ticks, and a negative delay
            // becomes 0.
            int delayTicks = (int) Math.round(Math.max(0, delaySeconds) * 20.0);
            entity.getPersistentData().m_128405_("line_delay_ticks", delayTicks);
        }

        // 便捷重载（默认角度90°）
        public static void startBlockLines(LivingEntity entity, SkillShape shape, int lineLength, int lineThickness, int speedTicks, double minRise, double maxRise, double delaySeconds) {
            // Uses a 90° fan.
            startBlockLines(entity, shape, lineLength, lineThickness, speedTicks, minRise, maxRise, 90.0, delaySeconds);
        }

        // 便捷重载（无延迟）
        public static void startBlockLines(LivingEntity entity, SkillShape shape, int lineLength, int lineThickness, int speedTicks, double minRise, double maxRise) {
            // Uses a 90° fan and no delay.
            startBlockLines(entity, shape, lineLength, lineThickness, speedTicks, minRise, maxRise, 90.0, 0.0);
        }

        /**
         * 持续 tick 内的技能执行：
         * - 每隔 speed tick 触发一轮，依据形状在指定半径/角度上生成上升方块与伤害判定
         * - 施法者带有破防或破闪避效果时使用 EpicFight 伤害源，否则使用原版伤害源
         */
        public static void BlockLines(LivingEntity entity, SkillShape shape, int lineLength, int lineThickness, int speed, double minRise, double maxRise, double fanAngle) {
            // Each call is one tick of the skill. progress is a tick counter stored in NBT and
            // incremented at the end of every call.
            Level level = entity.m_9236_();
            if (level.f_46443_) return;

            // 从持久化数据中读取当前进度
            int progress = entity.getPersistentData().m_128451_("line_skill_progress");

            // The facing is recorded only on the first tick. Later rounds keep that direction even
            // if the caster turns, but they are still centered on the caster's current position.
            if (progress == 0) {
                Vec3 lookAngle = entity.m_20154_();
                entity.getPersistentData().m_128347_("skill_dir_x", lookAngle.f_82479_);
                entity.getPersistentData().m_128347_("skill_dir_z", lookAngle.f_82481_);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        EpicFightSounds.SLAM_HEAVY.get(),
                        SoundSource.HOSTILE, 1.5F, 1.0F);
            }

            // Round i fires on the tick where progress equals (i - 1) * speed. With lineLength 5
            // and speed 4, rounds fire at progress 0, 4, 8, 12 and 16, each one further out than
            // the last.
            for (int i = 1; i <= lineLength; i++) {
                // 判断当前进度是否达到需要生成新行的长度
                if (progress == (i - 1) * speed) {

                    // 根据形状获取当前行的方块位置
                    List<Vec3> linePositions;
                    // LINE falls through to the default branch.
                    switch (shape) {
                        case CIRCLE -> linePositions = getCirclePositions(entity, i, lineThickness);
                        case FAN -> linePositions = getFanPositions(entity, i, lineThickness, fanAngle);
                        default -> linePositions = getLinePositions(entity, i, lineThickness);
                    }

                    // 在获取的每个位置生成方块和伤害点
                    for (Vec3 pos : linePositions) {
                        // 使用下方最近的方块状态以匹配周围
                        BlockState stateToDisplay = getNearestBlockState(level, BlockPos.m_274561_(pos.f_82479_, pos.f_82480_, pos.f_82481_));

                        // Each position spawns a rising block that uses the first solid block
                        // found below it.
                        RisingBlockEntity risingBlock = new RisingBlockEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, stateToDisplay);

                        // 给新生成的方块一个向上的力，这里使用最小到最大值之间的随机值
                        double riseSpeed = minRise + level.f_46441_.m_188500_() * (maxRise - minRise);
                        risingBlock.m_20334_(0, riseSpeed, 0);

                        level.m_7967_(risingBlock);

                        // 对新生成的方块位置进行伤害判定
                        AABB damageArea = new AABB(pos.f_82479_, pos.f_82480_, pos.f_82481_, pos.f_82479_, pos.f_82480_, pos.f_82481_).m_82400_(1.5);
                        // The box is the point grown by 1.5 in every direction, a 3×3×3 cube. The
                        // caster is excluded, and since each position queries its own box, a
                        // target near several positions can be hit more than once in a round.
                        level.m_6443_(LivingEntity.class, damageArea, target -> target != entity).forEach(target -> {
                            //判断类型
                            boolean hasBypassGuard = entity.m_21023_(CEMobEffects.BYPASS_GUARD_EFFECT.get());
                            boolean hasBypassDodge = entity.m_21023_(CEMobEffects.BYPASS_DODGE_EFFECT.get());
                            if (!hasBypassGuard && !hasBypassDodge) {
                                // Plain case: a damage source built from the caster, 15 damage.
                                target.m_6469_(level.m_269111_().m_269333_(entity), 15f); // 造成 15 点伤害
                            } else {
                                // The same base source is wrapped with a short stun and base
                                // impact 2. The damage amount is the same 15.
                                DamageSource baseSource = level.m_269111_().m_269333_(entity);
                                EpicFightDamageSource epicFightSource = new EpicFightDamageSource(baseSource)
                                        .setStunType(StunType.SHORT)
                                        .setBaseImpact(2.0F);
                                target.m_6469_(epicFightSource, 15f);
                            }
                        });
                    }
                }
            }

            // 更新进度数据，为下一 tick 做准备
            entity.getPersistentData().m_128405_("line_skill_progress", progress + 1);

            // 检查技能是否完成
            if (progress >= (lineLength - 1) * speed) {
                // 技能完成，清理标记
                entity.getPersistentData().m_128379_("line_skill_active", false);
                // Reached on the tick of the last round: with lineLength 5 and speed 4 that is
                // progress 16. The active flag is set to false instead of removed, so onLivingTick
                // skips the entity from then on.
                entity.getPersistentData().m_128473_("line_skill_progress");
                entity.getPersistentData().m_128473_("skill_dir_x");
                entity.getPersistentData().m_128473_("skill_dir_z");
                entity.getPersistentData().m_128473_("line_shape");
                entity.getPersistentData().m_128473_("line_length");
                entity.getPersistentData().m_128473_("line_thickness");
                entity.getPersistentData().m_128473_("line_speed_ticks");
                entity.getPersistentData().m_128473_("line_min_rise");
                entity.getPersistentData().m_128473_("line_max_rise");
                entity.getPersistentData().m_128473_("line_fan_angle");
                entity.getPersistentData().m_128473_("line_delay_ticks");
            }
        }

        // 直线形状：在施法者前方扩展厚度
        private static List<Vec3> getLinePositions(LivingEntity entity, int currentLength, int thickness) {
            // Offsets are in blocks from the caster's current X/Z, using the direction saved on
            // the first tick.
            List<Vec3> positions = new ArrayList<>();
            double startOffset = 0.5;

            // 从持久化数据中读取技能开始时记录的方向
            double dirX = entity.getPersistentData().m_128459_("skill_dir_x");
            double dirZ = entity.getPersistentData().m_128459_("skill_dir_z");

            // The saved look vector still includes its Y tilt, so it is re-normalized after Y is
            // dropped.
            Vec3 direction = new Vec3(dirX, 0, dirZ).m_82541_();

            // 垂直方向（用于生成厚度）
            Vec3 perpendicular = new Vec3(-direction.f_82481_, 0, direction.f_82479_);

            // 计算当前长度的中心位置
            double distanceFromHulk = startOffset + currentLength * 1.5;
            // The center moves 1.5 blocks per round, starting at 0.5: round 1 is at 2.0 blocks and
            // round 2 at 3.5.
            double centerX = entity.m_20185_() + direction.f_82479_ * distanceFromHulk;
            double centerZ = entity.m_20189_() + direction.f_82481_ * distanceFromHulk;
            double centerY = entity.m_20186_();

            // 在厚度方向上生成多个方块
            int halfThickness = (thickness - 1) / 2;
            // Width is odd-rounded down: thickness 3 gives offsets -1, 0, 1, and thickness 4 also
            // gives 3 blocks. A thickness of 1 or 2 gives only the center block.
            for (int t = -halfThickness; t <= halfThickness; t++) {
                // 沿着垂直方向偏移，生成厚度
                double offsetX = centerX + perpendicular.f_82479_ * t;
                double offsetZ = centerZ + perpendicular.f_82481_ * t;
                positions.add(new Vec3(offsetX, centerY, offsetZ));
            }

            return positions;
        }

        // 圆形形状：按照环带以固定间距采样
        private static List<Vec3> getCirclePositions(LivingEntity entity, int currentLength, int thickness) {
            List<Vec3> positions = new ArrayList<>();
            double baseY = entity.m_20186_();
            double spacing = 1.5;

            // 生成同心圆环：thickness 表示环宽（圈数）
            for (int r = 0; r < thickness; r++) {
                // Ring r of round n has radius n·1.5 + r. Rings within a round are 1 block apart,
                // and consecutive rounds are 1.5 apart.
                double radius = currentLength * spacing + r * 1.0;
                if (radius <= 0) continue;
                double circumference = 2.0 * Math.PI * radius;
                // About one point per 1.5 blocks of circumference, never fewer than 4. Radius 3
                // gives 18.85 / 1.5, truncated to 12 points.
                int pointCount = Math.max(4, (int)(circumference / 1.5));
                for (int p = 0; p < pointCount; p++) {
                    double angle = 2.0 * Math.PI * p / pointCount;
                    double offsetX = entity.m_20185_() + radius * Math.cos(angle);
                    double offsetZ = entity.m_20189_() + radius * Math.sin(angle);
                    positions.add(new Vec3(offsetX, baseY, offsetZ));
                }
            }
            return positions;
        }

        // 扇形形状：以朝向为基准，按给定角度扇出
        private static List<Vec3> getFanPositions(LivingEntity entity, int currentLength, int thickness, double fanAngleDeg) {
            List<Vec3> positions = new ArrayList<>();
            double startOffset = 0.5;
            double baseY = entity.m_20186_();
            double spacing = 1.5;
            double dirX = entity.getPersistentData().m_128459_("skill_dir_x");
            double dirZ = entity.getPersistentData().m_128459_("skill_dir_z");
            // atan2(z, x) pairs with the cos/sin on X/Z below, so an angle offset of 0 points
            // along the saved facing.
            double baseAngle = Math.atan2(dirZ, dirX);

            double radius = startOffset + currentLength * spacing;
            double halfFan = Math.toRadians(fanAngleDeg) / 2.0;

            // thickness 作为扇形射线数量
            int rays = Math.max(1, thickness);
            for (int r = 0; r < rays; r++) {
                // Rays are spread evenly from -halfFan to +halfFan. Three rays over 90° land at
                // -45°, 0° and +45°. A single ray sits at the center (t = 0.5), and thickness 0 or
                // less still yields one ray.
                double t = rays == 1 ? 0.5 : (double) r / (rays - 1);
                double angle = baseAngle - halfFan + t * (2.0 * halfFan);
                double offsetX = entity.m_20185_() + radius * Math.cos(angle);
                double offsetZ = entity.m_20189_() + radius * Math.sin(angle);
                positions.add(new Vec3(offsetX, baseY, offsetZ));
            }
            return positions;
        }

        /**
         * 查找距起始位置向下最近的非空气、无流体方块状态，用于上升方块实体的材料匹配
         */
        private static BlockState getNearestBlockState(Level level, BlockPos startPos) {
            // Checks the starting block and up to 31 below it, 32 positions in all.
            for (int yOffset = 0; yOffset < 32; yOffset++) {
                BlockPos checkPos = startPos.m_6625_(yOffset);
                BlockState state = level.m_8055_(checkPos);

                // Air and any block holding fluid are skipped.
                if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                    return state;
                }
            }
            // If nothing matches within 32 blocks, a fixed block's default state is used.
            return Blocks.f_50069_.m_49966_();
        }
    }

    // 在计时器期间每 tick 强制保持实体记录下来的朝向
    @Mod.EventBusSubscriber(modid = "essence")
    public static class LockTag {
        /**
         * Lock state is the timer plus four angles written by lockFocus. While the timer is
         * positive, they are reapplied every tick.
         */
        @SubscribeEvent
        public static void onMobLookLock(LivingEvent.LivingTickEvent event) {
            // 1. 判断实体类型并获取数据
            if (!(event.getEntity() instanceof Mob mob)) return;
            // 只在服务端逻辑运行，因为只有服务端能控制实体移动
            if (mob.m_9236_().m_5776_()) return;

            CompoundTag nbt = mob.getPersistentData();

            // 2. 检查是否正处于“锁定”状态
            if (nbt.m_128441_("look_lock_timer")) {
                // A duration of n gives n locked ticks. The keys are removed on the following
                // tick, when the timer reads 0.
                int timeLeft  = nbt.m_128451_("look_lock_timer");

                if (timeLeft > 0){
                    // 3.每一刻都强制设置实体的朝向和头部朝向
                    mob.m_146922_(nbt.m_128457_("locked_yaw"));
                    mob.m_146926_(nbt.m_128457_("locked_pitch"));
                    mob.m_5616_(nbt.m_128457_("locked_head_yaw"));
                    mob.f_20883_ = nbt.m_128457_("locked_body_yaw");
                    // The previous-tick angles are overwritten too, so nothing is interpolated
                    // between the old and the locked orientation.
                    mob.f_19859_ = nbt.m_128457_("locked_yaw"); // 上一刻朝向
                    mob.f_19860_ = nbt.m_128457_("locked_pitch"); // 上一刻俯仰
                    mob.f_20886_ = nbt.m_128457_("locked_head_yaw"); // 上一刻头部朝向
                    mob.f_20884_ = nbt.m_128457_("locked_body_yaw"); // 上一刻身体朝向

                    // 递减计时器
                    nbt.m_128405_("look_lock_timer", timeLeft - 1);
                } else {
                    // 4. 计时器归零后，清理所有数据，解除锁定
                    nbt.m_128473_("look_lock_timer");
                    nbt.m_128473_("locked_yaw");
                    nbt.m_128473_("locked_pitch");
                    nbt.m_128473_("locked_head_yaw");
                    nbt.m_128473_("locked_body_yaw");
                }
            }
        }
    }
    // 记录实体当前朝向，并在 duration tick 内锁定视线
    public static void lockFocus(Mob mob, int duration) {
        // Saves the mob's current angles, not a target. A repeat call replaces the angles and
        // restarts the timer, and duration 0 clears the lock on the next tick without applying it.
        CompoundTag nbt = mob.getPersistentData();
        // 存储当前的朝向 (Y轴角度)
        nbt.m_128350_("locked_yaw", mob.m_146908_());
        // 存储当前的俯仰 (X轴角度)
        nbt.m_128350_("locked_pitch", mob.m_146909_());
        // 存储头部朝向
        nbt.m_128350_("locked_head_yaw", mob.m_6080_());
        // 存储身体朝向
        nbt.m_128350_("locked_body_yaw", mob.f_20883_);
        // 设置计时器
        nbt.m_128405_("look_lock_timer", duration);

    }

    @Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class CryTagParticleHandler {

        /**
         * The tag starts the effect. The timer key counts ticks and doubles as the "already
         * started" marker.
         */
        private static final String TRIGGER_TAG = "cry"; // 触发标签
        private static final String TIMER_KEY = "cry_particle_timer";
        /**
         * 60 ticks at 20 ticks per second gives 3 seconds.
         */
        private static final int MAX_DURATION = 60; // 持续 3 秒（60 tick）

        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            // 确保是服务端且有效的实体
            LivingEntity entity = event.getEntity();
            if (entity == null) return;
            if (entity.m_9236_().m_5776_()) return;

            // 确保 level 是 ServerLevel 实例
            if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

            // 获取实体的 NBT 数据
            CompoundTag nbt = entity.getPersistentData();

            // 检查是否被施加了 "cry" 标签
            if (entity.m_19880_().contains(TRIGGER_TAG)) {
                // A missing timer reads as 0, which marks the first tick of a new cry.
                int currentDuration = nbt.m_128451_(TIMER_KEY);

                // 是否刚开始
                if (currentDuration == 0) {
                    // 第一次触发时播放一次性音效
                    serverLevel.m_6263_(null,
                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            SoundEvents.f_12563_,
                            SoundSource.NEUTRAL,
                            1.0f, 1.0f); // 音量和音调
                }

                // Ticks 0–59 emit particles. On the tick the counter reads 60 the tag and timer
                // are removed, with no particles that tick.
                if (currentDuration < MAX_DURATION) {
                    // 在服务端生成向内收束粒子（客户端广播）
                    spawnInwardParticles(serverLevel, entity);

                    // 递增粒子计数器
                    nbt.m_128405_(TIMER_KEY, currentDuration + 1);

                } else {
                    // 达到最大持续时间（3秒），移除触发标签
                    entity.m_20137_(TRIGGER_TAG);

                    // 清理计时器数据
                    nbt.m_128473_(TIMER_KEY);
                }

            } else {
                // 如果标签被手动移除，也需要清理数据
                if (nbt.m_128441_(TIMER_KEY)) {
                    // Clearing the timer here makes a later "cry" start again at 0 and replay the
                    // sound.
                    nbt.m_128473_(TIMER_KEY);
                    // 此时会自动停止生成新的粒子
                }
            }
        }

        private static void spawnInwardParticles(ServerLevel level, LivingEntity entity) {
            // 实体中心位置和半身高度
            RandomSource random = level.m_213780_();
            double entityX = entity.m_20185_();
            double entityY = entity.m_20186_() + entity.m_20206_() / 2.0;
            double entityZ = entity.m_20189_();

            // Every tick adds 18 particles, so a full cry emits 1080.
            int particleCount = 18; // 每 Tick 生成的粒子数量

            for (int i = 0; i < particleCount; i++) {
                // 粒子的起始半径。粒子将从这个距离向中心移动。
                double radius = 5.5;

                // 随机球坐标 -> 3D 笛卡尔坐标
                double theta = random.m_188500_() * 2 * Math.PI; // 水平角 [0, 2*PI]
                // acos(2u - 1) spreads points evenly over the sphere rather than bunching them at
                // the poles.
                double phi = Math.acos(2 * random.m_188500_() - 1); // 垂直角 [0, PI]

                // 粒子生成的位置偏移量
                double offsetX = radius * Math.sin(phi) * Math.cos(theta);
                double offsetY = radius * Math.sin(phi) * Math.sin(theta);
                // The vertical offset comes from sin(phi)·sin(theta), one of the two
                // horizontal-looking terms. This only relabels axes, so points stay on a sphere of
                // radius 5.5.
                double offsetZ = radius * Math.cos(phi);

                // 粒子起始位置
                double startX = entityX + offsetX;
                double startY = entityY + offsetY;
                double startZ = entityZ + offsetZ;

                // 计算向中心的速度向量 (从粒子位置 -> 实体中心)
                // (实体中心 - 粒子起始位置)
                double deltaX = entityX - startX;
                double deltaY = entityY - startY;
                // This delta is the negated offset, 5.5 blocks long, pointing at the chest-height
                // center. With count 0 it is used as motion scaled by 0.2.
                double deltaZ = entityZ - startZ;

                // count 为 0 时 delta 作为运动方向
                level.m_8767_(ParticleTypes.f_123755_,
                        startX, startY, startZ, // 粒子起始位置
                        0, // count/quantity
                        deltaX, deltaY, deltaZ, // 速度向量
                        0.2); // speed multiplier
            }
        }
    }
}
