/*
 * Turns WitherSkeleton into a knight variant with its own resource location and an attribute set
 * that adds Epic Fight impact and stamina. It also returns a scale value of 1.5 that
 * WitherSlaveKnightPatch reads to enlarge the rendered model. On spawn, WitherSkeleton's setup
 * runs first, and then fixed items go into the head, main-hand and off-hand slots, each followed
 * by m_21409_ with 0.
 */
package net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight;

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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class WitherSlaveKnight extends WitherSkeleton {
    public WitherSlaveKnight(EntityType<? extends WitherSkeleton> type, Level level) {
        super(type, level);
    }


    @Override
    protected @NotNull ResourceLocation m_7582_() {
        // Points at "entities/withered_slave_knight" in the "essence" namespace instead of the
        // value WitherSkeleton would give.
        return new ResourceLocation("essence", "entities/withered_slave_knight");
    }

    /**
     * Starts from Mob.m_21552_ rather than from a WitherSkeleton-specific set. It adds five
     * vanilla attributes by field plus step height addition 1.0, impact 1.1, max stamina 22 and
     * stamina regen 1.
     */
    public static AttributeSupplier.@NotNull Builder m_32166_() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 80)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 32)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22278_, 1)
                .m_22268_(ForgeMod.STEP_HEIGHT_ADDITION.get(), 1.0)
                .m_22268_(EpicFightAttributes.IMPACT.get(), 1.1)
                .m_22268_(EpicFightAttributes.MAX_STAMINA.get(), 22)
                .m_22268_(EpicFightAttributes.STAMINA_REGEN.get(), 1);
    }
    public float m_6134_() {
        // WitherSlaveKnightPatch.getModelMatrix multiplies the model by this value on all three
        // axes, so 1.5 draws the knight one and a half times as large.
        return 1.5F;
    }

    //装备

    @Override
    public SpawnGroupData m_6518_(
            @NotNull ServerLevelAccessor level,
            @NotNull DifficultyInstance difficulty,
            @NotNull MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnData,
            @Nullable CompoundTag dataTag
    ) {
        // super runs first, so its result can be returned as is and the slot changes below come
        // after whatever it applied.
        SpawnGroupData spawnGroupData = super.m_6518_(level, difficulty, spawnType, spawnData, dataTag);

        // 1️⃣ 装备自定义头
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItem.WITHER_KNIGHT_HEAD.get()));
        this.m_21409_(EquipmentSlot.HEAD, 0f);

        // 2️⃣ 装备 wom 的下界合金巨斧作为主手（未安装时跳过）
        Item greataxe = ForgeRegistries.ITEMS.getValue(new ResourceLocation("wom", "netherite_greataxe"));
        // The greataxe is looked up in the "wom" namespace at runtime. When the lookup returns
        // null, the main hand keeps whatever it already held.
        if (greataxe != null) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(greataxe));
            this.m_21409_(EquipmentSlot.MAINHAND, 0f);
        }

        // 3️⃣ 盾牌仍然用原版的
        this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        this.m_21409_(EquipmentSlot.OFFHAND, 0f);

        // The group data from super is returned unchanged; nothing here adds to it.
        return spawnGroupData;
    }

    public boolean m_5825_() {
        // Returns true unconditionally, with no check of state.
        return true;
    }

    // 禁用火焰粒子特效
    public boolean m_6060_() {
        return false;


    }
}
