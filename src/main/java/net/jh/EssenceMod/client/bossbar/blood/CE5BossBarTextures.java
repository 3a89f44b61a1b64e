/*
 * Holds the four texture locations that the CE5 boss bar renderer draws: background, health fill,
 * stamina fill and stamina break. All four sit in the "essence" namespace under
 * textures/gui/bossbar/ce5.
 */
package net.jh.EssenceMod.client.bossbar.blood;

import net.minecraft.resources.ResourceLocation;

public class CE5BossBarTextures {
    /**
     * The nested class only groups the constants; the renderer refers to them as
     * CE5BossBarTextures.CE5BossBar.
     */
    public static class CE5BossBar{
        /** bossbar背景 */
        public static final ResourceLocation BOSS_BAR_BG = ResourceLocation.fromNamespaceAndPath("essence","textures/gui/bossbar/ce5/background.png");
        /** bossbar血量 */
        public static final ResourceLocation BOSS_BAR_HEALTH = ResourceLocation.fromNamespaceAndPath("essence","textures/gui/bossbar/ce5/health.png");
        /** bossbar体力 */
        public static final ResourceLocation BOSS_BAR_STAMINA = ResourceLocation.fromNamespaceAndPath("essence","textures/gui/bossbar/ce5/stamina.png");
        /** bossbar体力条Break */
        public static final ResourceLocation BOSS_BAR_STAMINA_BREAK = ResourceLocation.fromNamespaceAndPath("essence","textures/gui/bossbar/ce5/stamina_break.png");
    }
}
