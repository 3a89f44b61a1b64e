// Stand-in for Minecraft: a block kind; it has one state, its default.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATES = new ArrayList<>();
    private final BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        defaultState = new BlockState(this);
        synchronized (STATES) {
            STATES.add(defaultState);
        }
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultState;
    }

    /** getId: the state's numeric id */
    public static int m_49956_(BlockState state) {
        synchronized (STATES) {
            return state == null ? 0 : STATES.indexOf(state);
        }
    }

    /** asItem: the block's BlockItem, air when it has none */
    @Override
    public Item m_5456_() {
        return Item.f_41373_.getOrDefault(this, Items.f_41852_);
    }

    /** stepOn: an entity stands on this block; nothing by default */
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    /** animateTick: client-side ambience; nothing by default */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.m_7981_(this));
    }
}
