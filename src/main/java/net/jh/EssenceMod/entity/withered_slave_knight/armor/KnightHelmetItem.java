/*
 * Defines a helmet armor item whose worn look comes from a fixed texture path and a custom
 * KnightHelmetModel. The client hook hands the renderer an extension that bakes that model from
 * KnightHelmetModel.LAYER_LOCATION on the first request and reuses it afterwards.
 */
package net.jh.EssenceMod.entity.withered_slave_knight.armor;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

public class KnightHelmetItem extends ArmorItem {

    public KnightHelmetItem(ArmorMaterial material, Item.Properties properties) {
        super(material, Type.HELMET, properties);
    }

    /**
     * Returns the same path for every stack, entity, slot and layer type; all four arguments are
     * ignored.
     */
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // 返回皮肤文件路径
        return "essence:textures/armor/withered_knight_head.png";
    }

    // 客户端使用的方法：提供自定义模型
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Held per extension instance, so every render request through this extension shares
            // one model.
            private KnightHelmetModel<LivingEntity> model;

            @Override
            public @NotNull HumanoidModel<?> getHumanoidArmorModel(
                    LivingEntity entity,
                    ItemStack stack,
                    EquipmentSlot equipmentSlot,
                    HumanoidModel<?> defaultModel
            ) {
                // Baking waits until the first render request. The default model passed in is
                // never used, even on that first call.
                if (model == null) {
                    model = new KnightHelmetModel<>(
                            Minecraft.m_91087_().m_167973_().m_171103_(KnightHelmetModel.LAYER_LOCATION)
                    );
                }
                return model;
            }

        });
    }


}
