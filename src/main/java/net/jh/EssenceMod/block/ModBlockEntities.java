/*
 * Registers three block entity types in the "essence" namespace, each tied to a single block from
 * ModBlocks. The types are built inside suppliers, so ModBlocks entries are only looked up when
 * the registry event fires. register attaches the deferred register to the event bus it is given.
 */
package net.jh.EssenceMod.block;

import net.jh.EssenceMod.block.SlaveHead.SlaveHeadBlockEntity;
import net.jh.EssenceMod.block.knighthead.KnightHeadBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "essence");

    /**
     * The name matches the block's own registry name; the two live in separate registries. Each
     * builder is finished by passing null to m_58966_.
     */
    public static final RegistryObject<BlockEntityType<SlaveHeadBlockEntity>> SLAVE_HEAD_BE =
            BLOCK_ENTITIES.register("withered_slave_head",
                    () -> BlockEntityType.Builder.m_155273_(
                            SlaveHeadBlockEntity::new,
                            ModBlocks.SLAVE_HEAD.get()
                    ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<KnightHeadBlockEntity>> KNIGHT_HEAD_BE =
            BLOCK_ENTITIES.register("knight_head_be",
                    () -> BlockEntityType.Builder.m_155273_(
                            KnightHeadBlockEntity::new,
                            ModBlocks.KNIGHT_HEAD.get()
                    ).m_58966_(null));
    /**
     * SummonBlockEntity's constructor calls SUMMON_BLOCK_ENTITY.get(), so this entry must be
     * filled before any SummonBlock creates its entity.
     */
    public static final RegistryObject<BlockEntityType<SummonBlockEntity>> SUMMON_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("summon_block_be",
                    () -> BlockEntityType.Builder.m_155273_(
                            SummonBlockEntity::new,
                            ModBlocks.SUMMON_BLOCK.get()
                    ).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
