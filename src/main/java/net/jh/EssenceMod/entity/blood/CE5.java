/*
 * Defines a boss mob built on CEBossEntity. It equips itself from the item registry, targets
 * players and non-Enemy mobs, and teleports beside a target that is far above or below it. Spawn
 * setup (m_6518_) and tag loading (m_7378_) both go through populateDefaultEquipment, so a loaded
 * boss with an empty main hand is equipped again. Boss music is started and stopped per player
 * under one UUID that is kept for the entity's life. Death handling runs through m_6153_ and
 * m_142687_, which share the customLootDropped flag so that the custom loot table is rolled at
 * most once per instance.
 */
package net.jh.EssenceMod.entity.blood;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.ForgeMod;
import net.shelmarow.combat_evolution.ai.CEBossEntity;
import net.shelmarow.combat_evolution.bgm.network.CEMusicNetworkHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class CE5 extends CEBossEntity {

    /**
     * Generated once per instance and passed to both the play request in m_6457_ and the remove
     * request in m_6452_, so both requests use the same track id.
     */
    private final UUID bgmUUID = UUID.randomUUID();

    /**
     * Minimum absolute vertical gap to the target that triggers a teleport in m_8024_; the test
     * uses >=, so a gap of exactly 20.0 teleports.
     */
    private static final double TELEPORT_Y_THRESHOLD = 20.0;
    private static final int TELEPORT_COOLDOWN_TICKS = 20;
    /**
     * Goes down by one on each m_8024_ call and is reset to 20 after a teleport, so two teleports
     * are always at least 20 calls apart.
     */
    private int teleportCooldown = 0;

    private static final ResourceLocation CUSTOM_DEATH_LOOT_TABLE = ResourceLocation.fromNamespaceAndPath("essence", "entities/blood");
    /**
     * Guards the custom drop. Both m_6153_ and m_142687_ set it before rolling, so whichever path
     * runs first drops the loot and the other skips it.
     */
    private boolean customLootDropped = false;

    /**
     * Starts from Mob.m_21552_() and sets nine attribute values, including a Forge step-height
     * addition of 1.0 and the Epic Fight impact, max stamina (70) and stamina regen attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 420.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(ForgeMod.STEP_HEIGHT_ADDITION.get(), 1.0)
                .m_22268_(EpicFightAttributes.IMPACT.get(), 1.0)
                .m_22268_(EpicFightAttributes.MAX_STAMINA.get(), 70.0)
                .m_22268_(EpicFightAttributes.STAMINA_REGEN.get(), 1.0);
    }

    @Override
    protected void m_8099_() {
        // Target goals in priority order 0 to 2: retaliation first, then players, then the
        // filtered mob goal below.
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Mob.class, 10, true, false, (targetEntity) -> {
            // Accepts only mobs that do not implement Enemy and are not exactly this class. A
            // second CE5 is rejected, but a subclass of CE5 would pass, because getClass compares
            // exact classes.
            return !(targetEntity instanceof Enemy) && targetEntity.getClass() != this.getClass();
        }));
    }

    public CE5(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.ceBossEvent.setDisplayType("[EssenceMod:CE5]");
    }

    public void m_6457_(@NotNull ServerPlayer pPlayer) {
        super.m_6457_(pPlayer);
        // Sent once per player that this callback receives, always with the same bgmUUID. The
        // other numeric arguments go to CEMusicNetworkHandler unchanged.
        CEMusicNetworkHandler.sendRequestPlayPacket(pPlayer, ResourceLocation.fromNamespaceAndPath("essence", "music.bloodip"), SoundSource.RECORDS, this.bgmUUID, 0.7F, 2680, true, true, 40, 40);
    }

    public void m_6452_(@NotNull ServerPlayer pPlayer) {
        super.m_6452_(pPlayer);
        // Removal is keyed by bgmUUID, which pairs it with the play request sent in m_6457_.
        CEMusicNetworkHandler.sendRemoveMusicPacket(pPlayer, this.bgmUUID, true);
    }

    @Override
    public float m_6134_() {
        // CE5Patch.getModelMatrix reads this 1.7 factor to scale the rendered model uniformly.
        return 1.7f;
    }

    @Override
    public boolean m_7301_(@NotNull MobEffectInstance effectInstance) {
        // Rejects only the f_19615_ effect; every other effect is passed to the inherited check.
        if (effectInstance.m_19544_() == MobEffects.f_19615_) {
            return false;
        }
        return super.m_7301_(effectInstance);
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, @NotNull DamageSource damageSource) {
        return false; // 完全免疫摔落伤害
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // Runs only on the server side (f_46443_ false) and only for sources of type f_268612_.
        if (!m_9236_().f_46443_ && source.m_276093_(DamageTypes.f_268612_)) {
            BlockPos entityPos = this.m_20183_();
            int radius = 1;

            // Walks the box from offset (-1,0,-1) to (+1,2,+1) around the entity's block position:
            // 27 positions covering that layer and the two layers above it.
            for (BlockPos pos : BlockPos.m_121940_(
                    entityPos.m_7918_(-radius, 0, -radius),
                    entityPos.m_7918_(radius, 2, radius)
            )) {
                net.minecraft.world.level.block.state.BlockState state = m_9236_().m_8055_(pos);
                // Skips states where m_60795_ is true or m_60800_ returns a negative value. Every
                // other block is passed to m_46953_ with true and this entity.
                if (!state.m_60795_() && state.m_60800_(m_9236_(), pos) >= 0) {
                    m_9236_().m_46953_(pos, true, this);
                }
            }
        }
        // Blocks are cleared before the damage is passed on, and the amount is never changed or
        // cancelled here.
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();

        // Counts down on every call, client and server alike, before the server-only check below.
        if (teleportCooldown > 0) {
            teleportCooldown--;
        }

        if (!this.m_9236_().f_46443_ && teleportCooldown <= 0) {
            LivingEntity target = this.m_5448_();
            // No teleport happens without a target for which m_6084_ is true.
            if (target != null && target.m_6084_()) {
                // Example: a target at y=100 and the boss at y=78 give yDiff 22 >= 20, so the boss
                // teleports. With the boss at y=85 the gap is 15 and nothing happens.
                double yDiff = Math.abs(target.m_20186_() - this.m_20186_());
                if (yDiff >= TELEPORT_Y_THRESHOLD) {
                    teleportToTarget(target);
                    teleportCooldown = TELEPORT_COOLDOWN_TICKS;
                }
            }
        }
    }

    /**
     * Moves the boss onto a ring around the target at the target's Y level, with particles at both
     * ends of the jump and a sound at the arrival point.
     */
    private void teleportToTarget(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The angle is a random draw times 2π, and the radius is 2.0 plus 1.5 times a second draw.
        // Draws of 0.5 give angle π and radius 2.75, which lands 2.75 blocks on the target's
        // negative-X side.
        double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
        double distance = 2.0 + this.f_19796_.m_188500_() * 1.5;
        double x = target.m_20185_() + Math.cos(angle) * distance;
        // Y is copied from the target without adjustment.
        double y = target.m_20186_();
        double z = target.m_20189_() + Math.sin(angle) * distance;

        // The first burst is placed at the old position, at half the entity's height, because it
        // runs before m_6021_ moves the entity.
        serverLevel.m_8767_(
                ParticleTypes.f_123762_,
                this.m_20185_(),
                this.m_20186_() + this.m_20206_() * 0.5,
                this.m_20189_(),
                40,
                0.5, 0.5, 0.5,
                0.05
        );

        this.m_6021_(x, y, z);

        // Same burst as above, but it reads the coordinates after the move, so it marks the
        // arrival point.
        serverLevel.m_8767_(
                ParticleTypes.f_123755_,
                this.m_20185_(),
                this.m_20186_() + this.m_20206_() * 0.5,
                this.m_20189_(),
                40,
                0.5, 0.5, 0.5,
                0.05
        );

        // Also reads the position after the move, so the sound plays at the destination.
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    /**
     * Parses a namespaced id and looks it up in the item registry. The item is equipped only if
     * the lookup is non-null and not Items.f_41852_; otherwise the slot is left as it was.
     */
    private void equipCustomArmor(String registryName, EquipmentSlot slot) {
        ResourceLocation itemLoc = ResourceLocation.parse(registryName);
        Item armorItem = this.m_9236_().m_9598_().m_175515_(Registries.f_256913_).m_7745_(itemLoc);
        if (armorItem != null && armorItem != Items.f_41852_) {
            this.m_8061_(slot, new ItemStack(armorItem));
        }
    }

    private void populateDefaultEquipment() {
        Registry<Item> registry = this.m_9236_().m_9598_().m_175515_(Registries.f_256913_);
        ResourceLocation mainHandLoc = ResourceLocation.fromNamespaceAndPath("wom", "netherite_greataxe");
        Item mainWeapon = registry.m_7745_(mainHandLoc);
        // When the main-hand item is missing, the method returns before the off hand and the
        // armor, so none of the armor is equipped either.
        if (mainWeapon == null || mainWeapon == Items.f_41852_) {
            return;
        }

        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(mainWeapon));

        // Looks up the same id as the main hand, so both hands hold the same item.
        ResourceLocation offHandLoc = ResourceLocation.fromNamespaceAndPath("wom", "netherite_greataxe");
        Item offWeapon = registry.m_7745_(offHandLoc);
        if (offWeapon != null && offWeapon != Items.f_41852_) {
            this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(offWeapon));
        }

        // Each armor piece is looked up separately, so one missing id does not stop the others.
        equipCustomArmor("essence:wither_helmet", EquipmentSlot.HEAD);
        equipCustomArmor("essence:wither_chestplate", EquipmentSlot.CHEST);
        equipCustomArmor("essence:wither_leggings", EquipmentSlot.LEGS);
        equipCustomArmor("essence:wither_boots", EquipmentSlot.FEET);
    }

    @Override
    public SpawnGroupData m_6518_(@NotNull ServerLevelAccessor world, @NotNull DifficultyInstance difficulty, @NotNull MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag tag) {
        // Super runs first and its result is returned unchanged. Equipment is set afterwards, so
        // each slot whose item is found ends up holding the item placed here.
        SpawnGroupData data = super.m_6518_(world, difficulty, spawnType, spawnGroupData, tag);
        populateDefaultEquipment();
        return data;
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        // Equips again only when the loaded main-hand stack reports m_41619_; a boss saved with
        // its weapon keeps the gear it was saved with.
        if (this.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
            populateDefaultEquipment();
        }
    }

    @Override
    public void m_6667_(@NotNull DamageSource damageSource) {
        super.m_6667_(damageSource);
    }

    @Override
    protected void m_6153_() {
        // Because the test is == 30, the drop and removal happen only on the call where the
        // counter reaches exactly 30, and only when m_5776_ is false.
        this.f_20919_++;
        if (this.f_20919_ == 30 && !this.m_9236_().m_5776_()) {
            if (!customLootDropped) {
                customLootDropped = true;
                dropCustomLootTableDrops();
            }
            // Removal goes through the overridden m_142687_ below. Its own drop check is skipped
            // there because the flag is already set.
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * The empty body replaces the inherited m_7625_ behaviour. Loot comes from
     * dropCustomLootTableDrops instead.
     */
    @Override
    protected void m_7625_(@NotNull DamageSource damageSource, boolean hitByPlayer) {
    }

    @Override
    public void m_142687_(@NotNull Entity.RemovalReason reason) {
        // Second drop path, for removals that happen on the server while m_21223_ is at or below 0
        // and before m_6153_ has dropped the loot. A removal while m_21223_ is positive drops
        // nothing.
        if (!customLootDropped && this.m_21223_() <= 0.0F && !this.m_9236_().f_46443_) {
            customLootDropped = true;
            dropCustomLootTableDrops();
        }
        super.m_142687_(reason);
    }

    private void dropCustomLootTableDrops() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        LootTable lootTable = serverLevel.m_7654_().m_278653_().m_278676_(CUSTOM_DEATH_LOOT_TABLE);
        // The loot context always carries this entity, its position and the source returned by
        // m_269291_().m_269264_().
        net.minecraft.world.level.storage.loot.LootParams.Builder params =
                new net.minecraft.world.level.storage.loot.LootParams.Builder(serverLevel)
                        .m_287286_(LootContextParams.f_81455_, this)
                        .m_287286_(LootContextParams.f_81460_, this.m_20182_())
                        .m_287286_(LootContextParams.f_81457_, this.m_269291_().m_269264_());

        // The attacker comes from m_21188_. A null attacker adds no attacker parameters. A Player
        // attacker also sets the player parameter and passes m_36336_ to m_287239_.
        net.minecraft.world.entity.Entity attacker = this.m_21188_();
        if (attacker != null) {
            params.m_287289_(LootContextParams.f_81458_, attacker);
            if (attacker instanceof Player player) {
                params.m_287289_(LootContextParams.f_81456_, player);
                params.m_287239_(player.m_36336_());
            }
        }

        // Built with parameter set f_81415_; stacks that report m_41619_ are skipped.
        List<ItemStack> drops = lootTable.m_287195_(params.m_287235_(LootContextParamSets.f_81415_));
        for (ItemStack stack : drops) {
            if (!stack.m_41619_()) {
                spawnProtectedDrop(stack);
            }
        }
    }

    private void spawnProtectedDrop(ItemStack stack) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // All four setter calls run before m_7967_, so the item entity is added to the level with
        // them already applied.
        ItemEntity itemEntity = new ItemEntity(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_(), stack.m_41777_());
        itemEntity.m_146915_(true);
        itemEntity.m_20331_(true);
        itemEntity.m_149678_();
        itemEntity.m_20095_();
        serverLevel.m_7967_(itemEntity);
    }

    @NotNull
    public EntityDimensions m_6972_(@NotNull Pose pose) {
        // Returns the same 0.6 by 1.95 size for every pose.
        return EntityDimensions.m_20395_(0.6F, 1.95F);
    }

    public void m_6043_() {
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    protected void m_5907_() {
    }

    /**
     * Empty body, like m_7625_, so this hook adds no inherited drops.
     */
    @Override
    protected void m_7472_(@NotNull DamageSource source, int looting, boolean recentlyHit) {
    }
}
