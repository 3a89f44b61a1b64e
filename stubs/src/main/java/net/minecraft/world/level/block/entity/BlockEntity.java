// Stand-in for Minecraft: the data a block keeps at a position, saved to and loaded from a tag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    /** level: set once placed in a level */
    protected Level f_58857_;
    private boolean remove;
    /** how many times setChanged was called */
    public int changes;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** getType */
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return f_58858_;
    }

    /** getBlockState */
    public BlockState m_58900_() {
        return blockState;
    }

    /** setBlockState */
    public void m_155250_(BlockState state) {
        blockState = state;
    }

    /** setLevel */
    public void m_142339_(Level level) {
        f_58857_ = level;
    }

    /** isRemoved */
    public boolean m_58901_() {
        return remove;
    }

    /** setRemoved */
    public void m_7651_() {
        remove = true;
    }

    /** setChanged: marks the data as changed */
    public void m_6596_() {
        changes++;
    }

    /** saveAdditional: writes this entity's own data */
    protected void m_183515_(CompoundTag tag) {
    }

    /** load: reads this entity's own data */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveWithoutMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: empty by default */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** getUpdatePacket: none by default */
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }
}
