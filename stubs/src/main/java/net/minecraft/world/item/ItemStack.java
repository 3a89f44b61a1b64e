// Stand-in for Minecraft: a stack of an item, with a count and an optional tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty: the EMPTY stack, air, or a count of zero or less */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem: air when empty */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is */
    public boolean m_150930_(Item i) {
        return m_41720_() == i;
    }

    /** getCount: 0 when empty */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** shrink */
    public void m_41774_(int n) {
        count -= n;
    }

    /** getTag: null when none */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** copy: EMPTY when empty; the tag is copied too */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
