/*
 * Client-only renderer that draws CE5 with a humanoid model, an armor layer built from two more
 * humanoid models, and one fixed texture for every instance.
 */
package net.jh.EssenceMod.entity.blood;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class CE5Renderer extends HumanoidMobRenderer<CE5, HumanoidModel<CE5>> {
    public CE5Renderer(EntityRendererProvider.Context context) {
        // The body model is baked from layer f_171162_, and 0.5f goes to the superclass
        // constructor.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
        // The armor layer's models come from layers f_171164_ and f_171165_, with
        // context.m_266367_() passed as the last argument.
        this.m_115326_(new HumanoidArmorLayer<>(
                this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()
        ));
    }

    /**
     * Returns essence:textures/entity/exec.png no matter what state the entity is in.
     */
    public @NotNull ResourceLocation m_5478_(@NotNull CE5 pEntity) {
        return ResourceLocation.fromNamespaceAndPath("essence", "textures/entity/exec.png");
    }
}
