/*
 * Declares the mod's items in one deferred register: plain materials and souls, spawn eggs for
 * three entities, a head item tied to a block, a wither armour set, a knight helmet and several
 * custom-behaviour items. Each entry is a supplier, so no item object is built until register has
 * attached ITEMS to the mod event bus and the item registry fires. Other code reaches the items
 * through get() on these fields.
 */
package net.jh.EssenceMod.item;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.block.ModBlocks;
import net.jh.EssenceMod.block.SlaveHead.SlaveHeadItem;
import net.jh.EssenceMod.client.bloods.armor.Armor;
import net.jh.EssenceMod.client.bloods.armor.BootsArmor;
import net.jh.EssenceMod.client.bloods.armor.ChestplateArmor;
import net.jh.EssenceMod.client.bloods.armor.EssenceArmorMaterials;
import net.jh.EssenceMod.client.bloods.armor.LeggingsArmor;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.withered_slave_knight.armor.KnightHelmetItem;
import net.jh.EssenceMod.item.custom.KnightEssenceItem;
import net.jh.EssenceMod.item.custom.MetalDetectorItem;
import net.jh.EssenceMod.item.custom.SmokeBreatheItem;
import net.jh.EssenceMod.item.custom.StructureFinderItem;
import net.jh.EssenceMod.item.custom.WFortressFinderItem;
import net.jh.EssenceMod.item.custom.WitheredEssenceItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItem {
    /**
     * Registry names, not field names, are what worlds and resources refer to, and several differ:
     * SMOKE_BREATH_ITEM is "essence_of_executioner". Renaming a string orphans existing items in
     * saved worlds.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "essence");
    /**
     * essence and essenced differ by one letter in both field and registry name, yet they are
     * separate items.
     */
    public static final RegistryObject<Item> essence = ITEMS.register("essence", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> essenced = ITEMS.register("essenced", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> RAW_ESSENCE = ITEMS.register("raw_essence", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> METAL_DETECTOR = ITEMS.register("metal_detector",
            () -> new MetalDetectorItem(new Item.Properties().m_41503_(100)));
    /**
     * Each spawn egg receives the entity type's RegistryObject rather than its value, so the egg
     * can refer to a type that may not be built yet. The two hex numbers are the egg's base and
     * spot colours. This egg is registered as enlightened_one_spawn_egg and takes its type from
     * EssenceMod.ENLIGHTENED_ONE, not from ECEntities.
     */
    public static final RegistryObject<Item> CE6_EGG = ITEMS.register("enlightened_one_spawn_egg",
            () -> new ForgeSpawnEggItem(EssenceMod.ENLIGHTENED_ONE, 0x4B3A2F, 0xFFD700, new Item.Properties()));
    public static final RegistryObject<Item> WITHER_SLAVE_SPAWN_EGG = ITEMS.register("withered_slave_spawn_egg",
            () -> new ForgeSpawnEggItem(ECEntities.WITHER_SLAVE, 0x1A1A1A, 0x00FF88, new Item.Properties()));
    /**
     * The registry name is blood_spawn_egg, and resource files must use that name rather than the
     * field name.
     */
    public static final RegistryObject<Item> CE5_SPAWN_EGG = ITEMS.register("blood_spawn_egg",
            () -> new ForgeSpawnEggItem(ECEntities.CE5, 0x000000, 0xFF0000, new Item.Properties()));
    /**
     * The block's get() call sits inside the supplier, so it relies on Forge registering blocks
     * before items. The registry name is withered_slave_head.
     */
    public static final RegistryObject<Item> SLAVE_HEAD = ITEMS.register("withered_slave_head",
            () -> new SlaveHeadItem(ModBlocks.SLAVE_HEAD.get(), new Item.Properties()));
    /**
     * All four wither pieces share the WITHER material and the same property chain and differ only
     * in class, so a change to one chain usually belongs on all four.
     */
    public static final RegistryObject<Item> WITHER_HELMET = ITEMS.register("wither_helmet",
            () -> new Armor( EssenceArmorMaterials.WITHER, new Item.Properties().m_41497_(Rarity.RARE).m_41486_()));
    public static final RegistryObject<Item> WITHER_CHESTPLATE = ITEMS.register("wither_chestplate",
            () -> new ChestplateArmor( EssenceArmorMaterials.WITHER,new Item.Properties().m_41497_(Rarity.RARE).m_41486_()));
    public static final RegistryObject<Item> WITHER_LEGGINGS = ITEMS.register("wither_leggings",
            () -> new LeggingsArmor( EssenceArmorMaterials.WITHER, new Item.Properties().m_41497_(Rarity.RARE).m_41486_()));
    public static final RegistryObject<Item> WITHER_BOOTS = ITEMS.register("wither_boots",
            () -> new BootsArmor( EssenceArmorMaterials.WITHER, new Item.Properties().m_41497_(Rarity.RARE).m_41486_()));
    /**
     * The knight head uses the KNIGHT material and does not set the rarity that the wither set
     * has.
     */
    public static final RegistryObject<Item> WITHER_KNIGHT_HEAD = ITEMS.register("withered_knight_head", () ->
            new KnightHelmetItem(EssenceArmorMaterials.KNIGHT,new Item.Properties().m_41486_()));
    /**
     * The two finders, the two essence items and SMOKE_BREATH_ITEM pass 1 to m_41487_, where the
     * souls pass 64. The registry names call_of_the_enlightened, call_of_withering_agony and
     * withered_brave differ from their field names.
     */
    public static final RegistryObject<Item> STRUCTURE_FINDER = ITEMS.register("call_of_the_enlightened",
            () -> new StructureFinderItem(new Item.Properties().m_41487_(1).m_41486_().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> W_STRUCTURE_FINDER = ITEMS.register("call_of_withering_agony",
            () -> new WFortressFinderItem(new Item.Properties().m_41487_(1).m_41486_().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> WITHERED_ESSENCE_ITEM= ITEMS.register("withered_essence", () -> new WitheredEssenceItem(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> KNIGHT_ESSENCE_ITEM= ITEMS.register("withered_brave", () -> new KnightEssenceItem(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> WITHERED_SOUL = ITEMS.register("withered_soul", () ->
            new Item(new Item.Properties().m_41487_(64).m_41486_()));
    public static final RegistryObject<Item> WITHERED_KNIGHT_SOUL = ITEMS.register("withered_knight_soul", () ->
            new Item(new Item.Properties().m_41487_(64).m_41486_()));
    public static final RegistryObject<Item> SMOKE_BREATH_ITEM = ITEMS.register("essence_of_executioner",
            () -> new SmokeBreatheItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));


    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
