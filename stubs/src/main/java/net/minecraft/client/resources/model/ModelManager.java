// Stand-in for Minecraft: the baked-model manager handed to armour layers (no baked models here).
package net.minecraft.client.resources.model;

public class ModelManager {
}
