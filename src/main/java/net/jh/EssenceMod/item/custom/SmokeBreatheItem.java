/*
 * Consumable item that, on the server, puts several timed effects and an unending SMOKE_BREATH
 * effect on the user, then shows a message and plays a sound after a delay. Use is refused while
 * SMOKE_BREATH is active. The delayed feedback is queued in a static list shared by every use. A
 * Forge event-bus listener, registered on the first use, counts each entry down at the end of each
 * server tick and removes it once sent or once its player is no longer alive.
 */
package net.jh.EssenceMod.item.custom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jh.EssenceMod.effects.ECEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SmokeBreatheItem extends Item {
    /**
     * Durations are in ticks: 90 is four and a half seconds, 80 is four.
     */
    private static final int BLINDNESS_DURATION = 90;
    private static final int SLOWNESS_DURATION = 80;
    private static final int BLINDNESS_AMPLIFIER = 0;
    /**
     * Amplifiers count from 0, so 4 is level V.
     */
    private static final int SLOWNESS_AMPLIFIER = 4;
    /**
     * Ticks to wait before the feedback; the ticker's loop shows how the count runs out.
     */
    private static final int FEEDBACK_DELAY_TICKS = 65;
    private static final String ACTIVATE_MESSAGE_KEY = "message.essence.smoke_breath.activate";
    private static final net.minecraft.sounds.SoundEvent ACTIVATE_SOUND = SoundEvents.f_12557_;

    public SmokeBreatheItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {

        pTooltipComponents.add(Component.m_237115_("item.essence.ce5essence.tooltip").m_130940_(ChatFormatting.DARK_GRAY).m_130940_(ChatFormatting.ITALIC));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237115_("item.essence.ce5essence.tooltip1").m_130940_(ChatFormatting.DARK_GRAY).m_130940_(ChatFormatting.ITALIC));
        pTooltipComponents.add(Component.m_237115_("item.essence.ce5essence.tooltip2").m_130940_(ChatFormatting.DARK_GRAY).m_130940_(ChatFormatting.ITALIC));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237115_("item.essence.ce5essence.tooltip3"));
        pTooltipComponents.add(Component.m_237115_("item.essence.ce5essence.tooltip4"));

        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Checked before the side test, so both client and server refuse use while the effect
        // lasts.
        if (player.m_21023_(ECEffects.SMOKE_BREATH.get())) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // The client stops here; the effects and the queueing below run only on the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            player.m_20049_("cry");
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, BLINDNESS_DURATION, BLINDNESS_AMPLIFIER));
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, SLOWNESS_DURATION, SLOWNESS_AMPLIFIER));
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, SLOWNESS_DURATION, SLOWNESS_AMPLIFIER));
            // A duration of -1 makes this effect unending, so the guard at the top blocks further
            // use for as long as it remains on the player; the effect is non-ambient and visible.
            player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(ECEffects.SMOKE_BREATH.get(), -1, 0, false, true));

            // The ticker is registered before the entry is queued, so the entry is counted from
            // the next server tick.
            ensureListenerRegistered();
            pendingMessages.add(new PendingMessage(FEEDBACK_DELAY_TICKS, serverPlayer));
            return InteractionResultHolder.m_19090_(stack);
        }

        return InteractionResultHolder.m_19098_(stack);
    }

    /**
     * Holds the remaining tick count and the player to notify; the ticker lowers delay in place.
     */
    private static class PendingMessage {
        int delay;
        final ServerPlayer player;

        PendingMessage(int delay, ServerPlayer player) {
            this.delay = delay;
            this.player = player;
        }
    }

    /**
     * Static, so entries from every player and every stack share one queue, touched only by item
     * use and the ticker.
     */
    private static final List<PendingMessage> pendingMessages = new ArrayList<>();
    /**
     * Prevents a second ticker from being registered, which would count each entry down twice per
     * tick.
     */
    private static boolean listenerRegistered = false;

    private static void ensureListenerRegistered() {
        if (!listenerRegistered) {
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(new ActivationTicker());
            listenerRegistered = true;
        }
    }

    private static class ActivationTicker {
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
            // Only the END phase is handled, so each entry is lowered once per server tick.
            if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
            if (pendingMessages.isEmpty()) return;

            // Removing through the iterator lets entries be dropped during the walk without a
            // concurrent-modification error.
            Iterator<PendingMessage> iterator = pendingMessages.iterator();
            while (iterator.hasNext()) {
                PendingMessage pending = iterator.next();
                // Players who died or were removed are dropped without any feedback.
                if (pending.player == null || !pending.player.m_6084_()) {
                    iterator.remove();
                    continue;
                }

                // The check comes before the decrement, so a delay of 65 fires on the 66th pass:
                // 65 passes bring it down to 0, and the next pass sends.
                if (pending.delay <= 0) {
                    sendActivationFeedback(pending.player);
                    iterator.remove();
                } else {
                    pending.delay--;
                }
            }
        }
    }

    /**
     * Shows the message on the action bar (the true flag) and plays ACTIVATE_SOUND at the player's
     * position; the null player argument lets everyone nearby hear it, the player included.
     */
    private static void sendActivationFeedback(ServerPlayer player) {
        player.m_5661_(
                Component.m_237115_(ACTIVATE_MESSAGE_KEY)
                        .m_130940_(ChatFormatting.DARK_GRAY)
                        .m_130940_(ChatFormatting.ITALIC),
                true
        );

        player.m_9236_().m_6263_(
                null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ACTIVATE_SOUND,
                SoundSource.PLAYERS,
                1.0f,
                1.0f
        );
    }
}
