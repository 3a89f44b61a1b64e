// Stand-in for Minecraft: a level: a block map (unset = air) with block entities, a list of entities, game time;
// particles, sounds, level events and explosions are recorded in the public lists.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;

import java.util.*;
import java.util.function.Predicate;

public abstract class Level {
    /** OVERWORLD, NETHER */
    public static final ResourceKey<Level> f_46428_ = dimension("overworld"), f_46429_ = dimension("the_nether");
    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    public Difficulty difficulty = Difficulty.NORMAL;

    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed, ServerPlayer onlyFor) {
    }

    public record Sound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record LevelEvent(int type, BlockPos pos, int data) {
    }

    public record Explosion(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
    }

    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<LightningBolt> lightnings = new ArrayList<>();

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
    }

    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation(id));
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getServer: null on a client level */
    public MinecraftServer m_7654_() {
        return null;
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(difficulty, gameTime);
    }

    // ---- blocks

    /** getMinBuildHeight */
    public int m_141937_() {
        return dimension == f_46428_ ? -64 : 0;
    }

    /** getMaxBuildHeight */
    public int m_151558_() {
        return dimension == f_46428_ ? 320 : 256;
    }

    /** isLoaded: every position within the build height */
    public boolean m_46749_(BlockPos pos) {
        // Chunk loading is not simulated, so any position inside the build height counts as
        // loaded; the game also needs that chunk to be present.
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
    }

    /** getBlockState: air where nothing is set */
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        // Positions outside the build height also give plain air here, while the game gives void
        // air there.
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    /** setBlock: keeps, makes or drops the block entity to match the new block */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, and no neighbour updates, shape updates or block place and remove
        // callbacks happen, unlike the game.
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.m_60734_() != state.m_60734_()) {
            be.m_7651_();
            blockEntities.remove(pos);
            be = null;
        }
        if (be != null) be.m_155250_(state);
        else if (state.m_60734_() instanceof EntityBlock eb && (be = eb.m_142194_(pos, state)) != null) {
            be.m_142339_(this);
            blockEntities.put(pos, be);
        }
        // This is always true, even when the state did not change or the position is outside the
        // build height; the game returns false in both cases.
        return true;
    }

    /** Host: an entity places a block; BlockEvent.EntityPlaceEvent is posted and, when canceled, the old block is put back. */
    public boolean placeBlock(Entity placer, BlockPos pos, BlockState state) {
        BlockState old = m_8055_(pos);
        m_7731_(pos, state, 3);
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(this, pos, state, placer))) return true;
        m_7731_(pos, old, 3);
        return false;
    }

    /** getBlockEntity */
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // This always gives air and ignores isMoving, while the game puts back the fluid's own
        // block, so a waterlogged spot turns to water.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** destroyBlock */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    /** destroyBlock(pos, drop, breaker): level event 2001, the block's item dropped when asked, then air */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_46796_(2001, pos, Block.m_49956_(state));
        if (drop && !f_46443_) {
            // The only drop here is one stack of the block's own item, where the game rolls the
            // block's loot table.
            ItemStack stack = new ItemStack(state.m_60734_().m_5456_());
            if (!stack.m_41619_()) {
                ItemEntity item = new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
                item.m_32010_(10);
                m_7967_(item);
            }
        }
        // This leaves air even where a fluid was, unlike the game, which leaves the fluid's block.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** sendBlockUpdated: clients are not simulated */
    public void m_7260_(BlockPos pos, BlockState old, BlockState state, int flags) {
    }

    /** getHeight: one above the highest block in the column, else the minimum build height */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and every stored block counts, whereas each of the game's
        // types counts only certain blocks.
        int top = m_141937_();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == x && p.m_123343_() == z && p.m_123342_() + 1 > top) top = p.m_123342_() + 1;
        }
        return top;
    }

    /** Host: a block that collides (not air, a collision shape); collision takes it as a full cube. */
    public boolean isSolid(BlockPos pos) {
        BlockState s = m_8055_(pos);
        return !s.m_60795_() && !s.m_60812_(this, pos).m_83281_();
    }

    /** noCollision: no solid block meets the box */
    public boolean m_45772_(AABB box) {
        // Only solid blocks, as full cubes, are tested here; the game also checks colliding
        // entities, the world border and real collision shapes.
        for (int x = Mth.m_14107_(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = Mth.m_14107_(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = Mth.m_14107_(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    if (isSolid(new BlockPos(x, y, z))) return false;
                }
        return true;
    }

    /** The first solid block the segment meets (its hit point), or null. */
    public BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
        BlockHitResult hit = null;
        double best = Double.MAX_VALUE;
        AABB path = new AABB(from, to);
        for (int x = Mth.m_14107_(path.f_82288_); x <= Mth.m_14107_(path.f_82291_); x++)
            for (int y = Mth.m_14107_(path.f_82289_); y <= Mth.m_14107_(path.f_82292_); y++)
                for (int z = Mth.m_14107_(path.f_82290_); z <= Mth.m_14107_(path.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!isSolid(p)) continue;
                    Optional<Vec3> at = new AABB(p).m_82371_(from, to);
                    if (at.isPresent() && from.m_82557_(at.get()) < best) {
                        best = from.m_82557_(at.get());
                        hit = new BlockHitResult(at.get(), p);
                    }
                }
        return hit;
    }

    // ---- entities

    /** addFreshEntity: EntityJoinLevelEvent (canceled: not added), then it is in the level */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        if (entity instanceof LightningBolt bolt) lightnings.add(bolt);
        return true;
    }

    /** Takes an entity out of this level's list (a removal, or a move to another level). */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** All entities in the level. */
    public List<Entity> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    /** getEntity(id) */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(cls.cast(e))) out.add(cls.cast(e));
        }
        return out;
    }

    /** getEntitiesOfClass(class, box) */
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) {
        return m_6443_(cls, box, e -> true);
    }

    /** getEntities(except, box, predicate) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return m_6443_(Entity.class, box, e -> e != except && predicate.test(e));
    }

    /** getNearestEntity(class, conditions, tester, x, y, z, box) */
    public <T extends LivingEntity> T m_45963_(Class<? extends T> cls, TargetingConditions conditions, LivingEntity tester, double x, double y, double z, AABB box) {
        T best = null;
        double bestDist = Double.MAX_VALUE;
        for (T e : m_6443_(cls, box, e -> conditions.m_26885_(tester, e))) {
            double d = e.m_20275_(x, y, z);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    /** getNearestPlayer(x, y, z, distance, predicate): distance below 0 is unlimited */
    public Player m_5788_(double x, double y, double z, double distance, Predicate<Entity> predicate) {
        Player best = null;
        double bestDist = -1.0;
        for (Entity e : entities) {
            if (!(e instanceof Player p) || p.m_213877_() || predicate != null && !predicate.test(p)) continue;
            double d = p.m_20275_(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (bestDist < 0.0 || d < bestDist)) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    // ---- ticking

    /** One level tick: game time, each entity (players between PlayerTickEvent START and END), stepOn, block-entity tickers. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_() || e.m_9236_() != this) continue;
            e.m_8119_();
            if (!e.m_213877_() && e.m_9236_() == this && e.m_20096_()) {
                BlockPos below = BlockPos.m_274561_(e.m_20185_(), e.m_20186_() - 0.2, e.m_20189_());
                BlockState state = m_8055_(below);
                if (!state.m_60795_()) state.m_60734_().m_141947_(this, below, state, e);
            }
        }
        for (Entity e : new ArrayList<>(entities)) if (e.m_213877_()) onRemoved(e);
        tickBlockEntities();
    }

    protected void onRemoved(Entity e) {
        entities.remove(e);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            // The ticker is asked for anew on every tick here, whereas the game gets it once for
            // the block entity and keeps it.
            if (be.m_58901_()) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (state.m_60734_() instanceof EntityBlock eb) {
                net.minecraft.world.level.block.entity.BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
                if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
            }
        }
    }

    // ---- recorded effects

    /** addParticle: recorded (count 0: dx, dy, dz is the velocity) */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Particle(type, x, y, z, 0, vx, vy, vz, 1.0, null));
    }

    /** playSound(except, pos, ...): recorded at the block's centre */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound(except, x, y, z, ...): recorded */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(except, x, y, z, sound, source, volume, pitch));
    }

    /** levelEvent: recorded */
    public void m_46796_(int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEvent(type, pos, data));
    }

    /** explode: recorded (blocks and entities are not affected) */
    public void m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        explosions.add(new Explosion(source, x, y, z, radius, interaction));
    }
}
