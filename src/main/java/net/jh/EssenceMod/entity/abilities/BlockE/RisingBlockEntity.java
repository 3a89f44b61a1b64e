/*
 * Shows a chosen block that pops up from the ground, slows near its peak, falls under fixed
 * gravity and removes itself after sinking one block into the first solid, fluid-free block it
 * lands on. Only the displayed block state is synced; movement runs on both sides, and landing and
 * removal are decided on the server.
 */
package net.jh.EssenceMod.entity.abilities.BlockE;

import net.jh.EssenceMod.EssenceMod;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

public class RisingBlockEntity extends Entity {

    private static final EntityDataAccessor<BlockState> BLOCK_STATE =
            SynchedEntityData.m_135353_(RisingBlockEntity.class, EntityDataSerializers.f_135034_);

    /**
     * Placeholder until landing sets the removal height; hitGround latches so finalY is recorded
     * once.
     */
    private double finalY = -999.0;
    private boolean hitGround = false;

    private static final double MAX_SPAWN_DISTANCE = 32.0;

    public RisingBlockEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19794_ = true;
    }

    public static RisingBlockEntity create(Level level, double x, double y, double z, BlockState state, Entity owner) {
        if (owner != null) {
            // Returns null past 32 blocks from the owner (squared distance over 1024); a null
            // owner skips the check.
            double distSqr = owner.m_20275_(x, y, z);
            if (distSqr > (MAX_SPAWN_DISTANCE * MAX_SPAWN_DISTANCE)) {
                return null;
            }
        }
        return new RisingBlockEntity(level, x, y, z, state);
    }

    public RisingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EssenceMod.RISING_BLOCK.get(), level);

        // Drop down to the first solid block, then climb to the top of that column
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(x, y, z);
        // Both scans stop at the world's build limits, so a column of air ends at the minimum
        // height.
        while (mutablePos.m_123342_() > level.m_141937_() && level.m_8055_(mutablePos).m_60795_()) {
            mutablePos.m_122184_(0, -1, 0);
        }
        while (mutablePos.m_123342_() < level.m_151558_() && !level.m_8055_(mutablePos.m_7494_()).m_60795_()) {
            mutablePos.m_122184_(0, 1, 0);
        }

        // Given a grass column topped at y 70, the block is placed at y 71 whatever y was passed
        // in.
        double groundY = mutablePos.m_123342_() + 1.0;
        this.m_6034_(x, groundY, z);

        this.setBlockState(state);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BLOCK_STATE, Blocks.f_50016_.m_49966_());
    }

    @Override
    public boolean m_5825_() { return true; }

    @Override
    public void m_8119_() {
        double gravity = -0.05;

        // Near the peak (vertical speed between -0.1 and 0.2), vertical speed is scaled by 0.6 and
        // horizontal by 0.8 before gravity, so the block lingers at the top.
        if (this.m_20184_().f_82480_ > -0.1 && this.m_20184_().f_82480_ < 0.2) {
            this.m_20256_(this.m_20184_().m_82542_(0.8, 0.6, 0.8));
        }

        // Gravity of 0.05 per tick: a launch at 0.4 drops to 0.35, 0.30, and so on until the
        // damping band takes over.
        this.m_20256_(this.m_20184_().m_82520_(0, gravity, 0));
        this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_, this.m_20186_() + this.m_20184_().f_82480_, this.m_20189_() + this.m_20184_().f_82481_);

        if (!this.m_9236_().f_46443_) {
            if (this.m_20184_().f_82480_ < 0 && !hitGround) {
                BlockPos currentPos = BlockPos.m_274561_(this.m_20185_(), this.m_20186_() - 0.1, this.m_20189_());
                BlockState stateBelow = this.m_9236_().m_8055_(currentPos);
                // Lands only on a non-air block with no fluid, so water or lava is fallen through.
                if (!stateBelow.m_60795_() && stateBelow.m_60819_().m_76178_()) {
                    hitGround = true;
                    // The block keeps falling one more block into the ground before it is removed.
                    finalY = this.m_20186_() - 1.0;
                }
            }
            if (hitGround && this.m_20186_() <= finalY) {
                this.m_146870_();
            }
            // Removes blocks that fall below y -64 without landing.
            if (this.m_20186_() < -64) {
                this.m_146870_();
            }
        }
    }

    public void setBlockState(BlockState state) {
        this.f_19804_.m_135381_(BLOCK_STATE, state);
    }

    public BlockState getBlockState() {
        return this.f_19804_.m_135370_(BLOCK_STATE);
    }

    /**
     * Nothing is saved, so a reloaded block restarts with the default air state.
     */
    @Override protected void m_7378_(@NotNull CompoundTag compound) {}
    @Override protected void m_7380_(@NotNull CompoundTag compound) {}

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so clients create the entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
