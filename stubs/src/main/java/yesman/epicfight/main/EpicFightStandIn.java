// Stand-in for Epic Fight: its loading hook (patch factories, registered things) and the Forge-bus work it does on entities.
package yesman.epicfight.main;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.client.particle.CEParticles;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class EpicFightStandIn {
    /** Patch factories by entity type, as mods registered them. */
    public static final Map<EntityType<?>, Function<Entity, Supplier<LivingEntityPatch<?>>>> FACTORIES = new HashMap<>();

    public static void load(IEventBus modBus) {
        FACTORIES.clear();
        modBus.post(new EntityPatchRegistryEvent(FACTORIES));
        // class-initialise the registered things (each registers itself when first touched)
        EpicFightAttributes.IMPACT.get();
        CEMobEffects.FULL_STUN_IMMUNITY.get();
        EpicFightSounds.BUZZ.get();
        EpicFightParticles.HIT_BLUNT.get();
        CEParticles.BYPASS_GUARD_WARNING.get();
        // the add-ons' weapons the mod equips by registry name
        for (String id : new String[]{"wom:netherite_greataxe", "wom:ender_blaster", "efn:exsiliumgladius", "efn:fire_exsiliumgladius", "epicfight_dd:netherite_battlestaff"})
            Registry.m_122961_(BuiltInRegistries.f_257033_, id, new Item(new Item.Properties()));
        MinecraftForge.EVENT_BUS.unregister(EpicFightStandIn.class);
        MinecraftForge.EVENT_BUS.register(EpicFightStandIn.class);
    }

    /** Registers value under id and answers a registry object for it. */
    public static <T, U extends T> RegistryObject<U> register(Registry<T> registry, String id, U value) {
        Registry.m_122961_(registry, id, value);
        return RegistryObject.create(new ResourceLocation(id), registry);
    }

    /**
     * Patches are attached when a living entity joins the level, unlike Epic Fight, which attaches
     * its entity patch capability during AttachCapabilitiesEvent.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity living) || entity.getCapability(EpicFightCapabilities.CAPABILITY_ENTITY).isPresent()) return;
        Function<Entity, Supplier<LivingEntityPatch<?>>> factory = FACTORIES.get(entity.m_6095_());
        LivingEntityPatch patch = entity instanceof Player ? new PlayerPatch<>() : factory != null ? factory.apply(entity).get() : null;
        if (patch == null) return;
        patch.onConstructed(living);
        entity.attachCapability(EpicFightCapabilities.CAPABILITY_ENTITY, patch);
    }

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) patch.tick(event);
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null && patch.tryHurt(event.getSource(), event.getAmount()).resultType != AttackResult.ResultType.SUCCESS) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        CEHumanoidPatch<?> attacker = EpicFightCapabilities.getEntityPatch(event.getSource().m_7639_(), CEHumanoidPatch.class);
        if (attacker != null) attacker.onHurtSomeone(event.getEntity());
        CEHumanoidPatch<?> hurt = EpicFightCapabilities.getEntityPatch(event.getEntity(), CEHumanoidPatch.class);
        if (hurt != null) hurt.onCommonHurt(event.getSource());
    }
}
