/*
 * Registers the mod's content and wires its event handlers. Items, blocks, block entity types, the
 * meteor entity type and sounds are declared as static deferred registers whose holders bind only
 * after the constructor attaches each register to the mod event bus and the registry events fire.
 * Block items and block entity types call `.get()` on block holders inside their suppliers, so
 * they rely on blocks being registered before items and block entity types. The constructor also
 * hooks game-bus handlers for data reloads, block placement near antennas, commands, level load
 * and sound playback, and mod-bus handlers for network payloads, the creative tab and
 * capabilities.
 */
package it.ramp.coestructure;

import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.content.processing.AssemblyOperatorBlockItem;

import it.ramp.coestructure.command.CoeCommands;
import it.ramp.coestructure.drill.DrillBearingBlock;
import it.ramp.coestructure.drill.DrillBearingBlockEntity;
import it.ramp.coestructure.drill.DrillCasingBlock;
import it.ramp.coestructure.drill.DrillChunkForceSavedData;
import it.ramp.coestructure.drill.DrillFluidInputBlock;
import it.ramp.coestructure.drill.DrillFluidInputBlockEntity;
import it.ramp.coestructure.drill.DrillHeadBlock;
import it.ramp.coestructure.drill.DrillHeadBlockEntity;
import it.ramp.coestructure.drill.DrillHeadDummyBlock;
import it.ramp.coestructure.drill.DrillHeadDummyBlockEntity;
import it.ramp.coestructure.drill.DrillOutputBlock;
import it.ramp.coestructure.drill.DrillOutputBlockEntity;
import it.ramp.coestructure.drill.DrillRecipeLoader;
import it.ramp.coestructure.meteor.MeteorEntity;
import it.ramp.coestructure.meteor.MeteorManager;
import it.ramp.coestructure.meteor.MeteorScannerItem;
import it.ramp.coestructure.meteor.antenna.AntennaBlock;
import it.ramp.coestructure.meteor.antenna.AntennaBlockEntity;
import it.ramp.coestructure.meteor.antenna.AntennaType;
import it.ramp.coestructure.meteor.network.AntennaActivatePacket;
import it.ramp.coestructure.meteor.network.MeteorScanPacket;
import it.ramp.coestructure.meteor.network.OpenAntennaScreenPacket;
import it.ramp.coestructure.mixer.ConfigurableMechanicalMixerBlock;
import it.ramp.coestructure.mixer.ConfigurableMechanicalMixerBlockEntity;
import it.ramp.coestructure.mixer.MixerRecipeTypes;
import it.ramp.coestructure.nbt.VeinChunkListener;
import it.ramp.coestructure.press.ConfigurableMechanicalPressBlock;
import it.ramp.coestructure.press.ConfigurableMechanicalPressBlockEntity;
import it.ramp.coestructure.press.PressRecipeTypes;
import it.ramp.coestructure.vein.VeinDefinitionLoader;
import it.ramp.coestructure.veinfinder.BasicVeinFinderItem;
import it.ramp.coestructure.veinfinder.VeinFinderItem;
import it.ramp.coestructure.veinfinder.network.BasicVeinSearchPacket;
import it.ramp.coestructure.veinfinder.network.VeinResultPacket;
import it.ramp.coestructure.veinfinder.network.VeinSearchPacket;

import java.nio.file.Files;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The annotation's id matches `MODID`. The loader builds this class through the two-argument
 * constructor, passing the mod event bus and container.
 */
@Mod("coestructure")
public class RecreateCoreMod {

    // ── Item Registry ─────────────────────────────────────────────────

    public static final String MODID = "coestructure";
    /**
     * Holds every item, including the block items below. Its entries resolve only once
     * `ITEMS.register(modEventBus)` in the constructor has run and item registration has happened.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);

    /**
     * Each of the three items is built by its class's no-argument constructor. All three are added
     * to the tools tab in `onBuildCreativeTab`.
     */
    public static final DeferredHolder<Item, VeinFinderItem> ADVANCED_VEIN_FINDER =
        ITEMS.register("advanced_vein_finder", VeinFinderItem::new);

    /**
     * Registered under `basic_vein_finder`. Its client and server traffic goes through
     * `BasicVeinSearchPacket`, registered in `onRegisterPayloads`.
     */
    public static final DeferredHolder<Item, BasicVeinFinderItem> BASIC_VEIN_FINDER =
        ITEMS.register("basic_vein_finder", BasicVeinFinderItem::new);

    /**
     * The scanner item is registered under `meteor_scanner`; `MeteorScanPacket` is registered
     * below as a client-to-server payload.
     */
    public static final DeferredHolder<Item, MeteorScannerItem> METEOR_SCANNER =
        ITEMS.register("meteor_scanner", MeteorScannerItem::new);

    // ── Block Registry ────────────────────────────────────────────────

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);

    /**
     * The three antenna blocks share the `AntennaBlock` class and differ only in the `AntennaType`
     * passed in. All three are valid blocks for `ANTENNA_BLOCK_ENTITY_TYPE`, and all three are
     * what `onBlockPlace` checks for.
     */
    public static final DeferredHolder<Block, AntennaBlock> SIGNAL_BEACON_BLOCK =
        BLOCKS.register("signal_beacon", () -> new AntennaBlock(AntennaType.SIGNAL_BEACON));

    public static final DeferredHolder<Block, AntennaBlock> COSMIC_RESONATOR_BLOCK =
        BLOCKS.register("cosmic_resonator", () -> new AntennaBlock(AntennaType.COSMIC_RESONATOR));

    public static final DeferredHolder<Block, AntennaBlock> ASTRAL_CONDUCTOR_BLOCK =
        BLOCKS.register("astral_conductor", () -> new AntennaBlock(AntennaType.ASTRAL_CONDUCTOR));

    /**
     * The supplier calls `SIGNAL_BEACON_BLOCK.get()` lazily during item registration. Calling it
     * in a field initializer instead would fail, because the block holder is not bound at
     * class-load time.
     */
    public static final DeferredHolder<Item, BlockItem> SIGNAL_BEACON_ITEM =
        ITEMS.register("signal_beacon", () -> new BlockItem(SIGNAL_BEACON_BLOCK.get(), new Item.Properties()));

    public static final DeferredHolder<Item, BlockItem> COSMIC_RESONATOR_ITEM =
        ITEMS.register("cosmic_resonator", () -> new BlockItem(COSMIC_RESONATOR_BLOCK.get(), new Item.Properties()));

    public static final DeferredHolder<Item, BlockItem> ASTRAL_CONDUCTOR_ITEM =
        ITEMS.register("astral_conductor", () -> new BlockItem(ASTRAL_CONDUCTOR_BLOCK.get(), new Item.Properties()));

    /**
     * The drill blocks are registered here, and their block items follow. The head dummy block
     * gets no `BlockItem` and is not added to the creative tab.
     */
    public static final DeferredHolder<Block, DrillCasingBlock> DRILL_CASING_BLOCK =
        BLOCKS.register("drill_casing", DrillCasingBlock::new);

    public static final DeferredHolder<Block, DrillBearingBlock> DRILL_BEARING_BLOCK =
        BLOCKS.register("drill_bearing", DrillBearingBlock::new);

    public static final DeferredHolder<Block, DrillHeadBlock> DRILL_HEAD_BLOCK =
        BLOCKS.register("drill_head", DrillHeadBlock::new);

    /**
     * Gets its own block entity type, `DRILL_HEAD_DUMMY_BE_TYPE`, even though it has no item form.
     */
    public static final DeferredHolder<Block, DrillHeadDummyBlock> DRILL_HEAD_DUMMY_BLOCK =
        BLOCKS.register("drill_head_dummy", DrillHeadDummyBlock::new);

    public static final DeferredHolder<Item, BlockItem> DRILL_CASING_ITEM =
        ITEMS.register("drill_casing", () -> new BlockItem(DRILL_CASING_BLOCK.get(), new Item.Properties()));

    public static final DeferredHolder<Item, BlockItem> DRILL_BEARING_ITEM =
        ITEMS.register("drill_bearing", () -> new BlockItem(DRILL_BEARING_BLOCK.get(), new Item.Properties()));

    public static final DeferredHolder<Item, BlockItem> DRILL_HEAD_ITEM =
        ITEMS.register("drill_head", () -> new BlockItem(DRILL_HEAD_BLOCK.get(), new Item.Properties()));

    /**
     * The fluid input and output blocks have block entities whose handlers are exposed as
     * capabilities in `onRegisterCapabilities`.
     */
    public static final DeferredHolder<Block, DrillFluidInputBlock> DRILL_FLUID_INPUT_BLOCK =
        BLOCKS.register("drill_fluid_input", DrillFluidInputBlock::new);

    public static final DeferredHolder<Block, DrillOutputBlock> DRILL_OUTPUT_BLOCK =
        BLOCKS.register("drill_output", DrillOutputBlock::new);

    public static final DeferredHolder<Item, BlockItem> DRILL_FLUID_INPUT_ITEM =
        ITEMS.register("drill_fluid_input", () -> new BlockItem(DRILL_FLUID_INPUT_BLOCK.get(), new Item.Properties()));

    public static final DeferredHolder<Item, BlockItem> DRILL_OUTPUT_ITEM =
        ITEMS.register("drill_output", () -> new BlockItem(DRILL_OUTPUT_BLOCK.get(), new Item.Properties()));

    public static final DeferredHolder<Block, ConfigurableMechanicalPressBlock> MECHANICAL_PRESS_BLOCK =
        BLOCKS.register("advanced_mechanical_press", ConfigurableMechanicalPressBlock::new);

    /**
     * Uses Create's `AssemblyOperatorBlockItem` rather than a plain `BlockItem`. The holder is
     * still typed as `BlockItem`, which works because it is a subclass.
     */
    public static final DeferredHolder<Item, BlockItem> MECHANICAL_PRESS_ITEM =
        ITEMS.register("advanced_mechanical_press",
                () -> new AssemblyOperatorBlockItem(MECHANICAL_PRESS_BLOCK.get(), new Item.Properties()));

    /**
     * The mixer mirrors the press: a configurable block, an `AssemblyOperatorBlockItem`, its own
     * block entity type, and recipe types registered through `MixerRecipeTypes` in the
     * constructor.
     */
    public static final DeferredHolder<Block, ConfigurableMechanicalMixerBlock> MECHANICAL_MIXER_BLOCK =
        BLOCKS.register("advanced_mixer", ConfigurableMechanicalMixerBlock::new);

    public static final DeferredHolder<Item, BlockItem> MECHANICAL_MIXER_ITEM =
        ITEMS.register("advanced_mixer",
                () -> new AssemblyOperatorBlockItem(MECHANICAL_MIXER_BLOCK.get(), new Item.Properties()));

    // ── Block Entity Type Registry ────────────────────────────────────

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    /**
     * One block entity type serves all three antenna blocks, so each antenna block gets an
     * `AntennaBlockEntity`. Passing `null` to `build` means no data-fixer type is attached.
     */
    public static final Supplier<BlockEntityType<AntennaBlockEntity>> ANTENNA_BLOCK_ENTITY_TYPE =
        BLOCK_ENTITY_TYPES.register("antenna",
            () -> BlockEntityType.Builder.of(
                AntennaBlockEntity::new,
                SIGNAL_BEACON_BLOCK.get(),
                COSMIC_RESONATOR_BLOCK.get(),
                ASTRAL_CONDUCTOR_BLOCK.get()
            ).build(null));

    /**
     * Each drill part with state has a block entity type bound to exactly one block. The fluid
     * input and output types are used again when registering capabilities.
     */
    public static final Supplier<BlockEntityType<DrillBearingBlockEntity>> DRILL_BEARING_BE_TYPE =
        BLOCK_ENTITY_TYPES.register("drill_bearing",
            () -> BlockEntityType.Builder.of(
                DrillBearingBlockEntity::new, DRILL_BEARING_BLOCK.get()
            ).build(null));

    public static final Supplier<BlockEntityType<DrillFluidInputBlockEntity>> DRILL_FLUID_INPUT_BE_TYPE =
        BLOCK_ENTITY_TYPES.register("drill_fluid_input",
            () -> BlockEntityType.Builder.of(
                DrillFluidInputBlockEntity::new, DRILL_FLUID_INPUT_BLOCK.get()
            ).build(null));

    public static final Supplier<BlockEntityType<DrillOutputBlockEntity>> DRILL_OUTPUT_BE_TYPE =
        BLOCK_ENTITY_TYPES.register("drill_output",
            () -> BlockEntityType.Builder.of(
                DrillOutputBlockEntity::new, DRILL_OUTPUT_BLOCK.get()
            ).build(null));

    /**
     * The head and its dummy get separate types, so their block entities are distinct classes even
     * within one drill.
     */
    public static final Supplier<BlockEntityType<DrillHeadBlockEntity>> DRILL_HEAD_BE_TYPE =
        BLOCK_ENTITY_TYPES.register("drill_head",
            () -> BlockEntityType.Builder.of(
                DrillHeadBlockEntity::new, DRILL_HEAD_BLOCK.get()
            ).build(null));

    public static final Supplier<BlockEntityType<DrillHeadDummyBlockEntity>> DRILL_HEAD_DUMMY_BE_TYPE =
        BLOCK_ENTITY_TYPES.register("drill_head_dummy",
            () -> BlockEntityType.Builder.of(
                DrillHeadDummyBlockEntity::new, DRILL_HEAD_DUMMY_BLOCK.get()
            ).build(null));

    /**
     * The registry names `mechanical_press` and `mechanical_mixer` differ from the block names
     * `advanced_mechanical_press` and `advanced_mixer`. Saved block entities are identified by
     * this type id.
     */
    public static final Supplier<BlockEntityType<ConfigurableMechanicalPressBlockEntity>> MECHANICAL_PRESS_BE_TYPE =
        BLOCK_ENTITY_TYPES.register("mechanical_press",
            () -> BlockEntityType.Builder.of(
                ConfigurableMechanicalPressBlockEntity::new, MECHANICAL_PRESS_BLOCK.get()
            ).build(null));

    public static final Supplier<BlockEntityType<ConfigurableMechanicalMixerBlockEntity>> MECHANICAL_MIXER_BE_TYPE =
        BLOCK_ENTITY_TYPES.register("mechanical_mixer",
            () -> BlockEntityType.Builder.of(
                ConfigurableMechanicalMixerBlockEntity::new, MECHANICAL_MIXER_BLOCK.get()
            ).build(null));

    // ── Entity Type Registry ──────────────────────────────────────────

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    /**
     * The meteor has a 2×2 hitbox and ignores fire damage. It is tracked by clients within 64
     * chunks and sends position updates every tick. `build` receives the full namespaced id
     * string.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MeteorEntity>> METEOR_ENTITY_TYPE =
        ENTITY_TYPES.register("meteor", () -> EntityType.Builder.<MeteorEntity>of(
                MeteorEntity::new, MobCategory.MISC)
                .sized(2f, 2f)
                .fireImmune()
                .clientTrackingRange(64)
                .updateInterval(1)
                .build("coestructure:meteor"));

    // ── Sound Registry ────────────────────────────────────────────────

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(Registries.SOUND_EVENT, MODID);

    /**
     * A fixed-range sound event, so it is heard up to 16 blocks away regardless of volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DRILL_RUNNING =
        SOUND_EVENTS.register("drill_running",
            () -> SoundEvent.createFixedRangeEvent(
                ResourceLocation.fromNamespaceAndPath(MODID, "drill_running"), 16.0f));

    /** Substitute sound that replaces Create's press_activation when an advanced mechanical press fires. */
    public static final DeferredHolder<SoundEvent, SoundEvent> ADVANCED_PRESS =
        SOUND_EVENTS.register("advanced_press",
            () -> SoundEvent.createFixedRangeEvent(
                ResourceLocation.fromNamespaceAndPath(MODID, "advanced_press"), 16.0f));

    // ── Event handlers ────────────────────────────────────────────────

    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Both loaders are added on every datapack reload, so vein definitions and drill recipes
        // are re-read each time `/reload` runs or a server starts.
        event.addListener(new VeinDefinitionLoader());
        event.addListener(new DrillRecipeLoader());
    }

    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        // The side argument is ignored, so every face of the fluid input block exposes the same
        // handler from `getFluidHandler()`.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK,
            DRILL_FLUID_INPUT_BE_TYPE.get(),
            (be, side) -> be.getFluidHandler());
        // Every face of the drill output block exposes the controller's inventory through
        // `getControllerInventory()`, not a per-block inventory.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
            DRILL_OUTPUT_BE_TYPE.get(),
            (be, side) -> be.getControllerInventory());
    }

    // Cancels placement inside the 3x3 column (up to 5 blocks above) of an antenna block.
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // The check runs for every entity placement, whatever block is being placed. Each offset
        // `(dx, dy, dz)` looks at `placed - (dx, dy, dz)`, which means a horizontal neighbour 0 to
        // 5 blocks lower, for 53 lookups. For example, with an antenna at (10,64,10), placing at
        // (11,68,9) matches `dx=1, dy=4, dz=-1` and is cancelled. Placing at (10,70,10) would need
        // `dy=6`, which the loop never reaches, so it is allowed.
        BlockPos placed = event.getPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy < 6; dy++) {
                    // Only the placed position itself is skipped. Blocks placed beside an antenna
                    // at the same height, with `dy=0` and a non-zero `dx` or `dz`, are still
                    // cancelled.
                    if (dx != 0 || dz != 0 || dy != 0) {
                        if (event.getLevel().getBlockState(placed.offset(-dx, -dy, -dz))
                                .getBlock() instanceof AntennaBlock) {
                            event.setCanceled(true);
                            // Returns on the first antenna found, because one match is enough to
                            // cancel.
                            return;
                        }
                    }
                }
            }
        }
    }

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Adds the mod's commands to the dispatcher supplied for this registration round.
        CoeCommands.register(event.getDispatcher());
    }

    public static void onLevelLoad(LevelEvent.Load event) {
        // `LevelEvent.Load` also fires for client levels, so the server-level check limits chunk
        // restoration to server dimensions. It runs once per dimension as each one loads.
        if (event.getLevel() instanceof ServerLevel sl) {
            // Reapplies the chunk forcing recorded in that level's saved data, so a drill's chunks
            // stay loaded across restarts.
            DrillChunkForceSavedData.get(sl).restoreAll(sl);
        }
    }

    /**
     * Replaces Create's press_activation sound with our distinct advanced_press sound
     * whenever the sound plays at a ConfigurableMechanicalPressBlock.
     * Sounds at other blocks are left untouched.
     * Both the main and the on-belt variants are handled.
     */
    public static void onPlayLevelSound(PlayLevelSoundEvent.AtPosition event) {
        // Returns when the event carries no sound, so nothing below calls `value()` on null.
        if (event.getSound() == null) return;
        SoundEvent sound = event.getSound().value();
        // Only Create's two press-activation events, normal and on-belt, are considered. Every
        // other sound passes through unchanged.
        if (sound != AllSoundEvents.MECHANICAL_PRESS_ACTIVATION.getMainEvent()
                && sound != AllSoundEvents.MECHANICAL_PRESS_ACTIVATION_ON_BELT.getMainEvent()) return;

        // `containing` floors each coordinate. A sound at (10.5, 64.5, -3.5) maps to block (10,
        // 64, -4), so the swap only happens when the sound is played inside the press block's own
        // space.
        BlockPos soundPos = BlockPos.containing(event.getPosition());
        if (event.getLevel().getBlockState(soundPos).is(MECHANICAL_PRESS_BLOCK.get())) {
            // `ADVANCED_PRESS` is itself a holder, so it can replace the event's sound directly.
            // The position and volume are left as they were.
            event.setSound(ADVANCED_PRESS);
        }
    }

    public static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // All items go into the vanilla Tools and Utilities tab only. This event is called once
        // per tab, so the key check keeps the items out of the other tabs.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ADVANCED_VEIN_FINDER.get());
            event.accept(BASIC_VEIN_FINDER.get());
            event.accept(METEOR_SCANNER.get());
            event.accept(SIGNAL_BEACON_ITEM.get());
            event.accept(COSMIC_RESONATOR_ITEM.get());
            event.accept(ASTRAL_CONDUCTOR_ITEM.get());
            event.accept(DRILL_CASING_ITEM.get());
            event.accept(DRILL_BEARING_ITEM.get());
            event.accept(DRILL_HEAD_ITEM.get());
            event.accept(DRILL_FLUID_INPUT_ITEM.get());
            event.accept(DRILL_OUTPUT_ITEM.get());
            event.accept(MECHANICAL_PRESS_ITEM.get());
            event.accept(MECHANICAL_MIXER_ITEM.get());
        }
    }

    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads are registered under version string "1" with one registrar.
        PayloadRegistrar registrar = event.registrar("1");
        // `playToServer` payloads are sent by clients and handled on the server. `playToClient`
        // payloads travel the other way.
        registrar.playToServer(
            VeinSearchPacket.TYPE,
            VeinSearchPacket.CODEC,
            (payload, ctx) -> VeinSearchPacket.handle(payload, ctx)
        );
        // The vein result is the only vein payload that flows from server to client.
        registrar.playToClient(
            VeinResultPacket.TYPE,
            VeinResultPacket.CODEC,
            (payload, ctx) -> VeinResultPacket.handle(payload, ctx)
        );
        registrar.playToServer(
            BasicVeinSearchPacket.TYPE,
            BasicVeinSearchPacket.CODEC,
            (payload, ctx) -> BasicVeinSearchPacket.handle(payload, ctx)
        );
        // The server opens the antenna screen on the client with this payload. The client's
        // activation choice then comes back through `AntennaActivatePacket` below.
        registrar.playToClient(
            OpenAntennaScreenPacket.TYPE,
            OpenAntennaScreenPacket.CODEC,
            (payload, ctx) -> OpenAntennaScreenPacket.handle(payload, ctx)
        );
        registrar.playToServer(
            AntennaActivatePacket.TYPE,
            AntennaActivatePacket.CODEC,
            (payload, ctx) -> AntennaActivatePacket.handle(payload, ctx)
        );
        // The meteor scan request is handled server-side, like the other client-initiated
        // searches.
        registrar.playToServer(
            MeteorScanPacket.TYPE,
            MeteorScanPacket.CODEC,
            (payload, ctx) -> MeteorScanPacket.handle(payload, ctx)
        );
    }

    // ── Constructor ───────────────────────────────────────────────────

    public RecreateCoreMod(IEventBus modEventBus, ModContainer container) {
        // Config
        container.registerConfig(ModConfig.Type.SERVER, RecreateCoreConfig.SPEC);

        // Game-bus listener classes
        NeoForge.EVENT_BUS.register(VeinChunkListener.class);
        // Registering a `Class` subscribes its static `@SubscribeEvent` methods, not instance
        // methods.
        NeoForge.EVENT_BUS.register(MeteorManager.class);

        // Game-bus listeners
        NeoForge.EVENT_BUS.addListener(RecreateCoreMod::onAddReloadListeners);
        // Method-reference listeners have their event type inferred from the parameter. That is
        // why each handler takes exactly one specific event type.
        NeoForge.EVENT_BUS.addListener(RecreateCoreMod::onBlockPlace);
        NeoForge.EVENT_BUS.addListener(RecreateCoreMod::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(RecreateCoreMod::onLevelLoad);
        NeoForge.EVENT_BUS.addListener(RecreateCoreMod::onPlayLevelSound);

        // DeferredRegister
        ITEMS.register(modEventBus);
        // Without attaching each register to the mod bus, its holders would never bind, and any
        // later `.get()` on them would fail.
        BLOCKS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);

        // The press and mixer recipe types attach their own registers to the same mod bus.
        PressRecipeTypes.register(modEventBus);
        MixerRecipeTypes.register(modEventBus);

        // Mod-bus listeners
        modEventBus.addListener(RecreateCoreMod::onRegisterPayloads);
        // These events fire on the mod bus, unlike the game-bus events above. Adding them to
        // `NeoForge.EVENT_BUS` would leave them unhandled.
        modEventBus.addListener(RecreateCoreMod::onBuildCreativeTab);
        modEventBus.addListener(RecreateCoreMod::onRegisterCapabilities);

        // Ensure config/coestructure/structures/ exists; failure is non-fatal.
        try {
            // `createDirectories` also creates any missing parents and does nothing if the
            // directory already exists.
            Files.createDirectories(
                FMLPaths.CONFIGDIR.get().resolve("coestructure").resolve("structures"));
        } catch (Exception e) {
            // Any error is only printed, so construction continues even if the directory could not
            // be created.
            e.printStackTrace();
        }
    }
}
