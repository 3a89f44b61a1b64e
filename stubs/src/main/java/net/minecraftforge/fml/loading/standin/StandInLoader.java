// Stand-in for Forge's loader: finds the @Mod class on the class path and loads it the way Forge does, once per JVM.
package net.minecraftforge.fml.loading.standin;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.client.loading.ClientStandIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import yesman.epicfight.main.EpicFightStandIn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class StandInLoader {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static String modId;
    private static RuntimeException failure;

    private StandInLoader() {
    }

    /** Loads the mod (registries, setup, client, creative tabs) once; later calls return at once. */
    public static synchronized void load() {
        if (failure != null) throw failure;
        if (modId != null) return;
        try {
            loadMod();
        } catch (Throwable t) {
            failure = t instanceof RuntimeException re ? re : new IllegalStateException("Mod loading failed", t);
            throw failure;
        }
    }

    public static IEventBus modBus() {
        return FMLJavaModLoadingContext.get().getModEventBus();
    }

    /** The loaded mod's id. */
    public static String modId() {
        load();
        return modId;
    }

    /** A fresh server (overworld and nether) over the loaded mod. */
    public static MinecraftServer newServer() {
        load();
        return new MinecraftServer();
    }

    private static void loadMod() throws Exception {
        Bootstrap.m_135870_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        for (String name : annotatedClassNames()) {
            Class<?> cls = Class.forName(name, false, loader);
            if (cls.isAnnotationPresent(Mod.class)) mods.add(cls);
            if (cls.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(cls);
        }
        // Forge loads any number of mods, but this stub accepts exactly one @Mod class on the
        // class path and throws IllegalStateException for none or several.
        if (mods.size() != 1) throw new IllegalStateException("Expected one @Mod class on the class path, found " + mods);
        String id = mods.get(0).getAnnotation(Mod.class).value();
        IEventBus bus = modBus();
        try {
            mods.get(0).getDeclaredConstructor(FMLJavaModLoadingContext.class).newInstance(FMLJavaModLoadingContext.get());
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
        for (Class<?> cls : subscribers) {
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            // The Dist list in the annotation's value() is never read here, so every matching
            // subscriber is registered on any side, whereas Forge registers a subscriber only when
            // the running side is listed in value().
            if (!sub.modid().isEmpty() && !sub.modid().equals(id)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(cls);
        }
        for (Registry<?> registry : BuiltInRegistries.all()) bus.post(new RegisterEvent(registry));
        DefaultAttributes.postCreationEvent(bus);
        EpicFightStandIn.load(bus);
        postSetup(bus, new FMLCommonSetupEvent());
        ClientStandIn.load(bus);
        postSetup(bus, new FMLClientSetupEvent());
        CreativeModeTabs.postBuildContents(bus);
        modId = id;
    }

    private static void postSetup(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runWork();
    }

    /** Names of the classes on the class path whose constant pool names @Mod or @Mod.EventBusSubscriber, sorted. */
    private static Set<String> annotatedClassNames() throws IOException, URISyntaxException {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Path.of(entry).toAbsolutePath());
        }
        for (ClassLoader l = Thread.currentThread().getContextClassLoader(); l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader urls) for (URL url : urls.getURLs()) roots.add(Path.of(url.toURI()).toAbsolutePath());
        }
        Set<String> names = new TreeSet<>();
        for (Path root : roots) {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        if (annotated(Files.readAllBytes(file))) names.add(className(root.relativize(file).toString().replace(File.separatorChar, '/')));
                    }
                }
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (!entry.getName().endsWith(".class") || entry.getName().startsWith("META-INF/")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            if (annotated(in.readAllBytes())) names.add(className(entry.getName()));
                        }
                    }
                }
            }
        }
        return names;
    }

    private static boolean annotated(byte[] classFile) {
        String text = new String(classFile, StandardCharsets.ISO_8859_1);
        return text.contains(MOD_DESC) || text.contains(SUBSCRIBER_DESC);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
