package net.jh.EssenceMod.block.SlaveHead;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * The item of the withered_slave_head block, which ModBlocks registers without one. WitherSlave
 * wears it on its head.
 */
public class SlaveHeadItem extends BlockItem {

    public SlaveHeadItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
