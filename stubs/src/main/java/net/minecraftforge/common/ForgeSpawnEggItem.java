// Stand-in for Forge: a spawn egg for an entity type given by a supplier, which spawns it when used on a block.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    public final int backgroundColor, highlightColor;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties props) {
        super(props);
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** getType: the entity type this egg spawns */
    public EntityType<?> m_43228_(CompoundTag tag) {
        return type.get();
    }

    /** useOn: spawns the type in the clicked block if it is passable, else on top of it; uses one egg unless the player builds instantly */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.player();
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        ItemStack stack = player.m_21120_(ctx.hand());
        BlockPos clicked = ctx.clickedPos();
        BlockPos at = level.m_8055_(clicked).m_60812_(level, clicked).m_83281_() ? clicked : clicked.m_7494_();
        if (m_43228_(stack.m_41783_()).m_20592_(server, stack, player, at, MobSpawnType.SPAWN_EGG, true, at != clicked) != null
                && !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
