// Stand-in for Minecraft: a creative tab and its display items (filled by CreativeModeTabs.postBuildContents); title and icon are drawing only.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    final DisplayItemsGenerator generator;
    final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Builder b) {
        generator = b.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** getDisplayItems */
    public Collection<ItemStack> m_261235_() {
        return Collections.unmodifiableList(displayItems);
    }

    public interface Output {
        /** accept a stack */
        void m_246342_(ItemStack stack);

        /** accept an item or block */
        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    public record ItemDisplayParameters() {
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    public static class Builder {
        private DisplayItemsGenerator generator = (params, output) -> {
        };

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            // The icon supplier is dropped here, while the game's builder keeps it to draw the
            // tab.
            return this;
        }

        /** title */
        public Builder m_257941_(Component title) {
            // The title is dropped as well, while the game stores it on the built tab.
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
