// Stand-in for Minecraft: a server with an overworld and a nether; tickServer runs one tick (ServerTickEvent START,
// tasks queued by execute from any thread, each level's tick, ServerTickEvent END). Commands are recorded.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class MinecraftServer implements Executor {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final LootDataManager lootData = new LootDataManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** Commands sent to the dispatcher, with their source. */
    public final List<Commands.Command> commands = Collections.synchronizedList(new ArrayList<>());
    private final Commands dispatcher = new Commands(commands);

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
    }

    /** Host: runs one server tick. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Queues the task for the next tick (any thread may call). */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** Host: the overworld. */
    public ServerLevel overworld() {
        return m_129783_();
    }

    /** Host: the nether. */
    public ServerLevel nether() {
        return m_129880_(Level.f_46429_);
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** getLootData */
    public LootDataManager m_278653_() {
        return lootData;
    }

    /** getCommands */
    public Commands m_129892_() {
        return dispatcher;
    }

    /** createCommandSourceStack: the server itself, in the overworld at its origin, permission 4 */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, m_129783_(), null, Vec3.f_82478_, 4, false);
    }
}
