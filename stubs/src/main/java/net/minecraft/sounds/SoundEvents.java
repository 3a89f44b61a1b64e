// Stand-in for Minecraft: the vanilla sounds the mod plays, registered under their ids (several ids guessed from use).
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the sounds declared here exist and get registered in this stub; Minecraft's SoundEvents
 * declares and registers every vanilla sound, so any other vanilla constant is absent here.
 */
public class SoundEvents {
    public static final SoundEvent f_11669_ = register("entity.evoker.prepare_summon");
    public static final SoundEvent f_11699_ = register("block.beacon.activate");
    public static final SoundEvent f_11700_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    public static final SoundEvent f_11736_ = register("entity.evoker.cast_spell");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11880_ = register("entity.evoker.prepare_attack");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11923_ = register("entity.ghast.shoot");
    public static final SoundEvent f_12089_ = register("entity.illusioner.cast_spell");
    public static final SoundEvent f_12090_ = register("entity.illusioner.mirror_move");
    public static final SoundEvent f_12274_ = register("entity.player.attack.strong");
    public static final SoundEvent f_12376_ = register("block.note_block.chime");
    public static final SoundEvent f_12521_ = register("entity.warden.emerge");
    public static final SoundEvent f_12557_ = register("entity.wither.ambient");
    public static final SoundEvent f_12558_ = register("entity.wither.break_block");
    public static final SoundEvent f_12561_ = register("entity.wither.shoot");
    public static final SoundEvent f_12563_ = register("entity.wither.spawn");
    public static final SoundEvent f_12601_ = register("block.stone.break");

    private static SoundEvent register(String id) {
        return Registry.m_122961_(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.m_262824_(new ResourceLocation(id)));
    }
}
