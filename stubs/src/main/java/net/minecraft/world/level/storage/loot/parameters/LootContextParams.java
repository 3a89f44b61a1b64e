// Stand-in for Minecraft: the loot roll parameters used here.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Only five of Minecraft's loot parameters are declared here. The game defines more, such as
 * BLOCK_STATE and TOOL.
 */
public class LootContextParams {
    /** THIS_ENTITY */
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>(new ResourceLocation("this_entity"));
    /** LAST_DAMAGE_PLAYER */
    public static final LootContextParam<Player> f_81456_ = new LootContextParam<>(new ResourceLocation("last_damage_player"));
    /** DAMAGE_SOURCE */
    public static final LootContextParam<DamageSource> f_81457_ = new LootContextParam<>(new ResourceLocation("damage_source"));
    /** KILLER_ENTITY */
    public static final LootContextParam<Entity> f_81458_ = new LootContextParam<>(new ResourceLocation("killer_entity"));
    /** ORIGIN */
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>(new ResourceLocation("origin"));
}
