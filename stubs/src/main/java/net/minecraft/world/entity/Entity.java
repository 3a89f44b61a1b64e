// Stand-in for Minecraft: anything in a level; position, movement, rotations, box, tags, data, removal.
package net.minecraft.world.entity;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkHooks;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private boolean onGround, noGravity, invulnerable;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    /** yRotO, xRotO: last tick's rotations */
    public float f_19859_, f_19860_;
    /** xo, yo, zo: last tick's position */
    public double f_19854_, f_19855_, f_19856_;
    /** xOld, yOld, zOld */
    public double f_19790_, f_19791_, f_19792_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** fallDistance */
    public float f_19789_;
    /** noPhysics: moves through blocks */
    public boolean f_19794_;
    /** blocksBuilding */
    public boolean f_19850_;
    /** hasImpulse */
    public boolean f_19812_;
    /** horizontalCollision */
    public boolean f_19862_;
    /** hurtMarked */
    public boolean f_19864_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        m_8097_();
        m_6034_(0, 0, 0);
        this.dimensions = m_6972_(pose);
        this.bb = m_142242_();
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /** tick: the base tick (last-tick values, age, fire); movement is the subclasses' (see move) */
    public void m_8119_() {
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        // Minecraft burns fire-immune entities off at four ticks per tick instead of one, and
        // skips this once-a-second fire damage in lava; its base tick also handles water, lava,
        // portals and the void, all left out here.
        if (remainingFireTicks > 0) {
            if (!m_5825_() && remainingFireTicks % 20 == 0) m_6469_(m_269291_().m_269387_(), 1.0F);
            remainingFireTicks--;
        }
    }

    /** Moves by the given vector, stopping at solid blocks unless noPhysics; sets onGround and horizontalCollision. */
    public void move(Vec3 d) {
        if (f_19794_) {
            m_6034_(m_20185_() + d.f_82479_, m_20186_() + d.f_82480_, m_20189_() + d.f_82481_);
            return;
        }
        // Collides only with whole solid block cells, in a fixed y, x, z order, with no step-up;
        // Minecraft also uses block collision shapes, other entities' hard boxes, step height and
        // the world border, and orders x and z by size.
        AABB box = bb;
        double dy = clip(box, 1, d.f_82480_);
        box = box.m_82386_(0, dy, 0);
        double dx = clip(box, 0, d.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        double dz = clip(box, 2, d.f_82481_);
        onGround = d.f_82480_ < 0 && dy != d.f_82480_;
        f_19862_ = dx != d.f_82479_ || dz != d.f_82481_;
        if (dy != d.f_82480_) deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        if (onGround) {
            // Calls causeFallDamage directly with multiplier 1; Minecraft routes landing through
            // the block below, which can change the multiplier, as hay bales do.
            if (f_19789_ > 0) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            f_19789_ = 0;
        } else if (dy < 0) {
            f_19789_ -= (float) dy;
        }
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
    }

    /** How far the box may go along an axis (0 x, 1 y, 2 z) before it meets a solid block cell. */
    private double clip(AABB box, int axis, double d) {
        if (d == 0 || level == null) return d;
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] slo = lo.clone(), shi = hi.clone();
        if (d > 0) shi[axis] += d;
        else slo[axis] += d;
        for (int x = Mth.m_14107_(slo[0]); x < Math.ceil(shi[0]); x++)
            for (int y = Mth.m_14107_(slo[1]); y < Math.ceil(shi[1]); y++)
                for (int z = Mth.m_14107_(slo[2]); z < Math.ceil(shi[2]); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!level.isSolid(p)) continue;
                    int[] c = {x, y, z};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++)
                        if (a != axis && (c[a] + 1 <= lo[a] + 1.0E-7 || c[a] >= hi[a] - 1.0E-7)) overlaps = false;
                    if (!overlaps) continue;
                    if (d > 0 && c[axis] >= hi[axis] - 1.0E-7) d = Math.min(d, c[axis] - hi[axis]);
                    if (d < 0 && c[axis] + 1 <= lo[axis] + 1.0E-7) d = Math.max(d, c[axis] + 1 - lo[axis]);
                }
        return Math.abs(d) < 1.0E-7 ? 0 : d;
    }

    // ---- identity, level, server

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getStringUUID */
    public String m_20149_() {
        return uuid.toString();
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        // Permission level is always 0 here; Minecraft uses the entity's own permission level, so
        // an operator player's commands keep their rights.
        return new CommandSourceStack(m_20194_(), level instanceof ServerLevel sl ? sl : null, this, position, 0, false);
    }

    // ---- tags, data, capabilities

    /** getTags */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** removeTag */
    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        Object value = capabilities.get(cap);
        // Only values put in by attachCapability are found, and no side is taken; Forge asks the
        // entity's attached providers and returns empty once its capabilities are invalidated.
        return value == null ? LazyOptional.empty() : LazyOptional.of(() -> (T) value);
    }

    public void attachCapability(Capability<?> cap, Object value) {
        capabilities.put(cap, value);
    }

    // ---- position and box

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = m_142242_();
    }

    /** reapplyPosition */
    protected void m_20090_() {
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }

    /** moveTo(x, y, z): also sets last-tick positions */
    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** moveTo(Vec3) */
    public void m_20219_(Vec3 pos) {
        m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_19915_(yRot, xRot);
        f_19859_ = this.yRot;
        f_19860_ = this.xRot;
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** lerpTo: the client's smoothing; here it sets at once */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean interpolate) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    /** refreshDimensions */
    public void m_6210_() {
        // Forge posts EntityEvent.Size here, and Minecraft may shift a grown entity out of blocks;
        // this only swaps the dimensions and rebuilds the box.
        dimensions = m_6972_(pose);
        m_20090_();
    }

    /** makeBoundingBox */
    protected AABB m_142242_() {
        return dimensions.m_20393_(position);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** setBoundingBox */
    public void m_20011_(AABB box) {
        bb = box;
    }

    /** getBoundingBoxForCulling */
    public AABB m_6921_() {
        return bb;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distSqr) {
        double size = (bb.f_82291_ - bb.f_82288_ + bb.f_82292_ - bb.f_82289_ + bb.f_82293_ - bb.f_82290_) / 3.0 * 64.0;
        return distSqr < size * size;
    }

    /** getBbWidth */
    public float m_20205_() {
        return dimensions.f_20377_;
    }

    /** getBbHeight */
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /** getEyeHeight */
    public float m_20192_() {
        return dimensions.f_20378_ * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return m_20186_() + m_20192_();
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    /** getRandomX(scale) */
    public double m_20208_(double scale) {
        return m_20185_() + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale;
    }

    /** getRandomY */
    public double m_20187_() {
        return m_20186_() + m_20206_() * f_19796_.m_188500_();
    }

    /** getRandomZ(scale) */
    public double m_20262_(double scale) {
        return m_20189_() + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale;
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity e) {
        return m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_());
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    // ---- movement and rotation

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 v) {
        deltaMovement = v;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setYRot */
    public void m_146922_(float r) {
        if (Float.isFinite(r)) yRot = r;
    }

    /** setXRot */
    public void m_146926_(float r) {
        if (Float.isFinite(r)) xRot = r;
    }

    /** setRot(yRot, xRot) */
    protected void m_19915_(float y, float x) {
        m_146922_(y % 360.0F);
        m_146926_(x % 360.0F);
    }

    /** getYHeadRot */
    public float m_6080_() {
        return 0.0F;
    }

    /** setYHeadRot */
    public void m_5616_(float r) {
    }

    /** getLookAngle: the unit vector of the view */
    public Vec3 m_20154_() {
        float p = xRot * Mth.f_144830_, y = -yRot * Mth.f_144830_;
        double c = Math.cos(p);
        return new Vec3(Math.sin(y) * c, -Math.sin(p), Math.cos(y) * c);
    }

    /** lookAt: turns body and head to face the point */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        double h = Math.sqrt(dx * dx + dz * dz);
        m_146926_(Mth.m_14177_((float) (-(Mth.m_14136_(dy, h) * 180.0F / Math.PI))));
        m_146922_(Mth.m_14177_((float) (Mth.m_14136_(dz, dx) * 180.0F / Math.PI) - 90.0F));
        m_5616_(yRot);
        f_19860_ = xRot;
        f_19859_ = yRot;
    }

    // ---- pose

    /** setPose */
    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    /** isCrouching */
    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    // ---- flags

    /** setNoGravity */
    public void m_20242_(boolean b) {
        noGravity = b;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setInvisible: only drawing would read it, absent here */
    public void m_6842_(boolean b) {
    }

    /** setGlowingTag: only drawing would read it, absent here */
    public void m_146915_(boolean b) {
    }

    /** setInvulnerable */
    public void m_20331_(boolean b) {
        invulnerable = b;
    }

    /** isInvulnerable */
    public boolean m_20147_() {
        return invulnerable;
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Minecraft first shortens a living entity's burn time by its Fire Protection enchantment;
        // here the full seconds times 20 are used.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** clearFire */
    public void m_20095_() {
        remainingFireTicks = 0;
    }

    /** fireImmune */
    public boolean m_5825_() {
        return type.m_20672_();
    }

    /** displayFireAnimation */
    public boolean m_6060_() {
        return remainingFireTicks > 0 && !m_5825_();
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** a flag the mod's tombstone forces to true (ignored by this host) */
    public boolean m_142391_() {
        return false;
    }

    // ---- damage, interaction, removal

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // Ignores the source: a flagged entity resists everything here, while Minecraft lets
        // damage tagged bypasses_invulnerability and creative-mode players through.
        return m_213877_() || invulnerable;
    }

    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** causeFallDamage */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /** interact */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** checkDespawn */
    public void m_6043_() {
    }

    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        // Only records the first reason; Minecraft's remove also stops riding, ejects passengers
        // and tells the level's callback.
        if (removalReason == null) removalReason = reason;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** Clears the removal, for a player that respawns. */
    protected void unsetRemoved() {
        removalReason = null;
    }

    /** spawnAtLocation */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        item.m_32010_(10);
        // Added to the level directly; Forge's spawnAtLocation instead collects the item while
        // drops are being captured, as during a living entity's death.
        level.m_7967_(item);
        return item;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " @ " + position + "]";
    }
}
