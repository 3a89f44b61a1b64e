// Stand-in for Minecraft: an entity with health, attributes, effects and equipment; takes damage and dies.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;

import java.util.*;

/**
 * Keeps health, attributes, effects and equipment in plain fields and maps instead of synced
 * entity data, and posts the Forge tick, attack, hurt, damage and death events in the same order
 * as Minecraft, but with fewer steps around each.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    private int arrowCount;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp, lastHurtByPlayerTime;
    private Entity lastHurtMob;
    /** yBodyRot, yBodyRotO */
    public float f_20883_, f_20884_;
    /** yHeadRot, yHeadRotO */
    public float f_20885_, f_20886_;
    /** hurtTime */
    public int f_20916_;
    /** deathTime */
    public int f_20919_;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_((EntityType<? extends LivingEntity>) type);
        if (supplier == null) supplier = m_21183_().m_22265_();
        supplier.instances().forEach(i -> attributes.put(i.m_22099_(), i));
        health = m_21233_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_).m_22266_(ForgeMod.STEP_HEIGHT_ADDITION.get());
    }

    // ---- tick

    /** tick: LivingTickEvent first (canceled skips the tick), then the base tick, effects, death or AI and travel */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (m_6084_() && !m_9236_().f_46443_ && isInWall()) m_6469_(m_269291_().m_269318_(), 1.0F);
        tickEffects();
        if (m_21224_()) {
            m_6153_();
        } else {
            if (!m_9236_().f_46443_) serverAiStep();
            travel();
        }
    }

    private boolean isInWall() {
        if (f_19794_) return false;
        return m_9236_().isSolid(BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_()));
    }

    /** The AI step of the server side (mobs run their goals here). */
    protected void serverAiStep() {
    }

    /** Applies gravity, moves by the delta movement (stopping at blocks), then drag and friction. */
    protected void travel() {
        Vec3 d = m_20184_();
        if (!m_20068_()) d = d.m_82520_(0, -0.08, 0);
        m_20256_(d);
        move(d);
        double f = m_20096_() ? 0.546 : 0.91;
        Vec3 v = m_20184_().m_82542_(f, 0.98, f);
        m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0 : v.f_82480_, Math.abs(v.f_82481_) < 0.003 ? 0 : v.f_82481_);
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick(this)) it.remove();
        }
    }

    // ---- attributes and health

    /** getAttribute: null when this entity's set has no such attribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance i = attributes.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_() + " on " + this);
        return i.m_22135_();
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: kept within 0 and the max health */
    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(value, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        // No LivingHealEvent is posted here, unlike Forge, where a canceled event stops the heal
        // and a listener can change the amount.
        if (health > 0.0F) m_21153_(health + amount);
    }

    /** getArmorValue */
    public int m_21230_() {
        AttributeInstance armor = attributes.get(Attributes.f_22284_);
        return armor == null ? 0 : (int) Math.floor(armor.m_22135_());
    }

    /** getScale */
    public float m_6134_() {
        // Always 1 here, unlike Minecraft, which gives 0.5 for a baby.
        return 1.0F;
    }

    /** getArrowCount */
    public int m_21234_() {
        return arrowCount;
    }

    /** setArrowCount */
    public void m_21317_(int count) {
        arrowCount = count;
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /** hasLineOfSight: eye to eye, no solid block between, within 128 blocks */
    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_() && m_146892_().m_82557_(other.m_146892_()) < 128.0 * 128.0
                && m_9236_().clipBlocks(m_146892_(), other.m_146892_()) == null;
    }

    // ---- effects

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    /** addEffect(effect, source): a stronger or longer one replaces the one held */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old != null && !old.m_19558_(effect)) return false;
        if (old == null) effects.put(effect.m_19544_(), new MobEffectInstance(effect));
        return true;
    }

    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance effect) {
        // Accepts every effect here, unlike Minecraft, which refuses Regeneration and Poison on
        // undead mobs and lets a Forge event veto the effect.
        return true;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    // ---- equipment

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // ---- rotations

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float r) {
        f_20885_ = r;
    }

    // ---- combat memory

    /** getLastHurtByMob */
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob */
    public void m_6703_(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    /** setLastHurtMob */
    public void m_21335_(Entity target) {
        lastHurtMob = target;
    }

    // ---- damage and death

    /**
     * hurt: LivingAttackEvent (canceled: no damage), the invulnerability window, then actuallyHurt
     * (LivingHurtEvent, armour, LivingDamageEvent, health); death at zero health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No shield blocking, knockback or hurt sound happens in this stub, unlike Minecraft.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        f_19864_ = true;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            if (attacker instanceof Player) lastHurtByPlayerTime = 100;
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** actuallyHurt */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return;
        amount = hurt.getAmount();
        // Only armour lowers the amount here; Minecraft also applies the Resistance effect,
        // protection enchantments and absorption hearts before LivingDamageEvent is posted.
        if (!source.m_269533_(DamageTypes.BYPASSES_ARMOR))
            amount = CombatRules.m_19272_(amount, m_21230_(), attributes.containsKey(Attributes.f_22285_) ? (float) m_21133_(Attributes.f_22285_) : 0.0F);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        if (damage.getAmount() != 0.0F) m_21153_(health - damage.getAmount());
    }

    /** causeFallDamage: one point per block beyond three */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // No LivingFallEvent is posted and Jump Boost does not reduce the damage here, unlike
        // Forge and Minecraft.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    /** die: LivingDeathEvent (canceled: nothing more), then the death loot */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        if (!m_9236_().f_46443_) m_6668_(source);
        m_20124_(Pose.DYING);
    }

    /** Brings a dead entity back (a player's respawn). */
    protected void revive() {
        dead = false;
        f_20919_ = 0;
        f_20916_ = 0;
        f_19802_ = 0;
        effects.clear();
        m_20124_(Pose.STANDING);
        m_21153_(m_21233_());
        unsetRemoved();
    }

    /** dropAllDeathLoot */
    protected void m_6668_(DamageSource source) {
        // Looting is always passed as 0 and no LivingDropsEvent is posted here, unlike Forge,
        // which collects the drops and lets listeners change or cancel them.
        boolean byPlayer = lastHurtByPlayerTime > 0;
        m_7625_(source, byPlayer);
        m_7472_(source, 0, byPlayer);
        m_5907_();
    }

    /** getDefaultLootTable: "entities/<type path>" in the type's namespace */
    protected ResourceLocation m_7582_() {
        ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.m_7981_(m_6095_());
        return id == null ? null : new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
    }

    /** dropFromLootTable: rolls this entity's loot table (the roll is recorded on the table) and drops what it gives */
    protected void m_7625_(DamageSource source, boolean byPlayer) {
        ResourceLocation id = m_7582_();
        if (id == null || !(m_9236_() instanceof ServerLevel level)) return;
        LootTable table = level.m_7654_().m_278653_().m_278676_(id);
        LootParams.Builder params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81455_, this)
                .m_287286_(LootContextParams.f_81460_, m_20182_()).m_287286_(LootContextParams.f_81457_, source)
                .m_287289_(LootContextParams.f_81458_, source.m_7639_());
        table.m_287195_(params.m_287235_(LootContextParamSets.f_81415_)).forEach(this::m_19983_);
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** dropEquipment */
    protected void m_5907_() {
    }

    /** tickDeath: removed 20 ticks after death */
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Health, effects and equipment are neither read from nor written to save data here, unlike
     * Minecraft, which stores them.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
