/*
 * A larger CustomEntity, 2.0 by 3.5 in every pose, that spawns holding two "efn" blades and
 * wearing two "relda" armour pieces, and that runs its own death countdown. On the twentieth call
 * of m_6153_ it drops every equipped stack as a glowing item entity when the level's f_46443_ flag
 * is false, then removes itself as KILLED.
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

public class CE3 extends CustomEntity{

	public CE3(EntityType<? extends Monster> entityType, Level world) {
		super(entityType, world);
	}

	@Override
	protected void m_8099_(){
		super.m_8099_();
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Same builder pattern as CE2, with the first attribute raised to 450.0.
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 450.0)
				.m_22268_(Attributes.f_22279_, 0.25)
				.m_22268_(Attributes.f_22277_, 64.0)
				.m_22268_(Attributes.f_22281_, 5.0);
	}

	@Override
	public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor world, @NotNull DifficultyInstance difficulty, @NotNull MobSpawnType reason,
								  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
		SpawnGroupData spawnData = super.m_6518_(world, difficulty, reason, groupData, tag);
		ResourceLocation DUAL1Location = ResourceLocation.m_135820_("efn:exsiliumgladius");
		ResourceLocation DUAL2Location = ResourceLocation.m_135820_("efn:fire_exsiliumgladius");
		if (DUAL1Location != null) {
			ItemStack DUAL1 = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(DUAL1Location));
			ItemStack DUAL2 = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(DUAL2Location));
			// Equipping is gated on the main-hand stack alone. When that stack is non-empty, the
			// off-hand gets a copy of DUAL2, and the head and chest get armour by id.
			if (!DUAL1.m_41619_()) {
				this.m_8061_(EquipmentSlot.MAINHAND, DUAL1.m_41777_());
				this.m_8061_(EquipmentSlot.OFFHAND, DUAL2.m_41777_());
				//dark_gear
				this.equipCustomArmor("relda:dark_gear_helmet", EquipmentSlot.HEAD);
				this.equipCustomArmor("relda:dark_gear_chestplate", EquipmentSlot.CHEST);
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
		// The counter grows by one per call and the block fires only when it equals 20, so the
		// drop and the removal happen once, on the twentieth call.
		++this.f_20919_;
		if (this.f_20919_ == 20) {
			if (!this.m_9236_().f_46443_) {
				// 确保在所有情况下都掉落物品
				this.dropCustomEquipmentAlways();
			}
			this.m_142687_(Entity.RemovalReason.KILLED);
		}
	}

	/**
	 * 始终掉落自定义装备
	 */
	private void dropCustomEquipmentAlways() {
		// Walks every slot, hands and armour alike. Each non-empty stack is copied into a dropped
		// item and the slot is then set to ItemStack.f_41583_, so a second pass would find nothing
		// to drop.
		for (EquipmentSlot slot : EquipmentSlot.values()) {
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
