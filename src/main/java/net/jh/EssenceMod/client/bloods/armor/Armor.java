/*
 * An armor item that draws with its own humanoid model instead of the default one. The public
 * constructor makes a helmet drawn with WitherHelmet; subclasses pass their slot, layer and model
 * constructor through the protected one. The client extension bakes the layer the first time a
 * model is asked for and keeps it.
 */
package net.jh.EssenceMod.client.bloods.armor;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

/**
 * The wither helmet, and the base of the other wither pieces: each renders with its own model,
 * baked from the model's LAYER_LOCATION on first render, as KnightHelmetItem does.
 */
public class Armor extends ArmorItem {
    private final ModelLayerLocation layer;
    /**
     * Turns the baked root part into the model; a constructor reference such as WitherHelmet::new
     * fits here.
     */
    private final Function<ModelPart, HumanoidModel<LivingEntity>> modelFactory;

    public Armor(ArmorMaterial material, Properties properties) {
        this(material, Type.HELMET, properties, WitherHelmet.LAYER_LOCATION, WitherHelmet::new);
    }

    protected Armor(ArmorMaterial material, Type type, Properties properties, ModelLayerLocation layer,
                    Function<ModelPart, HumanoidModel<LivingEntity>> modelFactory) {
        super(material, type, properties);
        this.layer = layer;
        this.modelFactory = modelFactory;
    }

    /**
     * Registers one extension per item, so each armor item keeps its own cached model.
     */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private HumanoidModel<LivingEntity> model;

            @Override
            public @NotNull HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                                   EquipmentSlot equipmentSlot, HumanoidModel<?> defaultModel) {
                // Baked only once; the entity, stack, slot and default model passed in are
                // ignored, and the same model is returned each time.
                if (model == null) {
                    model = modelFactory.apply(Minecraft.m_91087_().m_167973_().m_171103_(layer));
                }
                return model;
            }
        });
    }
}
