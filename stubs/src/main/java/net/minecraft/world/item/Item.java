// Stand-in for Minecraft: an item kind.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    /** BY_BLOCK: each block's item, filled as BlockItems are made */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    public Item(Properties p) {
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** use: by default nothing happens */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn: using the item on a block; by default nothing happens */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** appendHoverText: adds tooltip lines; none by default */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Forge: the armour texture of this item when worn, null for the default */
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    /** Forge: hands the item's client-side hooks to the consumer; none by default */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this));
    }

    /** Accepted as the game does; nothing here reads them. */
    public static class Properties {
        /** stacksTo */
        public Properties m_41487_(int n) {
            return this;
        }

        /** durability */
        public Properties m_41503_(int n) {
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity r) {
            return this;
        }

        /** fireResistant */
        public Properties m_41486_() {
            return this;
        }
    }
}
