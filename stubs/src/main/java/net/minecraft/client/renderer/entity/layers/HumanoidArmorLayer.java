// Stand-in for Minecraft: draws each worn armour piece with its armour model (the item's own, else inner/outer) over the wearer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD};
    private final A innerModel, outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel, ModelManager modelManager) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, T entity, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            // Any armour item in the slot is drawn here; Minecraft also requires the item's own
            // equipment slot to match this slot.
            if (!(stack.m_41720_() instanceof ArmorItem armor)) continue;
            A base = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
            HumanoidModel<T> model = (HumanoidModel<T>) IClientItemExtensions.of(armor).getHumanoidArmorModel(entity, stack, slot, base);
            m_117386_().m_102872_(model);
            model.m_8009_(false);
            switch (slot) {
                case HEAD -> model.f_102808_.f_104207_ = model.f_102809_.f_104207_ = true;
                case CHEST -> model.f_102810_.f_104207_ = model.f_102811_.f_104207_ = model.f_102812_.f_104207_ = true;
                case LEGS -> model.f_102810_.f_104207_ = model.f_102813_.f_104207_ = model.f_102814_.f_104207_ = true;
                default -> model.f_102813_.f_104207_ = model.f_102814_.f_104207_ = true;
            }
            // This draws one untinted pass only, while Minecraft adds dyed leather colour and its
            // overlay texture, armour trims and the enchantment glint.
            model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110431_(texture(armor, stack, entity, slot))), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /** The item's own armour texture, else the material's layer 1 (layer 2 for leggings), as Forge resolves it. */
    private static ResourceLocation texture(ArmorItem armor, ItemStack stack, LivingEntity entity, EquipmentSlot slot) {
        String custom = armor.getArmorTexture(stack, entity, slot, null);
        if (custom != null) return new ResourceLocation(custom);
        ResourceLocation material = new ResourceLocation(armor.m_40401_().m_6082_());
        return new ResourceLocation(material.m_135827_(), "textures/models/armor/" + material.m_135815_() + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png");
    }
}
