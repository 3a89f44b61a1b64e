/*
 * Fires a blade-shaped projectile that flies straight for 150 ticks, scatters particles across the
 * plane of the blade, and hits living entities with a short-stun Epic Fight damage source.
 * witherSlash is the entry point. On the server it spawns the blade at the caster, raised by
 * yOffset, and can aim it at a target's mid-height; it then sets the damage, adds the blade to the
 * level and plays a sound. The constructor fixes the velocity, yaw and pitch once. Each tick then
 * moves the blade, ages it, emits particles and tests for hits. Length and slashRotation size the
 * hitbox and set the particle spread and count; they reach clients through spawn data and are kept
 * in NBT.
 */
package net.jh.EssenceMod.entity.abilities.Wslash;

import net.jh.EssenceMod.entity.ECEntities;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

/**
 * 凋零斩气刃
 * - length：刃片长度，默认 2.2
 * - width ：按 1.6 / 2.2 的比例随长度缩放
 * - 粒子与 AABB 同步缩放，视觉与命中一致
 */
public class WitherSlashProjectile extends Projectile implements IEntityAdditionalSpawnData {
    /**
     * Lifetime in ticks, and also the denominator of getLifeProgress.
     */
    private static final int DEFAULT_LIFETIME_TICKS = 150;
    /**
     * Together with DEFAULT_LENGTH this gives a width-to-length ratio of about 0.727, which is
     * applied to any blade length.
     */
    private static final float HITBOX_WIDTH = 1.6F;

    // 默认长度
    private static final float DEFAULT_LENGTH = 2.2F;

    // 基准粒子数（按长度缩放）
    private static final int PARTICLE_BASE_COUNT = 10;

    /**
     * Ages once per tick, is saved in NBT, and removes the blade when it reaches
     * DEFAULT_LIFETIME_TICKS.
     */
    private int lifeTicks = 0;
    private double moveSpeed = 1.5;
    /**
     * This default holds only until setDamage runs, which witherSlash always calls.
     */
    private float damage = 6.0F;

    // 刃片可调长度
    private float length = DEFAULT_LENGTH;

    // 刃片在自身平面内的旋转角（度）
    private float slashRotation = 0.0F;

    public WitherSlashProjectile(EntityType<? extends WitherSlashProjectile> type, Level level) {
        super(type, level);
    }

    public WitherSlashProjectile(Level level, LivingEntity owner,
                                 double x, double y, double z,
                                 float yawDegrees, float yawOffsetDegrees,
                                 double speed, float rotationDegrees, float bladeLength) {
        // Delegates with a null target, so the heading comes from yaw plus offset.
        this(level, owner, x, y, z, yawDegrees, yawOffsetDegrees, speed, rotationDegrees, bladeLength, null);
    }

    public WitherSlashProjectile(Level level, LivingEntity owner,
                                 double x, double y, double z,
                                 float yawDegrees, float yawOffsetDegrees,
                                 double speed, float rotationDegrees, float bladeLength,
                                 Vec3 targetPos) {
        super(ECEntities.WITHER_SLASH_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.moveSpeed = speed;
        // Java's % keeps the sign, so the extra +360 and second % fold any angle into [0, 360).
        // For example, -90 becomes 270 and 450 becomes 90.
        this.slashRotation = ((rotationDegrees % 360.0F) + 360.0F) % 360.0F;
        // A zero or negative length falls back to 2.2.
        this.length = bladeLength > 0.0F ? bladeLength : DEFAULT_LENGTH;

        this.m_6034_(x, y, z);

        Vec3 dir;
        float finalYaw;

        if (targetPos != null) {
            Vec3 spawn = new Vec3(x, y, z);
            Vec3 to = targetPos.m_82546_(spawn);
            // A target sitting on the spawn point would leave no direction, so the code points to
            // +Z instead.
            if (to.m_82556_() < 1.0e-6) to = new Vec3(0, 0, 1);
            // The offset turns the aimed direction before normalising and scaling to speed. The
            // result keeps the vertical part, so an aimed blade can climb or dive.
            if (yawOffsetDegrees != 0.0F) to = rotateAroundY(to, yawOffsetDegrees);
            dir = to.m_82541_().m_82490_(speed);

            // Y 轴水平面朝向对齐（内部逆号补偿）
            finalYaw = (float)Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
        } else {
            // The formulas below use the same yaw convention as the aimed branch: yaw 0 moves
            // toward +Z and yaw 90 toward -X. Motion here is always level, so pitch is 0.
            finalYaw = yawDegrees + yawOffsetDegrees;
            double yawRad = Math.toRadians(finalYaw);
            double dx = -Math.sin(yawRad);
            double dz =  Math.cos(yawRad);
            dir = new Vec3(dx, 0.0, dz).m_82541_().m_82490_(speed);
        }

        this.m_20256_(dir);
        float finalPitch = pitchFromDirection(dir);

        this.m_146922_(finalYaw);
        this.m_146926_(finalPitch);
        this.f_19859_ = finalYaw;
        this.f_19860_ = finalPitch;
    }

    /**
     * Returns the elevation angle, atan2 of vertical over horizontal speed. A zero vector gives 0,
     * and straight up gives 90.
     */
    private static float pitchFromDirection(Vec3 dir) {
        double horizontal = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        if (horizontal < 1.0e-6 && dir.f_82480_ == 0.0) return 0.0F;
        return (float) Math.toDegrees(Math.atan2(dir.f_82480_, horizontal));
    }

    /**
     * Rotates the vector in the x-z plane and leaves y unchanged. Rotating (0, 0, 1) by 90 gives
     * (-1, 0, 0), which matches the yaw convention in the constructor.
     */
    private static Vec3 rotateAroundY(Vec3 v, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        double x = v.f_82479_ * cos - v.f_82481_ * sin;
        double z = v.f_82479_ * sin + v.f_82481_ * cos;
        return new Vec3(x, v.f_82480_, z);
    }

    public void setDamage(float damage) { this.damage = damage; }
    public float getDamage() { return this.damage; }
    public float getSlashRotation() { return this.slashRotation; } // 刃片平面内旋转角（度）
    public float getLength() { return this.length; }
    /**
     * readSpawnData goes through here, so clients apply the same fallback for a non-positive
     * length.
     */
    public void setLength(float length) { this.length = length > 0.0F ? length : DEFAULT_LENGTH; this.m_6210_(); }

    @Override public boolean m_6060_() { return false; }

    public float getLifeProgress(float partialTicks) {
        // For example, 75 ticks plus a partial 0.5 gives 75.5 / 150 ≈ 0.503, and the result is
        // clamped to 1 once the blade is due for removal.
        return Mth.m_14036_((this.lifeTicks + partialTicks) / (float) DEFAULT_LIFETIME_TICKS, 0.0F, 1.0F);
    }

    /**
     * Registers no synced data; length and slashRotation reach clients only through the spawn data
     * below.
     */
    @Override protected void m_8097_() { }

    /** AABB 同步放大：X/Z 用宽度，Y 用长度 */
    @Override protected @NotNull AABB m_142242_() {
        // Centred on the blade, with half-sizes of width/2.5 across and length/2.5 vertically. At
        // length 2.2 this gives 0.64 and 0.88, a 1.28 by 1.76 by 1.28 box.
        Vec3 c = this.m_20182_();
        float widthSide = length * (HITBOX_WIDTH / DEFAULT_LENGTH); // 自动跟随长度放大（约保持 0.73 比例）
        double halfX = widthSide / 2.5;
        double halfY = length / 2.5;
        return new AABB(
                c.f_82479_ - halfX, c.f_82480_ - halfY, c.f_82481_ - halfX,
                c.f_82479_ + halfX, c.f_82480_ + halfY, c.f_82481_ + halfX
        );
    }

    /**
     * 与模型一致：
     * - m = [0, y, -x]（刃片平面内的局部坐标）
     * - q1 绕局部 Z 轴旋转 slashRotation
     * - q3 绕世界 Y 轴按 180 - yaw 旋转到朝向
     */
    private Vec3 slashLocalToWorldOffset(double x, double y) {
        // With rotation 0 and yaw 0, blade point (1, 0) maps to (0, 0, 1), along the line of
        // flight. With rotation 90, point (0, 1) maps to (1, 0, 0), so the vertical axis of the
        // blade lies flat.
        double alpha = Math.toRadians(this.slashRotation);         // q1: 绕局部 Z
        double beta  = Math.toRadians(180.0 - this.m_146908_());   // q3: 绕世界 Y

        double ca = Math.cos(alpha), sa = Math.sin(alpha);
        double cb = Math.cos(beta),  sb = Math.sin(beta);

        // 先刃片平面，再绕局部 Z 旋转
        double mx = 0.0;
        double my = y;
        double mz = -x;

        double ax = mx * ca - my * sa;
        double ay = mx * sa + my * ca;
        double az = mz;

        // 再绕世界 Y 旋转到朝向
        double wx = ax * cb + az * sb;
        double wz = -ax * sb + az * cb;
        double wy = ay; // Y 轴自转不改变高度

        return new Vec3(wx, wy, wz);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();

        // 直线运动
        Vec3 pos = this.m_20182_();
        Vec3 vel = this.m_20184_();
        // Moves by the full velocity after the superclass tick, with no drag or gravity applied
        // here, so the path stays a straight line.
        this.m_6034_(pos.f_82479_ + vel.f_82479_, pos.f_82480_ + vel.f_82480_, pos.f_82481_ + vel.f_82481_);

        this.lifeTicks++;
        if (this.lifeTicks >= DEFAULT_LIFETIME_TICKS) {
            // Only the server removes the blade, but both sides return here and skip the particle
            // and hit steps.
            if (!this.m_9236_().f_46443_) this.m_146870_();
            return;
        }

        // 服务器推送粒子（在刃片平面内分布）
        if (this.m_9236_() instanceof ServerLevel server) {
            Vec3 center = this.m_20182_();
            float widthSide = length * (HITBOX_WIDTH / DEFAULT_LENGTH);
            float halfX = widthSide / 2.0F;
            float halfY = length / 2.0F;

            // The count scales with length and is truncated: 2.2 gives 10, 4.4 gives 20, and 1.0
            // gives 4.
            int count = (int) (PARTICLE_BASE_COUNT * (length / DEFAULT_LENGTH));
            for (int i = 0; i < count; i++) {
                // 在“局部矩形”内部随机，再映射到世界方向和高度
                double lx = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfX; // 左右
                double ly = (this.f_19796_.m_188500_() * 2.0 - 1.0) * halfY; // 上下（刃片平面内竖向）
                Vec3 off = this.slashLocalToWorldOffset(lx, ly);
                double px = center.f_82479_ + off.f_82479_;
                double py = center.f_82480_ + off.f_82480_;
                double pz = center.f_82481_ + off.f_82481_;

                // Every particle is sent separately to every player in the level, so the traffic
                // grows with both count and player count.
                for (ServerPlayer sp : server.m_6907_()) {
                    server.m_8624_(sp, ParticleTypes.f_123755_, true, px, py, pz, 1, 0.22, 0.02, 0.22, 0.0);
                }
            }
        }

        // 服务器端命中
        if (!this.m_9236_().f_46443_) {
            // The block hit goes to m_8060_, which only defers to the superclass. Nothing in this
            // class stops or removes the blade on a block hit.
            HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                this.m_8060_((BlockHitResult) hitResult);
            }
            // Sweeps the current box stretched by one tick of velocity and inflated by 0.2. No
            // record of earlier hits is kept, so an entity is passed to m_5790_ on every tick it
            // overlaps.
            AABB aabb = this.m_20191_().m_82369_(this.m_20184_()).m_82400_(0.2);
            for (Entity entity : this.m_9236_().m_6249_(this, aabb, this::m_5603_)) {
                this.m_5790_(new EntityHitResult(entity));
            }
        }
    }

    @Override
    protected boolean m_5603_(@NotNull Entity entity) {
        // Also excludes the owner, and this filter is used by both hit checks in the tick.
        return super.m_5603_(entity) && entity != this.m_19749_();
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult hitResult) {
        super.m_5790_(hitResult);
        Entity target = hitResult.m_82443_();
        Entity owner = this.m_19749_();
        // Repeats the owner check, because m_5790_ can be reached outside the filtered sweep.
        if (target == owner) return;

        if (target instanceof LivingEntity living) {
            // A non-living owner gives a null source entity. The base source names this projectile
            // together with that source, and the wrapper adds a SHORT stun and a base impact of 2.
            LivingEntity source = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            DamageSource base = this.m_9236_().m_269111_().m_269390_(this, source);
            DamageSource epic = new EpicFightDamageSource(base).setStunType(StunType.SHORT).setBaseImpact(2.0F);
            living.m_6469_(epic, this.damage);
            // Called only when a living owner exists.
            if (source != null) living.m_21335_(source);
        }
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult hitResult) { super.m_8060_(hitResult); }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawn packet is what carries writeSpawnData and readSpawnData.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // The write order, length then rotation, must match the read order in readSpawnData.
        buffer.writeFloat(this.length);
        buffer.writeFloat(this.slashRotation);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf additionalData) {
        this.setLength(additionalData.readFloat());
        this.slashRotation = additionalData.readFloat();
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // LifeTicks and SlashRotation are read unconditionally. Length and Damage keep their
        // defaults when absent, and Length is assigned directly without the fallback in setLength.
        this.lifeTicks = nbt.m_128451_("LifeTicks");
        this.slashRotation = nbt.m_128457_("SlashRotation");
        if (nbt.m_128441_("Length")) this.length = nbt.m_128457_("Length");
        if (nbt.m_128441_("Damage")) this.damage = nbt.m_128457_("Damage");
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        nbt.m_128405_("LifeTicks", this.lifeTicks);
        nbt.m_128350_("SlashRotation", this.slashRotation);
        nbt.m_128350_("Length", this.length);
        nbt.m_128350_("Damage", this.damage);
    }

    /**
     * 发射（默认使用实体朝向）
     */
    public static void witherSlash(LivingEntity caster, double speed, float yawOffsetDegrees,
                                   float rotationDegrees, float damage, float length, double yOffset) {
        // Passes no target, so the heading is the caster's yaw plus the offset.
        witherSlash(caster, null, false, speed, yawOffsetDegrees, rotationDegrees, damage, length, yOffset);
    }

    /**
     * 发射（可选朝目标定向）
     * @param rotationDegrees 刃片在自身平面内的旋转角，不影响方向
     */
    public static void witherSlash(LivingEntity caster,
                                   LivingEntity target,
                                   boolean useTargetDirection,
                                   double speed,
                                   float yawOffsetDegrees,  // 与朝向的微调（度）
                                   float rotationDegrees,   // 刃片旋转（度）
                                   float damage,
                                   float length,            // 刃片长度
                                   double yOffset) {
        // Returns without spawning anything when called on the client.
        if (caster.m_9236_().f_46443_) return;

        double x = caster.m_20185_();
        double y = caster.m_20186_() + yOffset;
        double z = caster.m_20189_();
        float baseYaw = caster.m_146908_();

        Vec3 targetPos = null;
        if (useTargetDirection && target != null) {
            // Aims at the target's mid-height, its y plus half of m_20206_. This branch runs only
            // when the flag is set and the target is non-null.
            targetPos = new Vec3(target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_());
        }

        WitherSlashProjectile projectile = new WitherSlashProjectile(
                caster.m_9236_(), caster,
                x, y, z,
                baseYaw, yawOffsetDegrees,
                speed, rotationDegrees, length,
                targetPos
        );
        // Set after construction, replacing the 6.0 default.
        projectile.setDamage(damage);
        caster.m_9236_().m_7967_(projectile);
        caster.m_9236_().m_6263_(null, x, y, z, SoundEvents.f_12557_, SoundSource.HOSTILE, 1.0F, 0.8F);
    }

    /**
     * moveSpeed is only stored. The velocity is fixed in the constructor, so setMoveSpeed does not
     * change how fast an existing blade moves.
     */
    public double getMoveSpeed() { return moveSpeed; }
    public void setMoveSpeed(double moveSpeed) { this.moveSpeed = moveSpeed; }
}
