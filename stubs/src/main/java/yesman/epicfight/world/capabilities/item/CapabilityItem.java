// Stand-in for Epic Fight: weapon categories and styles; an item's category comes from its registry name.
package yesman.epicfight.world.capabilities.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.womp.world.capabilities.item.WOMPWeaponCategories;

public class CapabilityItem {
    public interface WeaponCategory {
    }

    public enum WeaponCategories implements WeaponCategory {
        FIST, PICKAXE
    }

    public enum Styles {
        COMMON
    }

    /** An empty hand, or an item whose name marks no category, fights as FIST. */
    public static WeaponCategory categoryOf(ItemStack stack) {
        if (stack.m_41619_()) return WeaponCategories.FIST;
        String path = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
        return path.endsWith("greataxe") ? WOMPWeaponCategories.WOM_GREATAXE : path.endsWith("pickaxe") ? WeaponCategories.PICKAXE : WeaponCategories.FIST;
    }
}
