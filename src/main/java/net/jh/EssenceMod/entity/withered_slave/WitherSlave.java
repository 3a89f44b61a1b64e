/*
 * Defines a WitherSkeleton subclass that WitherSlavePatch animates through Epic Fight. It supplies
 * its own resource path under entities/withered_slave and an attribute set that includes Forge
 * step height and Epic Fight impact and stamina. It also returns a fixed 1.2 from m_6134_, which
 * the patch reuses to scale the model. On spawn it runs the parent setup, then puts
 * ModItem.SLAVE_HEAD in the head slot and Items.f_42427_ in the main hand.
 */
package net.jh.EssenceMod.entity.withered_slave;

import net.jh.EssenceMod.item.ModItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class WitherSlave extends WitherSkeleton {
    public WitherSlave(EntityType<? extends WitherSkeleton> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }
    @Override
    protected @NotNull ResourceLocation m_7582_() {
        return new ResourceLocation("essence", "entities/withered_slave");
    }
    /**
     * Builds from Mob.m_21552_() rather than from a builder of the parent class, and the values
     * below are set on that base.
     */
    public static AttributeSupplier.@NotNull Builder m_32166_() {
        return Mob.m_21552_()

                .m_22268_(Attributes.f_22276_, 40.0D)//血量
                .m_22268_(Attributes.f_22279_, 0.25D)//速度
                .m_22268_(Attributes.f_22277_, 32.0D)//仇恨范围
                .m_22268_(Attributes.f_22281_, 6.0D)//攻击力
                .m_22268_(Attributes.f_22278_, 1.0D)//击退抗性

                .m_22268_(ForgeMod.STEP_HEIGHT_ADDITION.get(), 1.0D)//步行高度
                .m_22268_(EpicFightAttributes.IMPACT.get(), 1.0D)//Impact
                .m_22268_(EpicFightAttributes.MAX_STAMINA.get(), 6.0D)//体力
                .m_22268_(EpicFightAttributes.STAMINA_REGEN.get(), 1.0D);//体力恢复
    }

    @Override
    public float m_6134_() {
        // WitherSlavePatch.getModelMatrix reads this value for both width and height, so changing
        // it resizes the rendered model on all three axes.
        return 1.2F;
    }

    @Override
    public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor pLevel, @NotNull DifficultyInstance pDifficulty,
                                           @NotNull MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData,
                                           @Nullable CompoundTag pDataTag) {
        // The super call runs first, so the items set afterwards replace whatever the parent's
        // spawn logic put in the head and main-hand slots. Each slot then gets 0.0F through
        // m_21409_.
        SpawnGroupData spawnGroupData = super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItem.SLAVE_HEAD.get()));
        this.m_21409_(EquipmentSlot.HEAD, 0.0F);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42427_));
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        return spawnGroupData;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }
}
