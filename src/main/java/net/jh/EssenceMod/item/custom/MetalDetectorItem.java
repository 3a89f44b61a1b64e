/*
 * An Item subclass that adds nothing beyond handing its Properties to Item.
 */
package net.jh.EssenceMod.item.custom;

import net.minecraft.world.item.Item;

public class MetalDetectorItem extends Item {

    public MetalDetectorItem(Properties properties) {
        super(properties);
    }
}
