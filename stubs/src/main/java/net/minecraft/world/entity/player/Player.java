// Stand-in for Minecraft: a player: abilities, item cooldowns, crouching, messages received; ticks with PlayerTickEvent.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class Player extends LivingEntity {
    /** The key, in the persistent data, of what is kept across deaths. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** Messages shown to this player (chat, or the action bar). */
    public final List<Message> messages = new ArrayList<>();

    public record Message(Component text, boolean actionBar) {
    }

    protected Player(Level level, String name) {
        super(EntityType.f_20529_, level);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    /** tick: between PlayerTickEvent START and END; item cooldowns count down */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    protected void travel() {
        if (!abilities.f_35935_) super.travel();
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** getLuck */
    public float m_36336_() {
        return (float) m_21133_(Attributes.f_22286_);
    }

    /** isSpectator */
    public abstract boolean m_5833_();

    /** isCreative */
    public abstract boolean m_7500_();

    /** Crouches (sneaks) or stands up. */
    public void setShiftKeyDown(boolean down) {
        m_20124_(down ? Pose.CROUCHING : Pose.STANDING);
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        messages.add(new Message(message, false));
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || abilities.f_35934_;
    }

    @Override
    public boolean m_6087_() {
        return !m_5833_() && super.m_6087_();
    }
}
