// Stand-in for Forge: client-side hooks an item supplies through its initializeClient.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };
    /** per item, what its initializeClient gave (asked once) */
    Map<Item, IClientItemExtensions> BY_ITEM = new ConcurrentHashMap<>();

    static IClientItemExtensions of(Item item) {
        return BY_ITEM.computeIfAbsent(item, i -> {
            IClientItemExtensions[] given = {DEFAULT};
            i.initializeClient(e -> given[0] = e);
            return given[0];
        });
    }

    /** The model an armour piece renders with; the default is the layer's own. */
    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return original;
    }
}
