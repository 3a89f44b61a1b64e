/*
 * The chestplate slot, passing WitherChestplate's layer and constructor up so that Armor bakes and
 * draws that model.
 */
package net.jh.EssenceMod.client.bloods.armor;

import net.minecraft.world.item.ArmorMaterial;

/**
 * The wither chestplate, drawn with WitherChestplate.
 */
public class ChestplateArmor extends Armor {

    public ChestplateArmor(ArmorMaterial material, Properties properties) {
        super(material, Type.CHESTPLATE, properties, WitherChestplate.LAYER_LOCATION, WitherChestplate::new);
    }
}
