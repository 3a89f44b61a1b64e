package net.jh.EssenceMod.client.bloods.armor;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

/**
 * WITHER is worn by the four wither pieces, KNIGHT by the withered knight head. Defense is given per
 * piece in the order helmet, chestplate, leggings, boots.
 */
public enum EssenceArmorMaterials implements ArmorMaterial {
    WITHER("wither", new int[]{3, 8, 6, 3}, 3.0F, 0.1F),
    KNIGHT("withered_knight", new int[]{3, 8, 6, 3}, 2.0F, 0.0F);

    private final String name;
    private final int[] defense;
    private final float toughness;
    private final float knockbackResistance;

    EssenceArmorMaterials(String name, int[] defense, float toughness, float knockbackResistance) {
        this.name = name;
        this.defense = defense;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return defense[type.ordinal()];
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }

    @Override
    public String m_6082_() {
        return "essence:" + name;
    }
}
