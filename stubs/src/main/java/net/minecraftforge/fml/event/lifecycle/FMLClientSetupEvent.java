// Stand-in for Forge's loader: client setup, posted after the client registrations.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
