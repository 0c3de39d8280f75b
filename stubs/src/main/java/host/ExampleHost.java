// Example host for the stand-in: does the mod loader's part (FML finding, constructing and registering the mod), loads the
// data pack and starts an integrated server with one level and one player, seen by the stand-in client.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ExampleHost {
    private static ExampleHost instance;

    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final Minecraft client = new Minecraft();
    public final Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
    public final RegistryAccess registryAccess = new RegistryAccess();
    public final Map<String, String> dataFiles = new TreeMap<>();
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final List<String> tags = new ArrayList<>();
    public final ModContainer container;
    public final Object mod;
    public final AddServerReloadListenersEvent reloadListeners = new AddServerReloadListenersEvent();
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;

    private ExampleHost() throws Exception {
        Bootstrap.bootStrap();
        Path root = modRoot();
        String modId = null;
        Class<?> modClass = null;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                String name = root.relativize(file).toString().replace('\\', '/');
                if (name.startsWith("data/")) dataFiles.put(name.substring(5), Files.readString(file, StandardCharsets.UTF_8));
                if (!name.endsWith(".class")) continue;
                String annotation = loaderAnnotation(Files.readAllBytes(file));
                if (annotation == null) continue;
                Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'));
                if (annotation.equals(Mod.class.descriptorString())) {
                    modClass = type;
                    modId = type.getAnnotation(Mod.class).value();
                } else if (Arrays.asList(type.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
                    subscribers.add(type);
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class under " + root);
        container = new ModContainer(modId, modBus);
        for (Class<?> subscriber : subscribers) registerSubscriber(subscriber);
        mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);

        // RegisterEvent is posted here only for particle types and attachment types; NeoForge
        // posts one for every registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.PARTICLE_TYPE));
        modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(client.options));
        modBus.post(new RegisterRenderStateModifiersEvent(client.renderStateModifiers));
        modBus.post(new RegisterParticleProvidersEvent(client.particleEngine));

        // Only these two vanilla enchantments are registered alongside the data pack's own;
        // vanilla data defines many more.
        enchantments.register(Enchantments.SILK_TOUCH.location(), new Enchantment(1));
        enchantments.register(Enchantments.LUCK_OF_THE_SEA.location(), new Enchantment(3));
        listData("enchantment", ".json").forEach((file, json) -> enchantments.register(
                FileToIdConverter.json("enchantment").fileToId(file), Enchantment.DIRECT_CODEC.decode(JsonParser.parseString(json))));
        registryAccess.add(enchantments);
        bindTags(BuiltInRegistries.ITEM, "item");
        bindTags(BuiltInRegistries.ENTITY_TYPE, "entity_type");
        NeoForge.EVENT_BUS.post(reloadListeners);
        // Each reload listener runs once, at boot, and reads files through listData; in the game,
        // listeners run again on every data-pack reload.
        reloadListeners.getListeners().values().forEach(listener -> listener.reload(this::listData));
        newWorld();
    }

    public static synchronized ExampleHost boot() {
        if (instance == null) {
            try {
                instance = new ExampleHost();
            } catch (Exception e) {
                throw new IllegalStateException("The example host could not load the mod", e);
            }
        }
        return instance;
    }

    /** Starts a fresh server: a level with a stone floor at y 63 around the origin and a player standing on it. */
    public void newWorld() {
        server = new MinecraftServer(registryAccess);
        level = server.overworld();
        for (int x = -48; x < 48; x++) {
            for (int z = -48; z < 48; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        player = new ServerPlayer(level);
        player.setPos(0.5, 64.0, 0.5);
        level.addFreshEntity(player);
        client.level = new ClientLevel(registryAccess);
        client.player = new LocalPlayer(client.level, player);
    }

    /** One game tick: the client's, then the server's. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
            server.tickServer();
        }
    }

    public Holder.Reference<Enchantment> enchantment(String id) {
        return enchantments.getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id)));
    }

    public ItemStack enchanted(Item item, String enchantment, int level) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(enchantment(enchantment), level);
        return stack;
    }

    public Map<Identifier, String> listData(String folder, String extension) {
        Map<Identifier, String> found = new TreeMap<>();
        dataFiles.forEach((path, text) -> {
            int slash = path.indexOf('/');
            String file = path.substring(slash + 1);
            if (file.startsWith(folder + "/") && file.endsWith(extension)) {
                found.put(new Identifier(path.substring(0, slash), file), text);
            }
        });
        return found;
    }

    private <T> void bindTags(Registry<T> registry, String folder) {
        listData("tags/" + folder, ".json").forEach((file, json) -> {
            Identifier id = FileToIdConverter.json("tags/" + folder).fileToId(file);
            List<Identifier> members = new ArrayList<>();
            // Each entry is read as a plain id string; vanilla tag files also allow #tag
            // references and object entries with id and required, and this loop does not resolve
            // them.
            for (JsonElement value : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("values")) {
                members.add(Identifier.parse(value.getAsString()));
            }
            registry.bindTag(TagKey.create(registry.key(), id), members);
            tags.add(folder + " #" + id + " " + members);
        });
    }

    @SuppressWarnings("unchecked")
    private void registerSubscriber(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<? extends Event> type = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(type, event -> {
                try {
                    method.invoke(null, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
                }
            });
        }
    }

    private static String loaderAnnotation(byte[] classFile) {
        String[] found = new String[1];
        new ClassReader(classFile).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals(Mod.class.descriptorString()) || descriptor.equals(EventBusSubscriber.class.descriptorString())) {
                    found[0] = descriptor;
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return found[0];
    }

    private static Path modRoot() throws IOException, java.net.URISyntaxException {
        URL toml = ExampleHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        URI uri = toml.toURI();
        if (!uri.getScheme().equals("jar")) return Path.of(uri).getParent().getParent();
        try {
            return FileSystems.getFileSystem(uri).getPath("/");
        } catch (FileSystemNotFoundException e) {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        }
    }

    public static void main(String[] args) {
        ExampleHost host = boot();
        System.out.println("Enchantology booted by the example host");
        System.out.println("  mod: " + host.mod.getClass().getName() + " (" + host.container.getModId() + "), configs " + host.container.getConfigs().keySet());
        System.out.println("  @EventBusSubscriber classes: " + host.subscribers.stream().map(Class::getSimpleName).toList());
        BuiltInRegistries.PARTICLE_TYPE.keySet().stream().filter(id -> id.namespace().equals(host.container.getModId())).forEach(id ->
                System.out.println("  particle type: " + id + ", client provider: " + host.client.particleEngine.hasProvider(BuiltInRegistries.PARTICLE_TYPE.getValue(id))));
        NeoForgeRegistries.ATTACHMENT_TYPES.keySet().forEach(id -> System.out.println("  attachment type: " + id
                + (NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id).isSynced() ? " (synced)" : "")));
        PayloadRegistrar.serverboundHandlers().keySet().forEach(type -> System.out.println("  payload to server: " + type.id()));
        for (KeyMapping key : host.client.options.keyMappings) {
            System.out.println("  key mapping: " + key.getName() + " [" + key.describe() + "] in " + key.getCategory().id());
        }
        System.out.println("  key categories registered: " + host.client.options.categories.stream().map(KeyMapping.Category::id).toList());
        System.out.println("  render-state modifiers: " + host.client.renderStateModifiers.size());
        System.out.println("  enchantments (" + host.enchantments.keySet().size() + "): " + host.enchantments.keySet().stream()
                .map(id -> id + " max " + host.enchantments.getValue(id).getMaxLevel()).toList());
        host.tags.forEach(tag -> System.out.println("  tag: " + tag));
        host.reloadListeners.getListeners().keySet().forEach(id -> System.out.println("  reload listener: " + id));
        System.out.println("  server started: level with " + host.level.players().size() + " player at " + host.player.position());
    }
}
