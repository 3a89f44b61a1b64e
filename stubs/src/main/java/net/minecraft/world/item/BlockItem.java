// Stand-in for Minecraft: the item of a block (the block's asItem from then on).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public BlockItem(Block block, Properties p) {
        super(p);
        f_41373_.put(block, this);
    }
}
