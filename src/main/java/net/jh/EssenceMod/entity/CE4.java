/*
 * A CustomEntity sized 2.0 by 3.5 in every pose that spawns with an iron sword in the main hand
 * and four iron armour pieces, and replaces normal death handling with a 20-call countdown. On the
 * twentieth call of m_6153_ it drops only the main-hand stack, glowing, when the level's f_46443_
 * flag is false, then removes itself as KILLED; this path does not drop the armour.
 */
package net.jh.EssenceMod.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CE4  extends CustomEntity{

	public CE4(EntityType<? extends Monster> entityType, Level world) {
		super(entityType, world);
	}

	@Override
	protected void m_8099_(){
		super.m_8099_();
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Same attribute layout as CE3, with the first value set to 250.0 instead of 450.0.
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 250.0)
				.m_22268_(Attributes.f_22279_, 0.25)
				.m_22268_(Attributes.f_22277_, 64.0)
				.m_22268_(Attributes.f_22281_, 5.0);
	}

	@Override
	public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor world, @NotNull DifficultyInstance difficulty, @NotNull MobSpawnType reason, @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
		SpawnGroupData spawnData = super.m_6518_(world, difficulty, reason, groupData, tag);
		ResourceLocation swordLocation = ResourceLocation.m_135820_("minecraft:iron_sword");
		if (swordLocation != null) {
			ItemStack sword = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(swordLocation));
			// The armour is equipped only when the sword stack is non-empty, so all five slots are
			// filled together here or none of them are.
			if (!sword.m_41619_()) {
				this.m_8061_(EquipmentSlot.MAINHAND, sword.m_41777_());
				this.equipCustomArmor("minecraft:iron_helmet", EquipmentSlot.HEAD);
				this.equipCustomArmor("minecraft:iron_chestplate", EquipmentSlot.CHEST);
				this.equipCustomArmor("minecraft:iron_leggings", EquipmentSlot.LEGS);
				this.equipCustomArmor("minecraft:iron_boots", EquipmentSlot.FEET);
			}
		}
		return spawnData;
	}

	@Override
	public void m_6667_(@NotNull DamageSource damageSource) {
		super.m_6667_(damageSource);
	}

	@Override
	protected void m_6153_() {
		++this.f_20919_;
		// Testing equality with 20 rather than a range makes this block run once, as the counter
		// reaches 20.
		if (this.f_20919_ == 20) {
			if (!this.m_9236_().f_46443_) {
				// 确保在所有情况下都掉落物品
				this.dropCustomEquipmentAlways();
			}
			this.m_142687_(Entity.RemovalReason.KILLED);
		}
	}

	/**
	 * 始终掉落主手装备
	 */
	private void dropCustomEquipmentAlways() {
			// Only MAINHAND is read. The copy is dropped and the slot emptied afterwards, so the
			// same sword cannot drop twice.
			EquipmentSlot slot = EquipmentSlot.MAINHAND;
			ItemStack stack = this.m_6844_(slot);
			if (!stack.m_41619_()) {
				ItemEntity itemEntity = this.m_19983_(stack.m_41777_());
				if (itemEntity != null) {
					itemEntity.m_146915_(true);  // 发光
					itemEntity.m_32064_();       // 延长存在时间
				}
				this.m_8061_(slot, ItemStack.f_41583_);
			}
	}

	@Override
	@NotNull
	public EntityDimensions m_6972_(@NotNull Pose pose) {
		// 宽度：2.0 格，高度：3.5 格（可根据需求调整）
		return EntityDimensions.m_20395_(2.0F, 3.5F);
	}

	@Override
	public void m_6043_() {}

}
