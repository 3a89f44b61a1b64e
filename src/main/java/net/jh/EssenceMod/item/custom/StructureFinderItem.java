/*
 * Item that, when used on the server, searches from the player's block position for the nearest
 * essence:swamp_of_enlightenment structure and reports its X and Z on the action bar. A successful
 * search puts the item on a 60-tick cooldown. Any failed step in the lookup chain ends in a red
 * not-found message instead.
 */
package net.jh.EssenceMod.item.custom;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StructureFinderItem extends Item {

    public StructureFinderItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced){
        // Empty literal lines frame a dark gray italic description and a white line, placed before
        // the default tooltip lines.
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237115_("item.essence.structure_finder.tooltip").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237115_("item.essence.structure_finder.tooltip1").m_130940_(ChatFormatting.WHITE));
        pTooltipComponents.add(Component.m_237113_(""));

        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // The lookup needs the server level and its chunk generator, so the client skips straight
        // to the final return.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            BlockPos playerPos = player.m_20183_();
            ResourceLocation structureId = new ResourceLocation("essence", "swamp_of_enlightenment");

            // The structure is resolved from the server's registry access on each use; null means
            // it is not registered in this world's data.
            Registry<Structure> registry = serverLevel.m_9598_().m_175515_(Registries.f_256944_);
            Structure targetStructure = registry.m_7745_(structureId);

            if (targetStructure != null) {
                // The key is needed to obtain a registry holder, which is then wrapped into a
                // one-element holder set for the search.
                ResourceKey<Structure> structureKey = registry.m_7854_(targetStructure).orElse(null);

                if (structureKey != null) {
                    HolderSet<Structure> structureSet = HolderSet.m_205809_(registry.m_246971_(structureKey));

                    // The search starts at the player's block position with a radius argument of
                    // 100, and false means structures found before are not skipped; a null result
                    // means none was found.
                    Pair<BlockPos, Holder<Structure>> locateResult = serverLevel.m_7726_().m_8481_()
                            .m_223037_(serverLevel, structureSet, playerPos, 100, false);

                    if (locateResult != null) {
                        BlockPos nearestPos = locateResult.getFirst();

                        int x = nearestPos.m_123341_();
                        int z = nearestPos.m_123343_();

                        // Y is not reported; "~" is passed in its place as the middle argument of
                        // the translated message.
                        player.m_5661_(
                                Component.m_237110_("chat.essence.swamp.success", x, "~", z)
                                        .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC),
                                true
                        );

                        // The cooldown of 60 ticks (three seconds) is applied only after a
                        // position was found, so a failed search can be retried at once.
                        player.m_36335_().m_41524_(this, 60);
                        return InteractionResultHolder.m_19090_(itemStack);
                    }
                }
            }

            // Reached on the server whenever the structure, its key or a location is missing.
            player.m_5661_(Component.m_237115_("chat.essence.swamp.not_found").m_130940_(ChatFormatting.RED), true);
        }

        return InteractionResultHolder.m_19096_(itemStack);
    }
}
