// Stand-in for Minecraft: a living entity with AI: goal and target selectors, a target, look control, drop chances.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import java.util.EnumMap;
import java.util.Map;

public abstract class Mob extends LivingEntity {
    /** goalSelector: kept, not run */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector: its target goals choose the target each server tick */
    public final GoalSelector f_21346_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** finalizeSpawn */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    @Override
    protected void serverAiStep() {
        // Only targeting, the custom step and look control run; Minecraft also ticks goals,
        // navigation, and move and jump controls.
        f_21346_.tickTargets(this);
        m_8024_();
        lookControl.tick();
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return lookControl;
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** dropCustomDeathLoot: each equipped stack drops by its slot's chance (0.085 unless set; above 1 always) */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            // Looting is ignored and drops stay undamaged; Minecraft lowers the roll by 0.01 per
            // looting level, skips vanishing-cursed stacks and damages drops whose chance is at
            // most 1.
            if (!stack.m_41619_() && (recentlyHit || chance > 1.0F) && f_19796_.m_188501_() < chance) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }
}
