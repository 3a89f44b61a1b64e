// Stand-in for Minecraft: a piece of armour of a material, for a body part; used, it swaps into its slot.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final EquipmentSlot slot;

    public ArmorItem(ArmorMaterial material, Type type, Properties p) {
        super(p);
        this.material = material;
        this.slot = EquipmentSlot.values()[5 - type.ordinal()];
    }

    /** use: the held piece and the one worn in its slot change places */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        player.m_21008_(hand, player.m_6844_(slot));
        player.m_8061_(slot, held);
        return InteractionResultHolder.m_19090_(held);
    }

    /** getMaterial */
    public ArmorMaterial m_40401_() {
        return material;
    }

    public enum Type {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS
    }
}
