// Stand-in for the game host (Minecraft client + integrated server with Forge): boots, loads the mod, logs players in and feeds input.
package net.minecraftforge.standin;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.StandInSessionService;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public final class Host {
    private static Host instance;

    public final StandInSessionService sessionService = new StandInSessionService();
    public final MinecraftServer server = new MinecraftServer(sessionService);
    public final Minecraft client;
    public final BaubleManager baubleManager = new BaubleManager();
    private final ClientLevel clientLevel = new ClientLevel();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final List<String> playerCurioSlots = new ArrayList<>();
    private int vanillaPickBlocks;

    private Host(File gameDirectory) {
        this.client = new Minecraft(gameDirectory);
    }

    public static synchronized Host boot(Class<?> modClass, File gameDirectory) {
        if (instance != null) return instance;
        Language.load("minecraft");
        registerVanilla();
        instance = new Host(gameDirectory);
        instance.loadMod(modClass);
        return instance;
    }

    public static ServerPlayer serverPlayer(UUID id) { return instance == null ? null : instance.server.m_6846_().m_11259_(id); }

    /**
     * Only these few vanilla entries exist, unlike the game's full registries, and
     * touhou_little_maid:maid is registered here as a plain living entity type.
     */
    private static void registerVanilla() {
        EntityType<Player> player = new EntityType<>(null);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "player"), player);
        EntityType<LivingEntity> zombie = new EntityType<>(LivingEntity::new);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "zombie"), zombie);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "pig"), new EntityType<LivingEntity>(LivingEntity::new));
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("touhou_little_maid", "maid"), new EntityType<LivingEntity>(LivingEntity::new));
        Items.register("zombie_spawn_egg", new SpawnEggItem(zombie, 0x00AFAF, 0x799C65, new Item.Properties()));
        Items.register("diamond", new Item(new Item.Properties()));
        for (String name : new String[] {"stone", "dirt", "chest"}) {
            Block block = ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), new Block());
            block.setItem(Items.register(name, new BlockItem(block, new Item.Properties())));
        }
    }

    private void loadMod(Class<?> modClass) {
        String modId = modClass.getAnnotation(Mod.class).value();
        Stream.of("minecraft", "forge", "curios", "touhou_little_maid", modId).forEach(ModList.get()::add);
        Language.load(modId);
        MixinHost.load(modId + ".mixins.json");

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Path root = root(modClass);
        List<Class<?>> modClasses = classesUnder(root, modClass);
        for (Class<?> type : modClasses) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }
        readCuriosData(root);

        // No registry, common setup, client setup or renderer registration events are posted,
        // unlike Forge loading; only these three mod-bus events and the command event run.
        modBus.post(new RegisterCapabilitiesEvent());
        var dispatcher = client.m_91290_();
        dispatcher.playerRenderers.put("default", new PlayerRenderer());
        dispatcher.playerRenderers.put("slim", new PlayerRenderer());
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (type.m_20615_(clientLevel) instanceof LivingEntity) {
                dispatcher.renderers.put(type, new LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>(new EntityModel<>()));
            }
        }
        modBus.post(new EntityRenderersEvent.AddLayers(dispatcher));
        modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));

        for (Class<?> type : modClasses) {
            if (type.isAnnotationPresent(LittleMaidExtension.class) && ILittleMaid.class.isAssignableFrom(type)) {
                try {
                    ((ILittleMaid) type.getDeclaredConstructor().newInstance()).bindMaidBauble(baubleManager);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot load maid extension " + type, e);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        client.f_91073_ = clientLevel;
    }

    private static Path root(Class<?> modClass) {
        try {
            Path location = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(location)) return location;
            FileSystem jar = FileSystems.newFileSystem(location);
            return jar.getPath("/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Class<?>> classesUnder(Path root, Class<?> modClass) {
        Path packageDir = root.resolve(modClass.getPackageName().replace('.', '/'));
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(packageDir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    /**
     * Curios data is read once from the mod's own files at boot, not from reloadable data packs;
     * only files exactly at <namespace>/curios/entities/<name>.json or
     * curios/tags/items/<slot>.json count, and only their slots, entities and values fields are
     * read.
     */
    private void readCuriosData(Path root) {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                List<String> parts = new ArrayList<>();
                data.relativize(file).forEach(p -> parts.add(p.toString()));
                JsonObject json;
                try (InputStream in = Files.newInputStream(file)) {
                    json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                if (parts.size() == 4 && parts.get(1).equals("curios") && parts.get(2).equals("entities")) {
                    List<String> slots = new ArrayList<>();
                    json.getAsJsonArray("slots").forEach(s -> slots.add(s.getAsString()));
                    for (JsonElement entity : json.getAsJsonArray("entities")) {
                        ResourceLocation id = new ResourceLocation(entity.getAsString());
                        CuriosApi.addEntitySlots(id, slots);
                        if (id.equals(new ResourceLocation("minecraft", "player"))) playerCurioSlots.addAll(slots);
                    }
                } else if (parts.size() == 4 && parts.get(0).equals("curios") && parts.get(1).equals("tags") && parts.get(2).equals("items")) {
                    List<ResourceLocation> items = new ArrayList<>();
                    json.getAsJsonArray("values").forEach(v -> items.add(new ResourceLocation(v.getAsString())));
                    CuriosApi.addSlotItems(parts.get(3).substring(0, parts.get(3).length() - 5), items);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ServerPlayer login(String name, CompoundTag savedData) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        // The saved data goes into the persistent data of both the server and the client copy,
        // whereas the game never sends an entity's persistent data to the client.
        restore(player, savedData);
        server.m_129783_().m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        server.m_129927_().m_10991_(profile);

        @SuppressWarnings("unchecked")
        EntityType<? extends Player> playerType = (EntityType<? extends Player>) player.m_6095_();
        LocalPlayer local = new LocalPlayer(playerType, clientLevel, new GameProfile(profile.getId(), name));
        local.m_20234_(player.m_19879_());
        restore(local, savedData);
        clientLevel.m_7967_(local);
        client.f_91074_ = local;
        client.m_91403_().addPlayerInfo(profile.getId(), new PlayerInfo(SkinManager.DEFAULT_SKIN));

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private static void restore(Entity entity, CompoundTag savedData) {
        if (savedData != null) savedData.m_128431_().forEach(k -> entity.getPersistentData().m_128365_(k, savedData.m_128423_(k).m_6426_()));
    }

    public LocalPlayer clientPlayer() { return client.f_91074_; }

    public Entity clientEntity(Entity serverEntity) { return clientLevel.m_6815_(serverEntity.m_19879_()); }

    public <T extends Entity> T spawn(EntityType<T> type) {
        T serverEntity = type.m_20615_(server.m_129783_());
        server.m_129783_().m_7967_(serverEntity);
        T clientEntity = type.m_20615_(clientLevel);
        clientEntity.m_20234_(serverEntity.m_19879_());
        clientEntity.m_20084_(serverEntity.m_20148_());
        clientLevel.m_7967_(clientEntity);
        return serverEntity;
    }

    /**
     * Only the first player slot from the data and index 0 are used, and the client copy gets its
     * own copy of the stack set directly, where Curios would sync it over the network.
     */
    public void equipCurio(ServerPlayer player, ItemStack stack) {
        String slot = playerCurioSlots.get(0);
        CuriosApi.equip(player, slot, 0, stack);
        Entity local = clientLevel.m_6815_(player.m_19879_());
        if (local instanceof LivingEntity living) CuriosApi.equip(living, slot, 0, stack.m_41777_());
    }

    public void setGameMode(ServerPlayer player, GameType type) {
        player.m_143403_(type);
        if (clientLevel.m_6815_(player.m_19879_()) instanceof Player local) {
            local.m_150110_().f_35937_ = player.m_150110_().f_35937_;
            local.m_150110_().f_35936_ = player.m_150110_().f_35936_;
        }
    }

    public void setOp(ServerPlayer player, int level) { server.m_6846_().setOp(player.m_20148_(), level); }

    public int command(ServerPlayer player, String command) {
        return server.m_129892_().m_230957_(player.m_20203_(), command);
    }

    public List<String> suggestions(ServerPlayer player, String partialCommand) {
        String input = partialCommand.startsWith("/") ? partialCommand.substring(1) : partialCommand;
        return server.m_129892_().m_82094_().getCompletionSuggestions(input, player.m_20203_()).join()
                .getList().stream().map(Suggestion::getText).toList();
    }

    public void clientTick() {
        client.runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Only queued client tasks run while waiting; no tick events are posted, so tick-driven code
     * does not advance here.
     */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            client.runAllTasks();
            Thread.onSpinWait();
        }
        return true;
    }

    public void reloadResources() { reloadListeners.forEach(listener -> listener.reload(null)); }

    public RenderNameTagEvent renderNameTag(Entity entity) {
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_());
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @SuppressWarnings("unchecked")
    public void renderEntity(Entity entity, MultiBufferSource buffer) {
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) client.m_91290_().m_114382_(entity);
        renderer.m_7392_(entity, 0.0F, 1.0F, new com.mojang.blaze3d.vertex.PoseStack(), buffer, 15728880);
    }

    public Screen openModConfigScreen(Screen parent) {
        Screen screen = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .map(factory -> factory.screenFunction().apply(client, parent))
                .orElseThrow(() -> new IllegalStateException("The mod has no config screen"));
        client.m_91152_(screen);
        return screen;
    }

    public boolean pickBlock(boolean controlDown) {
        Screen.setControlDown(controlDown);
        try {
            if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(2))) return true;
        } finally {
            Screen.setControlDown(false);
        }
        // When no handler cancels the event, the pick is only counted; nothing is picked.
        vanillaPickBlocks++;
        return false;
    }

    public int vanillaPickBlocks() { return vanillaPickBlocks; }

    public boolean mouseClick(double x, double y, int button) {
        Screen screen = client.f_91080_;
        screen.m_94757_(x, y);
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, button))) return true;
        return screen.m_6375_(x, y, button);
    }

    public boolean mouseDrag(double x, double y, int button, double dragX, double dragY) {
        return client.f_91080_.m_7979_(x, y, button, dragX, dragY);
    }

    public boolean mouseRelease(double x, double y, int button) { return client.f_91080_.m_6348_(x, y, button); }

    public boolean keyPress(int keyCode, int modifiers) {
        Screen.setControlDown((modifiers & 2) != 0);
        try {
            return client.f_91080_.m_7933_(keyCode, 0, modifiers);
        } finally {
            Screen.setControlDown(false);
        }
    }

    /**
     * Every key press carries no modifiers, so '_' is sent just like '-', and the char event goes
     * only to a screen that is still open after its key press.
     */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            int key = Character.isLetterOrDigit(c) ? Character.toUpperCase(c) : switch (c) {
                case '.' -> 46;
                case '-', '_' -> 45;
                case '/' -> 47;
                case ' ' -> 32;
                default -> -1;
            };
            Screen screen = client.f_91080_;
            screen.m_7933_(key, 0, 0);
            if (client.f_91080_ == screen) screen.m_5534_(c, 0);
        }
    }

    public void saveScreen(Path png, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(client.guiWidth, client.guiHeight);
        client.f_91080_.m_88315_(graphics, mouseX, mouseY, 1.0F);
        graphics.save(png);
    }
}
