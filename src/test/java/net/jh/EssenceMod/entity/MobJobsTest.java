/*
 * Spawns each of the mod's custom mobs in a test level and ticks the world to check their health,
 * size, gear, targeting, fall and wall handling, and what each drops on death. Each test first
 * lays the floor at y 63, so mobs spawned at y 64 stand on it. The kill helper fixes the death
 * timing that every drop check relies on: the body stays for nineteen ticks and is removed on the
 * twentieth. Drops are read from whatever item entities the level still holds, so a test that
 * kills several mobs discards earlier drops before it checks the next mob.
 */
package net.jh.EssenceMod.entity;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.block.ModBlocks;
import net.jh.EssenceMod.entity.withered_slave.WitherSlave;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class MobJobsTest extends GameTest {

    private void floor() {
        // Covers x and z from -8 to 8 inclusive, 17 by 17 = 289 positions, one block under the
        // spawn height used throughout.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
    }

    /**
     * Generic over the mob type, so each test gets its concrete class (CustomEntity, CE2,
     * WitherSlave and so on) without casting.
     */
    private <T extends Mob> T spawn(EntityType<T> type, int x, int y, int z) {
        return type.m_20592_(level, null, null, new BlockPos(x, y, z), MobSpawnType.SPAWN_EGG, false, false);
    }

    /**
     * Expected gear is named through this same lookup, so expected and actual items come from one
     * registry.
     */
    private static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
    }

    /**
     * Compares item kinds only; stack size and data are ignored.
     */
    private static Item held(LivingEntity e, EquipmentSlot slot) {
        return e.m_6844_(slot).m_41720_();
    }

    /**
     * Order follows level.getEntities(), and the drop assertions compare ordered lists, so slot
     * order shows up in the expected lists.
     */
    private List<ItemEntity> drops() {
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity && !e.m_213877_()).map(e -> (ItemEntity) e).toList();
    }

    /**
     * For example, a gunner killed with a blaster in each hand gives [blaster, blaster].
     */
    private List<Item> dropItems() {
        return drops().stream().map(e -> e.m_32055_().m_41720_()).toList();
    }

    /** Kills the mob (a mob's hit, or no attacker), then checks it stays until the 20th death tick, which removes it. */
    private void killAndWaitTwentyTicks(LivingEntity mob, LivingEntity by) {
        // A null killer picks the source with no attacker, otherwise an attack by that mob; 10000
        // is far above the highest health killed here (the exile's 450), so one call always kills.
        mob.m_6469_(by == null ? level.m_269111_().m_269264_() : level.m_269111_().m_269333_(by), 10000);
        assertTrue(mob.m_21224_());
        // After nineteen ticks the body must still be present, and one more tick must remove it,
        // which pins removal to exactly the twentieth tick.
        tick(19);
        assertFalse(mob.m_213877_());
        tick(1);
        assertTrue(mob.m_213877_());
    }

    /**
     * The target rules are checked in order: a monster alone is ignored, an arriving player
     * becomes the target, and a hit from the monster switches the target to that monster.
     */
    @Test
    void gunnerTargetsNonMonstersOutsideItsFamilyRetaliatesAndDropsAllItsGear() {
        floor();
        CustomEntity gunner = spawn(EssenceMod.CUSTOM_MOB.get(), 0, 64, 0);
        assertEquals(265.0F, gunner.m_21223_());
        Item blaster = item("wom:ender_blaster");
        assertEquals(blaster, held(gunner, EquipmentSlot.MAINHAND));
        assertEquals(blaster, held(gunner, EquipmentSlot.OFFHAND));
        // The two hands hold separate stack objects; this is why both blasters come out as two
        // drops later.
        assertNotSame(gunner.m_6844_(EquipmentSlot.MAINHAND), gunner.m_6844_(EquipmentSlot.OFFHAND));
        // the relda armour ids are unknown here: those slots stay empty; a known id equips
        assertTrue(gunner.m_6844_(EquipmentSlot.CHEST).m_41619_());
        assertTrue(gunner.m_6844_(EquipmentSlot.FEET).m_41619_());
        CE2 clone = spawn(EssenceMod.CLONE.get(), 2, 64, 0);
        clone.equipCustomArmor("essence:wither_helmet", EquipmentSlot.HEAD);
        assertEquals(item("essence:wither_helmet"), held(clone, EquipmentSlot.HEAD));
        // An unknown id leaves the slot as it was, so the wither helmet equipped just before is
        // still worn.
        clone.equipCustomArmor("essence:no_such_helmet", EquipmentSlot.HEAD);
        assertEquals(item("essence:wither_helmet"), held(clone, EquipmentSlot.HEAD));

        WitherSlave slave = spawn(ECEntities.WITHER_SLAVE.get(), -2, 64, 0);
        // After two ticks with only the slave two blocks away, the gunner still has no target.
        tick(2);
        assertNull(gunner.m_5448_(), "neither a monster nor its own family is a target");
        ServerPlayer player = player(level, 6, 64, 0);
        tick(1);
        assertSame(player, gunner.m_5448_());
        // One point of damage is enough: on the next tick the slave replaces the player as the
        // target.
        gunner.m_6469_(level.m_269111_().m_269333_(slave), 1);
        tick(1);
        assertSame(slave, gunner.m_5448_(), "it retaliates against the monster that hit it");

        killAndWaitTwentyTicks(gunner, slave);
        // Although a mob made the kill, both blasters drop and the main hand is left empty.
        assertEquals(List.of(blaster, blaster), dropItems());
        assertTrue(gunner.m_6844_(EquipmentSlot.MAINHAND).m_41619_());
    }

    /**
     * Three mobs are spawned four blocks apart and killed one at a time, so each drop list belongs
     * to a single mob.
     */
    @Test
    void cloneExileAndTestHaveTheirSizesGearAndDeathDrops() {
        floor();
        ServerPlayer player = player(level, 8, 64, 8);
        CE2 clone = spawn(EssenceMod.CLONE.get(), -4, 64, 0);
        CE3 exile = spawn(EssenceMod.EXILE.get(), 0, 64, 0);
        CE4 test = spawn(EssenceMod.TEST.get(), 4, 64, 0);
        // Health of 1 for the clone, 450 for the exile and 250 for the test mob.
        assertEquals(List.of(1.0F, 450.0F, 250.0F), List.of(clone.m_21233_(), exile.m_21233_(), test.m_21233_()));
        // Width then height for each mob: the clone is 0.6 by 1.95, and the exile and test mob are
        // both 2 by 3.5.
        assertEquals(List.of(0.6F, 1.95F, 2.0F, 3.5F, 2.0F, 3.5F), List.of(clone.m_20205_(), clone.m_20206_(),
                exile.m_20205_(), exile.m_20206_(), test.m_20205_(), test.m_20206_()));
        for (Mob m : List.of(clone, exile, test)) assertEquals(0.25, m.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_));

        Item blaster = item("wom:ender_blaster");
        assertEquals(List.of(blaster, blaster), List.of(held(clone, EquipmentSlot.MAINHAND), held(clone, EquipmentSlot.OFFHAND)));
        assertEquals(item("efn:exsiliumgladius"), held(exile, EquipmentSlot.MAINHAND));
        assertEquals(item("efn:fire_exsiliumgladius"), held(exile, EquipmentSlot.OFFHAND));
        assertTrue(exile.m_6844_(EquipmentSlot.HEAD).m_41619_(), "the relda dark gear is unknown here");
        assertEquals(List.of(item("minecraft:iron_sword"), item("minecraft:iron_helmet"), item("minecraft:iron_chestplate"),
                        item("minecraft:iron_leggings"), item("minecraft:iron_boots")),
                List.of(held(test, EquipmentSlot.MAINHAND), held(test, EquipmentSlot.HEAD), held(test, EquipmentSlot.CHEST),
                        held(test, EquipmentSlot.LEGS), held(test, EquipmentSlot.FEET)));

        // The player is the killer here, yet the clone still leaves no items.
        killAndWaitTwentyTicks(clone, player);
        assertEquals(List.of(), dropItems(), "the clone drops nothing, even killed by a player");

        // Boots are put on by hand, so the exile has a slot other than a hand to drop; the
        // expected list runs main hand, off hand, feet.
        exile.m_8061_(EquipmentSlot.FEET, new ItemStack(item("minecraft:iron_boots")));
        // no player kills these two: a player's kill also rolls vanilla's 8.5% equipment drop chances
        killAndWaitTwentyTicks(exile, null);
        assertEquals(List.of(item("efn:exsiliumgladius"), item("efn:fire_exsiliumgladius"), item("minecraft:iron_boots")),
                dropItems(), "the exile drops every slot");
        // The exile's drops are discarded, and a tick lets them leave the level before the test
        // mob's drops are listed.
        drops().forEach(ItemEntity::m_146870_);
        tick(1);

        killAndWaitTwentyTicks(test, null);
        assertEquals(List.of(item("minecraft:iron_sword")), dropItems(), "the test mob drops its main hand only");
        // The helmet is still worn after death, which shows that the other slots were not dropped.
        assertEquals(item("minecraft:iron_helmet"), held(test, EquipmentSlot.HEAD));
    }

    /**
     * The mob is spawned 16 blocks above the floor top, then boxed in, then killed by a player.
     */
    @Test
    void enlightenedOneIgnoresFallsBreaksTheWallItSuffocatesInAndClearsTheWeatherOnDeath() {
        floor();
        var one = spawn(EssenceMod.ENLIGHTENED_ONE.get(), 0, 80, 0);
        Item staff = item("epicfight_dd:netherite_battlestaff");
        assertEquals(staff, held(one, EquipmentSlot.MAINHAND));
        assertEquals(365.0F, one.m_21223_());
        // The test waits up to 60 ticks for it to land on the floor top at y 64.
        for (int i = 0; i < 60 && !one.m_20096_(); i++) tick(1);
        assertTrue(one.m_20096_());
        assertEquals(64.0, one.m_20186_(), 1e-6);
        assertEquals(365.0F, one.m_21223_(), "a 16-block fall does no harm");

        // its head in stone: the in-wall damage breaks the breakable blocks of the 3x3x3 box, not the unbreakable
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-1, 64, -1), new BlockPos(1, 66, 1)))
            level.m_7731_(p.m_7949_(), Blocks.f_50069_.m_49966_(), 3);
        // The hard block sits inside the box and must survive. The outside block is one step past
        // the box edge at x 2 and must also survive, so the breaking is limited to x -1..1, y
        // 64..66, z -1..1.
        BlockPos hard = new BlockPos(1, 65, 1), outside = new BlockPos(2, 65, 0);
        level.m_7731_(hard, ModBlocks.ESSENCEE_BLOCK.get().m_49966_(), 3);
        level.m_7731_(outside, Blocks.f_50069_.m_49966_(), 3);
        // One tick is enough both to clear the box and to cost exactly 1 health, from 365 to 364.
        tick(1);
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-1, 64, -1), new BlockPos(1, 66, 1)))
            assertEquals(p.equals(hard) ? ModBlocks.ESSENCEE_BLOCK.get() : Blocks.f_50016_, level.m_8055_(p).m_60734_(), p.toString());
        assertEquals(Blocks.f_50069_, level.m_8055_(outside).m_60734_());
        assertEquals(364.0F, one.m_21223_());
        // Items from the broken blocks are discarded, so the death check sees only the staff.
        drops().forEach(ItemEntity::m_146870_);
        tick(1);

        ServerPlayer player = player(level, 5, 64, 5);
        // The clear-weather command is recorded at once, when the damage is dealt, before any
        // death ticks run.
        one.m_6469_(level.m_269111_().m_269333_(player), 10000);
        assertEquals(List.of("weather clear"), server.commands.stream().map(c -> c.command()).toList());
        // Unlike the other mobs, the staff is not on the ground during the first 19 ticks; it
        // appears on the twentieth, at the same time the body is removed.
        tick(19);
        assertEquals(List.of(), drops());
        tick(1);
        assertTrue(one.m_213877_());
        List<ItemEntity> drops = drops();
        assertEquals(1, drops.size());
        assertEquals(staff, drops.get(0).m_32055_().m_41720_());
        assertTrue(drops.get(0).m_20147_(), "the staff drops invulnerable");
    }
}
