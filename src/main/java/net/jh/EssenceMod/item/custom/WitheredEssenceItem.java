/*
 * Makes the player permanently "blessed" when the item is used, and then teleports blessed players
 * between mod blocks. Using the item on the server sets a boolean flag in a "PlayerPersisted"
 * compound inside the player's persistent data and consumes one item, unless the flag is already
 * set. A Forge tick handler reads that flag for each server player. When the player touches an
 * ESSENCEE_BLOCK and the cooldown has passed, it finds the nearest PAIN_BLOCK around them and
 * moves them onto it. The handler stores the game time of the last teleport in the same compound.
 * All reads and writes go through getPersisted, which creates the compound on first access.
 */
package net.jh.EssenceMod.item.custom;

import java.util.List;

import net.jh.EssenceMod.block.ModBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WitheredEssenceItem extends Item {

    /**
     * Boolean key inside the "PlayerPersisted" compound; it is written only through setBlessed.
     */
    private static final String NBT_BLESSED = "essence_withered_blessed";
    /**
     * Long key holding the game time of the last teleport, compared against the current game time
     * by the tick handler.
     */
    private static final String NBT_LAST_TELEPORT = "essence_withered_last_teleport";

    /**
     * Passed as the extent on all three axes to the position iterator in findNearestTargetBlock.
     */
    private static final int SEARCH_RADIUS = 40;
    /**
     * Minimum gap in game time between teleports: after a teleport at time 1000, the next one can
     * happen at 1020, because 1019 - 1000 = 19 is below 20.
     */
    private static final int TELEPORT_COOLDOWN_TICKS = 20;

    public WitheredEssenceItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {

        pTooltipComponents.add(Component.m_237115_("item.essence.withered_essence.tooltip")
                .m_130940_(ChatFormatting.DARK_GRAY)
                .m_130940_(ChatFormatting.ITALIC));
        pTooltipComponents.add(Component.m_237113_(""));

        pTooltipComponents.add(Component.m_237115_("item.essence.withered_essence.tooltip1")
                .m_130940_(ChatFormatting.DARK_GRAY)
                .m_130940_(ChatFormatting.ITALIC));

        pTooltipComponents.add(Component.m_237113_(""));

        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237115_("item.essence.upstairs"));
        pTooltipComponents.add(Component.m_237115_("tooltip.essence.rightclick"));

        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns early, so blessing, consuming and feedback happen only on the server.
        if (level.f_46443_) return InteractionResultHolder.m_19098_(stack);

        // An already blessed player keeps the item; nothing is consumed.
        if (isBlessed(player)) {
            player.m_5661_(Component.m_237115_("chat.essence.withered.already"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Consume the item if not creative
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        // The flag is set after consumption, so a creative player is blessed without losing the
        // item.
        setBlessed(player, true);

        // Feedback
        player.m_5661_(Component.m_237115_("chat.essence.withered.awakened"), true);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12561_, SoundSource.PLAYERS, 1.0f, 1.0f);

        if (level instanceof ServerLevel serverLevel) {
            // Particles are spawned one block above the player's feet.
            serverLevel.m_8767_(ParticleTypes.f_123762_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    30, 0.3, 0.5, 0.3, 0.05);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Creates and stores an empty compound when none exists, so callers never receive a missing
     * tag and every later write lands in the stored compound.
     */
    private static CompoundTag getPersisted(Player player) {
        var root = player.getPersistentData();
        if (!root.m_128441_("PlayerPersisted")) {
            root.m_128365_("PlayerPersisted", new CompoundTag());
        }
        return root.m_128469_("PlayerPersisted");
    }

    /**
     * Writes the compound back under the same key; both setters call it after changing a value.
     */
    private static void savePersisted(Player player, CompoundTag persisted) {
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    /**
     * Public, and called by the tick handler on every server tick for every player.
     */
    public static boolean isBlessed(Player player) {
        return getPersisted(player).m_128471_(NBT_BLESSED);
    }

    /**
     * Passing false clears the blessing, so later ticks stop teleporting that player.
     */
    public static void setBlessed(Player player, boolean blessed) {
        var persisted = getPersisted(player);
        persisted.m_128379_(NBT_BLESSED, blessed);
        savePersisted(player, persisted);
    }

    private static long getLastTeleportTick(Player player) {
        return getPersisted(player).m_128454_(NBT_LAST_TELEPORT);
    }

    private static void setLastTeleportTick(Player player, long tick) {
        var persisted = getPersisted(player);
        persisted.m_128356_(NBT_LAST_TELEPORT, tick);
        savePersisted(player, persisted);
    }

    /**
     * Registered on the Forge event bus for the "essence" mod id, so onPlayerTick receives player
     * tick events without manual registration.
     */
    @Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class WitheredTeleportHandler {

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Tick events fire in more than one phase; filtering to END runs the logic once per
            // tick.
            if (event.phase != TickEvent.Phase.END) return;
            if (!(event.player instanceof ServerPlayer player)) return;
            if (player.m_9236_().f_46443_) return;

            // The cheap flag check runs before the block scans, so players who are not blessed
            // cost only one compound lookup.
            if (!isBlessed(player)) return;

            long now = player.m_9236_().m_46467_();
            if (now - getLastTeleportTick(player) < TELEPORT_COOLDOWN_TICKS) return;

            // Check if player is touching any essence block
            if (!isTouchingTriggerBlock(player)) return;

            // Find nearest pain_block in radius 40
            BlockPos targetPos = findNearestTargetBlock(player.m_9236_(), player.m_20183_());
            // When no target is found the timestamp is not updated, so the touch check and the
            // full search repeat on the next tick.
            if (targetPos == null) return;

            // Teleport player on top of the pain_block
            player.m_6021_(targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 1.0, targetPos.m_123343_() + 0.5);

            // Sound at destination
            player.m_9236_().m_5594_(null, targetPos, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);

            // The timestamp is recorded only after a teleport, which starts the 20-tick cooldown.
            setLastTeleportTick(player, now);
        }

        private static boolean isTouchingTriggerBlock(ServerPlayer player) {
            // Growing the box by 0.1 lets blocks directly under or beside the player count as
            // touched, even though the player's box only rests against them.
            AABB box = player.m_20191_().m_82400_(0.1);
            BlockPos min = BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_);
            BlockPos max = BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_);

            // Iterates every block position from min to max, both corners included, and stops at
            // the first ESSENCEE_BLOCK.
            for (BlockPos pos : BlockPos.m_121940_(min, max)) {
                BlockState state = player.m_9236_().m_8055_(pos);
                if (state.m_60713_(ModBlocks.ESSENCEE_BLOCK.get())) return true;
            }
            return false;
        }

        /**
         * Keeps the PAIN_BLOCK with the smallest distance value from center; on a tie the first
         * one visited wins, because the comparison is strict.
         */
        private static BlockPos findNearestTargetBlock(Level level, BlockPos center) {
            BlockPos nearest = null;
            double nearestDist = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121925_(center, SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS)) {
                if (level.m_8055_(pos).m_60713_(ModBlocks.PAIN_BLOCK.get())) {
                    double dist = pos.m_123331_(center);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = pos.m_7949_();
                    }
                }
            }

            // Null when no PAIN_BLOCK lies in the searched range, and the caller then skips the
            // teleport.
            return nearest;
        }
    }
}
