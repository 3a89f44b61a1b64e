// Stand-in for Epic Fight: the armatures, and which entity type uses which (kept for tests and renderers).
package yesman.epicfight.gameasset;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class Armatures {
    public record Armature(String name) {
    }

    public static final Armature BIPED = new Armature("biped");
    public static final Armature SKELETON = new Armature("skeleton");
    public static final Map<EntityType<?>, Armature> ENTITY_TYPE_ARMATURE = new HashMap<>();

    public static void registerEntityTypeArmature(EntityType<?> type, Armature armature) {
        ENTITY_TYPE_ARMATURE.put(type, armature);
    }
}
