/*
 * Defines a hostile mob that spawns holding and wearing items looked up by id from other
 * namespaces, and attacks living things outside its own family and the monster types. Goal setup
 * fills two selectors: one for movement and looking, one for choosing targets. The spawn hook runs
 * the parent's setup first, then equips a weapon in both hands and two armor pieces through the
 * same registry lookup pattern used in equipCustomArmor. On death the entity runs its own timer
 * instead of the parent's, drops its equipment on the server and then removes itself.
 */
package net.jh.EssenceMod.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomEntity extends Monster {
    public CustomEntity(EntityType<? extends Monster> entityType, Level world) {
        super(entityType, world);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete, so floating takes precedence over every other
        // movement goal.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // 1.2 multiplies the base movement speed while chasing, and false means the mob does not
        // keep pursuing a target it can no longer see.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 30.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        // NO atacar otros mobs
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_(new Class[0]));
        // The random interval is 10, the true flag requires line of sight, and the false flag
        // means no reachable path is needed.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                target -> {
                    if (target instanceof CustomEntity || target instanceof CE2) return false; // evitar familia
                    // Example: a player or villager passes and is targeted, a zombie is rejected
                    // as a Monster, and a slime is rejected as an Enemy even though it is not a
                    // Monster.
                    return target instanceof Enemy || target instanceof Monster ? false : target instanceof LivingEntity;
                }));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the standard monster attribute set and overrides four of its base values.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 265.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22281_, 5.0D);
    }

    @Override
    public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor world,
                                  @NotNull DifficultyInstance difficulty,
                                  @NotNull MobSpawnType spawnType,
                                  @Nullable SpawnGroupData spawnGroupData,
                                  @Nullable CompoundTag tag) {
        // The parent's setup runs first, so the items set below overwrite any equipment it chose.
        SpawnGroupData data = super.m_6518_(world, difficulty, spawnType, spawnGroupData, tag);

        // Equip with custom weapon
        ResourceLocation weaponId = ResourceLocation.m_135820_("wom:ender_blaster");
        // Guards against the parse returning null; the literal is fixed, so this only matters if
        // the id text becomes invalid.
        if (weaponId != null) {
            ItemStack weaponStack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(weaponId));
            // An id with no registered item gives an empty stack, and then both hands stay as they
            // were.
            if (!weaponStack.m_41619_()) {
                // Each hand gets the result of its own m_41777_ call, so weaponStack itself is
                // never placed in a slot.
                this.m_8061_(EquipmentSlot.MAINHAND, weaponStack.m_41777_());
                this.m_8061_(EquipmentSlot.OFFHAND, weaponStack.m_41777_());
            }
        }

        // Equip custom armor
        equipCustomArmor("relda:dwarven_gear_2_chestplate", EquipmentSlot.CHEST);
        equipCustomArmor("relda:dwarven_gear_2_boots", EquipmentSlot.FEET);

        // The parent's group data is returned unchanged; the equipment does not affect it.
        return data;
    }

    @Override
    public void m_6667_(@NotNull DamageSource damageSource) {
        // Adds nothing of its own; death handling happens in the timer below.
        super.m_6667_(damageSource);
    }

    @Override
    protected void m_6153_() {
        // Simulate death manually; equipment is dropped once the death timer ends
        this.f_20919_++;
        // The parent's death tick is not called, so this counter alone ends the death. At the 20th
        // call the mob drops its items and is removed, which stops further ticks, so this check is
        // met only once.
        if (this.f_20919_ == 20) {
            // The drop runs only when the level flag is false and the runtime class is exactly
            // CustomEntity, so a subclass is removed on the same tick but drops nothing here.
            if (!this.m_9236_().f_46443_ && this.getClass() == CustomEntity.class) {
                dropCustomEquipmentAlways();
            }
            // Removal happens whether or not the drop ran.
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    private void dropCustomEquipmentAlways() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack equipment = this.m_6844_(slot);
            if (!equipment.m_41619_()) {
                // If the spawn call returns null, the slot is still cleared below, so that item is
                // lost rather than dropped.
                ItemEntity itemEntity = this.m_19983_(equipment.m_41777_());
                if (itemEntity != null) {
                    itemEntity.m_146915_(true);
                    itemEntity.m_32064_();
                }
                // Clearing each slot after it is dropped means a second run of this method finds
                // nothing to drop again.
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public void m_6043_() {
        // Never despawns
    }

    /**
     * Resolves a namespaced item id and places the stack in the slot directly, with no m_41777_
     * step, while an invalid or unregistered id leaves the slot untouched. It is protected, so
     * subclasses can equip other pieces the same way.
     */
    protected void equipCustomArmor(String armorId, EquipmentSlot slot) {
        ResourceLocation location = ResourceLocation.m_135820_(armorId);
        if (location != null) {
            ItemStack armor = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(location));
            if (!armor.m_41619_()) {
                this.m_8061_(slot, armor);
            }
        }
    }
}
