// Stand-in for Minecraft: a structure kind; a world's setup registers it (server registry access) and places it (ServerLevel.placeStructure).
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
