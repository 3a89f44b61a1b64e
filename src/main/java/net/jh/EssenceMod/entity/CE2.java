/*
 * A CustomEntity monster that arms both hands with a "wom:ender_blaster" stack on spawn when that
 * item resolves, and overrides three drop hooks with empty bodies. m_8099_ and equipCustomArmor
 * only delegate to the parent.
 */
package net.jh.EssenceMod.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CE2 extends CustomEntity{

	public CE2(EntityType<? extends Monster> entityType,Level world) {
		super(entityType, world);
	}

	@Override
	protected void m_8099_(){
		super.m_8099_();
	}

	/**
	 * Each m_22268_ call sets one attribute's base value on the builder returned by
	 * Monster.m_33035_, here 1.0, 0.25, 64.0 and 5.0 in order.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 1.0)
				.m_22268_(Attributes.f_22279_, 0.25)
				.m_22268_(Attributes.f_22277_, 64.0)
				.m_22268_(Attributes.f_22281_, 5.0);
	}
	@Override
	public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor world, @NotNull DifficultyInstance difficulty, @NotNull MobSpawnType reason,
								  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
		// The parent's spawn setup runs first and its result is returned unchanged, so the
		// equipment is applied on top of whatever it did.
		SpawnGroupData spawnData = super.m_6518_(world, difficulty, reason, groupData, tag);

		ResourceLocation itemLocation = ResourceLocation.m_135820_("wom:ender_blaster");
		if (itemLocation != null) {
			ItemStack enderBlaster = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(itemLocation));

			// If the registry lookup yields an empty stack, nothing is equipped and both hands
			// stay as they were.
			if (!enderBlaster.m_41619_()) {
				// Each hand gets its own copy, so the two slots never share one ItemStack
				// instance; both slots then get 0.00F through m_21409_.
				this.m_8061_(EquipmentSlot.MAINHAND, enderBlaster.m_41777_());
				this.m_8061_(EquipmentSlot.OFFHAND, enderBlaster.m_41777_());
				this.m_21409_(EquipmentSlot.MAINHAND, 0.00F);
				this.m_21409_(EquipmentSlot.OFFHAND, 0.00F);
			}
		}

		return spawnData;
	}
	// 死亡时不掉落自定义战利品
	@Override
	protected void m_7472_(@NotNull DamageSource source, int looting, boolean killedByPlayer) {}
	// 死亡时不掉落物品
	@Override
	protected void m_7625_(@NotNull DamageSource source, boolean killedByPlayer) {}
	// 死亡时不掉落任何战利品
	@Override
	protected void m_6668_(@NotNull DamageSource source) {}

	@Override
	public void equipCustomArmor(String armorId, EquipmentSlot slot) {
		super.equipCustomArmor(armorId, slot);
	}
}
