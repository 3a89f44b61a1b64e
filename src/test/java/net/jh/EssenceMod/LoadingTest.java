/*
 * Loads the mod through StandInLoader and checks what landed in each registry under the essence
 * namespace. It also checks each mob's attribute set and health, which mobs get an epic-fight
 * patch and its behavior table, the order of common setup, creative tab contents, client renderer
 * and layer registrations, and the Launcher's printed summary. Most checks compare sorted id lists
 * from ids with expected names, or read maps filled in ClientStandIn and EpicFightStandIn.
 * MOD_ENTITIES, EC_ENTITIES and BLOCKS feed several tests, so a change to one list moves several
 * assertions. capture swaps System.out or System.err so a test can read what a call printed.
 */
package net.jh.EssenceMod;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import net.jh.EssenceMod.block.ModBlockEntities;
import net.jh.EssenceMod.block.SlaveHead.SlaveHeadItem;
import net.jh.EssenceMod.client.bloods.WitherCustomModel;
import net.jh.EssenceMod.client.bloods.armor.WitherBoots;
import net.jh.EssenceMod.client.bloods.armor.WitherChestplate;
import net.jh.EssenceMod.client.bloods.armor.WitherHelmet;
import net.jh.EssenceMod.client.bloods.armor.WitherLeggings;
import net.jh.EssenceMod.entity.CustomModel;
import net.jh.EssenceMod.effects.ECEffects;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeModel;
import net.jh.EssenceMod.entity.abilities.Obsidian.ObsidianModel;
import net.jh.EssenceMod.entity.blood.CE5Patch;
import net.jh.EssenceMod.entity.blood.ai.CE5CombatBehaviors;
import net.jh.EssenceMod.entity.tombstone.StoneModel;
import net.jh.EssenceMod.entity.withered_slave.WitherSlavePatch;
import net.jh.EssenceMod.entity.withered_slave.ai.WitherSlaveCombatBehaviors;
import net.jh.EssenceMod.entity.withered_slave_knight.armor.KnightHelmetModel;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.WitherSlaveKnightPatch;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.ai.WitherSlaveKnightCombatBehaviors;
import net.jh.EssenceMod.item.ModCreativeModTabs;
import net.jh.EssenceMod.item.ModItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.loading.ClientStandIn;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.standin.Launcher;
import net.minecraftforge.fml.loading.standin.StandInLoader;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.api.event.RegisterCustomExecutionEvent;
import org.junit.jupiter.api.Test;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.main.EpicFightStandIn;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * Extends GameTest, so every test here gets its own server, and the private spawn works in that
 * server's overworld `level`.
 */
class LoadingTest extends GameTest {
    /**
     * Split from EC_ENTITIES only so tests can join the two lists. Together they must hold the 15
     * paths the Launcher output counts (8 + 7).
     */
    private static final List<String> MOD_ENTITIES = List.of("rising_block", "big_block", "gunner", "clone", "exile", "test",
            "enlightened_one", "obsidian_projectile");
    private static final List<String> EC_ENTITIES = List.of("blood", "withered_slave", "withered_slave_knight", "rising_spike",
            "tombstone", "smoke_homing_projectile", "wither_slash");
    /**
     * Nine block paths. Every one but withered_slave_head is also added as an item path, giving
     * the 20 listed items plus 8, which is the "items: 28" the Launcher test expects.
     */
    private static final List<String> BLOCKS = List.of("essence_block", "essencee_block", "stone_of_pain", "stone_of_summon",
            "stone_of_resignation", "withered_knight_head_block", "block_of_enlightenment", "withered_slave_head", "essence_ore");

    /**
     * Drops every key outside the essence namespace and sorts the paths, so comparisons ignore
     * registration order and other mods' entries. If nothing of the mod was registered, the result
     * is an empty list.
     */
    private static List<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("essence")).map(ResourceLocation::getPath).sorted().toList();
    }

    /**
     * Sorts expected names in the same natural String order ids uses, so the two sides of
     * assertEquals line up element by element.
     */
    private static List<String> sorted(List<String> names) {
        return names.stream().sorted().toList();
    }

    private static EntityType<?> type(String path) {
        return BuiltInRegistries.ENTITY_TYPE.m_7745_(new ResourceLocation("essence", path));
    }

    /**
     * Unlike GameTest.spawn, this uses MobSpawnType.SPAWN_EGG at 0.5, 64, 0.5 and lays no floor.
     * The cast to Mob throws ClassCastException for a path whose type does not create a Mob.
     */
    private Mob spawn(String path) {
        Mob mob = (Mob) type(path).m_20615_(level);
        mob.m_6027_(0.5, 64, 0.5);
        mob.m_6518_(level, level.m_6436_(BlockPos.m_274561_(0.5, 64, 0.5)), MobSpawnType.SPAWN_EGG, null, null);
        level.m_7967_(mob);
        return mob;
    }

    @Test
    void loadFillsEveryDeferredRegister() {
        // Twenty item-only paths. withered_slave_head is already here because its item is a
        // SlaveHeadItem, and the filter below skips it so the path is not listed twice.
        List<String> items = new ArrayList<>(List.of("essence", "essenced", "raw_essence", "metal_detector", "enlightened_one_spawn_egg",
                "withered_slave_spawn_egg", "blood_spawn_egg", "withered_slave_head", "wither_helmet", "wither_chestplate",
                "wither_leggings", "wither_boots", "withered_knight_head", "call_of_the_enlightened", "call_of_withering_agony",
                "withered_essence", "withered_brave", "withered_soul", "withered_knight_soul", "essence_of_executioner"));
        // Adds the other eight block paths, since each of those blocks has an item registered
        // under the same name.
        BLOCKS.stream().filter(b -> !b.equals("withered_slave_head")).forEach(items::add);
        // Both sides are sorted lists, so a missing, extra or duplicated path fails regardless of
        // registration order.
        assertEquals(sorted(items), ids(BuiltInRegistries.f_257033_));
        assertEquals(sorted(BLOCKS), ids(BuiltInRegistries.BLOCK));
        // every block but the slave head (whose item is ModItem's SlaveHeadItem) has a plain BlockItem of its name
        for (String block : BLOCKS) {
            ResourceLocation id = new ResourceLocation("essence", block);
            // The item is taken from the block itself. assertSame then requires it to be the very
            // object ForgeRegistries.ITEMS holds under the block's id, not an equal copy.
            Item item = BuiltInRegistries.BLOCK.m_7745_(id).m_5456_();
            assertSame(ForgeRegistries.ITEMS.getValue(id), item, block);
            // Exact class equality, so a BlockItem subclass on any other block also fails here.
            assertEquals(block.equals("withered_slave_head") ? SlaveHeadItem.class : BlockItem.class, item.getClass(), block);
        }
        // Three block entity types are registered, though the client test expects a renderer for
        // the slave head's only.
        assertEquals(sorted(List.of("withered_slave_head", "knight_head_be", "summon_block_be")), ids(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        List<String> entities = new ArrayList<>(MOD_ENTITIES);
        entities.addAll(EC_ENTITIES);
        assertEquals(sorted(entities), ids(BuiltInRegistries.ENTITY_TYPE));
        // assertSame ties the registry entry at path gunner to the object behind
        // EssenceMod.CUSTOM_MOB, and blood to ECEntities.CE5.
        assertSame(type("gunner"), EssenceMod.CUSTOM_MOB.get());
        assertSame(type("blood"), ECEntities.CE5.get());
        assertEquals(List.of("smoke_breath"), ids(BuiltInRegistries.MOB_EFFECT));
        assertSame(BuiltInRegistries.MOB_EFFECT.m_7745_(new ResourceLocation("essence", "smoke_breath")), ECEffects.SMOKE_BREATH.get());
        // Sound paths carry a dot, and sorting puts music.giant before music.gun.
        assertEquals(sorted(List.of("music.gun", "music.giant")), ids(BuiltInRegistries.SOUND_EVENT));
        assertEquals(List.of("essence_tab"), ids(BuiltInRegistries.CREATIVE_MODE_TAB));
        // wrong input: an entry whose register never saw its RegisterEvent is absent; the mod's registers are closed
        var late = DeferredRegister.create(ForgeRegistries.ITEMS, "essence").register("late", () -> new Item(new Item.Properties()));
        // The fresh register's entry was never filled, so reading it must throw
        // NullPointerException rather than return null.
        assertThrows(NullPointerException.class, late::get);
        // ModItem.ITEMS has already been through loading, so any further register call must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ModItem.ITEMS.register("later", ModItem.essence));
    }

    @Test
    void attributeSetsGiveEachMobItsMaxHealth() {
        // Parallel arrays: types[i] pairs with health[i], for example index 5 pairs blood with
        // 420. The clone is expected at exactly 1.
        String[] types = {"gunner", "clone", "exile", "test", "enlightened_one", "blood", "withered_slave", "withered_slave_knight"};
        float[] health = {265, 1, 450, 250, 365, 420, 40, 80};
        for (int i = 0; i < types.length; i++) {
            @SuppressWarnings("unchecked")
            EntityType<? extends LivingEntity> type = (EntityType<? extends LivingEntity>) type(types[i]);
            // The unchecked cast only lets DefaultAttributes be queried. A missing attribute set
            // fails here, naming the type.
            assertNotNull(DefaultAttributes.m_22297_(type), types[i]);
            LivingEntity mob = spawn(types[i]);
            // Both readings are compared with health[i], so a freshly spawned mob must start at
            // that value as well as have it as its limit.
            assertEquals(health[i], mob.m_21233_(), types[i]);
            assertEquals(health[i], mob.m_21223_(), types[i]);
        }
    }

    @Test
    void patchedMobsGetTheirPatchAndMotions() {
        // Exactly three patch factories, matching the three types below. A fourth registration
        // fails here before anything spawns.
        assertEquals(3, EpicFightStandIn.FACTORIES.size());
        String[] types = {"blood", "withered_slave", "withered_slave_knight"};
        List<Class<?>> patches = List.of(CE5Patch.class, WitherSlavePatch.class, WitherSlaveKnightPatch.class);
        // Expected root counts come from running each creatCommon builder again, so the test
        // follows those builders instead of fixed numbers.
        List<Integer> roots = List.of(CE5CombatBehaviors.creatCommon().roots.size(), WitherSlaveCombatBehaviors.creatCommon().roots.size(),
                WitherSlaveKnightCombatBehaviors.creatCommon().roots.size());
        for (int i = 0; i < types.length; i++) {
            Mob mob = spawn(types[i]);
            // Asking for Object accepts any patch class. A null patch is mapped to null, so
            // assertSame fails with the type's name rather than throwing.
            Object patch = EpicFightCapabilities.getEntityPatch(mob, Object.class);
            assertSame(patches.get(i), patch == null ? null : patch.getClass(), types[i]);
            // the held weapon (greataxe, pickaxe, greataxe) picks the table setWeaponMotions put in
            var table = ((CEHumanoidPatch<?>) patch).table();
            // The cast throws ClassCastException for a patch that is not a CEHumanoidPatch. The
            // table must exist and have as many roots as a fresh builder makes.
            assertNotNull(table, types[i]);
            assertEquals(roots.get(i), table.roots.size(), types[i]);
        }
        // The gunner gets no patch, so only the three listed types are patched.
        assertNull(EpicFightCapabilities.getEntityPatch(spawn("gunner"), Object.class));
    }

    @Test
    void commonSetupMapsArmaturesThenPostsExecutionEvent() {
        // Loading has already mapped the armatures: BIPED for CE5 and SKELETON for both withered
        // slaves.
        assertEquals(Armatures.BIPED, Armatures.ENTITY_TYPE_ARMATURE.get(ECEntities.CE5.get()));
        assertEquals(Armatures.SKELETON, Armatures.ENTITY_TYPE_ARMATURE.get(ECEntities.WITHER_SLAVE.get()));
        assertEquals(Armatures.SKELETON, Armatures.ENTITY_TYPE_ARMATURE.get(ECEntities.WITHER_SLAVE_KNIGHT.get()));
        // replay the host's common setup to see the order and the log line
        List<EntityType<?>> types = List.of(ECEntities.CE5.get(), ECEntities.WITHER_SLAVE.get(), ECEntities.WITHER_SLAVE_KNIGHT.get());
        // Removing the three mappings lets the listener count how many setup puts back before
        // RegisterCustomExecutionEvent is posted.
        types.forEach(Armatures.ENTITY_TYPE_ARMATURE::remove);
        List<Integer> mappedAtPost = new ArrayList<>();
        // Each post of the event appends how many of the three types are mapped at that moment. A
        // list rather than a counter also shows how often it fired.
        StandInLoader.modBus().addListener((RegisterCustomExecutionEvent e) -> mappedAtPost.add((int) types.stream().filter(Armatures.ENTITY_TYPE_ARMATURE::containsKey).count()));
        FMLCommonSetupEvent event = new FMLCommonSetupEvent();
        // capture(false) reads System.err, where posting the setup event must print a line
        // containing UP.
        String log = capture(false, () -> StandInLoader.modBus().post(event));
        assertTrue(log.contains("UP"), log);
        // Until runWork runs the queued setup work, the execution event has not been posted at
        // all.
        assertTrue(mappedAtPost.isEmpty());
        event.runWork();
        // List.of(3) means one post, made after all three armatures were mapped again. A 0 would
        // mean the event came first; two entries would mean it was posted twice.
        assertEquals(List.of(3), mappedAtPost);
    }

    @Test
    void creativeTabsListTheModsEntries() {
        CreativeModeTab tab = ModCreativeModTabs.ESSENCE_TAB.get();
        // Maps each displayed stack to its item's path in display order, so the expected list
        // fixes order as well as membership.
        List<String> shown = tab.m_261235_().stream().map(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).getPath()).toList();
        assertEquals(List.of("essence", "raw_essence", "metal_detector", "call_of_the_enlightened", "enlightened_one_spawn_egg",
                "essence_block", "block_of_enlightenment", "essence_ore", "withered_slave_head", "withered_slave_spawn_egg",
                "wither_helmet", "wither_chestplate", "wither_leggings", "wither_boots", "essence_of_executioner", "withered_essence",
                "withered_soul", "withered_brave", "withered_knight_soul", "withered_knight_head", "call_of_withering_agony",
                "blood_spawn_egg", "stone_of_summon", "essencee_block", "stone_of_pain", "stone_of_resignation",
                "withered_knight_head_block"), shown);
        // Every other tab may show, out of essence and raw essence, only both of them in that
        // order on the tab keyed CreativeModeTabs.f_256968_, and neither anywhere else.
        for (CreativeModeTab other : BuiltInRegistries.CREATIVE_MODE_TAB) {
            if (other == tab) continue;
            // The key comes back as an Optional, and orElseThrow fails the test for a tab with no
            // key.
            boolean ingredients = BuiltInRegistries.CREATIVE_MODE_TAB.m_7854_(other).orElseThrow() == CreativeModeTabs.f_256968_;
            // Widening to Object lets the identity-filtered list be compared with a List<Object>
            // of the two expected items.
            List<Object> items = other.m_261235_().stream().map(ItemStack::m_41720_).map(Object.class::cast).toList();
            assertEquals(ingredients ? List.of(ModItem.essence.get(), ModItem.RAW_ESSENCE.get()) : List.of(),
                    items.stream().filter(i -> i == ModItem.essence.get() || i == ModItem.RAW_ESSENCE.get()).toList());
        }
    }

    @Test
    void clientSubscribersRegisterRenderersLayersAndPatchedRenderers() {
        List<String> entities = new ArrayList<>(MOD_ENTITIES);
        entities.addAll(EC_ENTITIES);
        // Each of the 15 entity paths must have a renderer provider registered.
        for (String e : entities) assertTrue(ClientStandIn.ENTITY_RENDERERS.containsKey(type(e)), e);
        // List.copyOf of the key set means exactly one block entity renderer, for the slave head.
        // knight_head_be and summon_block_be have none.
        assertEquals(List.of(ModBlockEntities.SLAVE_HEAD_BE.get()), List.copyOf(ClientStandIn.BLOCK_ENTITY_RENDERERS.keySet()));
        for (var layer : List.of(CustomModel.LAYER_LOCATION, ObsidianModel.LAYER_LOCATION, RisingSpikeModel.LAYER_LOCATION,
                WitherCustomModel.LAYER_LOCATION, StoneModel.LAYER_LOCATION, WitherHelmet.LAYER_LOCATION, WitherChestplate.LAYER_LOCATION,
                WitherLeggings.LAYER_LOCATION, WitherBoots.LAYER_LOCATION, KnightHelmetModel.LAYER_LOCATION)) {
            // layer::toString builds the failure message only if the assertion fails.
            assertTrue(ClientStandIn.LAYERS.containsKey(layer), layer::toString);
        }
        // Comparing as a list also requires the key set to iterate in the order CE5, WITHER_SLAVE,
        // WITHER_SLAVE_KNIGHT.
        assertEquals(List.of(ECEntities.CE5.get(), ECEntities.WITHER_SLAVE.get(), ECEntities.WITHER_SLAVE_KNIGHT.get()),
                List.copyOf(ClientStandIn.PATCHED_RENDERERS.keySet()));
        // every provider builds its renderer from the registered layers
        assertEquals(entities.size(), ClientStandIn.createEntityRenderers().values().stream().filter(r -> r != null).count());
        assertNotNull(ClientStandIn.createBlockEntityRenderers().get(ModBlockEntities.SLAVE_HEAD_BE.get()));
        assertEquals(3, ClientStandIn.createPatchedRenderers().values().stream().filter(r -> r != null).count());
    }

    @Test
    void launcherLoadsPrintsTicksAndStops() {
        // The argument "3" must come back as the tick count in the last printed line.
        String out = capture(true, () -> Launcher.main(new String[]{"3"}));
        assertTrue(out.startsWith("Loaded mod essence"), out);
        // The trailing space stops a prefix match, so "items: 28 " does not accept a count such as
        // 280.
        assertTrue(out.contains("items: 28 "), out);
        assertTrue(out.contains("blocks: 9 "), out);
        assertTrue(out.contains("entity_types: 15 "), out);
        assertTrue(out.contains("block_entity_types: 3 "), out);
        assertTrue(out.contains("mob_effects: 1 smoke_breath"), out);
        assertTrue(out.contains("sound_events: 2 "), out);
        assertTrue(out.contains("creative_mode_tabs: 1 essence_tab"), out);
        // endsWith plus System.lineSeparator requires the tick line to be the last thing printed.
        assertTrue(out.endsWith("Ran 3 server ticks; stopping." + System.lineSeparator()), out);
    }

    /**
     * Redirects System.out when stdout is true, otherwise System.err, to an autoflushing buffer.
     * The old stream is restored in finally, so a throwing task still leaves it restored; the
     * exception then propagates and nothing is returned.
     */
    private static String capture(boolean stdout, Runnable run) {
        PrintStream old = stdout ? System.out : System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream to = new PrintStream(buffer, true);
        if (stdout) System.setOut(to); else System.setErr(to);
        try {
            run.run();
        } finally {
            if (stdout) System.setOut(old); else System.setErr(old);
        }
        return buffer.toString();
    }
}
