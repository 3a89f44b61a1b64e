// Stand-in for Minecraft: the vanilla creative tabs the mod names, and the loader's hook that builds every tab's contents.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class CreativeModeTabs {
    /** INGREDIENTS */
    public static final ResourceKey<CreativeModeTab> f_256968_ = register("ingredients");

    private static ResourceKey<CreativeModeTab> register(String id) {
        Registry.m_122961_(BuiltInRegistries.CREATIVE_MODE_TAB, id, CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup." + id)).m_257652_());
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(id));
    }

    /** For every registered tab: its own display items, then BuildCreativeModeTabContentsEvent on the mod bus; the tab keeps the result. */
    public static void postBuildContents(IEventBus modBus) {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            List<ItemStack> items = tab.displayItems;
            items.clear();
            tab.generator.accept(new CreativeModeTab.ItemDisplayParameters(), items::add);
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, BuiltInRegistries.CREATIVE_MODE_TAB.m_7854_(tab).orElseThrow(), items::add));
        }
    }
}
