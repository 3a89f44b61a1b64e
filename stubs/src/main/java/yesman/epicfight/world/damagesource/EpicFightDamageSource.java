// Stand-in for Epic Fight: a damage source wrapping another (same type, direct and causing entity) with stun, impact and extra tags.
package yesman.epicfight.world.damagesource;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class EpicFightDamageSource extends DamageSource {
    private final Set<TagKey<DamageType>> tags = new HashSet<>();
    private StunType stunType = StunType.SHORT;
    private float baseImpact;

    /** The base impact starts as the causing entity's IMPACT (0.5 when it has none). */
    public EpicFightDamageSource(DamageSource source) {
        super(source.m_269150_(), source.m_7640_(), source.m_7639_());
        baseImpact = source.m_7639_() instanceof LivingEntity living ? (float) EpicFightAttributes.valueOf(living, EpicFightAttributes.IMPACT.get(), 0.5) : 0.5F;
    }

    public EpicFightDamageSource setStunType(StunType stunType) {
        this.stunType = stunType;
        return this;
    }

    public StunType getStunType() {
        return stunType;
    }

    public EpicFightDamageSource setBaseImpact(float impact) {
        baseImpact = impact;
        return this;
    }

    public float calculateImpact() {
        return baseImpact;
    }

    public EpicFightDamageSource addTag(TagKey<DamageType> tag) {
        tags.add(tag);
        return this;
    }

    @Override
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tags.contains(tag) || super.m_269533_(tag);
    }
}
