/*
 * Entry point for a Forge mod that registers entity types, items, blocks, sounds, effects and
 * renderers, and holds many static Forge-bus listeners that run boss and mob skills. Most skills
 * run on LivingTickEvent. A string tag on the entity starts the skill. Later ticks keep their
 * progress in getPersistentData() counters and stored coordinates, and the handler removes its tag
 * and keys once the skill ends. Some handlers hand work to each other through tags:
 * MobGravityHandler adds tellb for EntityMoveHandler, EntityMoveHandler removes exe for
 * ExAttackHandler, and MobBigBlockSkillHandler removes big, which MobGravityHandler checks.
 * Delayed effects wait on a CompletableFuture delayed executor or a daemon scheduler, and each
 * delayed action goes back to the server thread through the server's execute before it touches the
 * world. Execution moves and boss phases are started by sending combat_evolution commands through
 * the server's command dispatcher.
 */
package net.jh.EssenceMod;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.jh.EssenceMod.block.ModBlockEntities;
import net.jh.EssenceMod.block.ModBlocks;
import net.jh.EssenceMod.client.BigBlockRenderer;
import net.jh.EssenceMod.client.CE2Renderer;
import net.jh.EssenceMod.client.CE3Renderer;
import net.jh.EssenceMod.client.CE4Renderer;
import net.jh.EssenceMod.client.CE6Renderer;
import net.jh.EssenceMod.client.CustomRenderer;
import net.jh.EssenceMod.client.EntityInit;
import net.jh.EssenceMod.client.ObsidianRenderer;
import net.jh.EssenceMod.effects.ECEffects;
import net.jh.EssenceMod.entity.CE2;
import net.jh.EssenceMod.entity.CE3;
import net.jh.EssenceMod.entity.CE4;
import net.jh.EssenceMod.entity.CustomEntity;
import net.jh.EssenceMod.entity.CustomModel;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.abilities.BlockE.BigBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.jh.EssenceMod.entity.abilities.Obsidian.ObsidianModel;
import net.jh.EssenceMod.entity.abilities.Obsidian.ObsidianProjectile;
import net.jh.EssenceMod.entity.blood.CE5;
import net.jh.EssenceMod.entity.stick.CE6;
import net.jh.EssenceMod.event.SmokeBreatheEvents;
import net.jh.EssenceMod.item.ModCreativeModTabs;
import net.jh.EssenceMod.item.ModItem;
import net.jh.EssenceMod.sound.ModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.shelmarow.combat_evolution.api.event.RegisterCustomExecutionEvent;

import org.slf4j.Logger;

import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.gameasset.EpicFightSounds;

@Mod(EssenceMod.MOD_ID)
public class EssenceMod {
    /**
     * Namespace for every registration and listener here. EssenceModEventHandler compares against
     * the literal "essence:enlightened_one", some annotations use the literal "essence", and
     * MobGravityHandler builds "entity.essence.big_block" from this constant, so a new value would
     * have to be carried into all of those string matches as well.
     */
    public static final String MOD_ID = "essence";
    private static final Logger LOGGER = LogUtils.getLogger();


    // 엔티티 등록을 위한 DeferredRegister
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    /**
     * The RegistryObject handles in this block are only filled after ENTITIES is attached to the
     * mod bus in the constructor, so a get() call before Forge's registry events fails. The skill
     * handlers build rising blocks directly with new RisingBlockEntity(level, x, y, z, state);
     * this handle is used only for the renderer binding in ClientModEvents.
     */
    public static final RegistryObject<EntityType<RisingBlockEntity>> RISING_BLOCK = ENTITIES.register("rising_block",
            () ->EntityType.Builder.<RisingBlockEntity>m_20704_(RisingBlockEntity::new, MobCategory.MISC)
                    .m_20699_(0.98F, 0.98F)
                    .m_20712_("rising_block")
    );

    /**
     * MobGravityHandler finds these blocks by comparing m_20675_ with "entity.essence.big_block",
     * a string built from this "big_block" registration name. Renaming the entry would silently
     * break that lookup.
     */
    public static final RegistryObject<EntityType<BigBlockEntity>> BIG_BLOCK = ENTITIES.register("big_block",
            () -> EntityType.Builder.<BigBlockEntity>m_20704_(
                            BigBlockEntity::new, MobCategory.MISC)
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(64)       // 추적 거리
                    .m_20717_(1)        // 업데이트 간격
                    .m_20712_("big_block")
    );

    /**
     * Registered under the id gunner. EntityHealHandler and ParticleEventHandler test getClass()
     * == CustomEntity.class, so a subclass of CustomEntity does not get the idle healing or the
     * death particles that this exact type gets.
     */
    public static final RegistryObject<EntityType<CustomEntity>> CUSTOM_MOB = ENTITIES.register("gunner",
            () -> EntityType.Builder.m_20704_(CustomEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20712_("gunner"));

    /**
     * ForgeEvents.onEntityTick spawns one of these whenever a caster carries the summon_clone tag.
     * ParticleEventHandler discards every CE2 in the level when a CustomEntity dies.
     */
    public static final RegistryObject<EntityType<CE2>> CLONE = ENTITIES.register("clone",
            () -> EntityType.Builder.m_20704_(CE2::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F) // 플레이어 크기와 비슷하게
                    .m_20712_("clone"));
    /**
     * CE3 instances heal when idle in EntityHealHandler and get the 3000 ms flame-style death
     * burst in ParticleEventHandler.
     */
    public static final RegistryObject<EntityType<CE3>> EXILE = ENTITIES.register("exile",
            () -> EntityType.Builder.m_20704_(CE3::new, MobCategory.MONSTER)
                    .m_20699_(2F, 3F)
                    .m_20712_("exile"));
    /**
     * CE4 instances heal when idle and get the death burst that starts only after a 1700 ms delay.
     */
    public static final RegistryObject<EntityType<CE4>> TEST = ENTITIES.register("test",
            () -> EntityType.Builder.m_20704_(CE4::new, MobCategory.MONSTER)
                    .m_20699_(1.2F, 2.3F)
                    .m_20712_("test"));
    /**
     * EntityDashHandler compares m_6095_() with this handle to pick the shorter dash and the
     * tighter stop distance. EssenceModEventHandler instead matches the registry key string, which
     * equals this entry only while MOD_ID stays "essence".
     */
    public static final RegistryObject<EntityType<CE6>> ENLIGHTENED_ONE = ENTITIES.register("enlightened_one",
            () -> EntityType.Builder.m_20704_(CE6::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F) // 플레이어 크기와 비슷하게
                    .m_20712_("enlightened_one"));

    /**
     * onObsidianCombatTick creates five of these directly, passing an index 0 to 4. Firing and
     * cleanup find them again by class and by the isFlying flag, not through this handle.
     */
    public static final RegistryObject<EntityType<ObsidianProjectile>> OBSIDIAN_PROJECTILE =
            ENTITIES.register("obsidian_projectile", () ->
                    EntityType.Builder.<ObsidianProjectile>m_20704_(ObsidianProjectile::new, MobCategory.MISC)
                            .m_20699_(1.0F, 1.0F) // 크기 설정
                            .m_20702_(4)         // 추적 거리
                            .m_20717_(20)        // 업데이트 간격
                            .m_20712_("obsidian_projectile")
            );


    @SubscribeEvent
    public static void registerExecutionType(RegisterCustomExecutionEvent event) {

    }

    /**
     * Mod constructor that receives the loading context. Everything here only attaches registries
     * and listeners; no registry entry can be read yet.
     */
    public EssenceMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();


        // Each register call attaches that class's deferred registers to the mod bus. The order
        // among them does not matter, because Forge fires the registry events later.
        ModCreativeModTabs.register(modEventBus);
        ModItem.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModSounds.register(modEventBus);
        // 블록 엔티티 등록
        ModBlockEntities.register(modEventBus);
        ECEffects.register(modEventBus);
        // SmokeBreatheEvents goes to the game-wide Forge bus as an instance, unlike the nested
        // handler classes below, which Forge finds through their @Mod.EventBusSubscriber
        // annotations.
        MinecraftForge.EVENT_BUS.register(new SmokeBreatheEvents());

        // Must happen during construction so that RISING_BLOCK, CLONE and the other handles are
        // filled. ModEventBusEvents and ClientModEvents call get() on them later.
        ENTITIES.register(modEventBus);
        // commonSetup 이벤트 핸들러 직접 등록
        modEventBus.addListener(this::commonSetup);
        // A second, separate entity register, whose entries registerArmatures and several handlers
        // read as ECEntities.CE5 and friends.
        ECEntities.ENTITY_TYPES.register(modEventBus);
        // The nested static handler classes do not rely on this call; each is picked up through
        // its own @Mod.EventBusSubscriber annotation.
        MinecraftForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::addCreative);

    }

    /**
     * Listener for FMLCommonSetupEvent, added in the constructor, which runs once after all
     * registries are filled.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {

        // Common setup listeners can run in parallel across mods; enqueueWork defers the lambda to
        // the main thread after that phase. The Epic Fight armature map and the posted event are
        // therefore touched from one thread, with armatures registered before the execution event
        // goes out.
        event.enqueueWork(() -> {
            registerArmatures();
            // Posts RegisterCustomExecutionEvent through ModLoader so that mods listening for it
            // can add their execution types once armatures exist.
            ModLoader.get().postEvent(new RegisterCustomExecutionEvent());
        });

        LOGGER.info("UP");
    }


    /**
     * Binds three ECEntities types to Epic Fight armatures: CE5 to BIPED and both wither types to
     * SKELETON. It calls get() on the handles, so it is only valid once entity registration is
     * done, which commonSetup guarantees.
     */
    public static void registerArmatures() {
        Armatures.registerEntityTypeArmature(ECEntities.CE5.get(), Armatures.BIPED);
        Armatures.registerEntityTypeArmature(ECEntities.WITHER_SLAVE.get(), Armatures.SKELETON);
        Armatures.registerEntityTypeArmature(ECEntities.WITHER_SLAVE_KNIGHT.get(), Armatures.SKELETON);



    }


    public void Essence() {
        IEventBus eventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 사운드 등록
        ModSounds.register(eventBus);
    }

    /**
     * Runs once for each creative tab being built and adds the two essence items only to the tab
     * whose key equals CreativeModeTabs.f_256968_. Every other tab gets nothing from here.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(ModItem.essence);
            event.accept(ModItem.RAW_ESSENCE);
        }
    }


    // Forge 이벤트 버스 이벤트들을 처리하는 클래스
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        /**
         * Two-phase obsidian attack driven by persistent data. While the stone tag is present and
         * obsidianCharged is false, a timer charges and then spawns five projectiles. While
         * obsidianCharged is true, one idle stone is fired at the mob's target every 20 ticks
         * until five shots, or until 100 target-less ticks remove the leftovers. Both phases run
         * only when level.f_46443_ is false.
         */
        @SubscribeEvent
        public static void onObsidianCombatTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            // 1. 돌 소환 및 발사 로직
            if (!level.f_46443_ && entity.m_19880_().contains("stone") && !entity.getPersistentData().m_128471_("obsidianCharged")) {
                // A missing key reads back as 0, so the first tick after the stone tag appears
                // counts as timer 0 and shows the particle burst.
                int chargeTimer = entity.getPersistentData().m_128451_("obsidianChargeTimer");

                // The burst appears only on the first charge tick, 3 blocks above the caster, at
                // the point where the stones will later appear.
                if (chargeTimer == 0 && level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123760_, entity.m_20185_(), entity.m_20186_() + 3.0, entity.m_20189_(), 30, 0.5, 0.5, 0.5, 0.1);
                }

                // The timer goes up by one on every tick that does not spawn, so the first tick
                // that reads 20 is the 21st charge tick. All five stones are placed at the same
                // point; how the index spreads them is up to ObsidianProjectile.
                if (chargeTimer >= 20) {
                    for (int i = 0; i < 5; i++) {
                        ObsidianProjectile stone = new ObsidianProjectile(level, entity, i);
                        stone.m_6034_(entity.m_20185_(), entity.m_20186_() + 3.0, entity.m_20189_());
                        level.m_7967_(stone);
                    }
                    // obsidianCharged goes true and the stone tag is removed, so phase 1 cannot
                    // repeat. Phase 2 checks obsidianCharged right after this, so it already runs
                    // on the tick the stones appear.
                    entity.getPersistentData().m_128379_("obsidianCharged", true);
                    entity.getPersistentData().m_128405_("obsidianChargeTimer", 0);
                    entity.getPersistentData().m_128405_("obsidianFireCount", 0);
                    entity.m_20137_("stone");
                } else {
                    entity.getPersistentData().m_128405_("obsidianChargeTimer", chargeTimer + 1);
                }
            }

            // 2. 타겟 판별 및 발사 로직
            if (!level.f_46443_ && entity.getPersistentData().m_128471_("obsidianCharged")) {
                // 몹의 공격 타겟을 직접 가져옵니다. (Mob 클래스 필요)
                LivingEntity target = (entity instanceof Mob mob) ? mob.m_5448_() : null;

                // 타겟이 실제로 존재할 때만 발사 로직 수행
                if (target != null && target.m_6084_()) {
                    // Only a Mob can supply a target here. For any other living entity the branch
                    // below always runs, so its stones are cleared after 100 ticks instead of
                    // fired.
                    entity.getPersistentData().m_128405_("noTargetTicks", 0); // 타겟이 있으면 카운트 리셋

                    // Shots wait for f_19797_ to be a multiple of 20, so shots are 20 ticks apart.
                    // The first shot comes 0 to 19 ticks after charging, depending on that
                    // counter, and five shots span at least 80 ticks after the first.
                    if (entity.f_19797_ % 20 == 0) {
                        // 아직 비행 전인 돌들만 가져오기
                        List<ObsidianProjectile> stones = level.m_6443_(ObsidianProjectile.class,
                                entity.m_20191_().m_82400_(15.0), p -> !p.isFlying());

                        // The search box is the caster's bounds grown by 15 in every direction,
                        // and !isFlying leaves out stones already fired. When no idle stone is
                        // found, nothing happens on this tick and fireCount does not advance.
                        if (!stones.isEmpty()) {
                            ObsidianProjectile toFire = stones.get(0);
                            toFire.setFlying(true);

                            // 타겟(target)의 눈 위치를 향해 날아가도록 방향 설정
                            Vec3 dir = target.m_146892_().m_82546_(toFire.m_20182_()).m_82541_();
                            // The direction runs from the stone's own position, not the caster's,
                            // to the target's m_146892_ point, and is normalized. m_6686_ then
                            // receives that unit vector with 1.0f and 0.0f.
                            toFire.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.0f, 0.0f);

                            level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 1.0F, 1.2F);

                            // Counted per shot fired. On the fifth shot the full reset clears
                            // obsidianCharged, so phase 2 stops even if idle stones remain nearby.
                            int fireCount = entity.getPersistentData().m_128451_("obsidianFireCount") + 1;
                            entity.getPersistentData().m_128405_("obsidianFireCount", fireCount);

                            if (fireCount >= 5) {
                                fullResetObsidianData(entity);
                            }
                        }
                    }
                } else {
                    // 타겟이 없으면 카운트 시작
                    int noTargetTicks = entity.getPersistentData().m_128451_("noTargetTicks") + 1;
                    entity.getPersistentData().m_128405_("noTargetTicks", noTargetTicks);

                    // noTargetTicks counts consecutive target-less ticks and is zeroed whenever a
                    // live target exists. After 100 of them (5 seconds at 20 ticks per second),
                    // idle stones within 12 blocks, a smaller box than the 15 used for firing, get
                    // a puff of particles and are removed with m_146870_. Stones already flying
                    // are left alone.
                    if (noTargetTicks >= 100) {
                        List<ObsidianProjectile> stones = level.m_6443_(ObsidianProjectile.class,
                                entity.m_20191_().m_82400_(12.0), p -> !p.isFlying());

                        for (ObsidianProjectile stone : stones) {
                            if (level instanceof ServerLevel serverLevel) {
                                serverLevel.m_8767_(ParticleTypes.f_123762_, stone.m_20185_(), stone.m_20186_(), stone.m_20189_(), 5, 0.1, 0.1, 0.1, 0.02);
                            }
                            stone.m_146870_();
                        }
                        fullResetObsidianData(entity);
                    }
                }
            }
        }
        /**
         * Clears the charged flag and all three counters. It does not touch the stone tag, which
         * was already removed when charging finished, so a new cycle starts only when something
         * adds stone again.
         */
        private static void fullResetObsidianData(LivingEntity entity) {
            entity.getPersistentData().m_128379_("obsidianCharged", false);
            entity.getPersistentData().m_128405_("obsidianFireCount", 0);
            entity.getPersistentData().m_128405_("noTargetTicks", 0);
            entity.getPersistentData().m_128405_("obsidianChargeTimer", 0);

        }

        /**
         * Spawns one CE2 clone at a caster carrying summon_clone. Particles mark the caster, and
         * the tag is dropped in the same tick.
         */
        @SubscribeEvent
        public static void onEntityTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            // This listener checks m_5776_ on the level where its neighbours use f_46443_; the
            // ServerLevel pattern also supplies the level needed for spawning.
            if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
                if (entity.m_19880_().contains("summon_clone")) {

                    // 1. 시전자 본인에게 스폰 모션 표시용 파티클
                    serverLevel.m_8767_(ParticleTypes.f_123760_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 40, 0.2, 0.2, 0.2, 1.5);
                    serverLevel.m_8767_(ParticleTypes.f_123799_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 30, 0.5, 0.5, 0.5, 0.2);

                    // 2. CE2 소환 로직
                    // 레지스트리에 등록된 CE2 타입을 가져옵니다.
                    CE2 clone = CLONE.get().m_20615_(serverLevel);

                    // m_20615_ may yield null. In that case no clone appears, but the tag below is
                    // still removed, so a failed create is not retried.
                    if (clone != null) {
                        // 위치 설정 (시전자의 현재 좌표와 방향)
                        clone.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                entity.m_146908_(), entity.m_146909_());

                        // 스폰 데이터 초기화 및 월드에 추가
                        clone.m_6518_(serverLevel, serverLevel.m_6436_(clone.m_20183_()),
                                MobSpawnType.MOB_SUMMONED, null, null);

                        // The clone is added only after it is positioned with the caster's
                        // coordinates and both angle values and initialised by m_6518_ with
                        // MOB_SUMMONED. That way spawn setup sees its final block position and the
                        // m_6436_ value for it.
                        serverLevel.m_7967_(clone);

                    }

                    // 태그 제거 (중복 스폰 방지 핵심)
                    entity.m_20137_("summon_clone");
                }
            }
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class EntityHealHandler {
        /**
         * Idle regeneration for three kinds of mob: while a mob has no target and no Player is
         * near, it gains a flat 50 health every 61 ticks.
         */
        @SubscribeEvent
        public static void onEntityTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (!level.f_46443_ && entity.m_6084_() && (entity instanceof Mob mob)) {
                // getClass() == CustomEntity.class matches that exact class only, while CE3 and
                // CE4 use instanceof and so also cover their subclasses.
                boolean healsWhenIdle = entity.getClass() == CustomEntity.class || entity instanceof CE3 || entity instanceof CE4;

                if (healsWhenIdle) {
                    LivingEntity target = mob.m_5448_();

                    // 16블록 이내 플레이어 유무 확인
                    List<Player> nearbyPlayers = level.m_45976_(Player.class, mob.m_20191_().m_82400_(16.0));
                    // Any Player inside the mob's bounds grown by 16 blocks suspends healing, even
                    // when the mob has no target.
                    boolean noPlayerNearby = nearbyPlayers.isEmpty();

                    // 타겟도 없고 플레이어도 없을 때
                    if (target == null && noPlayerNearby) {
                        // The counter lives in the mob's persistent data, so a pause in
                        // regeneration keeps its progress only until the reset branch below zeroes
                        // it.
                        int healTimer = mob.getPersistentData().m_128451_("healWaitTimer");

                        // The timer counts up from 0 to 60 over 60 ticks and heals on the tick
                        // that reads 60, so a mob left alone heals on ticks 61, 122, 183 and so
                        // on. The health check only blocks healing at or above max.
                        if (healTimer >= 60) { // 3초
                            if (mob.m_21223_() < mob.m_21233_()) {
                                mob.m_21153_(mob.m_21223_() + 50.0f);
                                if (level instanceof ServerLevel server) {
                                    server.m_8767_(ParticleTypes.f_123748_, mob.m_20185_(), mob.m_20188_(), mob.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
                                }
                            }
                            // Reset whether or not healing happened, so a mob already at full
                            // health just keeps cycling the wait.
                            mob.getPersistentData().m_128405_("healWaitTimer", 0);
                        } else {
                            // Counting only happens while both conditions hold. The else branch
                            // writes 0 back when a player or target appears, so the wait always
                            // restarts from zero.
                            mob.getPersistentData().m_128405_("healWaitTimer", healTimer + 1);
                        }
                    } else {
                        // ★ 상황 해제: 플레이어 발견 or 타겟 생김
                        if (mob.getPersistentData().m_128451_("healWaitTimer") > 0) {
                            // 즉시 0으로 리셋
                            mob.getPersistentData().m_128405_("healWaitTimer", 0);
                        }
                    }
                }
            }
        }
    }




    // 이 클래스가 이벤트 버스(MOD)에 등록될 수 있도록 생성자에서 등록
    public EssenceMod() {
        // No-argument constructor. It attaches EntityInit.ENTITIES, which the context constructor
        // never touches, and registers this instance on the mod bus rather than the Forge bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // DeferredRegister를 이벤트 버스에 등록
        EntityInit.ENTITIES.register(modEventBus);
        // Registers the instance on the mod bus, which looks at this instance's non-static
        // @SubscribeEvent methods.
        modEventBus.register(this);
    }

    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class EntityDashHandler {

        /**
         * Charges a tagged Mob straight at its target until it is close enough, hits a wall, loses
         * the target, or runs out of ticks. Each ending goes through stopDash so the next dash
         * starts clean.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            if (entity.m_9236_().f_46443_) return;

            if (entity.m_19880_().contains("dash") && entity instanceof Mob mob) {
                LivingEntity target = mob.m_5448_();

                // A missing key reads as 0, so a fresh dash starts at zero. This needs stopDash to
                // remove the key rather than leave the last value.
                int timer = mob.getPersistentData().m_128451_("dasht_timer");

                // ★ 기본 대쉬 시간: 30틱
                int maxTimer = 30;

                // ENLIGHTENED_ONE dashes for at most 26 ticks, ECEntities.CE5 for 15, and every other mob
                // for 30.
                if (mob.m_6095_() == ENLIGHTENED_ONE.get()) {
                    maxTimer = 26;
                } else if (mob.m_6095_() == ECEntities.CE5.get()) {
                    maxTimer = 15;
                }

                // The timer only counts ticks that pushed, so a default dash can push at most 30
                // times, the 31st tick ends it.
                if (target == null || timer >= maxTimer) {
                    stopDash(mob);
                    return;
                }

                // Kept squared to avoid a square root; compared below against squared thresholds.
                double distanceSq = mob.m_20280_(target);

                // ★ 벽에 부딪히면 강제 종료 ★
                if (mob.f_19862_) {
                    stopDash(mob);
                    return;
                }

                // ★ 타겟과의 거리 체크 (충분히 붙으면 멈춤)
                double targetMaxDistanceSq = 16; // 4.0^2 (기본)

                // Stop distances are squared: 8 is about 2.83 blocks for ENLIGHTENED_ONE, the
                // default 16 is 4 blocks, and 70 is about 8.37 blocks for CE5, so CE5 stops well
                // short of its target.
                if (mob.m_6095_() == ENLIGHTENED_ONE.get()) {
                    targetMaxDistanceSq = 8;
                } else if (mob.m_6095_() == ECEntities.CE5.get()) {
                    targetMaxDistanceSq = 70;
                }

                if (mob.f_19862_) { // 벽 충돌 시 멈춤
                    stopDash(mob);
                    return;
                }

                // Reaching the threshold ends the dash before any push this tick, so a mob that
                // starts inside range never moves.
                if (distanceSq <= targetMaxDistanceSq) {
                    stopDash(mob);
                    return;
                }

                // 돌진 로직
                mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());

                // The direction is normalized in 3D but only x and z are used below. A height gap
                // shortens the push: a target 3 blocks up and 4 away horizontally gives horizontal
                // components of length 0.8, not 1.0.
                Vec3 direction = target.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
                double dashSpeed = 1.0;

                // The current vertical component is carried over, so the dash does not cancel
                // gravity or jumps.
                mob.m_20256_(new Vec3(direction.f_82479_ * dashSpeed, mob.m_20184_().f_82480_, direction.f_82481_ * dashSpeed));

                // f_19864_ is set on every pushing tick along with the counter.
                mob.getPersistentData().m_128405_("dasht_timer", timer + 1);
                mob.f_19864_ = true;
            }
        }

        /**
         * Clears motion, the dash tag and the timer key together; dasht_timer must be removed, not
         * just zeroed, for the next tick's missing-key read to start from 0.
         */
        private static void stopDash(Mob mob) {
            mob.m_20256_(Vec3.f_82478_);
            mob.m_20137_("dash");
            mob.getPersistentData().m_128473_("dasht_timer");
        }
    }
    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class EntityDashaHandler {
        /**
         * Two-stage dash for the dasha and dashal tags. A warmup keeps the mob still and facing
         * the target, then the direction is locked on the last warmup tick, and the mob moves
         * along it for 10 ticks at 0.8 per tick.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();

            // Both tags may be present together. dashal alone decides the long warmup, and either
            // tag runs the handler.
            boolean isDashNormal = entity.m_19880_().contains("dasha");
            boolean isDashLong = entity.m_19880_().contains("dashal");

            if (entity.m_9236_().f_46443_ || (!isDashNormal && !isDashLong) || !(entity instanceof Mob mob)) {
                return;
            }

            // ★ 안개 연출
            if (mob.m_9236_() instanceof ServerLevel server) {
                // The particle trail is emitted on every tick while either tag is present, the
                // still warmup included.
                server.m_8767_(ParticleTypes.f_123762_,
                        mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(),
                        11, 0.15, 0.15, 0.15, 0.02);
            }

            // dasha_initiated marks that the counters are set, so this setup runs once per dash.
            // Without a target at the start, the dash is dropped at once.
            if (!mob.m_19880_().contains("dasha_initiated")) {
                LivingEntity target = mob.m_5448_();
                if (target == null) {
                    stopDash(mob);
                    return;
                }

                // 준비 시간(warmup) 설정
                int warmupTime = isDashLong ? 20 : 6;
                // Normal trace: the setup tick itself reads warmup 6, so ticks 1 to 6 are warmup,
                // ticks 7 to 16 push with dash_timer 10 down to 1, and tick 17 sees 0 and stops.
                // With dashal, the warmup is 20 ticks.
                mob.getPersistentData().m_128405_("dash_warmup", warmupTime);
                mob.getPersistentData().m_128405_("dash_timer", 10);
                mob.m_20049_("dasha_initiated");
            }

            int warmup = mob.getPersistentData().m_128451_("dash_warmup");
            LivingEntity target = mob.m_5448_();

            // During warmup, motion is reset and the handler returns early each tick, so the mob
            // stays planted whatever its AI does.
            if (warmup > 0) {
                if (target != null) {
                    // 1. 타겟 바라보기
                    mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());

                    // 2. ★ 준비 시간의 마지막 틱에만 타겟 위치 잠금!
                    if (warmup == 1) {
                        // Only the final warmup tick samples the target, so the charge goes where
                        // the target stood then and later dodges are not followed. The y part is
                        // dropped before normalizing, so the stored direction is horizontal with
                        // length 1.
                        Vec3 targetPos = target.m_20182_();
                        Vec3 mobPos = mob.m_20182_();
                        Vec3 dir = new Vec3(targetPos.f_82479_ - mobPos.f_82479_, 0, targetPos.f_82481_ - mobPos.f_82481_).m_82541_();

                        // 돌진 방향 저장
                        mob.getPersistentData().m_128347_("dash_x", dir.f_82479_);
                        mob.getPersistentData().m_128347_("dash_z", dir.f_82481_);

                        // ★ 돌진 방향으로 몸통 방향 맞추기
                        float yaw = (float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
                        // The yaw is the degrees of atan2(-x, z): a direction of (0, 0, 1) gives 0
                        // and (1, 0, 0) gives -90. It is applied to both m_146922_ and m_5616_ so
                        // body and head agree.
                        mob.m_146922_(yaw);
                        mob.m_5616_(yaw);
                    }
                }

                // If the target is gone on the last warmup tick, nothing is stored, dash_x and
                // dash_z read back as 0.0, and the push phase below moves nothing sideways for its
                // 10 ticks.
                mob.getPersistentData().m_128405_("dash_warmup", warmup - 1);
                mob.m_20256_(Vec3.f_82478_);
                return;
            }

            // 돌진 종료 조건
            int timeLeft = mob.getPersistentData().m_128451_("dash_timer");
            // A wall hit ends the dash early, the same as the timer running out.
            if (timeLeft <= 0 || mob.f_19862_) {
                stopDash(mob);
                return;
            }

            mob.getPersistentData().m_128405_("dash_timer", timeLeft - 1);

            // The locked direction is re-read every tick, so turning by the AI mid-dash cannot
            // bend the path.
            double dx = mob.getPersistentData().m_128459_("dash_x");
            double dz = mob.getPersistentData().m_128459_("dash_z");

            double dashSpeed = 0.8;

            // 저장된 돌진 방향으로 몸통 고정
            float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            // The stored direction's yaw is applied again each tick to override any turning during
            // the dash.
            mob.m_146922_(targetYaw);
            mob.m_5616_(targetYaw);

            // x and z are set to 0.8 times the unit direction and the vertical part is kept.
            mob.m_20334_(dx * dashSpeed, mob.m_20184_().f_82480_, dz * dashSpeed);
            mob.f_19864_ = true;
        }

        /**
         * Removes all three tags and all four keys. DashAttackHandler repeats this list by hand,
         * so a new key added here must be cleared there too.
         */
        private static void stopDash(Mob mob) {
            mob.m_20256_(Vec3.f_82478_);
            mob.m_20137_("dasha");
            mob.m_20137_("dashal");
            mob.m_20137_("dasha_initiated");
            mob.getPersistentData().m_128473_("dash_x");
            mob.getPersistentData().m_128473_("dash_z");
            mob.getPersistentData().m_128473_("dash_timer");
            mob.getPersistentData().m_128473_("dash_warmup");
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class DashAttackHandler {
        /**
         * When an entity with dashal lands an attack, the dash stops, the attacker snaps onto the
         * victim, and a combat_evolution execution command runs. Only the long dash does this; a
         * plain dasha hit is ignored.
         */
        @SubscribeEvent
        public static void onDashAttack(net.minecraftforge.event.entity.living.LivingAttackEvent event) {
            // 서버 사이드에서만 처리
            if (event.getEntity().m_9236_().f_46443_) return;

            // 1. 공격 주체(Attacker)의 태그와 상태를 직접 검사합니다.
            if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker.m_19880_().contains("dashal")) {

                // The attacked entity, used for its position and its UUID in the command.
                LivingEntity target = event.getEntity();

                // 2. 모션 및 돌진 상태 강제 초기화
                attacker.m_20137_("dasha");
                // Same cleanup as EntityDashaHandler.stopDash, so the dash handler sees no tags on
                // the next tick and does nothing.
                attacker.m_20137_("dashal");
                attacker.m_20137_("dasha_initiated");
                attacker.getPersistentData().m_128473_("dash_x");
                attacker.getPersistentData().m_128473_("dash_z");
                attacker.getPersistentData().m_128473_("dash_timer");
                attacker.getPersistentData().m_128473_("dash_warmup");

                // 3. 물리적 상태 초기화
                attacker.m_20256_(Vec3.f_82478_); // 공격자의 관성 제거
                // Both motions are reset so neither drifts before the teleport and the command's
                // animation.
                target.m_20256_(Vec3.f_82478_);   // 상대의 넉백 제거

                // ★ 4. 위치 강제 동기화 ★
                // 공격자의 좌표를 타겟의 위치로 맞춰줍니다.
                attacker.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());

                // 5. 처형 명령 실행
                if (attacker.m_9236_().m_7654_() != null) {
                    // The command names the victim by UUID string. @s resolves to the attacker,
                    // because the source stack is built from the attacker with permission level 4
                    // (m_81325_(4)).
                    String victimUUID = target.m_20149_();
                    String command = String.format("combat_evolution execution @s %s false", victimUUID);

                    // The event is not cancelled here, so the original attack still goes through
                    // after the command.
                    attacker.m_9236_().m_7654_().m_129892_().m_230957_(
                            attacker.m_20203_().m_81324_().m_81325_(4),
                            command
                    );
                }
            }
        }
    }
    @Mod.EventBusSubscriber(modid = EssenceMod.MOD_ID)
    public static class ExAttackHandler {
        /**
         * HIGHEST priority makes this run before normal-priority listeners such as
         * DashAttackHandler. When it cancels the event, Forge does not deliver it to those
         * listeners, so an executing exe attack never reaches the dash handler.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public static void onExAttack(LivingAttackEvent event) {
            if (event.getEntity().m_9236_().f_46443_) return;

            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                // An exe attacker without the bypass effect just loses the tag, and the attack
                // proceeds normally.
                if (attacker.m_19880_().contains("exe") && !hasBypassGuardEffect(attacker)) {
                    attacker.m_20137_("exe");
                    return;
                }
                // Only reached with the effect present, because the branch above returns first.
                if (attacker.m_19880_().contains("exe")&& hasBypassGuardEffect(attacker)) {
                    LivingEntity target = event.getEntity();

                    // 1. 본인 태그 제거 및 상태 초기화
                    attacker.m_20137_("exe");


                    // Motion is reset for both entities before the attacker is moved onto the
                    // victim's coordinates.
                    attacker.m_20256_(Vec3.f_82478_);
                    target.m_20256_(Vec3.f_82478_);

                    // 2. 위치 강제 동기화
                    attacker.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());

                    // 3. 처형 명령 실행
                    if (attacker.m_9236_().m_7654_() != null) {
                        // Same execution command as DashAttackHandler, dispatched from the
                        // attacker's source stack.
                        String victimUUID = target.m_20149_();
                        // 권한 레벨 4를 부여한 CommandSourceStack으로 실행
                        String command = String.format("combat_evolution execution @s %s false", victimUUID);

                        Objects.requireNonNull(attacker.m_9236_().m_7654_())
                                .m_129892_()
                                .m_230957_(
                                        attacker.m_20203_().m_81324_().m_81325_(4),
                                        command
                                );
                    }
                    // Cancelling stops the ordinary hit from applying, so the execution replaces
                    // the attack's damage.
                    event.setCanceled(true);
                }


            }
        }

        // 가드 뚫기 이펙트 있는지 간단 체크 로직
        private static boolean hasBypassGuardEffect(LivingEntity entity) {
            // True when any active effect's registry key, as a string, equals
            // combat_evolution:bypass_guard_effect. Effects without a registry key are skipped,
            // and no active effects means false.
            return entity.m_21220_().stream().anyMatch(effect -> {
                // 이펙트 정보에서 ID를 추출 (예: "combat_evolution:bypass_guard_effect")
                ResourceLocation effectId = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());

                // effectId가 null이 아닐 때만 문자열 비교 (안전장치)
                return effectId != null && effectId.toString().equals("combat_evolution:bypass_guard_effect");
            });
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class EntityBackstepHandler {
        /**
         * One-tick backstep: a tagged Mob is pushed away from its target horizontally at 0.8, and
         * the tag is removed in the same tick, so each added tag gives exactly one impulse.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            if (entity.m_9236_().f_46443_) return;

            if (entity.m_19880_().contains("backstep") && entity instanceof Mob mob) {
                LivingEntity target = mob.m_5448_();

                // 1. 타겟이 없거나 벽에 부딪히면 즉시 중단
                if (target == null || mob.f_19862_) {
                    // With no target or a wall hit, the tag is removed without any push.
                    mob.m_20137_("backstep");
                    return;
                }

                // 2. 거리 체크 (제곱 거리 100 = 10블록)
                double distanceSq = mob.m_20280_(target);
                // 100 is 10 squared, so a target 10 or more blocks away cancels the step.
                if (distanceSq >= 100.0) {
                    mob.m_20137_("backstep");
                    return;
                }

                // 방향 벡터 정규화 및 후진
                Vec3 backwardDir = mob.m_20182_().m_82546_(target.m_20182_()).m_82541_();

                // 3. 무조건 바라보게!
                mob.m_21563_().m_24960_(target, 30.0F, 30.0F);

                // 4. 이동 적용 (순후진 느낌의 속도)
                double backstepSpeed = 0.8;
                // The push comes from a 3D unit vector, so a height gap shortens it. The vertical
                // part is set to 0.0 and replaces the current vertical motion.
                mob.m_20256_(new Vec3(backwardDir.f_82479_ * backstepSpeed, 0.0, backwardDir.f_82481_ * backstepSpeed));
                mob.f_19864_ = true;

                // 한 번만 밀어내고 태그 제거
                mob.m_20137_("backstep");
            }
        }
    }


    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class EntityHoverHandler {
        /**
         * Circles a tagged Mob around its target at radius 8 for at most 26 ticks. Each tick it
         * moves toward the next point on the circle.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();

            if (entity.m_9236_().f_46443_) return;

            if (entity.m_19880_().contains("hovering") && entity instanceof Mob mob) {
                // ★ 서버 레벨 파티클
                if (mob.m_9236_() instanceof ServerLevel server) {
                    // The particles are emitted on every hover tick, before the stop checks, so
                    // the ending tick shows them too.
                    server.m_8767_(ParticleTypes.f_123777_,
                            mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                            5, 0.2, 0.1, 0.2, 0.05);
                }

                LivingEntity target = mob.m_5448_();
                if (target == null || mob.f_19862_) {
                    stopHovering(mob);
                    return;
                }

                // Ticks reading 0 through 25 move the mob, which is 26 moves, and the tick that
                // reads 26 stops.
                int hoverTick = mob.getPersistentData().m_128451_("hoverTick");
                if (hoverTick > 25) {
                    stopHovering(mob);
                    return;
                }
                mob.getPersistentData().m_128405_("hoverTick", hoverTick + 1);

                // 타겟 주위를 도는 좌표 계산
                double radius = 8.0;
                double speed = 0.15;
                double hoverHeight = 0.0;
                // The mob's current angle around the target, from atan2 of the z and x offsets.
                // Keeping track of the angle this way lets a mob that was knocked off the circle
                // rejoin from wherever it is.
                double currentAngle = Math.atan2(mob.m_20189_() - target.m_20189_(), mob.m_20185_() - target.m_20185_());
                // Stepping back 0.15 radians, about 8.6 degrees, per tick would take about 42
                // ticks for a full lap, so the 26-tick limit covers about 220 degrees.
                double nextAngle = currentAngle - speed;

                double targetX = target.m_20185_() + Math.cos(nextAngle) * radius;
                double targetZ = target.m_20189_() + Math.sin(nextAngle) * radius;
                double targetY = target.m_20186_() + hoverHeight;

                // Example: a mob exactly 8 blocks east at the target's height has angle 0. The
                // next point is (7.91, -1.19) from the target, so the move is about (-0.09, 0,
                // -1.19) with length about 1.2.
                Vec3 moveVec = new Vec3(targetX - mob.m_20185_(), targetY - mob.m_20186_(), targetZ - mob.m_20189_());
                // Any move longer than 1 block is scaled to 0.5, so in the example above the mob
                // covers half a block along that line. Shorter moves are applied as they are.
                if (moveVec.m_82556_() > 1.0) {
                    moveVec = moveVec.m_82541_().m_82490_(0.5);
                }

                mob.m_20256_(moveVec);
                mob.f_19789_ = 0.0F;
                mob.f_19864_ = true;
                // Look control keeps the mob facing the target while it circles, using 30 and 30
                // as the two limits.
                mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }

        /**
         * Removes the tag and the tick counter so the next hover starts at 0.
         */
        private static void stopHovering(Mob mob) {
            mob.m_20137_("hovering");
            mob.getPersistentData().m_128473_("hoverTick");
        }
    }
    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class EntityMoveHandler {
        /**
         * tellb: on the first tick, the entity teleports 3 blocks behind its target, then keeps
         * looking at the target's eyes for 20 ticks. At the end it drops tellb and exe.
         */
        @SubscribeEvent
        public static void onEntityTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

            if (entity.m_19880_().contains("tellb")) {
                LivingEntity target = (entity instanceof Mob mob) ? mob.m_5448_() : null;
                // Non-Mobs, and Mobs with no target, fall back to m_21188_, so a player-less tellb
                // can still work off whoever that yields.
                if (target == null) target = entity.m_21188_();
                if (target == null || !target.m_6084_()) {
                    entity.m_20137_("tellb");
                    entity.getPersistentData().m_128473_("tellb_timer");
                    return;
                }

                int timer = entity.getPersistentData().m_128451_("tellb_timer");

                // On tick 0 the particles, the sound and the teleport happen together. The look-at
                // branch below also runs on that same tick.
                if (timer == 0) {
                    // ★ 소환 파티클
                    serverLevel.m_8767_(ParticleTypes.f_123755_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 40, 0.5, 0.5, 0.5, 0.2);
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.0f);

                    // ★ 핵심: 타겟의 시선 방향(LookVec)을 활용한 텔레포트 ★

// 1. 타겟이 바라보는 방향의 단위 벡터를 가져옵니다.
                    Vec3 lookVec = target.m_20154_();
                    // Only the look vector's x and z are used. Example: a target at (10, 64, 10)
                    // looking along +z lands the entity at (10, 64, 7). A target looking 60
                    // degrees down has horizontal length 0.5, so the entity lands only 1.5 blocks
                    // behind.
                    double distanceBehind = 3.0;

// 2. 시선과 반대 방향(뒤쪽)으로 거리만큼 좌표를 계산합니다.
                    double newX = target.m_20185_() - (lookVec.f_82479_ * distanceBehind);
                    double newY = target.m_20186_(); // 타겟과 동일한 높이
                    double newZ = target.m_20189_() - (lookVec.f_82481_ * distanceBehind);

// 3. 좌표 이동
                    entity.m_6021_(newX, newY, newZ);
                }

                // Ticks reading 0 to 19 turn toward the target's eye height, given by the Y
                // coordinate plus m_20192_. The tick that reads 20 cleans up.
                if (timer < 20) {
                    // ★ 시선 고정 ★
                    double targetEyeX = target.m_20185_();
                    double targetEyeY = target.m_20186_() + target.m_20192_();
                    double targetEyeZ = target.m_20189_();

                    // 매 틱마다 엔티티 앵커를 타겟의 눈 좌표로 갱신
                    entity.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(targetEyeX, targetEyeY, targetEyeZ));

                    entity.getPersistentData().m_128405_("tellb_timer", timer + 1);
                } else {
                    // 20틱 경과 후 태그 제거
                    entity.m_20137_("tellb");
                    // Removing exe here ends any pending execution chance that ExAttackHandler
                    // would have used.
                    entity.m_20137_("exe");
                    entity.getPersistentData().m_128473_("tellb_timer");
                }
            }
        }

    }
    @Mod.EventBusSubscriber(modid = "essence")
    public static class EssenceModEventHandler {
        /**
         * Phase and dialogue script for ENLIGHTENED_ONE. Health crossings switch combat_evolution
         * phases, and a two tag starts a two-step message sequence that ends with visual lightning
         * and thunder weather.
         */
        @SubscribeEvent
        public static void onEntityTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();

            // 레지스트리 키를 가져와서 enlightened_one인지 확인
            ResourceLocation entityKey = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            // Identifies the boss by registry key string, so any entity type registered as
            // essence:enlightened_one matches, whatever its class.
            if (entityKey == null || !entityKey.toString().equals("essence:enlightened_one")) return;
            // executeCommand dereferences m_20194_() without checking, so this guard must stay
            // before any command call.
            if (entity.m_9236_().f_46443_ || entity.m_20194_() == null) return;

            // Commands name the boss by UUID because executeCommand builds its source from the
            // server, not from the entity, so @s would not point at the boss.
            String uuid = entity.m_20149_();

            // 1. ★ 70% 체력 리셋 ★
            // 현재 체력이 최대 체력의 70% 이상이면서, 'second_given' 태그가 있을 때
            if (entity.m_21223_() >= entity.m_21233_() * 0.7f && entity.m_19880_().contains("second_given")) {
                entity.m_20137_("second_given");
                entity.getPersistentData().m_128405_("essence_msg_step", 0);
            }

            // second_given is added in the same tick, so the phase 3 and tag commands run once per
            // crossing.
            if (entity.m_21223_() <= entity.m_21233_() * 0.5f && !entity.m_19880_().contains("second_given")) {
                executeCommand(entity, "combat_evolution entity " + uuid + " phase set 3"); // 패턴 3 변경
                executeCommand(entity, "tag " + uuid + " add second");
                entity.m_20049_("second_given");
            }

            // 2. 2페이즈 전환 로직
            if (entity.m_19880_().contains("two")) {
                // The two tag is removed by command and phase 0 is set. Step 1 then runs later in
                // this same tick, because the sequence check follows.
                executeCommand(entity, "tag " + uuid + " remove two");
                executeCommand(entity, "combat_evolution entity " + uuid + " phase set 0");

                // 2페이즈 전용 메시지 인덱스 1 (첫 번째 문장)으로 시작
                entity.getPersistentData().m_128405_("essence_msg_step", 1);
                entity.getPersistentData().m_128405_("essence_msg_timer", 0);
            }

            // 3. 실시간 메시지 시퀀스 (The Sequence)
            int step = entity.getPersistentData().m_128451_("essence_msg_step");

            // Step 0 means idle; only steps 1 and 2 do anything.
            if (step > 0) {
                int timer = entity.getPersistentData().m_128451_("essence_msg_timer");
                // Players are collected each tick from the boss's bounds grown by 15. With none
                // nearby, messages and sounds reach nobody, but the steps still advance.
                List<Player> players = entity.m_9236_().m_45976_(Player.class, entity.m_20191_().m_82400_(15.0D));

                if (step == 1) {
                    // [2페이즈 전용: 첫 번째 문장]
                    Component msg1 = Component.m_237115_("chat.essence.enlightened_one.msg1")
                            .m_130940_(ChatFormatting.WHITE);
                    players.forEach(player -> player.m_5661_(msg1, true));
                    entity.getPersistentData().m_128405_("essence_msg_step", 2);
                    // timer 30 leads to step 2 counting down 30 ticks, so the finale and msg2 come
                    // 31 ticks after msg1.
                    entity.getPersistentData().m_128405_("essence_msg_timer", 30);

                } else if (step == 2) {
                    // [2페이즈 전용: 상황 변화 및 두 번째 문장]
                    if (timer > 0) {
                        // The countdown is held in persistent data, so it keeps going across ticks
                        // without any scheduler.
                        entity.getPersistentData().m_128405_("essence_msg_timer", timer - 1);
                    } else {
                        // 상황 변화 연출
                        players.forEach(player -> player.m_9236_().m_6263_(null,
                                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                SoundEvents.f_12521_, SoundSource.HOSTILE, 2.2f, 2.0f));

                        // The 150 particles come out in one tick, at the boss's position 1 block
                        // up.
                        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123810_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 150, 0.1, 0.1, 0.1, 1.2);
                        }

                        // This source carries the entity, its level and its position, so "~ ~ ~"
                        // resolves where the entity stands.
                        entity.m_20194_().m_129892_().m_230957_(
                                entity.m_20194_().m_129893_().m_81329_(entity).m_81327_((ServerLevel) entity.m_9236_()).m_81348_(entity.m_20182_()).m_81324_(),
                                "summon lightning_bolt ~ ~ ~ {VisualOnly:1b}"
                        );
                        // This command runs with the server source, so it affects the server's
                        // weather rather than something tied to the boss.
                        executeCommand(entity, "weather thunder");

                        // 2페이즈 전용 메시지 (두 번째 문장)
                        Component msg2 = Component.m_237115_("chat.essence.enlightened_one.msg2")
                                .m_130940_(ChatFormatting.YELLOW);
                        players.forEach(player -> player.m_5661_(msg2, true));

                        // 모든 시퀀스 종료
                        entity.getPersistentData().m_128405_("essence_msg_step", 0);
                        // Removes the second tag that the 50 percent crossing added; step 0 keeps
                        // the sequence from replaying.
                        executeCommand(entity, "tag " + uuid + " remove second");
                    }
                }
            }
        }

        // 명령어 실행 편의 메소드
        private static void executeCommand(LivingEntity entity, String command) {
            // Runs the command through the dispatcher with the server's own source stack
            // (m_129893_), not the entity's, so commands must target the boss by UUID.
            entity.m_20194_().m_129892_().m_230957_(entity.m_20194_().m_129893_().m_81324_(), command);
        }
    }

    @Mod.EventBusSubscriber(modid = "essence")
    public static class ParticleEventHandler {
        // 지속적인 타이머를 위한 백그라운드 스레드 풀
        private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder().setDaemon(true).build());

        /**
         * Death effects for the mod's mobs. A type-specific particle cloud follows the corpse
         * position for a set time, then a finale burst fires. The timing runs on SCHEDULER, a
         * single daemon thread, so it never keeps the JVM alive, and every world access is handed
         * back to the server thread.
         */
        @SubscribeEvent
        public static void onEntityDeath(LivingDeathEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

            // These defaults apply only if no branch below matches. shouldRun then stays false and
            // the entity dies without effects.
            SimpleParticleType particleType = ParticleTypes.f_123759_;
            int particleCountPerTick = 10;
            int durationMs = 0;
            int startDelayMs = 0;
            boolean shouldRun = false;
            // Captured before scheduling so that the finale lambda can choose the lightning
            // command.
            boolean isCE6 = entity instanceof CE6;

            // First match wins in this order. An entity that is an instance of several of these
            // classes gets the earliest branch's settings.
            if (entity instanceof CE2) {
                particleType = ParticleTypes.f_123746_;
                particleCountPerTick = 5;
                durationMs = 1400;
                shouldRun = true;
            } else if (entity instanceof CE3) {
                particleType = ParticleTypes.f_123755_;
                particleCountPerTick = 30;
                durationMs = 3000;
                shouldRun = true;
            } else if (entity instanceof CE4) {
                particleType = ParticleTypes.f_123762_;
                particleCountPerTick = 12;
                // CE4's cloud starts 1700 ms after death and runs 1500 ms, so it ends 3200 ms
                // after death.
                startDelayMs = 1700;
                durationMs = 1500;
                shouldRun = true;
            } else if (entity instanceof CE5) {
                particleType = ParticleTypes.f_123762_;
                particleCountPerTick = 50;
                durationMs = 4100;
                shouldRun = true;
            } else if (isCE6) {
                particleType = ParticleTypes.f_123790_;
                particleCountPerTick = 35;
                durationMs = 3200;
                shouldRun = true;
            } else if (entity.getClass() == CustomEntity.class) {
                particleType = ParticleTypes.f_123799_;
                particleCountPerTick = 15;
                startDelayMs = 1;
                durationMs = 1500;
                shouldRun = true;

                // Discards every CE2 in the whole level, not just nearby ones, when a CustomEntity
                // dies.
                for (net.minecraft.world.entity.Entity e : serverLevel.m_8583_()) {
                    if (e instanceof CE2 ce2Entity) {
                        ce2Entity.m_146870_();
                    }
                }
            }

            if (shouldRun && durationMs > 0) {
                final ParticleOptions finalParticle = particleType;
                final int finalCount = particleCountPerTick;
                final int finalDurationMs = durationMs;
                // endTime includes the start delay because it is measured from the moment of
                // death, while bursts start only after that delay.
                final long endTime = System.currentTimeMillis() + startDelayMs + durationMs;

                // A one-element-per-axis array gives the lambdas, which need effectively final
                // variables, a position they can update. All reads and writes happen inside
                // server.execute, so only the server thread touches it.
                final double[] currentPos = new double[]{entity.m_20185_(), entity.m_20186_(), entity.m_20189_()};

                // 파티클 발생 로직
                SCHEDULER.schedule(() -> {
                    // Bursts repeat every 100 ms, starting at once. CE3's 3000 ms at 30 particles
                    // per burst gives about 30 bursts, roughly 900 particles.
                    ScheduledFuture<?> task = SCHEDULER.scheduleAtFixedRate(() -> {
                        // Guards bursts that fire after endTime but before the cancel task runs,
                        // since the two timers are independent.
                        if (System.currentTimeMillis() > endTime) return;

                        serverLevel.m_7654_().execute(() -> {
                            // The tracked position follows the entity while this check passes,
                            // otherwise the last known position is kept.
                            if (entity.m_6084_() || !entity.m_213877_()) {
                                currentPos[0] = entity.m_20185_();
                                currentPos[1] = entity.m_20186_();
                                currentPos[2] = entity.m_20189_();
                            }

                            // Each particle is offset by up to 0.75 blocks on x and z and 0 to 2
                            // blocks up, and gets a small random motion of up to 0.05 on x and z
                            // and up to 0.1 upward.
                            for (int i = 0; i < finalCount; i++) {
                                double x = currentPos[0] + (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;
                                double y = currentPos[1] + (serverLevel.f_46441_.m_188500_()) * 2.0;
                                double z = currentPos[2] + (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;

                                double mx = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1;
                                double my = serverLevel.f_46441_.m_188500_() * 0.1;
                                double mz = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1;

                                serverLevel.m_8767_(finalParticle, x, y, z, 1, mx, my, mz, 0.3);
                            }
                        });
                    }, 0, 100, TimeUnit.MILLISECONDS);

                    // 종료 로직
                    SCHEDULER.schedule(() -> {
                        // cancel(false) stops further bursts but lets a burst that is already
                        // running finish.
                        task.cancel(false);
                        serverLevel.m_7654_().execute(() -> {
                            // VisualOnly:1b makes the bolt purely visual. The coordinates are the
                            // last tracked position, written as absolute values in this level.
                            if (isCE6) {
                                // CE6: 직접 명령어 실행
                                String cmd = String.format(Locale.ROOT, "summon lightning_bolt %f %f %f {VisualOnly:1b}",
                                        currentPos[0], currentPos[1], currentPos[2]);
                                // Locale.ROOT makes %f always write a dot as the decimal
                                // separator, which the command parser needs; a comma would break
                                // the summon command.
                                serverLevel.m_7654_().m_129892_().m_230957_(
                                        serverLevel.m_7654_().m_129893_().m_81327_(serverLevel).m_81324_(), cmd);
                            } else {
                                // 다른 몹
                                serverLevel.m_8767_(ParticleTypes.f_123812_,
                                        currentPos[0], currentPos[1] + 1.0, currentPos[2], 1, 0, 0, 0, 0);
                            }

                            // The finale spawns three times the burst count, spread wider (up to
                            // 1.25 on x and z, up to 3 up) and with faster motion.
                            for (int i = 0; i < finalCount * 3; i++) {
                                double x = currentPos[0] + (serverLevel.f_46441_.m_188500_() - 0.5) * 2.5;
                                double y = currentPos[1] + (serverLevel.f_46441_.m_188500_() * 3.0);
                                double z = currentPos[2] + (serverLevel.f_46441_.m_188500_() - 0.5) * 2.5;

                                double mx = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5;
                                double my = serverLevel.f_46441_.m_188500_() * 0.5;
                                double mz = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.5;

                                serverLevel.m_8767_(finalParticle, x, y, z, 1, mx, my, mz, 1.5);
                            }
                        });
                    }, finalDurationMs, TimeUnit.MILLISECONDS);

                }, startDelayMs, TimeUnit.MILLISECONDS);
            }
        }
    }
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class EssenceEventHandler {
        /**
         * One shared generator, used only from the server thread, which fires this event.
         */
        private static final Random RANDOM = new Random();

        /**
         * Each time any living entity whose type lives in the essence namespace is hurt, it has
         * about a 30 percent chance to gain combat_evolution's full_stun_immunity effect for 40
         * ticks.
         */
        @SubscribeEvent
        public static void onEntityHurt(LivingHurtEvent event) {
            LivingEntity entity = event.getEntity();

            // 엔티티 키 가져오기
            ResourceLocation entityTypeLocation = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());

            // 조건 검사:
            // 1. 레지스트리 키가 존재하는가?
            // 2. 네임스페이스가 "essence"인가?
            if (entityTypeLocation != null && entityTypeLocation.m_135827_().equals(MOD_ID)) {

                // 30% 확률 체크
                if (RANDOM.nextFloat() <= 0.30f) {
                    // 이펙트 가져오기
                    MobEffect immunityEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("combat_evolution", "full_stun_immunity"));

                    // The effect is looked up on each hurt; when combat_evolution has not
                    // registered it, getValue gives null and nothing is applied.
                    if (immunityEffect != null) {
                        // Duration 40 ticks is 2 seconds; amplifier 0 is the base level.
                        entity.m_7292_(new MobEffectInstance(
                                immunityEffect,
                                40,  // 2초
                                0    // 레벨 0
                        ));
                    }
                }
            }
        }
    }


    @Mod.EventBusSubscriber(modid = EssenceMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE) // Forge 이벤트 버스에 등록
    public static class MobFanLineSkillHandler {
        /**
         * Fan of ground spikes: five rays at 27, 15, 0, -15 and -27 degrees from the target
         * direction. One rising block per ray erupts every 2 ticks at growing distance, for 11
         * steps.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_) return;

            // 태그가 'linef' 일 때만 작동
            if (entity.m_19880_().contains("linef")) {
                // While linef is present, the sound plays every tick, including the ending tick.
                int progress = entity.getPersistentData().m_128451_("linef_progress");

                int totalBlocks = 11;  // 총 블록 개수
                // With a 2-tick delay and 11 steps, blocks appear on progress 0, 2, and so on up
                // to 20, so the skill lasts 21 ticks.
                int delayBetweenBlocks = 2; // 블록 하나 생성마다 딜레이 (1틱 = 0.05초)
                double startOffset = 0.5; // 몸에서 얼마나 떨어진 데서부터 시작할지

                // ★ 스킬 진행 중 매 틱 소리 재생 ★
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_12089_, SoundSource.HOSTILE, 1.0f, 1.2f);

                // [0] 초기 설정: 시전 순간의 타겟 방향을 기억함
                if (progress == 0) {

                    // Only a Mob can supply a target, so the skill is dropped for anything else.
                    if (!(entity instanceof Mob mob)) {
                        // 몬스터가 아니면 그냥 스킬 종료
                        entity.m_20137_("linef");
                        return;
                    }

                    LivingEntity target = mob.m_5448_();

                    // 타겟이 없다면 스킬 즉시 취소 (태그 제거)
                    if (target == null) {
                        // Cancelling on tick 0 leaves no progress key, so nothing is left to clean
                        // up.
                        entity.m_20137_("linef");
                        return;
                    }

                    // The caster turns to face the target once at the start; the rays keep that
                    // direction even if the target moves.
                    entity.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());

                    // The y part is dropped before normalizing, so the rays lie flat whatever the
                    // height difference.
                    Vec3 mainDir = new Vec3(target.m_20185_() - entity.m_20185_(), 0, target.m_20189_() - entity.m_20189_()).m_82541_();

                    // 중앙 + 양옆 각도 설정 (중앙, ±15도, ±27도)
                    double[] angles = {27.0, 15.0, 0.0, -15.0, -27.0};

                    // The rotated directions are stored per ray as dir_x_0 through dir_z_4,
                    // because later ticks need them after the target may have moved.
                    for (int i = 0; i < angles.length; i++) {
                        Vec3 rotated = mainDir.m_82524_((float) Math.toRadians(angles[i]));
                        entity.getPersistentData().m_128347_("dir_x_" + i, rotated.f_82479_);
                        entity.getPersistentData().m_128347_("dir_z_" + i, rotated.f_82481_);
                    }
                }

                // [1] 블록 소환 루프
                for (int b = 1; b <= totalBlocks; b++) {
                    // Step b fires on progress (b - 1) times 2: b=1 at progress 0, b=11 at
                    // progress 20.
                    if (progress == (b - 1) * delayBetweenBlocks) {
                        for (int i = 0; i < 5; i++) {
                            double dirX = entity.getPersistentData().m_128459_("dir_x_" + i);
                            double dirZ = entity.getPersistentData().m_128459_("dir_z_" + i);
                            Vec3 direction = new Vec3(dirX, 0, dirZ);

                            // Distance is 0.5 + 1.5 times b, so 2.0 blocks at b=1 and 17.0 at
                            // b=11. At 17 blocks, rays 15 degrees apart are about 4.45 blocks
                            // apart.
                            double distance = startOffset + (b * 1.5);
                            double spawnX = entity.m_20185_() + direction.f_82479_ * distance;
                            double spawnZ = entity.m_20189_() + direction.f_82481_ * distance;
                            double spawnY = entity.m_20186_();

                            // Looks for a non-air, non-fluid block at or below the spawn point so
                            // the rising block shows the local terrain.
                            BlockState stateToDisplay = getNearestBlockState(level, BlockPos.m_274561_(spawnX, spawnY, spawnZ));

                            RisingBlockEntity risingBlock = new RisingBlockEntity(level, spawnX, spawnY, spawnZ, stateToDisplay);
                            // The block rises at 0.25 per tick from the caster's foot height.
                            risingBlock.m_20334_(0, 0.25, 0);
                            level.m_7967_(risingBlock);

                            // The damage box is a 3x3x3 cube centred on the spawn point. Every
                            // living entity in it except the caster takes 15, each time a block
                            // spawns there.
                            AABB damageArea = new AABB(spawnX, spawnY, spawnZ, spawnX, spawnY, spawnZ).m_82400_(1.5);
                            level.m_6443_(LivingEntity.class, damageArea, target -> target != entity)
                                    .forEach(target -> target.m_6469_(level.m_269111_().m_269333_(entity), 15.0f));
                        }
                    }
                }

                // [2] 진행도 증가
                entity.getPersistentData().m_128405_("linef_progress", progress + 1);

                // ★ [3] 스킬 종료 처리 ★
                // 모든 블록 생성이 끝난 시점 (progress가 (totalBlocks - 1) * delayBetweenBlocks 도달)
                if (progress >= (totalBlocks - 1) * delayBetweenBlocks) {
                    // Cleanup runs on the tick that reads progress 20 and removes the tag,
                    // progress and all ten stored ray components.
                    entity.m_20137_("linef"); // 태그 제거
                    entity.getPersistentData().m_128473_("linef_progress");

                    // 임시 각도 정보 삭제
                    for(int i=0; i<5; i++) {
                        entity.getPersistentData().m_128473_("dir_x_" + i);
                        entity.getPersistentData().m_128473_("dir_z_" + i);
                    }
                }
            }
        }

        /**
         * Scans from startPos down up to 32 blocks (offsets 0 to 31) for the first non-air block
         * with no fluid; stone is the fallback when none is found.
         */
        private static BlockState getNearestBlockState(Level level, BlockPos startPos) {
            for (int yOffset = 0; yOffset < 32; yOffset++) {
                BlockPos checkPos = startPos.m_6625_(yOffset);
                BlockState state = level.m_8055_(checkPos);
                if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                    return state;
                }
            }
            return Blocks.f_50069_.m_49966_(); // 찾지 못하면 스톤으로
        }
    }
    @Mod.EventBusSubscriber(modid = EssenceMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class MobPathLineSkillHandler {

        /**
         * Trail skill: for 12 ticks the caster marks its current position, and each mark erupts a
         * rising block 1500 ms later. The trail follows the caster's path with a delay.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (!level.f_46443_ && entity.m_19880_().contains("linet")) {
                int progress = entity.getPersistentData().m_128451_("linet_progress");
                // count is read before the spawn, so the tick that spawns the 12th mark still
                // reads 11. Tag removal happens on the next tick, the 13th.
                int count = entity.getPersistentData().m_128451_("linet_count");

                // 매 틱마다 한 번씩 돌 소환 (총 12개)
                if (progress % 1 == 0 && count < 12) {
                    Vec3 currentPos = entity.m_20182_(); // 몹의 실시간 위치 기록

                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123777_, currentPos.f_82479_, currentPos.f_82480_ + 0.1, currentPos.f_82481_, 4, 0.1, 0.1, 0.1, 0.05);
                        // Each mark is scheduled separately with its own delay, so marks erupt in
                        // the order and spacing they were laid.
                        spawnRisingBlockWithDelay(serverLevel, entity, currentPos);
                    }

                    entity.getPersistentData().m_128405_("linet_count", count + 1);
                }

                // linet_progress advances every tick while the tag is present.
                entity.getPersistentData().m_128405_("linet_progress", progress + 1);

                // 12개 소환이 다 끝나면 태그 제거
                if (count >= 12) {
                    // All keys are removed so the next linet starts at count 0.
                    entity.m_20137_("linet");
                    entity.getPersistentData().m_128473_("linet_progress");
                    entity.getPersistentData().m_128473_("linet_count");
                }
            }
        }

        /**
         * Schedules one delayed eruption. Only the server, the dimension key and the owner's UUID
         * are captured, so the delayed task finds fresh objects instead of holding old entity
         * references.
         */
        private static void spawnRisingBlockWithDelay(ServerLevel level, LivingEntity owner, Vec3 targetPos) {
            MinecraftServer server = level.m_7654_();
            ResourceKey<Level> dimKey = level.m_46472_();
            UUID ownerUUID = owner.m_20148_();

            // 소환 딜레이, 밀리초(ms) 단위라서 1000이면 1초, 500이면 0.5초야.
            long delayInMs = 1500;

            // The delay runs on CompletableFuture's default executor, and the body only hands off
            // to server.execute, so all world access happens on the server thread.
            CompletableFuture.delayedExecutor(delayInMs, TimeUnit.MILLISECONDS).execute(() -> {
                server.execute(() -> {
                    // The level is looked up again by key; if it is not available, the eruption is
                    // skipped.
                    ServerLevel currentLevel = server.m_129880_(dimKey);
                    if (currentLevel == null) return;

                    BlockPos blockPos = BlockPos.m_274446_(targetPos);
                    // When m_46749_ is false for the mark's block, the eruption is skipped rather
                    // than forcing work in that area.
                    if (!currentLevel.m_46749_(blockPos)) return;

                    Entity sourceEntity = currentLevel.m_8791_(ownerUUID);
                    // The owner is looked up by UUID in the current level. If it has died or left,
                    // finalOwner is null, and the damage filter then spares no one.
                    LivingEntity finalOwner = (sourceEntity instanceof LivingEntity le) ? le : null;

                    // 여기서 m_274446_를 써야 정확한 Y좌표를 따라가.
                    BlockState displayState = getNearestBlockState(currentLevel, blockPos);
                    RisingBlockEntity risingBlock = new RisingBlockEntity(currentLevel, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, displayState);
                    risingBlock.m_20334_(0, 0.35, 0);
                    currentLevel.m_7967_(risingBlock);

                    // 데미지 판정 범위를 1.5블록으로 넓혀서 소환 순간 때리기 쉽게 조정
                    AABB area = new AABB(targetPos.f_82479_ - 1.5, targetPos.f_82480_ - 0.5, targetPos.f_82481_ - 1.5,
                            targetPos.f_82479_ + 1.5, targetPos.f_82480_ + 2.5, targetPos.f_82481_ + 1.5);

                    currentLevel.m_6443_(LivingEntity.class, area, target -> target != finalOwner).forEach(target -> {
                        // The owner-based damage source is used when the owner is still there;
                        // otherwise the m_269425_ source is used.
                        DamageSource ds = (finalOwner != null) ? currentLevel.m_269111_().m_269333_(finalOwner) : currentLevel.m_269111_().m_269425_();
                        target.m_6469_(ds, 15.0f);
                    });

                    currentLevel.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, SoundEvents.f_12089_, SoundSource.HOSTILE, 0.6f, 1.2f);
                });
            });
        }

        /**
         * This copy scans only 10 blocks down, unlike the 32 in the other handlers, so a mark high
         * above the ground shows stone.
         */
        private static BlockState getNearestBlockState(Level level, BlockPos startPos) {
            for (int i = 0; i < 10; i++) {
                BlockPos checkPos = startPos.m_6625_(i);
                BlockState state = level.m_8055_(checkPos);
                if (!state.m_60795_() && state.m_60819_().m_76178_()) return state;
            }
            return Blocks.f_50069_.m_49966_();
        }
    }

    @Mod.EventBusSubscriber(modid = EssenceMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class MobLineSkillHandler {
        /**
         * Straight line of 11 rising blocks along the caster's facing, one per tick, from 2.0 to
         * 17.0 blocks away.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_) return;

            // contains looks for the exact string line, so linef and linet do not trigger this
            // handler.
            if (entity.m_19880_().contains("line")) {
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_12089_, SoundSource.HOSTILE, 1.0f, 1.2f);
                int progress = entity.getPersistentData().m_128451_("line_skill_progress");

                int totalBlocks = 11;  // 총 블록 개수
                int delayBetweenBlocks = 1; // 블록 하나 생성마다 딜레이 (1틱 = 0.05초)
                double startOffset = 0.5; // 몸에서 얼마나 떨어진 데서부터 시작할지

                // [0] 초기 설정
                if (progress == 0) {
                    // The look direction is sampled once on tick 0, so turning during the skill
                    // does not bend the line.
                    Vec3 lookAngle = entity.m_20154_();
                    entity.getPersistentData().m_128347_("skill_dir_x", lookAngle.f_82479_);
                    entity.getPersistentData().m_128347_("skill_dir_z", lookAngle.f_82481_);
                }

                // delayBetweenBlocks 간격으로 블록을 순차 생성
                for (int i = 1; i <= totalBlocks; i++) {
                    if (progress == (i - 1) * delayBetweenBlocks) {
                        double dirX = entity.getPersistentData().m_128459_("skill_dir_x");
                        double dirZ = entity.getPersistentData().m_128459_("skill_dir_z");
                        // Normalizing the flattened vector keeps the full step length even when
                        // the caster looked up or down; an unflattened look vector would pull the
                        // blocks closer.
                        Vec3 direction = new Vec3(dirX, 0, dirZ).m_82541_();

                        // 거리 계산
                        double distance = startOffset + (i * 1.5);

                        double spawnX = entity.m_20185_() + direction.f_82479_ * distance;
                        double spawnZ = entity.m_20189_() + direction.f_82481_ * distance;

                        // 초기 높이는 몹의 발 아래 좌표부터 시작 (뚫고 올라오게)
                        double spawnY = entity.m_20186_();

                        // 소환 위치에서 가장 가까운 지면 읽기 (면 깨짐 방지 핵심)
                        BlockState stateToDisplay = getNearestBlockState(level, BlockPos.m_274561_(spawnX, spawnY, spawnZ));

                        RisingBlockEntity risingBlock = new RisingBlockEntity(level, spawnX, spawnY, spawnZ, stateToDisplay);
                        // 상승 속도 부여
                        risingBlock.m_20334_(0, 0.25, 0);
                        level.m_7967_(risingBlock);

                        // 데미지 판정
                        AABB damageArea = new AABB(spawnX, spawnY, spawnZ, spawnX, spawnY, spawnZ).m_82400_(1.5);
                        level.m_6443_(LivingEntity.class, damageArea, target -> target != entity)
                                .forEach(target -> target.m_6469_(level.m_269111_().m_269333_(entity), 15.0f));
                    }
                }

                entity.getPersistentData().m_128405_("line_skill_progress", progress + 1);

                int skillDuration = (totalBlocks - 1) * delayBetweenBlocks;
                // With 11 blocks and a 1-tick delay, the last block appears at progress 10, and
                // that same tick ends the skill after 11 ticks in all.
                if (progress >= skillDuration) {
                    entity.m_20137_("line");
                    entity.getPersistentData().m_128473_("line_skill_progress");
                    entity.getPersistentData().m_128473_("skill_dir_x");
                    entity.getPersistentData().m_128473_("skill_dir_z");
                }
            }
        }

        /**
         * 소환하려는 위치의 X, Z 좌표를 기준으로 아래로 뻗어나가며
         * 공기(Air)가 아닌 돌(Stone, Dirt 등) 블록을 찾습니다.
         */
        private static BlockState getNearestBlockState(Level level, BlockPos startPos) {
            // 최대 32칸 아래까지 탐색
            for (int yOffset = 0; yOffset < 32; yOffset++) {
                BlockPos checkPos = startPos.m_6625_(yOffset);
                BlockState state = level.m_8055_(checkPos);

                // 1. 공기가 아니어야 함
                // 2. 유체(물, 용암)가 아니어야 함 (비주얼 깨짐 방지)
                if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                    return state;
                }
            }
            return Blocks.f_50069_.m_49966_(); // 못 찾으면 기본 스톤
        }
    }
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class MobSkyBlockSkillHandler {
        /**
         * Randomizes meteor heights and delays; used only from the server thread.
         */
        private static final Random RANDOM = new Random();

        /**
         * Two-stage meteor strike. skyb pins a centre point and flashes a warning ring every 5
         * ticks for up to 120 ticks. skybf drops about 180 falling blocks in four rings on that
         * point and clears both stages.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

            // [0] 타겟이 죽거나 사라지면 스킬 중단
            if (entity instanceof Mob mob) {
                LivingEntity target = mob.m_5448_();
                // Only a target that is no longer alive, or removed, cancels the skill. A null
                // target does not, so a target-less skyb keeps warning until its 120-tick limit.
                if (target != null && (!target.m_6084_() || target.m_213877_())) {
                    if (entity.m_19880_().contains("skyb") || entity.m_19880_().contains("skybf")) {
                        // 태그 제거 후 중단
                        entity.m_20137_("skyb");
                        entity.m_20137_("skybf");
                        clearSkillData(entity);
                        return;
                    }
                }
            }

            // [1] 스킬 단계 판별
            if (entity.m_19880_().contains("skyb")) {
                // A missing start tick marks the first skyb tick: the sound plays and the centre
                // is fixed here, once.
                if (!entity.getPersistentData().m_128441_("skyb_start_tick")) {
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11880_, SoundSource.HOSTILE, 1.0f, 0.8f);
                    entity.getPersistentData().m_128405_("skyb_start_tick", entity.f_19797_);

                    // ★ 스킬 시전 순간의 타겟 위치 고정 (X, Y, Z 모두 저장)
                    LivingEntity target = (entity instanceof Mob mob) ? mob.m_5448_() : null;
                    // The centre is the target's position at cast time, or the caster's own
                    // position if no target exists.
                    Vec3 fixedPos = (target != null) ? target.m_20182_() : entity.m_20182_();
                    entity.getPersistentData().m_128347_("skyb_fixed_x", fixedPos.f_82479_);
                    entity.getPersistentData().m_128347_("skyb_fixed_y", fixedPos.f_82480_);
                    entity.getPersistentData().m_128347_("skyb_fixed_z", fixedPos.f_82481_);
                }

                int startTick = entity.getPersistentData().m_128451_("skyb_start_tick");
                // Measured from f_19797_, so the timing follows the entity's own tick counter
                // rather than wall-clock time.
                int elapsedTicks = entity.f_19797_ - startTick;

                // Without skybf arriving, the warning lasts until elapsed passes 120, then the
                // skill quietly ends.
                if (elapsedTicks > 120 && !entity.m_19880_().contains("skybf")) {
                    entity.m_20137_("skyb");
                    clearSkillData(entity);
                    return;
                }

                // ★ 고정된 좌표 값 가져오기
                Vec3 centerBase = getFixedTargetPos(entity);

                // The ring appears on ticks where f_19797_ is a multiple of 5, whatever the start
                // tick.
                if (entity.f_19797_ % 5 == 0) {
                    spawnWarningParticles(serverLevel, centerBase);
                }
            }

            if (entity.m_19880_().contains("skybf")) {
                // ★ 고정된 좌표 값 가져오기
                Vec3 centerBase = getFixedTargetPos(entity);
                // skybf runs after the skyb block in the same tick and uses the stored centre.
                // With no stored centre it falls back to the caster's position.
                launchSkyMeteorShower(serverLevel, entity, centerBase);

                entity.m_20137_("skyb");
                entity.m_20137_("skybf");
                clearSkillData(entity);
            }
        }

        // --- 유틸리티 메서드 ---

        /**
         * 스킬 시전 시 저장된 고정 좌표를 가져옴.
         * 만약 저장된 좌표가 없다면 현재 좌표를 반환
         */
        private static Vec3 getFixedTargetPos(LivingEntity entity) {
            // All three coordinates are written together, so checking only the x key is enough.
            if (entity.getPersistentData().m_128441_("skyb_fixed_x")) {
                double x = entity.getPersistentData().m_128459_("skyb_fixed_x");
                double y = entity.getPersistentData().m_128459_("skyb_fixed_y");
                double z = entity.getPersistentData().m_128459_("skyb_fixed_z");
                return new Vec3(x, y, z);
            }
            return entity.m_20182_();
        }

        /**
         * The skyb and skybf tags are removed by the callers; this only clears data keys.
         */
        private static void clearSkillData(LivingEntity entity) {
            entity.getPersistentData().m_128473_("skyb_start_tick");
            entity.getPersistentData().m_128473_("skyb_fixed_x");
            entity.getPersistentData().m_128473_("skyb_fixed_y");
            entity.getPersistentData().m_128473_("skyb_fixed_z");
        }

        /**
         * 20 points every 18 degrees on a radius-7 ring, half a block above the centre. Each point
         * gets block particles of the ground there and one extra particle.
         */
        private static void spawnWarningParticles(ServerLevel level, Vec3 centerBase) {
            BlockState stateToDisplay = getNearestBlockState(level, BlockPos.m_274446_(centerBase));
            double radius = 7.0;
            int particleCount = 20;

            for (int i = 0; i < particleCount; i++) {
                double angle = i * (2 * Math.PI / particleCount);
                double pX = centerBase.f_82479_ + Math.cos(angle) * radius;
                double pZ = centerBase.f_82481_ + Math.sin(angle) * radius;
                double pY = centerBase.f_82480_ + 0.5;

                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, stateToDisplay),
                        pX, pY, pZ, 3, 0.3, 0.1, 0.3, 0.0);
                level.m_8767_(ParticleTypes.f_123810_, pX, pY, pZ, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        /**
         * The ground state is sampled once at the centre, so every meteor shows the same block.
         */
        private static void launchSkyMeteorShower(ServerLevel level, LivingEntity owner, Vec3 centerBase) {
            MinecraftServer server = level.m_7654_();
            ResourceKey<Level> dimKey = level.m_46472_();
            UUID ownerUUID = owner.m_20148_();
            BlockState stateToDisplay = getNearestBlockState(level, BlockPos.m_274446_(centerBase));

            int waves = 4;
            double baseDensity = 1.6;

            level.m_6263_(null, centerBase.f_82479_, centerBase.f_82480_ + 10, centerBase.f_82481_,
                    SoundEvents.f_12090_, SoundSource.HOSTILE, 2.0f, 0.8f);

            for (int wave = 0; wave < waves; wave++) {
                // Radii are 1.5, 3.5, 5.5 and 7.5 blocks; counts are (int)(2 pi r times 1.6), so
                // 15, 35, 55 and 75, 180 in all. The minimum of 8 never applies with these values.
                double radius = 1.5 + (wave * 2.0);
                int blocksPerWave = (int) (2 * Math.PI * radius * baseDensity);
                blocksPerWave = Math.max(blocksPerWave, 8);

                for (int i = 0; i < blocksPerWave; i++) {
                    double angle = i * (2 * Math.PI / blocksPerWave);

                    // ★ 핵심 좌표 계산: centerBase (시전 시점 고정 좌표) 사용
                    double spawnX = centerBase.f_82479_ + Math.cos(angle) * radius;
                    double spawnZ = centerBase.f_82481_ + Math.sin(angle) * radius;

                    // Each meteor starts 12 to 15 blocks above the centre.
                    double spawnY = centerBase.f_82480_ + 12.0 + (RANDOM.nextDouble() * 3.0);
                    // 500 plus nextInt(1501) gives 500 to 2000 ms, so meteors fall over about 1.5
                    // seconds instead of all at once.
                    long randomDelay = 500 + RANDOM.nextInt(1501);

                    // The delayed task hands off to the server thread and looks up the level
                    // again, as in the trail skill.
                    CompletableFuture.delayedExecutor(randomDelay, TimeUnit.MILLISECONDS).execute(() -> server.execute(() -> {
                        ServerLevel currentLevel = server.m_129880_(dimKey);
                        if (currentLevel == null) return;

                        Entity actualOwner = currentLevel.m_8791_(ownerUUID);
                        RisingBlockEntity risingBlock = new RisingBlockEntity(currentLevel, spawnX, spawnY, spawnZ, stateToDisplay);
                        // m_20242_(false) is called before the downward push of 0.4 per tick is
                        // set.
                        risingBlock.m_20242_(false);
                        risingBlock.m_20334_(0, -0.4, 0);
                        currentLevel.m_7967_(risingBlock);

                        // The owner is looked up when the meteor spawns, not when the shower was
                        // cast.
                        startCollisionCheck(currentLevel, risingBlock, (actualOwner instanceof LivingEntity le) ? le : null);
                    }));
                }
            }
        }

        /**
         * Polls one meteor up to 40 times, 50 ms apart, for about 2 seconds. When it touches the
         * ground or hits an entity, it explodes and is removed.
         */
        private static void startCollisionCheck(ServerLevel level, RisingBlockEntity block, LivingEntity owner) {
            MinecraftServer server = level.m_7654_();
            ResourceKey<Level> dimKey = level.m_46472_();
            UUID blockUUID = block.m_20148_();

            // Each check is scheduled separately up front; after the block is removed, later
            // checks find no live entity and do nothing.
            for (int tick = 0; tick < 40; tick++) {
                CompletableFuture.delayedExecutor(tick * 50L, TimeUnit.MILLISECONDS).execute(() -> server.execute(() -> {
                    ServerLevel currentLevel = server.m_129880_(dimKey);
                    if (currentLevel == null) return;

                    Entity currentBlock = currentLevel.m_8791_(blockUUID);
                    if (currentBlock instanceof RisingBlockEntity rb && rb.m_6084_()) {
                        AABB box = rb.m_20191_().m_82400_(1.2);
                        boolean hitEntity = false;
                        // Everything in the block's bounds grown by 1.2 counts, except the owner
                        // and the block itself by id. With a null owner only the block is left
                        // out.
                        List<LivingEntity> targets = currentLevel.m_6443_(LivingEntity.class, box, e -> e != owner && e.m_19879_() != rb.m_19879_());
                        if (!targets.isEmpty()) {
                            targets.forEach(target -> target.m_6469_(currentLevel.m_269111_().m_269333_(owner), 15.0f));
                            hitEntity = true;
                        }

                        // A hit or ground contact ends the meteor; otherwise it keeps falling
                        // until the next check.
                        if (rb.m_20096_() || hitEntity) {
                            // ExplosionInteraction.NONE gives the blast without breaking blocks,
                            // at power 1.2, centred on the block.
                            currentLevel.m_254849_(rb, rb.m_20185_(), rb.m_20186_(), rb.m_20189_(), 1.2f, Level.ExplosionInteraction.NONE);
                            currentLevel.m_6263_(null, rb.m_20185_(), rb.m_20186_(), rb.m_20189_(), SoundEvents.f_12089_, SoundSource.HOSTILE, 0.8f, 1.3f);
                            rb.m_146870_();
                        }
                    }
                }));
            }
        }

        private static BlockState getNearestBlockState(Level level, BlockPos startPos) {
            for (int yOffset = 0; yOffset < 32; yOffset++) {
                BlockPos checkPos = startPos.m_6625_(yOffset);
                BlockState state = level.m_8055_(checkPos);
                if (!state.m_60795_() && state.m_60819_().m_76178_()) return state;
            }
            return Blocks.f_50069_.m_49966_();
        }
    }
    @Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class MobCircleSkillHandler {

        /**
         * Three rings of rising blocks around the caster on three ticks in a row, 66 blocks in
         * all.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_) return;

            if (entity.m_19880_().contains("cir")) {

                // The Epic Fight heavy slam sound plays on every tick the tag is present, three
                // times per cast.
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                       EpicFightSounds.SLAM_HEAVY.get(), SoundSource.HOSTILE, 3.0f, 1.2f);
                int progress = entity.getPersistentData().m_128451_("cir_skill_progress");

                int waves = 3;  // 3개 웨이브
                int waveDelay = 1; // 웨이브 간 딜레이
                double baseDensity = 1.7;

                // 웨이브별 동시 원형 소환
                for (int wave = 0; wave < waves; wave++) {
                    // With a 1-tick wave delay, the waves fire on progress 0, 1 and 2.
                    if (progress == wave * waveDelay) {
                        // Radii 3.0, 4.2 and 5.4. Counts are (int)(2 pi r times 1.7 / 2), so 16,
                        // 22 and 28; the minimum of 12 does not apply here.
                        double radius = 3.0 + (wave * 1.2);
                        int blocksPerWave = (int)((2 * Math.PI * radius * baseDensity) / 2);
                        blocksPerWave = Math.max(blocksPerWave, 12);

                        // 원형으로 모든 블록을 동시에 소환
                        for (int i = 0; i < blocksPerWave; i++) {
                            double angle = i * (2 * Math.PI / blocksPerWave);
                            double spawnX = entity.m_20185_() + Math.cos(angle) * radius;
                            double spawnZ = entity.m_20189_() + Math.sin(angle) * radius;
                            double spawnY = entity.m_20186_();

                            BlockState stateToDisplay = getNearestBlockState(level, BlockPos.m_274561_(spawnX, spawnY, spawnZ));

                            RisingBlockEntity risingBlock = new RisingBlockEntity(level, spawnX, spawnY, spawnZ, stateToDisplay);
                            double minV = 0.35;
                            double maxV = 0.65;
                            // Each block rises at a random 0.35 to 0.65 per tick from the caster's
                            // own random source, so rings look uneven.
                            double randomVelocity = minV + (entity.m_217043_().m_188500_() * (maxV - minV));
                            risingBlock.m_20334_(0, randomVelocity, 0);
                            level.m_7967_(risingBlock);

                            // 데미지 판정
                            AABB damageArea = new AABB(spawnX, spawnY, spawnZ, spawnX, spawnY, spawnZ).m_82400_(1.2);
                            level.m_6443_(LivingEntity.class, damageArea, target -> target != entity)
                                    .forEach(target -> target.m_6469_(level.m_269111_().m_269333_(entity), 15.0f));
                        }
                    }
                }

                entity.getPersistentData().m_128405_("cir_skill_progress", progress + 1);

                // 스킬 종료
                if (progress >= (waves - 1) * waveDelay) {
                    // Ends on progress 2; rings follow the caster's position at each tick, so a
                    // moving caster shifts later rings.
                    entity.m_20137_("cir");
                    entity.getPersistentData().m_128473_("cir_skill_progress");
                }
            }
        }

        private static BlockState getNearestBlockState(Level level, BlockPos startPos) {
            for (int yOffset = 0; yOffset < 32; yOffset++) {
                BlockPos checkPos = startPos.m_6625_(yOffset);
                BlockState state = level.m_8055_(checkPos);
                if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                    return state;
                }
            }
            return Blocks.f_50069_.m_49966_();
        }
    }
    @Mod.EventBusSubscriber(modid = EssenceMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class MobLightSkillHandler {
        /**
         * Lightning slam: the target's position is locked, particles mark it for 15 ticks,
         * lightning strikes on tick 15, and four rings of rising blocks spread from it on ticks 15
         * to 18.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

            // [0] 유효성 검사
            if (entity.m_19880_().contains("light")) {
                LivingEntity target = (entity instanceof Mob mob) ? mob.m_5448_() : null;
                // m_21188_ is the fallback target source, so non-Mobs can cast it too.
                if (target == null) target = entity.m_21188_();

                // Losing the target cancels only before the lock is set; once coordinates are
                // stored, the skill finishes on the locked point.
                if (target == null && !entity.getPersistentData().m_128441_("l_lock_x")) {
                    entity.m_20137_("light");
                    return;
                }

                int timer = entity.getPersistentData().m_128451_("light_skill_timer");

                // Coordinates and the sound are taken on tick 0 only.
                if (timer == 0 && target != null) {
                    // 타겟 위치 고정 (나중에 Y값도 세밀하게 쓰기 위해 저장)
                    entity.getPersistentData().m_128347_("l_lock_x", target.m_20185_());
                    entity.getPersistentData().m_128347_("l_lock_y", target.m_20186_());
                    entity.getPersistentData().m_128347_("l_lock_z", target.m_20189_());

                    // 소환 사운드
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            SoundEvents.f_11669_, SoundSource.HOSTILE, 3.0f, 1.2f);
                }

                // Keeps the handler from using unset coordinates, which would read as 0.0.
                if (!entity.getPersistentData().m_128441_("l_lock_x")) return;

                double tx = entity.getPersistentData().m_128459_("l_lock_x");
                double ty = entity.getPersistentData().m_128459_("l_lock_y"); // 고정된 Y 높이
                double tz = entity.getPersistentData().m_128459_("l_lock_z");

                // --- [Phase 1: 기척 (0 ~ 14틱)] ---
                if (timer < 15) {
                    // 바닥 위에서만 퍼지는 기척
                    serverLevel.m_8767_(ParticleTypes.f_175830_, // 부드러운 소환 파티클
                            tx, ty + 0.1, tz, 7, 0.4, 0.1, 0.4, 0.05);
                }
                // --- [Phase 2: 번개 소환 및 래핑 슬램 (15틱 이후)] ---
                else {
                    // 15틱째에 번개 소환
                    if (timer == 15) {
                        // A real LightningBolt entity is spawned here, unlike the VisualOnly
                        // command bolts elsewhere, at the locked coordinates.
                        LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
                        if (lightning != null) {
                            lightning.m_6027_(tx, ty, tz);
                            level.m_7967_(lightning);
                        }
                    }

                    // 고정된 좌표를 중심으로 웨이브마다 퍼지는 블록 연출
                    int waveDelay = 1;
                    int maxWaves = 4;
                    int timeSinceStart = timer - 15;

                    // With waveDelay 1 this is true on every tick after 15; wave n fires at timer
                    // 15 + n.
                    if (timeSinceStart % waveDelay == 0) {
                        int currentWave = timeSinceStart / waveDelay;
                        // At timer 19 the fifth wave index is reached and the skill clears itself;
                        // returning early skips the timer write, whose key was just removed.
                        if (currentWave >= maxWaves) {
                            clearLightSkillData(entity);
                            return;
                        }
                        spawnSingleWave(entity, serverLevel, tx, ty, tz, currentWave);
                    }
                }

                entity.getPersistentData().m_128405_("light_skill_timer", timer + 1);
            }
        }

        /**
         * Spawns one ring of rising blocks at the given centre and damages everything near each
         * block except the owner.
         */
        private static void spawnSingleWave(LivingEntity owner, ServerLevel level, double x, double y, double z, int wave) {
            double baseDensity = 1.8;
            // Radii 1.0, 2.5, 4.0 and 5.5. Counts are (int)(2 pi r times 1.8 / 2), giving 5, 14,
            // 22 and 31; the minimum of 10 lifts the first ring to 10, so 77 blocks in all.
            double radius = 1.0 + (wave * 1.5);
            int blocksPerWave = (int) ((2 * Math.PI * radius * baseDensity) / 2);
            blocksPerWave = Math.max(blocksPerWave, 10);

            for (int i = 0; i < blocksPerWave; i++) {
                double angle = i * (2 * Math.PI / blocksPerWave);
                double spawnX = x + Math.cos(angle) * radius;
                double spawnZ = z + Math.sin(angle) * radius;

                BlockState stateToDisplay = getNearestBlockState(level, net.minecraft.core.BlockPos.m_274561_(spawnX, y, spawnZ));

                RisingBlockEntity risingBlock = new RisingBlockEntity(level, spawnX, y, spawnZ, stateToDisplay);
                double minV = 0.35;
                double maxV = 0.65;
                double randomVelocity = minV + (owner.m_217043_().m_188500_() * (maxV - minV));
                risingBlock.m_20334_(0, randomVelocity, 0);
                level.m_7967_(risingBlock);

                AABB damageArea = new AABB(spawnX, y, spawnZ, spawnX, y, spawnZ).m_82400_(1.2);
                level.m_6443_(LivingEntity.class, damageArea, target -> target != owner)
                        .forEach(target -> target.m_6469_(level.m_269111_().m_269333_(owner), 15.0f));
            }
        }

        /**
         * Removes the tag and all four keys so the next cast locks a fresh point.
         */
        private static void clearLightSkillData(LivingEntity entity) {
            entity.m_20137_("light");
            entity.getPersistentData().m_128473_("light_skill_timer");
            entity.getPersistentData().m_128473_("l_lock_x");
            entity.getPersistentData().m_128473_("l_lock_y");
            entity.getPersistentData().m_128473_("l_lock_z");
        }

        private static BlockState getNearestBlockState(Level level, net.minecraft.core.BlockPos startPos) {
            for (int yOffset = 0; yOffset < 32; yOffset++) {
                net.minecraft.core.BlockPos checkPos = startPos.m_6625_(yOffset);
                BlockState state = level.m_8055_(checkPos);
                if (!state.m_60795_() && state.m_60819_().m_76178_()) return state;
            }
            return Blocks.f_50069_.m_49966_();
        }
    }

    @Mod.EventBusSubscriber(modid = EssenceMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class MobBigBlockSkillHandler {
        private static final double BIG_BLOCK_RADIUS = 32.0;
        private static final int BIG_SPAWN_DELAY_TICKS = 5;

        /**
         * Big block skill: big spawns one owned BigBlockEntity 2 blocks behind the caster on
         * nearby ground. The tag ends once the block is gone, and fire launches the owned blocks.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_) return;

            int delay = entity.getPersistentData().m_128451_("big_spawn_delay");
            // This counts down on every living entity that has the key, tagged or not.
            if (delay > 0) entity.getPersistentData().m_128405_("big_spawn_delay", delay - 1);

            // big_block_spawned limits spawning to one block per big tag; a failed add leaves it
            // unset, so the next tick tries again.
            if (entity.m_19880_().contains("big") && !entity.getPersistentData().m_128471_("big_block_spawned")) {
                net.minecraft.world.phys.Vec3 look = entity.m_20154_();
                // The point 2 blocks opposite the look vector's x and z parts, at the caster's
                // foot height.
                double backX = entity.m_20185_() - look.f_82479_ * 2.0;
                double backZ = entity.m_20189_() - look.f_82481_ * 2.0;

                BlockPos startPos = BlockPos.m_274561_(backX, entity.m_20186_(), backZ);
                BlockPos groundPos = getNearestGround(level, startPos);
                // groundPos is the air cell above solid ground, so the block below it gives the
                // ground appearance.
                BlockState groundState = level.m_8055_(groundPos.m_7495_());

                // 블록 중앙에 맞추기 위해 0.5 오프셋 수동 추가
                double spawnX = groundPos.m_123341_() + 0.5;
                // The position is centred on x and z by the 0.5 offsets, and its Y is the block's
                // bottom.
                double spawnY = groundPos.m_123342_();
                double spawnZ = groundPos.m_123343_() + 0.5;

                BigBlockEntity bigBlock = new BigBlockEntity(level, spawnX, spawnY, spawnZ, groundState, entity);
                bigBlock.m_146922_(entity.m_146908_());
                bigBlock.m_146926_(entity.m_146909_());

                boolean success = level.m_7967_(bigBlock);

                // The delay starts at 5 on a successful add. It counts down on the next five
                // ticks, so the first existence check below comes 5 ticks after the spawn, which
                // gives the block time to appear in the search.
                if (success) {
                    entity.getPersistentData().m_128379_("big_block_spawned", true);
                    entity.getPersistentData().m_128405_("big_spawn_delay", BIG_SPAWN_DELAY_TICKS);
                }
            }

            if (entity.m_19880_().contains("big")) {
                int spawnDelay = entity.getPersistentData().m_128451_("big_spawn_delay");
                if (spawnDelay <= 0) {
                    AABB searchArea = entity.m_20191_().m_82400_(BIG_BLOCK_RADIUS);
                    // Only live blocks owned by this entity within 32 blocks count; a block that
                    // flew farther counts as gone.
                    boolean hasBigBlock = !level.m_6443_(BigBlockEntity.class, searchArea, b -> b.getOwner() == entity && b.m_6084_()).isEmpty();

                    // With no block left, the whole chain ends: big, fire, st and stp are removed
                    // and m_20242_(false) is set. Removing big also lets MobGravityHandler clear
                    // st.
                    if (!hasBigBlock) {
                        entity.m_20137_("big");
                        entity.m_20137_("fire");
                        entity.m_20137_("st");
                        entity.m_20137_("stp");
                        entity.m_20242_(false);
                        entity.getPersistentData().m_128473_("big_block_spawned");
                        entity.getPersistentData().m_128473_("big_spawn_delay");
                        entity.getPersistentData().m_128473_("st_y_timer");
                    }
                }
            }

            // Every live owned block within 10 blocks gets fire(), and the big cycle is reset, but
            // st is left for MobGravityHandler to clear once big is gone.
            if (entity.m_19880_().contains("fire")) {
                AABB searchArea = entity.m_20191_().m_82400_(10.0);
                level.m_6443_(BigBlockEntity.class, searchArea, b -> b.getOwner() == entity && b.m_6084_())
                        .forEach(BigBlockEntity::fire);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_11736_, SoundSource.HOSTILE, 3.0f, 1.2f);
                entity.m_20137_("big");
                entity.m_20137_("fire");
                entity.getPersistentData().m_128473_("big_block_spawned");
                entity.getPersistentData().m_128473_("big_spawn_delay");
            }
        }

        /**
         * Scans down up to 32 blocks for non-air, non-fluid ground with air above it. It returns
         * the air cell above once the m_45772_ check passes for an EntityType.f_20529_ box at its
         * centre, or startPos if none is found.
         */
        private static BlockPos getNearestGround(Level level, BlockPos startPos) {
            for (int yOffset = 0; yOffset < 32; yOffset++) {
                BlockPos checkPos = startPos.m_6625_(yOffset);
                BlockState groundState = level.m_8055_(checkPos);

                if (!groundState.m_60795_() && groundState.m_60819_().m_76178_()) {
                    BlockPos abovePos = checkPos.m_7494_();
                    BlockState aboveState = level.m_8055_(abovePos);

                    if (aboveState.m_60795_()) {
                        // 블록 중앙 기준 0.5 오프셋 적용된 공간 체크
                        double cX = abovePos.m_123341_() + 0.5;
                        double cZ = abovePos.m_123343_() + 0.5;
                        if (level.m_45772_(EntityType.f_20529_.m_20585_(cX, abovePos.m_123342_(), cZ))) {
                            return abovePos;
                        }
                    }
                }
            }
            return startPos;
        }
    }

    @Mod.EventBusSubscriber(modid = EssenceMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class MobGravityHandler {
        /**
         * Hold-in-place state for st: each tick the entity's motion is reset and m_20242_(true) is
         * set. The state ends when big goes away, when no big block is found after 40 ticks, when
         * stp appears, or after 60 target-less ticks.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            Level level = entity.m_9236_();

            if (level.f_46443_) return;

            // Both tags are read once at the top, so changes made by other handlers this tick are
            // not seen until the next tick.
            boolean hasSt = entity.m_19880_().contains("st");
            boolean hasBig = entity.m_19880_().contains("big");

            if (hasSt) {
                int lifeTicks = entity.getPersistentData().m_128451_("st_y_timer");
                AABB searchArea = entity.m_20191_().m_82400_(32.0);
                // Any other entity within 32 whose m_20675_ equals entity.essence.big_block
                // counts, including blocks owned by someone else.
                boolean noBigBlockNearby = level.m_6249_(entity, searchArea, e -> e.m_6095_().m_20675_().equals("entity." + EssenceMod.MOD_ID + ".big_block")).isEmpty();

                // Without big, st ends at once; with big but no block nearby, st ends once
                // st_y_timer passes 40.
                if (!hasBig || (noBigBlockNearby && lifeTicks > 40)) {
                    clearGravityStatus(entity);
                    return;
                }
            }

            // no_target_ticks counts consecutive target-less ticks for any Mob. At 60, a tagged
            // mob is released and its owned big blocks within 32 are removed whether alive or not.
            if (entity instanceof Mob mob) {
                LivingEntity target = mob.m_5448_();
                if (target == null) {
                    int noTargetTicks = entity.getPersistentData().m_128451_("no_target_ticks") + 1;
                    entity.getPersistentData().m_128405_("no_target_ticks", noTargetTicks);
                    if (noTargetTicks >= 60) {
                        if (hasSt || hasBig) {
                            clearGravityStatus(entity);
                            AABB searchArea = entity.m_20191_().m_82400_(32.0);
                            level.m_6443_(BigBlockEntity.class, searchArea, b -> b.getOwner() == entity).forEach(Entity::m_146870_);
                        }
                        entity.getPersistentData().m_128473_("no_target_ticks");
                    }
                } else {
                    entity.getPersistentData().m_128473_("no_target_ticks");
                    if (hasSt) {
                        int timer = entity.getPersistentData().m_128451_("st_y_timer") + 1;
                        entity.getPersistentData().m_128405_("st_y_timer", timer);
                        double yDiff = Math.abs(entity.m_20186_() - target.m_20186_());
                        // After 60 held ticks with a live target, a height gap of 4 or more adds
                        // tellb, so EntityMoveHandler teleports the mob behind the target on its
                        // next tick.
                        if (yDiff >= 4.0 && timer >= 60) {
                            entity.m_20049_("tellb");
                            entity.m_20242_(false);
                        }
                    }
                }
            }

            // This runs after the tellb branch, so the mob is pinned again in the same tick while
            // st remains.
            if (hasSt) {
                entity.m_20334_(0, 0, 0);
                entity.m_20242_(true);
            }
            // stp acts as an external release: the next handler pass clears st, stp and big at
            // once.
            if (entity.m_19880_().contains("stp")) {
                clearGravityStatus(entity);
            }
        }

        /**
         * Clears st, stp and big, sets m_20242_(false) and removes st_y_timer. fire and the
         * big_block keys are left to MobBigBlockSkillHandler.
         */
        private static void clearGravityStatus(LivingEntity entity) {
            entity.m_20137_("st");
            entity.m_20137_("stp");
            entity.m_20137_("big");
            entity.m_20242_(false);
            entity.getPersistentData().m_128473_("st_y_timer");
        }
    }

    // MOD 이벤트 버스에서 엔티티 속성 등록
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEventBusEvents {
        /**
         * Every living type from ENTITIES needs its attribute set registered here, or it cannot be
         * spawned; RISING_BLOCK, BIG_BLOCK and OBSIDIAN_PROJECTILE are not listed and do not go
         * through this event.
         */
        @SubscribeEvent
        public static void entityAttributes(EntityAttributeCreationEvent event) {
            event.put(CUSTOM_MOB.get(), CustomEntity.createAttributes().m_22265_());
            event.put(CLONE.get(), CE2.createAttributes().m_22265_());
            event.put(EXILE.get(), CE3.createAttributes().m_22265_());
            event.put(TEST.get(), CE4.createAttributes().m_22265_());
            event.put(ENLIGHTENED_ONE.get(), CE6.createAttributes().m_22265_());
        }

        // 클라이언트 전용 렌더러 등록
        @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
        public static class ClientModEvents {

            @SubscribeEvent
            public static void onClientSetup(FMLClientSetupEvent event) {
                // 여기서 추가적인 클라이언트 설정 가능
            }

            /**
             * Layer definitions must be registered before models are baked, because the renderers
             * below look them up by LAYER_LOCATION.
             */
            @SubscribeEvent
            public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
                // 커스텀 모델 레이어 등록
                event.registerLayerDefinition(CustomModel.LAYER_LOCATION, CustomModel::createBodyLayer);
                event.registerLayerDefinition(ObsidianModel.LAYER_LOCATION, ObsidianModel::createBodyLayer);
            }

            /**
             * Each of the eight types in ENTITIES gets a renderer here; a type without one would
             * break rendering on the client when it spawns.
             */
            @SubscribeEvent
            public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
                // 커스텀 렌더러 등록
                event.registerEntityRenderer(CUSTOM_MOB.get(), CustomRenderer::new);

                event.registerEntityRenderer(CLONE.get(), CE2Renderer::new);
                event.registerEntityRenderer(EXILE.get(), CE3Renderer::new);
                event.registerEntityRenderer(TEST.get(), CE4Renderer::new);
                event.registerEntityRenderer(ENLIGHTENED_ONE.get(), CE6Renderer::new);

                event.registerEntityRenderer(BIG_BLOCK.get(), BigBlockRenderer::new);
                event.registerEntityRenderer(OBSIDIAN_PROJECTILE.get(), ObsidianRenderer::new);
                // Rising blocks use the renderer class nested in BigBlockRenderer.
                event.registerEntityRenderer(RISING_BLOCK.get(), BigBlockRenderer.RisingBlockRenderer::new);
            }
        }
    }
}
