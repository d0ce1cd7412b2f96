// Stand-in for Create's main class (stubs/): registers what Create owns.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.contraptions.glue.SuperGlueEntity;
import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;
import com.simibubi.create.content.processing.basin.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.AABB;
import static net.minecraft.core.registries.BuiltInRegistries.*;

public final class Create {
    public static final String ID = "create";
    /**
     * Plain blocks with no extra states; Create's girder is its own block class with connection
     * states.
     */
    public static final Block METAL_GIRDER = new Block(Properties.of().noOcclusion()), INDUSTRIAL_IRON_BLOCK = new Block(Properties.of());
    public static final ShaftBlock SHAFT = new ShaftBlock(Properties.of().noOcclusion());
    public enum TankShape { PLAIN, WINDOW }
    private static final BooleanProperty EXTRACTING = BooleanProperty.create("extracting"), TOP = BooleanProperty.create("top"), BOTTOM = BooleanProperty.create("bottom");
    private static final EnumProperty<TankShape> SHAPE = EnumProperty.create("shape", TankShape.class);
    /** Blocks that only a Ponder scene places here, with the properties it sets; a cogwheel turns on its axis as a shaft does. */
    public static final Block BRASS_FUNNEL = new Block(Properties.of().noOcclusion()) {
        @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.FACING, EXTRACTING); }
    }, MECHANICAL_PUMP = new Block(Properties.of().noOcclusion()) {
        @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(BlockStateProperties.FACING); }
    }, CREATIVE_FLUID_TANK = new Block(Properties.of().noOcclusion()) {
        @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(SHAPE, TOP, BOTTOM); }
    };
    public static final ShaftBlock COGWHEEL = new ShaftBlock(Properties.of().noOcclusion());
    public static final BasinBlock BASIN = new BasinBlock(Properties.of().noOcclusion());
    public static final BlockEntityType<BasinBlockEntity> BASIN_BE = BlockEntityType.Builder.of(BasinBlockEntity::new, BASIN).build(null);
    public static final EntityType<SuperGlueEntity> SUPER_GLUE = EntityType.Builder.<SuperGlueEntity>of(
        (t, level) -> new SuperGlueEntity(level, new AABB(0, 0, 0, 1, 1, 1)), MobCategory.MISC).build("super_glue");
    public static final EntityType<ControlledContraptionEntity> CONTROLLED_CONTRAPTION = EntityType.Builder
        .<ControlledContraptionEntity>of(ControlledContraptionEntity::new, MobCategory.MISC).sized(1, 1).build("controlled_contraption");

    private Create() {}

    public static ResourceLocation asResource(String path) { return ResourceLocation.fromNamespaceAndPath(ID, path); }

    /**
     * Registers only this small set, and only when called; Create itself registers far more
     * through its own registration setup.
     */
    public static void init() {
        block("metal_girder", METAL_GIRDER);
        block("industrial_iron_block", INDUSTRIAL_IRON_BLOCK);
        block("shaft", SHAFT);
        block("basin", BASIN);
        block("brass_funnel", BRASS_FUNNEL);
        block("mechanical_pump", MECHANICAL_PUMP);
        block("creative_fluid_tank", CREATIVE_FLUID_TANK);
        block("cogwheel", COGWHEEL);
        Registry.register(BLOCK_ENTITY_TYPE, asResource("basin"), BASIN_BE);
        Registry.register(ENTITY_TYPE, asResource("super_glue"), SUPER_GLUE);
        // A plain item stands for super glue; Create's own is a dedicated glue item with its own
        // use behaviour.
        Registry.register(ITEM, asResource("super_glue"), new Item(new Item.Properties()));
        Registry.register(ENTITY_TYPE, asResource("controlled_contraption"), CONTROLLED_CONTRAPTION);
        AllSoundEvents.ALL.forEach(s -> Registry.register(SOUND_EVENT, s.getId(), s.getMainEvent()));
        for (AllRecipeTypes t : AllRecipeTypes.values()) {
            Registry.register(RECIPE_TYPE, t.getId(), t.type);
            Registry.register(RECIPE_SERIALIZER, t.getId(), t.serializer);
        }
    }

    private static void block(String name, Block block) {
        Registry.register(BLOCK, asResource(name), block);
        Registry.register(ITEM, asResource(name), new BlockItem(block, new Item.Properties()));
    }
}
