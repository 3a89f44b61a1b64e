// Stand-in for the womp add-on: its weapon category.
package net.womp.world.capabilities.item;

import yesman.epicfight.world.capabilities.item.CapabilityItem;

public enum WOMPWeaponCategories implements CapabilityItem.WeaponCategory {
    WOM_GREATAXE
}
