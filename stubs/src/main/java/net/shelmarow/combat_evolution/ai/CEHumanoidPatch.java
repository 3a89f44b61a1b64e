// Stand-in for Combat Evolution: a humanoid mob patch with real stamina and a small behaviour engine over its tables.
package net.shelmarow.combat_evolution.ai;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors.Behavior;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors.BehaviorRoot;
import net.shelmarow.combat_evolution.ai.event.BlockedEvent;
import net.shelmarow.combat_evolution.ai.event.HitEvent;
import net.shelmarow.combat_evolution.ai.event.TimeEvent;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public abstract class CEHumanoidPatch<T extends PathfinderMob> extends MobPatch<T> {
    private static final AttackResult.ResultType SUCCESS = AttackResult.ResultType.SUCCESS;
    protected final Map<CapabilityItem.WeaponCategory, Map<CapabilityItem.Styles, Set<Pair<LivingMotions, AnimationAccessor<? extends StaticAnimation>>>>> weaponLivingMotions = new HashMap<>();
    protected final Map<CapabilityItem.WeaponCategory, Map<CapabilityItem.Styles, List<AnimationAccessor<? extends StaticAnimation>>>> guardHitMotions = new HashMap<>();
    protected final Map<CapabilityItem.WeaponCategory, Map<CapabilityItem.Styles, CECombatBehaviors.Builder<MobPatch<?>>>> weaponAttackMotions = new HashMap<>();
    /** Entity tick of the last action or hit; stamina regenerates 40 ticks after it. */
    protected int lastActionTime;
    public float stamina;
    public StaminaStatus staminaStatus = StaminaStatus.COMMON;
    private int breakTicks;
    public int phase;
    /** The running move (null when none), and each root's remaining cooldown in ticks. */
    public BehaviorRoot.Builder<MobPatch<?>> currentRoot;
    public Behavior.Builder<MobPatch<?>> currentBehavior;
    public final Map<BehaviorRoot.Builder<MobPatch<?>>, Integer> cooldowns = new HashMap<>();
    private BehaviorRoot.Builder<MobPatch<?>> resumeRoot;
    private Behavior.Builder<MobPatch<?>> resumeBehavior;
    private int moveTicks, moveLimit, stuns, guardHits, moveAnimIndex;
    private boolean contactDone, firingHitEvents;

    protected CEHumanoidPatch(Factions faction) {
        super(faction);
    }

    protected abstract void setWeaponMotions();

    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        setWeaponMotions();
        stamina = getMaxStamina();
    }

    private <V> V forWeapon(Map<CapabilityItem.WeaponCategory, Map<CapabilityItem.Styles, V>> map) {
        Map<CapabilityItem.Styles, V> byStyle = map.get(CapabilityItem.categoryOf(original.m_6844_(EquipmentSlot.MAINHAND)));
        // Only the COMMON style entry is ever read, whatever the held weapon's style, whereas Epic
        // Fight's humanoid mob patches look up their weapon motions by the style that the weapon
        // capability reports for the mob.
        return byStyle == null ? null : byStyle.get(CapabilityItem.Styles.COMMON);
    }

    /** The behaviour table for the held weapon's category and style (null when it has none). */
    public CECombatBehaviors.Builder<MobPatch<?>> table() {
        return forWeapon(weaponAttackMotions);
    }

    private AnimationAccessor<? extends StaticAnimation> motion(LivingMotions motion) {
        Set<Pair<LivingMotions, AnimationAccessor<? extends StaticAnimation>>> motions = forWeapon(weaponLivingMotions);
        return motions == null ? null : motions.stream().filter(p -> p.getFirst() == motion).map(Pair::getSecond).findFirst().orElse(null);
    }

    public float getMaxStamina() {
        return (float) EpicFightAttributes.valueOf(original, EpicFightAttributes.MAX_STAMINA.get(), 15.0);
    }

    /** At zero stamina the mob breaks: its move stops, it is neutralized, and 60 ticks later its stamina is full again. */
    public void dealStaminaDamage(DamageSource source, float amount) {
        if (staminaStatus == StaminaStatus.BREAK || amount <= 0) return;
        stamina = Math.max(0, stamina - amount);
        if (stamina > 0) return;
        staminaStatus = StaminaStatus.BREAK;
        breakTicks = 60;
        if (currentBehavior != null) finish(false);
        stagger(StunType.NEUTRALIZE);
    }

    /** The share of a hit's impact that becomes stamina damage: none while broken. */
    public float getHurtImpactPercent(DamageSource source) {
        return staminaStatus == StaminaStatus.COMMON ? 1.0F : 0.0F;
    }

    /** Hook: a hit landed on this mob. */
    public void onCommonHurt(DamageSource source) {
    }

    public void playGuardHitSound() {
        playSound(EpicFightSounds.CLASH.get(), -0.05F, 0.1F);
    }

    @Override
    public void tick(LivingEvent.LivingTickEvent event) {
        float before = animationTime;
        super.tick(event);
        if (original.m_9236_().f_46443_ || !original.m_6084_()) return;
        cooldowns.replaceAll((root, ticks) -> Math.max(0, ticks - 1));
        float max = getMaxStamina();
        if (staminaStatus == StaminaStatus.BREAK && --breakTicks <= 0) {
            staminaStatus = StaminaStatus.COMMON;
            stamina = max;
        } else if (staminaStatus == StaminaStatus.COMMON && original.f_19797_ - lastActionTime > 40) {
            stamina = Math.min(max, stamina + (float) EpicFightAttributes.valueOf(original, EpicFightAttributes.STAMINA_REGEN.get(), 1.0) * max / 200.0F);
        }
        if (original instanceof CEBossEntity boss) boss.ceBossEvent.update(staminaStatus, max <= 0 ? 0 : stamina / max);
        CECombatBehaviors.Builder<MobPatch<?>> table = table();
        if (table == null) return;
        if (currentBehavior != null) runMove(before);
        if (getTarget() == null || staminaStatus == StaminaStatus.BREAK) return;
        if (currentBehavior == null) {
            if (currentAnimation != null) return; // a hit, a counter or another animation plays out first
            choose(table.roots, false);
            if (currentBehavior == null) choose(table.globals, false);
        } else {
            Behavior.Builder<MobPatch<?>> next = pick(currentBehavior.nextBehaviors.stream().filter(b -> b.canInterruptParent).toList());
            if (next != null) start(currentRoot, next);
            else if (!table.globals.contains(currentRoot)) choose(table.globals, true);
        }
    }

    private void runMove(float before) {
        Behavior.Builder<MobPatch<?>> b = currentBehavior;
        if (b.animation == null) {
            if (!b.guard) wanderStep(b);
            if (++moveTicks >= moveLimit) finish(true);
            return;
        }
        if (playedAnimations.size() - 1 != moveAnimIndex) {
            finish(false);
            return;
        }
        float now = animationTime;
        for (TimeEvent e : b.timeEvents) if (e.time() >= before && e.time() < now) e.event().accept(this);
        // Each attack move lands at most one hit, at half the animation's length and by distance
        // alone, whereas Epic Fight attack animations hit through their own phases and colliders.
        if (!contactDone && now >= animationLength / 2) {
            contactDone = true;
            strike(b);
        }
        if (currentBehavior != b) return;
        if (playedAnimations.size() - 1 != moveAnimIndex) finish(false);
        else if (currentAnimation == null) finish(true);
    }

    /** A wander move circles the target: forward/strafe scaled by the mob's movement speed. */
    private void wanderStep(Behavior.Builder<MobPatch<?>> b) {
        LivingEntity target = getTarget();
        if (target == null) return;
        Vec3 d = target.m_20182_().m_82546_(original.m_20182_());
        Vec3 dir = new Vec3(d.f_82479_, 0, d.f_82481_).m_82541_();
        Vec3 v = dir.m_82490_(b.wanderForward).m_82549_(new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82490_(b.wanderStrafe))
                .m_82490_(EpicFightAttributes.valueOf(original, Attributes.f_22279_, 0.25));
        original.m_20334_(v.f_82479_, original.m_20184_().f_82480_, v.f_82481_);
    }

    /** Halfway through an attack move the mob strikes its target if in reach (2 blocks plus its width). */
    private void strike(Behavior.Builder<MobPatch<?>> b) {
        LivingEntity target = getTarget();
        double reach = 2.0 + original.m_20205_();
        if (target == null || !target.m_6084_() || b.params.damageMultiplier <= 0 || original.m_20280_(target) > reach * reach) return;
        EpicFightDamageSource source = new EpicFightDamageSource(original.m_269291_().m_269333_(original))
                .setStunType(b.params.stunType != null ? b.params.stunType : StunType.SHORT)
                .setBaseImpact((float) EpicFightAttributes.valueOf(original, EpicFightAttributes.IMPACT.get(), 0.5) * b.params.impactMultiplier);
        b.params.damageSource.forEach(source::addTag);
        if (original.m_21023_(CEMobEffects.BYPASS_GUARD_EFFECT.get())) source.addTag(EpicFightDamageTypeTags.GUARD_PUNCTURE);
        LivingEntityPatch<?> targetPatch = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
        boolean blocked = targetPatch != null && targetPatch.canGuard(source);
        target.m_6469_(source, (float) EpicFightAttributes.valueOf(original, Attributes.f_22281_, 1.0) * b.params.damageMultiplier);
        if (!blocked) return;
        for (BlockedEvent e : b.blockedEvents) {
            e.event().accept(this, targetPatch);
            if (e.stopMove() && currentBehavior == b) finish(false);
        }
    }

    /** The mob's damage landed on an entity: the running attack move's hit events run (not for damage they deal themselves). */
    public void onHurtSomeone(Entity target) {
        if (firingHitEvents || currentBehavior == null || currentBehavior.animation == null) return;
        firingHitEvents = true;
        try {
            for (HitEvent e : currentBehavior.hitEvents) e.event().accept(this, target);
        } finally {
            firingHitEvents = false;
        }
    }

    private boolean test(Behavior.Builder<MobPatch<?>> b) {
        for (Predicate<MobPatch<?>> c : b.conditions) if (!c.test(this)) return false;
        return true;
    }

    private Behavior.Builder<MobPatch<?>> pick(List<Behavior.Builder<MobPatch<?>>> behaviors) {
        List<Behavior.Builder<MobPatch<?>>> ok = behaviors.stream().filter(this::test).toList();
        return ok.isEmpty() ? null : ok.get(original.m_217043_().m_188503_(ok.size()));
    }

    /** Among roots off cooldown whose first behaviour holds, the highest priority wins; weight decides among equals. */
    private void choose(List<BehaviorRoot.Builder<MobPatch<?>>> roots, boolean interrupting) {
        List<BehaviorRoot.Builder<MobPatch<?>>> ok = new ArrayList<>();
        List<Behavior.Builder<MobPatch<?>>> firsts = new ArrayList<>();
        for (BehaviorRoot.Builder<MobPatch<?>> root : roots.stream().sorted(Comparator.comparingInt(r -> -r.priority)).toList()) {
            if (!ok.isEmpty() && root.priority < ok.get(0).priority) break;
            if (cooldowns.computeIfAbsent(root, r -> r.cooldown) > 0) continue;
            Behavior.Builder<MobPatch<?>> first = pick(interrupting ? root.firstBehaviors.stream().filter(b -> b.canInterruptParent).toList() : root.firstBehaviors);
            if (first == null) continue;
            ok.add(root);
            firsts.add(first);
        }
        if (ok.isEmpty()) return;
        int roll = original.m_217043_().m_188503_(ok.stream().mapToInt(r -> Math.max(1, r.weight)).sum()), i = 0;
        while ((roll -= Math.max(1, ok.get(i).weight)) >= 0) i++;
        if (interrupting) {
            resumeRoot = currentRoot;
            resumeBehavior = currentBehavior;
        }
        start(ok.get(i), firsts.get(i));
    }

    /** Plays the behaviour's animation (or its guard/walk motion), then sets its phase and runs its extra behaviours. */
    private void start(BehaviorRoot.Builder<MobPatch<?>> root, Behavior.Builder<MobPatch<?>> b) {
        currentRoot = root;
        currentBehavior = b;
        moveTicks = stuns = guardHits = 0;
        contactDone = false;
        guarding = b.guard;
        AnimationAccessor<? extends StaticAnimation> animation = b.animation != null ? b.animation : motion(b.guard ? LivingMotions.BLOCK : LivingMotions.WALK);
        if (animation != null) playAnimationSynchronized(animation, b.params.transitionTime);
        if (b.animation != null) {
            playSpeed = b.params.playSpeed;
            for (TimeEvent e : b.timeEvents) animationLength = Math.max(animationLength, e.time() + 0.05F);
            moveAnimIndex = playedAnimations.size() - 1;
        }
        moveLimit = b.moveTicks;
        if (b.interruptMax > 0) moveLimit = Math.min(moveLimit, (int) (20 * (b.interruptMin + original.m_217043_().m_188501_() * (b.interruptMax - b.interruptMin))));
        if (b.phase >= 0) phase = b.phase;
        lastActionTime = original.f_19797_;
        b.exBehaviors.forEach(e -> e.accept(this));
    }

    /** Ends the move: a completed one goes on with a next behaviour whose conditions hold, else the root's cooldown starts. */
    private void finish(boolean completed) {
        BehaviorRoot.Builder<MobPatch<?>> root = currentRoot;
        Behavior.Builder<MobPatch<?>> b = currentBehavior, next = completed ? pick(b.nextBehaviors) : null;
        currentBehavior = null;
        currentRoot = null;
        guarding = false;
        if (next != null) {
            start(root, next);
            return;
        }
        cooldowns.put(root, root.maxCooldown);
        BehaviorRoot.Builder<MobPatch<?>> resumed = resumeRoot;
        resumeRoot = null;
        if (resumed == null || resumed == root) return;
        next = root.backAfterFinished ? pick(resumeBehavior.nextBehaviors) : null;
        if (next != null) start(resumed, next);
        else cooldowns.put(resumed, resumed.maxCooldown);
    }

    /** Decides a hit on this mob: a guard takes it, a hit with no move goes to the table's no-behaviour function, a staggering one may stop the move. */
    @Override
    public AttackResult tryHurt(DamageSource source, float amount) {
        Behavior.Builder<MobPatch<?>> b = currentBehavior;
        if (b != null && b.guard && canGuard(source)) return guardHit(b, source);
        StunType stun = source instanceof EpicFightDamageSource ef ? ef.getStunType() : StunType.SHORT;
        if (source.m_269533_(EpicFightDamageTypeTags.NO_STUN) || original.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get())) stun = StunType.NONE;
        AttackResult result = new AttackResult(SUCCESS, amount);
        CECombatBehaviors.Builder<MobPatch<?>> table = table();
        if (b == null) {
            if (table != null && table.noBehaviorHurt != null) result = table.noBehaviorHurt.apply(this, source, result);
            if (result.resultType == SUCCESS) stagger(stun);
        } else if (stun.level > 0 && ++stuns >= Math.max(1, b.stopByStun)) {
            finish(false);
            stagger(stun);
        }
        return result;
    }

    /** A guarded hit: guard-hit events, a guard-hit motion and sound, then maybe a counter (by chance) or the guard breaks. */
    private AttackResult guardHit(Behavior.Builder<MobPatch<?>> b, DamageSource source) {
        b.guardHitEvents.forEach(e -> e.event().accept(this, source));
        List<AnimationAccessor<? extends StaticAnimation>> hits = forWeapon(guardHitMotions);
        if (hits != null && !hits.isEmpty()) playAnimationSynchronized(hits.get(original.m_217043_().m_188503_(hits.size())), 0.0F);
        playGuardHitSound();
        guardHits++;
        if (b.resetGuardTime) moveTicks = 0;
        if (b.counter != null && b.counterType != null && original.m_217043_().m_188500_() < b.counterChance
                && (b.beforeCounter == null || !b.beforeCounter.event().apply(this))) start(currentRoot, b.counter);
        else if (b.maxGuardHit > 0 && guardHits >= b.maxGuardHit) finish(false);
        return new AttackResult(AttackResult.ResultType.BLOCKED, 0.0F);
    }

    /** Starts the first behaviour named behaviorName of the root named rootName (a root on cooldown only when forced). */
    public void changeBehavior(String rootName, String behaviorName, boolean force) {
        CECombatBehaviors.Builder<MobPatch<?>> table = table();
        if (table == null) return;
        for (BehaviorRoot.Builder<MobPatch<?>> root : table.roots) {
            if (!root.name.equals(rootName) || !force && cooldowns.getOrDefault(root, 0) > 0) continue;
            for (Behavior.Builder<MobPatch<?>> b : root.firstBehaviors) {
                if (!b.name.equals(behaviorName)) continue;
                if (currentRoot != null && currentRoot != root) cooldowns.put(currentRoot, currentRoot.maxCooldown);
                start(root, b);
                return;
            }
        }
    }
}
