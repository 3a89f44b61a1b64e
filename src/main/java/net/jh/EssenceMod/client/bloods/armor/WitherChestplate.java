/*
 * Builds an armor mesh for any LivingEntity on top of HumanoidModel. createBodyLayer assembles a
 * tree of named part definitions into a 64 by 64 layer, and the constructor passes an already
 * built root to HumanoidModel unchanged. The seven top-level parts carry HumanoidModel's names,
 * but only the subtrees under body, right_arm and left_arm hold cubes, so head, hat and both legs
 * draw nothing. Child parts follow their parent's pose, which is why the torso pieces hang under
 * body and the shoulder pieces hang under each arm.
 */
package net.jh.EssenceMod.client.bloods.armor;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class WitherChestplate<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * Static key combining namespace essence, path wither_chestplate and layer name main, so every
     * instance refers to the same layer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("essence", "wither_chestplate"), "main");

    /**
     * Keeps no state of its own. The root must hold the top-level children named in
     * createBodyLayer, because HumanoidModel looks its limbs up by those names.
     */
    public WitherChestplate(ModelPart root) {
        super(root);
    }

    /**
     * Each part is created on its parent with a name, a cube list and a pose, so the nesting of
     * these calls is the hierarchy. Renaming a top-level part would break HumanoidModel's lookup.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Head and hat get empty cube lists only to keep the names HumanoidModel requires.
        PartDefinition head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        PartDefinition hat = partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The arms sit at x -5 and 5 and the legs at -1.9 and 1.9, so each pair mirrors across x =
        // 0.
        PartDefinition right_arm = partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));

        PartDefinition left_arm = partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));

        PartDefinition right_leg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));

        PartDefinition left_leg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.0F, 0.0F));

        // Waist's pose (0, 12, 0) and Body's pose (0, -12, 0) add up to zero. Body's cubes
        // therefore use the same origin as body, and changing one of the two values shifts the
        // whole torso.
        PartDefinition Waist = body.m_171599_("Waist", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 12.0F, 0.0F));

        // Two cubes share the pair (36, 41) and differ only in the third coordinate, 1.4 versus
        // -2.6, a step of 4.
        PartDefinition Body = Waist.m_171599_("Body", CubeListBuilder.m_171558_().m_171514_(36, 35).m_171488_(-4.0F, 1.0F, -4.0F, 8.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(18, 29).m_171488_(-1.0F, 1.9F, -5.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(28, 0).m_171488_(-4.0F, 0.0F, 2.0F, 8.0F, 5.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 0).m_171488_(-5.0F, 0.0F, -2.0F, 10.0F, 5.0F, 4.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 44).m_171488_(-4.0F, 0.0F, -3.0F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(28, 7).m_171488_(-3.0F, 5.0F, -3.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 39).m_171488_(-3.5F, 11.7F, 2.0F, 7.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(36, 41).m_171488_(-4.5F, 13.6F, -2.6F, 9.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(36, 41).m_171488_(-4.5F, 13.6F, 1.4F, 9.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -12.0F, 0.0F));

        // cube_r1 sits at x 3.5 and cube_r2 at -4.5, 8 apart, with the same cube and rotation.
        // -1.5708 is -π/2 to four places.
        PartDefinition cube_r1 = Body.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(48, 51).m_171488_(-2.0F, -3.0F, -1.0F, 3.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, 16.6F, 0.4F, 0.0F, -1.5708F, 0.0F));

        PartDefinition cube_r2 = Body.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(40, 51).m_171488_(-2.0F, -3.0F, -1.0F, 3.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.5F, 16.6F, 0.4F, 0.0F, -1.5708F, 0.0F));

        // The sixth float of this cube is 0.0, unlike every other cube in the layer.
        PartDefinition cube_r3 = Body.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(10, 46).m_171488_(-3.0F, -7.0F, -1.0F, 4.0F, 7.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, 21.0F, -2.3F, -0.0436F, 0.0F, 0.0F));

        // cube_r4 and cube_r5 share one cube and pair (40, 48). Their x values, 1.5 and -6.5,
        // differ by 8.
        PartDefinition cube_r4 = Body.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(40, 48).m_171488_(1.0F, -12.0F, -3.0F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.5F, 23.7F, -3.0F, 0.0F, -1.5708F, 0.0F));

        PartDefinition cube_r5 = Body.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(40, 48).m_171488_(1.0F, -12.0F, -3.0F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.5F, 23.7F, -3.0F, 0.0F, -1.5708F, 0.0F));

        // cube_r6 and cube_r7 mirror each other: x 0.7 against -0.7, last float -0.1745 against
        // 0.1745, and cube x from 1 to 6 against -6 to -1.
        PartDefinition cube_r6 = Body.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(28, 48).m_171488_(1.0F, -12.0F, -3.0F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.7F, 24.6F, 0.0F, 0.0F, 0.0F, -0.1745F));

        PartDefinition cube_r7 = Body.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(48, 4).m_171488_(-6.0F, -12.0F, -3.0F, 5.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.7F, 24.6F, 0.0F, 0.0F, 0.0F, 0.1745F));

        // bone, bone2 and bone3 each repeat the cube (-3, -1.4, 4, 8, 1, 1) and nest inside one
        // another. Relative to bone, bone2 adds 1.6 on y and bone3 adds 1.8 more, 3.4 in total.
        PartDefinition bone = Body.m_171599_("bone", CubeListBuilder.m_171558_().m_171514_(18, 52).m_171488_(2.0F, -1.5F, -1.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(52, 48).m_171488_(-3.0F, -1.5F, -1.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(44, 12).m_171488_(-3.0F, -1.4F, 4.0F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-1.0F, 8.0F, -2.0F));

        // Each bone layer holds a pair like this one: x 7.0 with last float -0.1309, and x -6.0
        // with 0.1309. The pair centres on 0.5, which offsets bone's own x of -1.
        PartDefinition chestplate_r1 = bone.m_171599_("chestplate_r1", CubeListBuilder.m_171558_().m_171514_(44, 32).m_171488_(-10.0F, -17.0F, -1.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.0F, 15.4F, 9.0F, 0.0F, -1.5708F, -0.1309F));

        PartDefinition chestplate_r2 = bone.m_171599_("chestplate_r2", CubeListBuilder.m_171558_().m_171514_(44, 30).m_171488_(-10.0F, -17.0F, -1.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.0F, 15.3F, 9.0F, 0.0F, -1.5708F, 0.1309F));

        PartDefinition bone2 = bone.m_171599_("bone2", CubeListBuilder.m_171558_().m_171514_(0, 53).m_171488_(2.0F, -1.5F, -1.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(8, 53).m_171488_(-3.0F, -1.5F, -1.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
        .m_171514_(44, 14).m_171488_(-3.0F, -1.4F, 4.0F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 1.6F, 0.0F));

        PartDefinition chestplate_r3 = bone2.m_171599_("chestplate_r3", CubeListBuilder.m_171558_().m_171514_(42, 46).m_171488_(-10.0F, -17.0F, -1.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.0F, 15.4F, 9.0F, 0.0F, -1.5708F, -0.1309F));

        PartDefinition chestplate_r4 = bone2.m_171599_("chestplate_r4", CubeListBuilder.m_171558_().m_171514_(28, 46).m_171488_(-10.0F, -17.0F, -1.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.0F, 15.3F, 9.0F, 0.0F, -1.5708F, 0.1309F));

        PartDefinition bone3 = bone2.m_171599_("bone3", CubeListBuilder.m_171558_().m_171514_(44, 16).m_171488_(-3.0F, -1.4F, 4.0F, 8.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 1.8F, 0.0F));

        // In bone3 the pair's y values are 15.9 and 15.8, 0.5 more than in bone and bone2.
        PartDefinition chestplate_r5 = bone3.m_171599_("chestplate_r5", CubeListBuilder.m_171558_().m_171514_(48, 2).m_171488_(-10.0F, -17.0F, -1.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.0F, 15.9F, 9.0F, 0.0F, -1.5708F, -0.1309F));

        PartDefinition chestplate_r6 = bone3.m_171599_("chestplate_r6", CubeListBuilder.m_171558_().m_171514_(48, 0).m_171488_(-10.0F, -17.0F, -1.0F, 6.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.0F, 15.8F, 9.0F, 0.0F, -1.5708F, 0.1309F));

        // chestplate_r7 and chestplate_r8 share a pose except for the sign of the last float,
        // ±0.1571.
        PartDefinition chestplate_r7 = bone3.m_171599_("chestplate_r7", CubeListBuilder.m_171558_().m_171514_(24, 54).m_171488_(0.9F, -1.0F, -1.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, -0.6F, 0.0F, 0.0F, -0.0873F, 0.1571F));

        PartDefinition chestplate_r8 = bone3.m_171599_("chestplate_r8", CubeListBuilder.m_171558_().m_171514_(16, 54).m_171488_(-4.0F, -1.0F, -1.0F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, -0.6F, 0.0F, 0.0F, -0.0873F, -0.1571F));

        // arms hangs under right_arm, so it follows that limb's pose. Its x of -3.7 mirrors
        // arms2's 3.7.
        PartDefinition arms = right_arm.m_171599_("arms", CubeListBuilder.m_171558_().m_171514_(0, 9).m_171488_(-1.3F, -3.0F, -2.0F, 6.0F, 4.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(44, 18).m_171488_(-1.3F, 1.0F, -1.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
        .m_171514_(24, 9).m_171488_(0.2F, 0.9F, -1.5F, 5.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-3.7F, 0.1F, -1.0F));

        // This cube uses the same pair (18, 35) as cube_r11 but is wrapped between m_171480_() and
        // m_171555_(false). Its last float, 0.7854, is π/4 to four places and the opposite sign of
        // cube_r11's.
        PartDefinition cube_r8 = arms.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(18, 35).m_171480_().m_171488_(-4.0F, -6.0F, -1.0F, 5.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.7854F));

        PartDefinition cube_r9 = arms.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(18, 45).m_171488_(0.0F, -3.0F, -1.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.1F, 5.5F, 0.0F, 0.0F, 0.0F, -0.1745F));

        // arms2 mirrors arms: the first cube starts at x -4.7 instead of -1.3, both spanning 6.
        // The third starts at -5.2 instead of 0.2, both spanning 5.
        PartDefinition arms2 = left_arm.m_171599_("arms2", CubeListBuilder.m_171558_().m_171514_(0, 19).m_171488_(-4.7F, -3.0F, -2.0F, 6.0F, 4.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(44, 24).m_171488_(-0.7F, 1.0F, -1.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F))
        .m_171514_(24, 22).m_171488_(-5.2F, 0.9F, -1.5F, 5.0F, 8.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(3.7F, 0.1F, -1.0F));

        // Counterpart of cube_r9, with x -0.1 and last float 0.1745 in place of 0.1 and -0.1745.
        PartDefinition cube_r10 = arms2.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(0, 46).m_171488_(-1.0F, -3.0F, -1.0F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1F, 5.5F, 0.0F, 0.0F, 0.0F, 0.1745F));

        PartDefinition cube_r11 = arms2.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(18, 35).m_171488_(-1.0F, -6.0F, -1.0F, 5.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.7854F));
        // 64, 64 must match the size of the texture used with this layer. Every pair given to
        // m_171514_ above fits within it, the largest being (52, 48).
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }
}
