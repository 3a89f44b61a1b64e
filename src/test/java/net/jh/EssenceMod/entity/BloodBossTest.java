/*
 * Exercises the CE5 boss on a test server and the client overlay that draws its bar. The first
 * test follows one boss from spawn to death: music packets as a player joins and leaves its boss
 * event, the refusal of one effect, a harmless fall, a teleport to a high target limited by a
 * cooldown, and a delayed removal with one loot roll. The second test posts boss-bar draw events
 * and checks the textures, widths, name position and spacing the overlay produces, which depend on
 * the display type stored in ClientBossData.
 */
package net.jh.EssenceMod.entity;

import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.client.bossbar.blood.CE5BossBarTextures;
import net.jh.EssenceMod.entity.blood.CE5;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.shelmarow.combat_evolution.ai.StaminaStatus;
import net.shelmarow.combat_evolution.bgm.network.CEMusicNetworkHandler;
import net.shelmarow.combat_evolution.bgm.network.CEMusicNetworkHandler.PlayMusic;
import net.shelmarow.combat_evolution.bgm.network.CEMusicNetworkHandler.RemoveMusic;
import net.shelmarow.combat_evolution.bossbar.BossData;
import net.shelmarow.combat_evolution.bossbar.ClientBossData;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class BloodBossTest extends GameTest {

    /**
     * Fills a square of stone with side 2r + 1, centred on (x, z), at height y; r = 3 gives 7 x 7
     * = 49 blocks.
     */
    private void platform(int x, int y, int z, int r) {
        for (int i = -r; i <= r; i++)
            for (int k = -r; k <= r; k++) level.m_7731_(new BlockPos(x + i, y, z + k), Blocks.f_50069_.m_49966_(), 3);
    }

    private CE5 boss(int x, int y, int z) {
        // Spawns a CE5 at the block position with the SPAWN_EGG spawn type.
        return ECEntities.CE5.get().m_20592_(level, null, null, new BlockPos(x, y, z), MobSpawnType.SPAWN_EGG, false, false);
    }

    private long teleports() {
        // Counts every recorded sound of this type since the test began, so the counts below add
        // up across steps.
        return level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_11852_).count();
    }

    @Test
    void bloodBossShowsItsBarPlaysItsMusicRefusesWitherAndFallsTeleportsAndDiesAtTickThirty() {
        // The packet log is shared static state, so it is cleared first; index 0 is then the
        // packet for this test's player.
        CEMusicNetworkHandler.PACKETS.clear();
        platform(0, 63, 0, 3);
        CE5 boss = boss(0, 90, 0);
        assertEquals("[EssenceMod:CE5]", boss.ceBossEvent.displayType);
        ServerPlayer player = player(level, 6, 64, 0);
        // A player who joins near the boss gets a PlayMusic packet for essence:music.bloodip and
        // is added to the boss event.
        PlayMusic play = (PlayMusic) CEMusicNetworkHandler.PACKETS.get(0);
        assertSame(player, play.player());
        assertEquals(new ResourceLocation("essence", "music.bloodip"), play.music());
        assertEquals(List.of(player), boss.ceBossEvent.players);
        // Removing the player sends a RemoveMusic with the same id and the flag true, and empties
        // the event's player list.
        player.m_146870_();
        tick(1);
        assertEquals(List.of(play, new RemoveMusic(player, play.id(), true)), CEMusicNetworkHandler.PACKETS);
        assertEquals(List.of(), boss.ceBossEvent.players);
        player = player(level, 6, 64, 0);

        // The boss refuses the first effect while another still applies, and the refused one never
        // shows on it.
        assertFalse(boss.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200)));
        assertTrue(boss.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200)), "other effects still apply");
        assertFalse(boss.m_21023_(MobEffects.f_19615_));
        // Waits up to 60 ticks for the boss to land; from y 90 onto the platform top at 64 is a
        // 26-block fall, after which health is still 420.
        for (int i = 0; i < 60 && !boss.m_20096_(); i++) tick(1);
        assertEquals(64.0, boss.m_20186_(), 1e-6);
        assertEquals(420.0F, boss.m_21223_(), "a 26-block fall does no harm");

        // a target 25 blocks up: beside it in the tick, then not again within a second
        platform(20, 89, 20, 1);
        ServerPlayer high = player(level, 20.5, 90, 20.5);
        // With a target on a raised platform, within one tick the boss teleports to between 2.0
        // and 3.5 blocks from it horizontally, at about its height.
        boss.m_6710_(high);
        tick(1);
        assertEquals(1, teleports());
        double dx = boss.m_20185_() - 20.5, dz = boss.m_20189_() - 20.5, d = Math.sqrt(dx * dx + dz * dz);
        assertTrue(d >= 2.0 && d <= 3.5, "distance " + d);
        assertEquals(90.0, boss.m_20186_(), 0.2);
        // Back on the ground, with the target still far above, no teleport follows for 18 ticks;
        // the second one comes within 2 more, 19 or 20 ticks after the first.
        boss.m_6021_(0.5, 64, 0.5);
        tick(18);
        assertEquals(1, teleports());
        tick(2);
        assertEquals(2, teleports());
        platform(20, 70, 20, 1);
        // With the boss on a platform 19 blocks under the target, 25 ticks pass without a
        // teleport, so that gap is below the trigger height.
        boss.m_6021_(20.5, 71, 20.5);
        tick(25);
        assertEquals(2, teleports(), "19 blocks below is not far enough");

        // One extra stack in the blood loot table lets the test count exactly one dropped item.
        LootTable table = server.m_278653_().m_278676_(new ResourceLocation("essence", "entities/blood"));
        table.entries.add(new ItemStack(Items.f_42740_));
        // A huge hit kills the boss at once, but it stays in the world for 29 ticks and is removed
        // on the 30th, rolling the table once.
        boss.m_6469_(level.m_269111_().m_269333_(player), 100000);
        tick(29);
        assertFalse(boss.m_213877_());
        tick(1);
        assertTrue(boss.m_213877_());
        assertEquals(1, table.rolls.size());
        List<ItemEntity> drops = level.getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).m_20147_());

    }

    private CustomizeGuiOverlayEvent.BossEventProgress drawBar(UUID id, float progress) {
        // Posts the overlay event for one boss bar, with the name Blood and the given progress; 19
        // is the increment the event keeps when no handler replaces the bar, as the last check
        // shows.
        var event = new CustomizeGuiOverlayEvent.BossEventProgress(new GuiGraphics(), new LerpingBossEvent(id, Component.m_237113_("Blood"), progress), 100, 12, 19);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    void bloodBossBarReplacesTheVanillaBarOnlyForItsDisplayType() {
        platform(0, 63, 0, 3);
        CE5 boss = boss(0, 64, 0);
        player(level, 4, 64, 0);
        tick(1);
        UUID id = boss.ceBossEvent.id;
        // A progress of 1.5 still gives the full health width of 244, so progress is capped at 1;
        // the event is canceled, and health, stamina and background are drawn in that order.
        var event = drawBar(id, 1.5F);
        assertTrue(event.isCanceled());
        List<GuiGraphics.Blit> blits = event.getGuiGraphics().blits;
        assertEquals(List.of(CE5BossBarTextures.CE5BossBar.BOSS_BAR_HEALTH, CE5BossBarTextures.CE5BossBar.BOSS_BAR_STAMINA,
                CE5BossBarTextures.CE5BossBar.BOSS_BAR_BG), blits.stream().map(GuiGraphics.Blit::texture).toList());
        assertEquals(new GuiGraphics.Blit(CE5BossBarTextures.CE5BossBar.BOSS_BAR_HEALTH, 69, 3, 6, 0, 244, 32, 256, 32), blits.get(0));
        // With no entry in ClientBossData, stamina is drawn full, at 248 wide.
        assertEquals(248, blits.get(1).width(), "full stamina");
        assertEquals(new GuiGraphics.Blit(CE5BossBarTextures.CE5BossBar.BOSS_BAR_BG, 63, 3, 0, 0, 256, 32, 256, 32), blits.get(2));
        GuiGraphics.Text name = event.getGuiGraphics().strings.get(0);
        assertEquals("Blood", name.text().getString());
        // The name is drawn at x 176, y 33, and the next bar moves 39 down instead of 19.
        assertEquals(List.of(191 - 15, 33), List.of(name.x(), name.y()));
        assertEquals(39, event.getIncrement());

        // A BREAK status swaps in the break texture at full width despite the stamina value of
        // 0.25; health at progress 0.5 is 244 x 0.5 = 122.
        ClientBossData.BOSS_DATA.put(id, new BossData("[EssenceMod:CE5]", StaminaStatus.BREAK, 0.25F));
        blits = drawBar(id, 0.5F).getGuiGraphics().blits;
        assertEquals(122, blits.get(0).width());
        assertEquals(new GuiGraphics.Blit(CE5BossBarTextures.CE5BossBar.BOSS_BAR_STAMINA_BREAK, 63, 3, 0, 0, 256, 32, 256, 32), blits.get(1));
        // In COMMON status the stamina width scales: 248 x 0.25 = 62.
        ClientBossData.BOSS_DATA.put(id, new BossData("[EssenceMod:CE5]", StaminaStatus.COMMON, 0.25F));
        assertEquals(62, drawBar(id, 0.5F).getGuiGraphics().blits.get(1).width());

        // For another display type, or for an id with no entry, the vanilla bar stays: the event
        // is not canceled, nothing is drawn and the increment is still 19.
        ClientBossData.BOSS_DATA.put(id, new BossData("[Other]", StaminaStatus.COMMON, 1F));
        for (UUID other : List.of(id, UUID.randomUUID())) {
            var vanilla = drawBar(other, 0.5F);
            assertFalse(vanilla.isCanceled());
            assertEquals(List.of(), vanilla.getGuiGraphics().blits);
            assertEquals(19, vanilla.getIncrement());
        }
        // The static map entry is removed so that later tests do not see it.
        ClientBossData.BOSS_DATA.remove(id);
    }
}
