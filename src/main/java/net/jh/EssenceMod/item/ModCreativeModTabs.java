/*
 * Defines the mod's single creative tab through a deferred register, listing mod items and blocks.
 * The tab exists only after register has been given the mod event bus. The suppliers inside call
 * get() on ModItem and ModBlocks entries, so those registers must be attached as well.
 */
package net.jh.EssenceMod.item;

import net.jh.EssenceMod.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModTabs {
    /**
     * The namespace "essence" must match the mod id used by the other registers and subscribers.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "essence");

    /**
     * The builder receives a stack of the essence item to show for the tab, the translation key
     * creativetab.essence_tab, and the lambda below. These suppliers run only when called, after
     * items and blocks are registered, so the get() calls inside them are reached in time.
     */
    public static final RegistryObject<CreativeModeTab> ESSENCE_TAB = CREATIVE_MODE_TABS.register("essence_tab",() -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack(ModItem.essence.get()))
            .m_257941_(Component.m_237115_("creativetab.essence_tab"))
            .m_257501_((itemDisplayParameters, output) -> {
                // Items and blocks are added in the order written, so moving a line moves that
                // entry within the tab. ModItem.essenced is not listed here and does not appear in
                // this tab.
                output.m_246326_(ModItem.essence.get());
                output.m_246326_(ModItem.RAW_ESSENCE.get());
                output.m_246326_(ModItem.METAL_DETECTOR.get());
                output.m_246326_(ModItem.STRUCTURE_FINDER.get());
                output.m_246326_(ModItem.CE6_EGG.get());
                output.m_246326_(ModBlocks.ESSENCE_BLOCK.get());
                output.m_246326_(ModBlocks.ENLIGHTENED_BLOCK.get());
                output.m_246326_(ModBlocks.ESSENCE_ORE.get());
                output.m_246326_(ModBlocks.SLAVE_HEAD.get());
                output.m_246326_(ModItem.WITHER_SLAVE_SPAWN_EGG.get());
                output.m_246326_(ModItem.WITHER_HELMET.get());
                output.m_246326_(ModItem.WITHER_CHESTPLATE.get());
                output.m_246326_(ModItem.WITHER_LEGGINGS.get());
                output.m_246326_(ModItem.WITHER_BOOTS.get());
                output.m_246326_(ModItem.SMOKE_BREATH_ITEM.get());
                output.m_246326_(ModItem.WITHERED_ESSENCE_ITEM.get());
                output.m_246326_(ModItem.WITHERED_SOUL.get());
                output.m_246326_(ModItem.KNIGHT_ESSENCE_ITEM.get());
                output.m_246326_(ModItem.WITHERED_KNIGHT_SOUL.get());
                output.m_246326_(ModItem.WITHER_KNIGHT_HEAD.get());
                output.m_246326_(ModItem.W_STRUCTURE_FINDER.get());
                output.m_246326_(ModItem.CE5_SPAWN_EGG.get());
                output.m_246326_(ModBlocks.SUMMON_BLOCK.get());
                output.m_246326_(ModBlocks.ESSENCEE_BLOCK.get());
                output.m_246326_(ModBlocks.PAIN_BLOCK.get());
                output.m_246326_(ModBlocks.RESIGN_BLOCK.get());
                output.m_246326_(ModBlocks.KNIGHT_HEAD.get());
            }).m_257652_());
    /**
     * Attaches the deferred register to the given bus. Without this call the tab is never created.
     */
    public static void register(IEventBus eventBus){
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
