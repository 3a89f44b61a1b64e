/*
 * The boots slot, passing WitherBoots's layer and constructor so that Armor bakes and draws that
 * model.
 */
package net.jh.EssenceMod.client.bloods.armor;

import net.minecraft.world.item.ArmorMaterial;

/**
 * The wither boots, drawn with WitherBoots.
 */
public class BootsArmor extends Armor {

    public BootsArmor(ArmorMaterial material, Properties properties) {
        super(material, Type.BOOTS, properties, WitherBoots.LAYER_LOCATION, WitherBoots::new);
    }
}
