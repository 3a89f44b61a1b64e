/*
 * Replaces the vanilla boss bar for any boss whose client BossData has displayType
 * "[EssenceMod:CE5]", and lets every other bar fall through to the default renderer. For a
 * matching bar, health and stamina are clamped to 0..1 and drawn in this order: health fill, then
 * stamina fill or break texture, then background, then name, before the gap to the next bar is
 * set.
 */
package net.jh.EssenceMod.client.bossbar.blood;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.shelmarow.combat_evolution.ai.StaminaStatus;
import net.shelmarow.combat_evolution.bossbar.BossData;
import net.shelmarow.combat_evolution.bossbar.ClientBossData;

@Mod.EventBusSubscriber(modid = "essence",bus = Mod.EventBusSubscriber.Bus.FORGE,value = Dist.CLIENT)
public class CE5BossBarRenderEvent {
    @SubscribeEvent
    public static void onBossBarRender(CustomizeGuiOverlayEvent.BossEventProgress event){
        //If the Boss has no bossbar data, don't render it
        LerpingBossEvent boss = event.getBossEvent();
        // Returning before setCanceled leaves bosses without data on the vanilla bar.
        if (!ClientBossData.hasBossData(boss.m_18860_())) return;

        //If the displayType is not [EssenceMod:CE5],don't render
        BossData bossData = ClientBossData.getBossData(boss.m_18860_());
        if (!bossData.displayType.equals("[EssenceMod:CE5]")) return;
        // Cancelling stops the default bar from drawing; it comes after both checks so only CE5
        // bars are suppressed.
        event.setCanceled(true);

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics guiGraphics = event.getGuiGraphics();
        int x = event.getX();
        int y = event.getY();
        Component displayName = boss.m_18861_();

        // Every draw is centred on x + 91. The 256-wide textures start 128 to its left. Health
        // starts at texture column 6 with width Math.round(244 * progress), so half health gives
        // 122 and a full bar ends at column 250.
        float progress = Mth.m_14036_(boss.m_142717_(),0.0f,1.0f);
        float stamina = Mth.m_14036_(ClientBossData.getStaminaProgress(boss.m_18860_()),0.0f,1.0f);

        //血量条
        guiGraphics.m_280163_(CE5BossBarTextures.CE5BossBar.BOSS_BAR_HEALTH, x + 91 - 128 + 6, y - 9, 6, 0, Math.round(244.0f * progress), 32, 256, 32);
        //体力条
        if (bossData.staminaStatus != StaminaStatus.BREAK){
            // The stamina fill starts at column 4 with width up to 248, so a full bar spans
            // columns 4 to 252 of the 256-wide frame.
            guiGraphics.m_280163_(CE5BossBarTextures.CE5BossBar.BOSS_BAR_STAMINA, x + 91 - 128 + 4, y - 9, 4, 0, Math.round(248.0f * stamina), 32, 256, 32);
        }
        //体力条Break
        else {
            // In the BREAK state the whole 256-wide break texture replaces the stamina fill,
            // whatever the stamina value is.
            guiGraphics.m_280163_(CE5BossBarTextures.CE5BossBar.BOSS_BAR_STAMINA_BREAK, x + 91 - 128, y - 9, 0, 0, 256, 32, 256, 32);
        }

        //bar
        guiGraphics.m_280163_(CE5BossBarTextures.CE5BossBar.BOSS_BAR_BG, x + 91 - 128, y - 9, 0, 0, 256, 32, 256, 32);

        // 绘制Boss名字
        guiGraphics.m_280614_(mc.f_91062_, displayName, x + 91 - mc.f_91062_.m_92852_(displayName) / 2, y - 9 + 30, 0x4B3621, false);


        //设定下一个Bar的位置
        event.setIncrement(48 - mc.f_91062_.f_92710_);
    }
}
