// Stand-in for Minecraft: a player using the stack in a hand on a block (its top face).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public record UseOnContext(Player player, InteractionHand hand, BlockPos clickedPos) {
}
