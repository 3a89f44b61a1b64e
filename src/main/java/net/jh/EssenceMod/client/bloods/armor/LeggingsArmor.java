/*
 * The leggings slot, passing WitherLeggings's layer and constructor so that Armor bakes and draws
 * that model.
 */
package net.jh.EssenceMod.client.bloods.armor;

import net.minecraft.world.item.ArmorMaterial;

/**
 * The wither leggings, drawn with WitherLeggings.
 */
public class LeggingsArmor extends Armor {

    public LeggingsArmor(ArmorMaterial material, Properties properties) {
        super(material, Type.LEGGINGS, properties, WitherLeggings.LAYER_LOCATION, WitherLeggings::new);
    }
}
