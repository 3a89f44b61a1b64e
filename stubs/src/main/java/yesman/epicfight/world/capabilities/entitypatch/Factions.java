// Stand-in for Epic Fight: the faction a patch belongs to.
package yesman.epicfight.world.capabilities.entitypatch;

public enum Factions {
    NEUTRAL
}
