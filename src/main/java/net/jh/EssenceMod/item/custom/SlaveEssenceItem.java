/*
 * Item with no use behaviour of its own; it only extends the tooltip with translated lines from
 * the structure finder key group.
 */
package net.jh.EssenceMod.item.custom;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SlaveEssenceItem extends Item {
    public SlaveEssenceItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * The first line gets dark gray and italic in a single styling call, a later line is white,
     * and empty literal components act as spacers before the default lines.
     */
    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {

        pTooltipComponents.add(Component.m_237115_("item.essence.w_structure_finder.tooltip").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237115_("item.essence.w_structure_finder.tooltip1").m_130940_(ChatFormatting.WHITE));
        pTooltipComponents.add(Component.m_237115_("item.essence.w_structure_finder.tooltip2"));
        pTooltipComponents.add(Component.m_237113_(""));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
