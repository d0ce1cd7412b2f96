// Stand-in for the NeoForge loader and the integrated server (stubs/): boots the mod as NeoForge would,
// runs a client with its single-player server, and lets one player act.
package net.neoforged.fml.loading;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.glue.SuperGlueEntity;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.content.kinetics.KineticNetwork;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class GameHost {
    /** New worlds use this seed, so runs are repeatable. */
    public static final long SEED = 20261216L;
    private static GameHost instance;

    static {
        // The event bus logs through log4j's API; its simple logger stands in for the game's logging setup.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final Path gameDir;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container = new ModContainer("coestructure");
    public final Minecraft mc = Minecraft.getInstance();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();
    public final List<Class<?>> jeiPlugins = new ArrayList<>();
    public Object mod;
    public MinecraftServer server;
    public ServerPlayer player;
    public GuiGraphics lastScreenFrame;
    public JeiRuntime jei;

    private GameHost(Path gameDir) { this.gameDir = gameDir; }

    /** Boots once per JVM; later calls return the same host. */
    public static synchronized GameHost boot(Path gameDir) throws Exception {
        if (instance == null) {
            instance = new GameHost(gameDir);
            instance.load();
        }
        return instance;
    }

    public static GameHost get() { return instance; }

    // ── Loading, as the loader does ─────────────────────────────────────

    private void load() throws Exception {
        FMLPaths.setGameDir(gameDir);
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        // Vanilla's registries fill as their classes load, which Minecraft's bootstrap forces; Create follows.
        Stream.of(Blocks.AIR, Items.AIR, Fluids.EMPTY, SoundEvents.BLAZE_SHOOT, ParticleTypes.FLAME, Player.TYPE, RecipeType.CRAFTING, RecipeSerializer.SHAPED_RECIPE).count();
        Create.init();
        Class<?> modClass = null;
        for (Class<?> c : scanModClasses()) {
            if (c.isAnnotationPresent(Mod.class)) modClass = c;
            if (c.isAnnotationPresent(JeiPlugin.class)) jeiPlugins.add(c);
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT))
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class found");
        mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (ResourceKey<?> key : new ArrayList<>(BuiltInRegistries.REGISTRY.keySet()))
            modBus.post(new RegisterEvent(castKey(key)));
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs())
            creativeTabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new ModelEvent.ModifyBakingResult(ModelBakery.bakeAll()));
        startServer();
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<? extends net.minecraft.core.Registry<?>> castKey(ResourceKey<?> key) {
        return (ResourceKey<? extends net.minecraft.core.Registry<?>>) key;
    }

    /** The mod's compiled classes: every class under the classpath root holding its neoforge.mods.toml. */
    private List<Class<?>> scanModClasses() throws Exception {
        URL toml = getClass().getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("META-INF/neoforge.mods.toml is not on the classpath");
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('\\', '/').replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, getClass().getClassLoader()));
            }
        }
        return classes;
    }

    // ── The integrated server ───────────────────────────────────────────

    /** Starts (or restarts) the server on the game directory's world, and lets the player join. */
    public void startServer() throws IOException {
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        for (PreparableReloadListener listener : reload.getListeners()) listener.onResourceManagerReload(ResourceManager.SERVER);
        server = new MinecraftServer(gameDir.resolve("world"), SEED);
        // The server's config is read from the world, as NeoForge does when a server starts.
        ModConfig serverConfig = container.getConfig(ModConfig.Type.SERVER);
        if (serverConfig != null) serverConfig.load(gameDir.resolve("world/serverconfig"));
        server.getRecipeManager().replaceRecipes(loadRecipes());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        server.createLevels();
        for (ServerLevel level : server.getAllLevels()) NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        player = new ServerPlayer(server, server.overworld(), "Player", 2);
        server.getPlayerList().getPlayers().add(player);
        PacketDistributor.connectedPlayer = player;
        mc.setScreen(null);
        moveTo(server.overworld(), 0.5, 64, 0.5);
        // JEI loads its plugins when the client joins a world, once recipes are known.
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : jeiPlugins) {
            try {
                plugins.add((IModPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        jei = new JeiRuntime(plugins.toArray(IModPlugin[]::new));
    }

    /** Saves the world's data and chunks; the server is gone until startServer runs again. */
    public void stopServer() throws IOException {
        server.saveAll();
        server.getPlayerList().getPlayers().clear();
    }

    public void restart() throws IOException {
        stopServer();
        startServer();
    }

    /** data/<ns>/recipe/*.json read through the serializer their "type" names; unknown types are skipped. */
    private List<RecipeHolder<?>> loadRecipes() {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        ResourceManager.SERVER.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), file.getPath().substring(7, file.getPath().length() - 5));
            try (var reader = res.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
                if (serializer == null) throw new IllegalArgumentException("unknown recipe type " + json.get("type"));
                recipes.add(new RecipeHolder<Recipe<?>>(id, serializer.fromJson(json)));
            } catch (Exception e) {
                System.err.println("Parsing error loading recipe " + id + ": " + e.getMessage());
            }
        });
        return recipes;
    }

    // ── Time ────────────────────────────────────────────────────────────

    /** Ticks the server, then lets the client run what it was sent and tick its screen. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            mc.runAllTasks();
            if (mc.screen != null) mc.screen.tick();
            syncClientPlayer();
        }
    }

    // ── The player ──────────────────────────────────────────────────────

    /** Runs a typed command as the player and returns the chat it received meanwhile. */
    public List<String> command(String line) {
        int before = player.getChat().size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        return player.getChat().subList(before, player.getChat().size()).stream().map(Component::getString).toList();
    }

    public void moveTo(ServerLevel level, double x, double y, double z) {
        player.setLevel(level);
        player.setPos(x, y, z);
        level.loadChunksAround(player.blockPosition(), server.getPlayerList().getViewDistance());
        if (mc.level == null || level.clientView != mc.level) {
            mc.level = new ClientLevel(level);
            mc.player = new LocalPlayer(mc.level);
        }
        syncClientPlayer();
    }

    public void setHeldItem(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        syncClientPlayer();
    }

    /** Right-click in the air: the client uses the held item first, then the server. */
    public InteractionResult useItem() {
        mc.player.getMainHandItem().getItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        InteractionResult result = player.getMainHandItem().getItem().use(player.level(), player, InteractionHand.MAIN_HAND).getResult();
        syncClientPlayer();
        return result;
    }

    /** Right-click on a block face: the client's side first, then the server through its packet handler. */
    public InteractionResult useOn(BlockPos pos, Direction face) {
        BlockHitResult hit = hitOn(pos, face);
        ServerPlayerGameMode.useItemOn(mc.player, mc.level, mc.player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
        InteractionResult result = player.connection.handleUseItemOn(new ServerboundUseItemOnPacket(InteractionHand.MAIN_HAND, hit));
        syncClientPlayer();
        return result;
    }

    /** Places the given block item against a face, as a player holding it would. */
    public InteractionResult place(ItemStack stack, BlockPos against, Direction face) {
        setHeldItem(stack);
        return useOn(against, face);
    }

    public boolean breakBlock(BlockPos pos) { return player.serverLevel().destroyBlock(pos, true, player); }

    /** A wrench used on the block: Create's IWrenchable decides what happens. */
    public InteractionResult wrench(BlockPos pos, Direction face) {
        BlockState state = player.level().getBlockState(pos);
        if (!(state.getBlock() instanceof IWrenchable wrenchable)) return InteractionResult.PASS;
        return wrenchable.onWrenched(state, new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, player.getMainHandItem(), hitOn(pos, face)));
    }

    /** The client looks at a block face (what the crosshair targets). */
    public void lookAt(BlockPos pos, Direction face) { mc.hitResult = hitOn(pos, face); }

    /** Create's Super Glue over the box between two corners. */
    public void glue(BlockPos from, BlockPos to) {
        player.level().addFreshEntity(new SuperGlueEntity(player.level(), AABB.encapsulatingFullBlocks(from, to)));
    }

    /** Turns a kinetic block from one face, as a shaft or motor there would, with a stress capacity. */
    public boolean turn(BlockPos pos, Direction from, float rpm, float stressCapacity) {
        return KineticNetwork.turn(player.level(), pos, from, rpm, stressCapacity);
    }

    private static BlockHitResult hitOn(BlockPos pos, Direction face) {
        Vec3 c = Vec3.atCenterOf(pos);
        return new BlockHitResult(c.add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
    }

    private void syncClientPlayer() {
        if (mc.player == null) return;
        mc.player.setPos(player.getX(), player.getY(), player.getZ());
        for (int i = 0; i < player.getInventory().getContainerSize(); i++)
            mc.player.getInventory().setItem(i, player.getInventory().getItem(i).copy());
    }

    // ── The client's frame and screen ───────────────────────────────────

    /** Draws a frame of the world (recorded draws), then the open screen at the mouse position. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        mc.renderBuffers().bufferSource().clear();
        LevelRenderer.renderFrame(mc, 0f);
        lastScreenFrame = null;
        if (mc.screen != null) {
            lastScreenFrame = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
            mc.screen.render(lastScreenFrame, mouseX, mouseY, 0f);
        }
        return lastScreenFrame;
    }

    /** Moves the mouse there (one frame is drawn) and clicks. */
    public boolean click(int mouseX, int mouseY, int button) {
        renderFrame(mouseX, mouseY);
        return mc.screen != null && mc.screen.mouseClicked(mouseX, mouseY, button);
    }

    public boolean scroll(int mouseX, int mouseY, double amount) {
        return mc.screen != null && mc.screen.mouseScrolled(mouseX, mouseY, 0, amount);
    }
}
