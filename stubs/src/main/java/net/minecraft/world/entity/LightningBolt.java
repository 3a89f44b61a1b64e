// Stand-in for Minecraft: a lightning bolt; strikes the entities around it on its first tick (unless visual only), gone after a few ticks.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** setVisualOnly */
    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (life == 2 && !visualOnly && !m_9236_().f_46443_) {
            m_9236_().m_6249_(this, m_20191_().m_82377_(3.0, 3.0, 3.0).m_82386_(0, 3.0, 0), Entity::m_6084_).forEach(e -> {
                e.m_6469_(m_269291_().m_269548_(), 5.0F);
                e.m_20254_(8);
            });
        }
        if (--life < 0) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
