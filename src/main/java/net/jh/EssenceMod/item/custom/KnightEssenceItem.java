/*
 * Gives a player a lasting "blessed" flag when the item is used on the server, consuming one item
 * unless the player has the creative instant-build ability. The flag and the game time of the last
 * teleport are stored in the PERSISTED_NBT_TAG sub-tag of the player's persistent data, through
 * the static helpers below. At the end of each player tick, a Forge-bus handler looks for a
 * blessed, crouching server player who touches a PAIN_BLOCK. It moves that player onto the nearest
 * RESIGN_BLOCK within SEARCH_RADIUS and records the tick, so that TELEPORT_COOLDOWN_TICKS limits
 * how often this happens.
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

public class KnightEssenceItem extends Item {

    /**
     * Key of the boolean inside the persisted tag; reading it before it was ever set gives false,
     * so new players start unblessed.
     */
    private static final String NBT_BLESSED = "essence_knight_blessed";
    /**
     * Key of the game time of the last teleport; a missing value reads as 0.
     */
    private static final String NBT_LAST_TELEPORT = "essence_knight_last_teleport";
    /**
     * Search reach on each axis around the player; 40 spans up to 81 positions per axis, so one
     * scan can test over half a million blocks.
     */
    private static final int SEARCH_RADIUS = 40;
    /**
     * Minimum gap in game ticks between teleports; 20 ticks is one second.
     */
    private static final int TELEPORT_COOLDOWN_TICKS = 20;

    public KnightEssenceItem(Properties properties) {
        super(properties);
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand hand) {
        // Runs when the player uses the item in hand; the blessing happens on the server only, and
        // the client side just passes.
        ItemStack stack = player.m_21120_(hand);

        if (level.f_46443_) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // A player who is already blessed keeps the item: the use fails and a note is shown on the
        // action bar instead.
        if (isBlessed(player)) {
            player.m_5661_(Component.m_237115_("chat.essence.withered.already"), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Creative players keep the stack; everyone else loses one item per blessing.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        // Once the flag is stored, the tick handler below acts on this player from the next player
        // tick.
        setBlessed(player, true);

        player.m_5661_(Component.m_237115_("chat.essence.withered.awakened"), true);
        level.m_6263_(null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12561_, SoundSource.PLAYERS,
                1.0F, 0.6F);

        // The particle burst needs the server level; the client case has already returned above.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123755_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0,
                    player.m_20189_(),
                    40,
                    0.5,
                    0.8,
                    0.5,
                    0.1
            );
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Returns the sub-tag under PERSISTED_NBT_TAG, first storing an empty one if absent, so
     * callers always get a tag to read or write.
     */
    private static CompoundTag getPersisted(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    /**
     * Writes the compound back under PERSISTED_NBT_TAG after each change made by the setters.
     */
    private static void savePersisted(Player player, CompoundTag persisted) {
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    /**
     * False until setBlessed has stored true for this player.
     */
    public static boolean isBlessed(Player player) {
        return getPersisted(player).m_128471_(NBT_BLESSED);
    }

    public static void setBlessed(Player player, boolean blessed) {
        CompoundTag persisted = getPersisted(player);
        persisted.m_128379_(NBT_BLESSED, blessed);
        savePersisted(player, persisted);
    }

    /**
     * Gives 0 when no teleport has happened yet, so with the 20-tick cooldown no teleport can
     * occur until the world's game time reaches 20.
     */
    private static long getLastTeleportTick(Player player) {
        return getPersisted(player).m_128454_(NBT_LAST_TELEPORT);
    }

    private static void setLastTeleportTick(Player player, long tick) {
        CompoundTag persisted = getPersisted(player);
        persisted.m_128356_(NBT_LAST_TELEPORT, tick);
        savePersisted(player, persisted);
    }

    @Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class KnightTeleportHandler {

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Player ticks fire in both START and END phases; only END is handled, so the checks
            // run once per tick.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            // Only server players are teleported; client-side player objects stop here.
            if (!(event.player instanceof ServerPlayer player)) {
                return;
            }

            if (player.m_9236_().f_46443_) {
                return;
            }

            if (!isBlessed(player)) {
                return;
            }

            // The teleport only triggers while crouching, so walking over a trigger block alone
            // does nothing.
            if (!player.m_6047_()) {
                return;
            }

            // Example: with the last teleport at 1000, at tick 1015 the gap of 15 is under 20 and
            // nothing happens, while at 1020 the teleport may go ahead. The cheap checks run
            // before the block scans, since the target search is the costly step.
            long now = player.m_9236_().m_46467_();
            if (now - getLastTeleportTick(player) < TELEPORT_COOLDOWN_TICKS) {
                return;
            }

            if (!isTouchingTriggerBlock(player)) {
                return;
            }

            // With no RESIGN_BLOCK in range, nothing happens and no cooldown is recorded, so the
            // scan repeats every tick while the player crouches on the trigger.
            BlockPos targetPos = findNearestTargetBlock(player.m_9236_(), player.m_20183_());
            if (targetPos == null) {
                return;
            }

            ServerLevel serverLevel = player.m_284548_();

            // These particles are spawned before the move, so they appear where the player left.
            serverLevel.m_8767_(
                    ParticleTypes.f_123789_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0,
                    player.m_20189_(),
                    30,
                    0.3,
                    0.5,
                    0.3,
                    0.05
            );

            // Centres the player on the block and puts the feet on its top face: a target at (10,
            // 64, -3) gives (10.5, 65.0, -2.5).
            player.m_6021_(
                    targetPos.m_123341_() + 0.5,
                    targetPos.m_123342_() + 1.0,
                    targetPos.m_123343_() + 0.5
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123799_,
                    targetPos.m_123341_() + 0.5,
                    targetPos.m_123342_() + 1.0,
                    targetPos.m_123343_() + 0.5,
                    35,
                    0.4,
                    0.6,
                    0.4,
                    0.02
            );

            player.m_9236_().m_5594_(
                    null,
                    targetPos,
                    SoundEvents.f_11852_,
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F
            );

            // Stored only after a successful teleport; this is the value the cooldown check above
            // compares against.
            setLastTeleportTick(player, now);
        }

        /**
         * Grows the bounding box by 0.1 on every side and tests every block cell between its
         * corners, so a block under the feet counts: feet at y 65.0 give a minimum of 64.9, which
         * lies in block row 64.
         */
        private static boolean isTouchingTriggerBlock(ServerPlayer player) {
            AABB box = player.m_20191_().m_82400_(0.1);

            BlockPos min = BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_);
            BlockPos max = BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_);

            for (BlockPos pos : BlockPos.m_121940_(min, max)) {
                BlockState state = player.m_9236_().m_8055_(pos);
                if (state.m_60713_(ModBlocks.PAIN_BLOCK.get())) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Returns null when no RESIGN_BLOCK is found. On equal distances the first position met is
         * kept, since only a strictly smaller distance replaces the current best.
         */
        private static BlockPos findNearestTargetBlock(Level level, BlockPos center) {
            BlockPos nearest = null;
            double nearestDist = Double.MAX_VALUE;

            for (BlockPos pos : BlockPos.m_121925_(center, SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS)) {
                if (!level.m_8055_(pos).m_60713_(ModBlocks.RESIGN_BLOCK.get())) {
                    continue;
                }

                double dist = pos.m_123331_(center);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    // The iterated position is mutable, so keep a copy
                    nearest = pos.m_7949_();
                }
            }

            return nearest;
        }
    }

    /**
     * Adds two dark gray italic lore lines, empty literal lines as spacers, then two plain
     * translated lines, and finally the default tooltip lines.
     */
    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237115_("item.essence.knight_essence.tooltip").m_130940_(ChatFormatting.DARK_GRAY).m_130940_(ChatFormatting.ITALIC));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237115_("item.essence.knight_essence.tooltip1").m_130940_(ChatFormatting.DARK_GRAY).m_130940_(ChatFormatting.ITALIC));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237115_("item.essence.upstairs"));
        pTooltipComponents.add(Component.m_237115_("tooltip.essence.rightclick"));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

}
