// Stand-in for Minecraft: a block that drops experience in a range when mined (no experience orbs here).
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.UniformInt;

public class DropExperienceBlock extends Block {
    public DropExperienceBlock(Properties properties, UniformInt xpRange) {
        super(properties);
    }
}
