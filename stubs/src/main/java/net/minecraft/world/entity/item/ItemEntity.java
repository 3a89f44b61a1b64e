// Stand-in for Minecraft: an item stack lying in the world; falls, and despawns after 6000 ticks unless told otherwise.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
        item = stack;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 d = m_20184_();
        if (!m_20068_()) d = d.m_82520_(0, -0.04, 0);
        m_20256_(d);
        move(d);
        // Ground friction is fixed at 0.588; Minecraft multiplies the friction of the block below
        // by 0.98.
        double f = m_20096_() ? 0.588 : 0.98;
        m_20256_(m_20184_().m_82542_(f, 0.98, f));
        if (age != -32768) age++;
        if (!m_9236_().f_46443_ && age >= 6000) m_146870_();
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        pickupDelay = ticks;
    }

    /** setExtendedLifetime: lives 6000 ticks more */
    public void m_32064_() {
        age = -6000;
    }

    /** setUnlimitedLifetime */
    public void m_149678_() {
        age = -32768;
    }

    /**
     * Nothing is saved or read back here; Minecraft stores the item, its age and its pickup delay.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
