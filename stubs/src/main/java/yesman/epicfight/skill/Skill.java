// Stand-in for Epic Fight: a skill, known by its registry name.
package yesman.epicfight.skill;

import net.minecraft.resources.ResourceLocation;

public record Skill(ResourceLocation registryName) {
}
