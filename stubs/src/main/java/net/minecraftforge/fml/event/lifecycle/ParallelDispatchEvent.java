// Stand-in for Forge's loader: a setup event whose enqueued work the loader runs after it is posted.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    /** Runs the enqueued work in order (the loader calls this once the event has been posted). */
    public void runWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
