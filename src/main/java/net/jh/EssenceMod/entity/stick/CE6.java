/*
 * Defines a Monster subtype built on CustomEntity with fixed attribute values, a main-hand item
 * and two armor pieces set in m_6518_, and its own dying sequence. When the level's f_46443_ flag
 * is false and a hit matches damage type f_268612_, it breaks blocks around itself before the
 * inherited damage handling runs. On m_6667_ it runs a server command. m_6153_ counts f_20919_ up
 * to 20, drops a copy of the main-hand stack and removes the entity. Several overrides return
 * constants or have empty bodies, so the inherited behavior of those members does not run.
 */
package net.jh.EssenceMod.entity.stick;

import net.jh.EssenceMod.entity.CustomEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CE6 extends CustomEntity {
    public CE6(EntityType<? extends Monster> type, Level world) {
        super(type, world);
    }

    /**
     * Returns true in every case instead of the inherited result.
     */
    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
    }

    /**
     * Starts from Monster.m_33035_() and sets six attributes on that builder, each with one
     * m_22268_ call; any of these attributes that the base builder also defines gets the value
     * given here.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 365.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22284_, 11.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Returns false for every fall distance, multiplier and source, and never calls the inherited
     * method.
     */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, @NotNull DamageSource damageSource) {
        return false;
    }

    /**
     * Blocks are broken before super.m_6469_ runs, so they are broken even if the inherited
     * handling then rejects the damage. The return value is always the inherited one.
     */
    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        if (!m_9236_().f_46443_ && source.m_276093_(DamageTypes.f_268612_)) {
            BlockPos entityPos = this.m_20183_();
            // With radius 1 the box runs from -1 to +1 in x and z and from 0 to +2 in y around
            // m_20183_, which is 3 by 3 by 3 = 27 positions checked on each qualifying hit.
            int radius = 1;
            for (BlockPos pos : BlockPos.m_121940_(
                    entityPos.m_7918_(-radius, 0, -radius),
                    entityPos.m_7918_(radius, 2, radius))) {

                BlockState state = this.m_9236_().m_8055_(pos);
                // A position is passed on only if m_60795_ is false and m_60800_ is at least 0; a
                // negative m_60800_ value leaves the block in place.
                if (!state.m_60795_() && state.m_60800_(this.m_9236_(), pos) >= 0.0F) {
                    this.m_9236_().m_46953_(pos, true, this);
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    /**
     * The equipment is set only when the looked-up item is neither null nor Items.f_41852_;
     * otherwise the entity keeps whatever super.m_6518_ gave it, and the result of super is
     * returned either way.
     */
    @Override
    public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor world, @NotNull DifficultyInstance difficulty, @NotNull MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag tag) {
        SpawnGroupData data = super.m_6518_(world, difficulty, spawnType, spawnGroupData, tag);

        ResourceLocation weaponLocation = ResourceLocation.fromNamespaceAndPath("epicfight_dd", "netherite_battlestaff");
        // The item is resolved by namespace and path from the Registries.f_256913_ registry
        // obtained through world.m_9598_(), and the next check covers both a null result and
        // Items.f_41852_.
        Item weaponItem = world.m_9598_().m_175515_(Registries.f_256913_).m_7745_(weaponLocation);

        if (weaponItem != null && weaponItem != Items.f_41852_) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(weaponItem));

            equipCustomArmor("relda:hunter_hood_helmet", EquipmentSlot.HEAD);
            equipCustomArmor("relda:elligant_malumclothes_chestplate", EquipmentSlot.CHEST);
            // Legs and feet receive ItemStack.f_41583_, replacing anything super.m_6518_ put in
            // those slots, but only in this branch.
            this.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
            this.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        }
        return data;
    }

    /**
     * super runs first. The command then runs only when f_46443_ is false and m_20194_() is
     * non-null, with the command source taken from m_129893_().m_81324_().
     */
    @Override
    public void m_6667_(@NotNull DamageSource damageSource) {
        super.m_6667_(damageSource);

        if (!m_9236_().f_46443_ && this.m_20194_() != null) {
            this.m_20194_().m_129892_().m_230957_(
                    this.m_20194_().m_129893_().m_81324_(),
                    "weather clear"
            );
        }
    }

    /**
     * Replaces the inherited dying tick. Because the test is == 20, the drop and the m_142687_
     * call happen once, on the twentieth call, and the drop is skipped whenever f_46443_ is true.
     */
    @Override
    protected void m_6153_() {
        this.f_20919_++;
        if (this.f_20919_ == 20) {
            if (!m_9236_().f_46443_) {
                this.dropCustomEquipmentAlways();
            }
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Builds an ItemEntity from stack.m_41777_() at m_20185_, m_20186_, m_20189_, runs four
     * setters on it, and passes it to m_7967_. It then sets the slot to ItemStack.f_41583_;
     * nothing happens if m_41619_ is already true.
     */
    private void dropCustomEquipmentAlways() {
        ItemStack stack = this.m_6844_(EquipmentSlot.MAINHAND);
        if (!stack.m_41619_() && !m_9236_().f_46443_) {
            ItemEntity itemEntity = new ItemEntity(this.m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack.m_41777_());
            itemEntity.m_146915_(true);
            itemEntity.m_20331_(true);
            itemEntity.m_149678_();
            itemEntity.m_20095_();
            m_9236_().m_7967_(itemEntity);
            this.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
    }

    /**
     * Gives the same 0.6 by 1.95 size for every pose, ignoring the argument.
     */
    @NotNull
    @Override
    public EntityDimensions m_6972_(@NotNull Pose pose) {
        return EntityDimensions.m_20395_(0.6F, 1.95F);
    }

    /**
     * These four overrides make m_6043_, m_5907_ and m_7472_ do nothing and make m_6060_ always
     * return false, in place of the inherited behavior.
     */
    @Override
    public void m_6043_() {}
    @Override
    protected void m_5907_() {}
    @Override
    protected void m_7472_(@NotNull DamageSource source, int looting, boolean recentlyHit) {}
    @Override
    public boolean m_6060_() { return false; }
}
