// Stand-in for Minecraft: the behaviour every block shares, and the properties blocks are made with.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** use: a player using a hand on this block; nothing by default */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Kept where something reads them: air and destroy time; the rest are accepted as the game does. */
    public static class Properties {
        boolean isAir;
        float destroyTime;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** copy the properties of a block */
        public static Properties m_60926_(BlockBehaviour b) {
            Properties p = new Properties();
            p.isAir = b.properties.isAir;
            p.destroyTime = b.properties.destroyTime;
            return p;
        }

        /** air */
        public Properties m_60996_() {
            isAir = true;
            return this;
        }

        /** strength: destroy time and explosion resistance */
        public Properties m_60913_(float destroyTime, float resistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        /** strength */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** sound */
        public Properties m_60918_(SoundType sound) {
            return this;
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            return this;
        }
    }
}
