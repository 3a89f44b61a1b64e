/*
 * Declares the mod's blocks in the "essence" namespace. Most entries go through registerBlock,
 * which also adds a BlockItem of the same name to ModItem.ITEMS. SLAVE_HEAD is added to BLOCKS
 * directly and so gets no item from this class. Nearly all blocks copy Blocks.f_50075_'s
 * properties and set strength to (-1, 3600000), which makes them unbreakable by normal mining and
 * highly blast resistant. register attaches the block register to the event bus.
 */
package net.jh.EssenceMod.block;

import java.util.function.Supplier;

import net.jh.EssenceMod.block.SlaveHead.SlaveHeadBlock;
import net.jh.EssenceMod.block.knighthead.KnightHeadBlock;
import net.jh.EssenceMod.item.ModItem;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "essence");

    public static final RegistryObject<Block> ESSENCE_BLOCK = registerBlock("essence_block", () -> new Block(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_154654_)));
    /**
     * m_60918_ is called twice here, and the later f_56742_ sound is the one the builder keeps.
     */
    public static final RegistryObject<Block> ESSENCEE_BLOCK = registerBlock("essencee_block",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_154654_)
                    .m_284180_(MapColor.f_283947_).m_60913_(-1.0F, 3600000.0F)
                    .m_60918_(SoundType.f_56742_)));
    public static final RegistryObject<Block> PAIN_BLOCK = registerBlock("stone_of_pain",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56742_)
                    .m_284180_(MapColor.f_283947_).m_60913_(-1.0F, 3600000.0F)));
    /**
     * Unlike its neighbours it keeps the copied map colour. It is the block that
     * SUMMON_BLOCK_ENTITY is bound to.
     */
    public static final RegistryObject<Block> SUMMON_BLOCK = registerBlock("stone_of_summon",
            () -> new SummonBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56742_)
                    .m_60913_(-1.0F, 3600000.0F)));
    public static final RegistryObject<Block> RESIGN_BLOCK = registerBlock("stone_of_resignation",
            () -> new ResignationBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60918_(SoundType.f_56742_)
                    .m_284180_(MapColor.f_283947_).m_60913_(-1.0F, 3600000.0F)));
    public static final RegistryObject<Block> KNIGHT_HEAD = registerBlock("withered_knight_head_block",
            () -> new KnightHeadBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60913_(-1.0F, 3600000.0F)
                    .m_60918_(SoundType.f_56742_)));
    /**
     * The light function returns 12 for every state of the block.
     */
    public static final RegistryObject<Block> ENLIGHTENED_BLOCK = registerBlock("block_of_enlightenment",
            () -> new EnlightenedBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60913_(-1.0F, 3600000.0F)
                    .m_60953_(state -> 12).m_60918_(SoundType.f_56742_)));

    /**
     * This builds from fresh properties rather than a copy, with strength 6.0.
     */
    public static final RegistryObject<Block> SLAVE_HEAD = BLOCKS.register("withered_slave_head",
            () -> new SlaveHeadBlock(
                    Block.Properties.m_284310_()
                            .m_60978_(6.0F)
                            .m_60918_(SoundType.f_56742_)
                            .m_60955_()
            ));

    /**
     * Copies Blocks.f_50069_ but sets strength 2.0. The block drops between 3 and 6 experience,
     * both ends inclusive.
     */
    public static final RegistryObject<Block> ESSENCE_ORE = registerBlock("essence_ore", () -> new DropExperienceBlock(
            BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60978_(2.0F).m_60999_(), UniformInt.m_146622_(3, 6)));

    private static <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> block) {
        RegistryObject<T> toReturn = BLOCKS.register(name, block);
        registerBlockItem(name, toReturn);
        return toReturn;
    }

    private static <T extends Block> RegistryObject<Item> registerBlockItem(String name, RegistryObject<T> block) {
        // block.get() sits inside the supplier, so the block is read when the item is built, not
        // when this class loads.
        return ModItem.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
