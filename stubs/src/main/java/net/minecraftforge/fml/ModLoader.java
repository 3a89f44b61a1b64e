// Stand-in for Forge's loader: posts events to the loading mod's bus.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
    private static final ModLoader INSTANCE = new ModLoader();

    public static ModLoader get() {
        return INSTANCE;
    }

    public void postEvent(Event event) {
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
    }
}
