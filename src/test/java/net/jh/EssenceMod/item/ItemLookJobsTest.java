/*
 * Checks how items look and present themselves in a test level: the two structure finders, tooltip
 * lines checked against the en_us language file, spawn eggs, and the wither armour pieces with
 * their models. Each test drives an item through its Item methods with a test ServerPlayer and
 * then inspects what was recorded: chat messages, item cooldowns, tooltip components, spawned
 * entities or equipped slots. The helpers last and line turn chat and tooltip components into
 * strings that can be compared: the key, or the literal in quotes, then the colour, then the
 * formats in sorted order.
 */
package net.jh.EssenceMod.item;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.client.bloods.armor.WitherBoots;
import net.jh.EssenceMod.client.bloods.armor.WitherChestplate;
import net.jh.EssenceMod.client.bloods.armor.WitherHelmet;
import net.jh.EssenceMod.client.bloods.armor.WitherLeggings;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.withered_slave_knight.armor.KnightHelmetModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Jobs 4-7 of issue 8: the structure finders, tooltips, spawn eggs and armour. */
class ItemLookJobsTest extends GameTest {

    /**
     * Returns the most recent message sent to p; with no messages the index −1 throws.
     */
    private static MutableComponent last(ServerPlayer p) {
        return (MutableComponent) p.messages.get(p.messages.size() - 1).text();
    }

    /** key (or 'literal'), then the colour and the formats */
    private static String line(Component c) {
        MutableComponent m = (MutableComponent) c;
        // Literal text is quoted so it cannot be mistaken for a key; an empty literal becomes ''.
        String s = m.key == null ? "'" + m.text + "'" : m.key;
        if (m.m_7383_().color() != null) s += " " + m.m_7383_().color();
        // A TreeSet sorts the formats, so the string does not depend on the order they were
        // applied, for example " GRAY ITALIC".
        for (Object f : new TreeSet<>(m.m_7383_().formats())) s += " " + f;
        return s;
    }

    @Test
    void findersReportNearestPlacedStructureWithCooldown() {
        // Registers two structures straight into the server's structure registry and places two of
        // each, so every finder must pick the nearer placement.
        Registry<Structure> structures = server.m_206579_().m_175515_(Registries.f_256944_);
        Structure swamp = structures.register(new ResourceLocation("essence", "swamp_of_enlightenment"), new Structure());
        Structure fortress = structures.register(new ResourceLocation("essence", "fortress_of_withered"), new Structure());
        level.placeStructure(swamp, new BlockPos(900, 70, -400));
        // From the player at 10.5, 10.5 this swamp, about 120 blocks away, is far nearer than the
        // one at 900, -400.
        level.placeStructure(swamp, new BlockPos(120, 64, 48));
        // The fortress at -300, 5 is the nearer one; the one at 5000, 0 is only nearest for the
        // far player below.
        level.placeStructure(fortress, new BlockPos(-300, 40, 5));
        level.placeStructure(fortress, new BlockPos(5000, 40, 0));

        // Each row holds the finder, its success key, and the expected x and z; the args are x,
        // "~", z, so no height is reported.
        Object[][] cases = {{ModItem.STRUCTURE_FINDER, "chat.essence.swamp.success", 120, 48},
                {ModItem.W_STRUCTURE_FINDER, "chat.essence.w_structure.success", -300, 5}};
        for (Object[] c : cases) {
            Item finder = (Item) ((RegistryObject<?>) c[0]).get();
            ServerPlayer p = player(level, 10.5, 64, 10.5);
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(finder));
            assertEquals(InteractionResult.SUCCESS, finder.m_7203_(level, p, InteractionHand.MAIN_HAND).m_19089_());
            assertEquals(c[1], last(p).key);
            assertArrayEquals(new Object[]{c[2], "~", c[3]}, last(p).args);
            assertEquals(c[1] + " GRAY ITALIC", line(last(p)));
            assertTrue(p.m_36335_().m_41519_(finder));
            // 60 ticks are enough for the cooldown set by a successful use to run out.
            tick(60);
            assertFalse(p.m_36335_().m_41519_(finder));

            // beyond 100 chunks (and in a level where none is placed): not found, no cooldown
            for (ServerPlayer far : List.of(player(level, 20000, 64, 0), player(nether, 120, 64, 48))) {
                far.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(finder));
                assertEquals(InteractionResult.CONSUME, finder.m_7203_(far.m_9236_(), far, InteractionHand.MAIN_HAND).m_19089_());
                // Both finders report the swamp's not_found key in red, which is what each case
                // expects.
                assertEquals("chat.essence.swamp.not_found RED", line(last(far)));
                assertFalse(far.m_36335_().m_41519_(finder));
            }
        }
    }

    @Test
    void tooltipsListTheirLinesInOrderWithKnownKeys() throws Exception {
        String lang;
        // The language file is read from the classpath, so each tooltip key can be checked for an
        // entry of the form "key":.
        try (InputStream in = getClass().getResourceAsStream("/assets/essence/lang/en_us.json")) {
            lang = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Suffix shared by the dim lines, built the way line() prints colour and formats.
        String dim = " DARK_GRAY ITALIC";
        // Expected lines per item, in order; '' entries are empty literal spacer lines, and the
        // knight head adds no lines.
        Object[][] cases = {
                {ModItem.STRUCTURE_FINDER, List.of("''", "item.essence.structure_finder.tooltip" + dim, "''", "''",
                        "item.essence.structure_finder.tooltip1 WHITE", "''")},
                {ModItem.W_STRUCTURE_FINDER, List.of("''", "item.essence.w_structure_finder.tooltip" + dim, "''", "''",
                        "item.essence.w_structure_finder.tooltip1 WHITE", "item.essence.w_structure_finder.tooltip2", "''")},
                {ModItem.WITHERED_ESSENCE_ITEM, List.of("item.essence.withered_essence.tooltip" + dim, "''",
                        "item.essence.withered_essence.tooltip1" + dim, "''", "''", "item.essence.upstairs", "tooltip.essence.rightclick")},
                {ModItem.KNIGHT_ESSENCE_ITEM, List.of("item.essence.knight_essence.tooltip" + dim, "''",
                        "item.essence.knight_essence.tooltip1" + dim, "''", "''", "item.essence.upstairs", "tooltip.essence.rightclick")},
                {ModItem.SMOKE_BREATH_ITEM, List.of("item.essence.ce5essence.tooltip" + dim, "''", "item.essence.ce5essence.tooltip1" + dim,
                        "item.essence.ce5essence.tooltip2" + dim, "''", "''", "item.essence.ce5essence.tooltip3", "item.essence.ce5essence.tooltip4")},
                {ModItem.WITHER_KNIGHT_HEAD, List.of()}};
        for (Object[] c : cases) {
            Item item = (Item) ((RegistryObject<?>) c[0]).get();
            List<Component> tooltip = new ArrayList<>();
            item.m_7373_(new ItemStack(item), level, tooltip, TooltipFlag.f_256752_);
            // The item's name is the failure message, so a mismatch shows which case failed.
            assertEquals(c[1], tooltip.stream().map(ItemLookJobsTest::line).toList(), item.toString());
            for (Component t : tooltip) {
                String key = ((MutableComponent) t).key;
                // Literal lines have no key and skip the language check.
                if (key != null) assertTrue(lang.contains("\"" + key + "\":"), key);
            }
        }
    }

    @Test
    void spawnEggsSpawnTheirOwnTypes() {
        ServerPlayer p = player(level, 0.5, 65, 0.5);
        Object[][] eggs = {{ModItem.CE6_EGG, EssenceMod.ENLIGHTENED_ONE}, {ModItem.WITHER_SLAVE_SPAWN_EGG, ECEntities.WITHER_SLAVE},
                {ModItem.CE5_SPAWN_EGG, ECEntities.CE5}};
        // Each egg targets a fresh block 5 further along x (5, 10, 15), keeping the spawns apart.
        int x = 0;
        for (Object[] e : eggs) {
            BlockPos ground = new BlockPos(x += 5, 64, 0);
            level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
            Item egg = (Item) ((RegistryObject<?>) e[0]).get();
            ItemStack stack = new ItemStack(egg);
            p.m_21008_(InteractionHand.MAIN_HAND, stack);
            egg.m_6225_(new UseOnContext(p, InteractionHand.MAIN_HAND, ground));
            EntityType<?> type = (EntityType<?>) ((RegistryObject<?>) e[1]).get();
            // Counts entities of exactly this egg's type in the whole level, so one match also
            // shows earlier eggs spawned other types.
            List<Entity> spawned = level.getEntities().stream().filter(en -> en.m_6095_() == type).toList();
            assertEquals(1, spawned.size(), type.toString());
            // The mob must stand on the block above the one clicked.
            assertEquals(ground.m_7494_(), spawned.get(0).m_20183_());
            // The used egg stack ends up empty.
            assertTrue(stack.m_41619_());
        }
    }

    @Test
    void armourGoesToItsSlotAndRendersWithItsModel() {
        ServerPlayer p = player(level, 0.5, 65, 0.5);
        // Each row holds the item, the slot it must equip to, and the model class it must render
        // with.
        Object[][] pieces = {{ModItem.WITHER_HELMET, EquipmentSlot.HEAD, WitherHelmet.class},
                {ModItem.WITHER_CHESTPLATE, EquipmentSlot.CHEST, WitherChestplate.class},
                {ModItem.WITHER_LEGGINGS, EquipmentSlot.LEGS, WitherLeggings.class},
                {ModItem.WITHER_BOOTS, EquipmentSlot.FEET, WitherBoots.class},
                {ModItem.WITHER_KNIGHT_HEAD, EquipmentSlot.HEAD, KnightHelmetModel.class}};
        for (Object[] piece : pieces) {
            Item item = (Item) ((RegistryObject<?>) piece[0]).get();
            EquipmentSlot slot = (EquipmentSlot) piece[1];
            ItemStack stack = new ItemStack(item);
            p.m_21008_(InteractionHand.MAIN_HAND, stack);
            item.m_7203_(level, p, InteractionHand.MAIN_HAND);
            // Using the piece from the hand puts that same stack instance into its slot.
            assertSame(stack, p.m_6844_(slot), item.toString());

            // A one-element array captures the client extensions handed to the consumer by
            // initializeClient.
            IClientItemExtensions[] ext = new IClientItemExtensions[1];
            item.initializeClient(e -> ext[0] = e);
            HumanoidModel<?> model = ext[0].getHumanoidArmorModel(p, stack, slot, null);
            assertInstanceOf((Class<?>) piece[2], model, item.toString());
            // A second call must return the same model instance, so the model is built once and
            // reused.
            assertSame(model, ext[0].getHumanoidArmorModel(p, stack, slot, null));
        }
        // The knight head comes last and also takes HEAD, so that slot now holds it.
        ItemStack head = p.m_6844_(EquipmentSlot.HEAD);
        assertEquals("essence:textures/armor/withered_knight_head.png", head.m_41720_().getArmorTexture(head, p, EquipmentSlot.HEAD, null));
        assertNotNull(getClass().getResource("/assets/essence/textures/armor/withered_knight_head.png"));
        // the knight head replaced the wither helmet, which went back to the hand
        assertSame(ModItem.WITHER_HELMET.get(), p.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
    }
}
