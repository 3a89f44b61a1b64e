// Stand-in for Forge's launcher: loads the mod, prints what it registered, runs a server for some ticks and stops.
package net.minecraftforge.fml.loading.standin;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import java.util.List;

public final class Launcher {
    private Launcher() {
    }

    /** args[0]: the number of server ticks to run (default 20). */
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        StandInLoader.load();
        String modId = StandInLoader.modId();
        System.out.println("Loaded mod " + modId);
        for (Registry<?> registry : BuiltInRegistries.all()) {
            List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).map(ResourceLocation::getPath).toList();
            if (!ids.isEmpty()) System.out.println("  " + registry.getRegistryKey().location().getPath() + "s: " + ids.size() + " " + String.join(", ", ids));
        }
        MinecraftServer server = StandInLoader.newServer();
        for (int i = 0; i < ticks; i++) server.tickServer();
        System.out.println("Ran " + ticks + " server ticks; stopping.");
    }
}
