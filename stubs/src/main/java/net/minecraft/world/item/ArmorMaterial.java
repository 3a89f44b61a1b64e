// Stand-in for Minecraft: what an armour piece is made of (its armour and toughness per piece).
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getDefenseForType: armour points of the piece */
    int m_7366_(ArmorItem.Type type);

    /** getToughness */
    float m_6651_();

    /** getKnockbackResistance */
    float m_6649_();

    /** getName */
    String m_6082_();
}
