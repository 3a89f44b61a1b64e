// Stand-in for Forge's event bus: listeners by priority, canceled events skip those that don't receive them.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** Lambda listeners carry no readable parameter type: what each one was found to take or refuse. */
    private final Map<Consumer<?>, Map<Class<?>, Boolean>> lambdaTypes = new ConcurrentHashMap<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        // Only methods declared on the class itself are scanned, private ones included and
        // inherited ones not; Forge reads the public methods, inherited ones too.
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Listener " + m + " must take one Event");
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            listeners.add(new Listener(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException re) throw re;
                    if (e.getCause() instanceof Error err) throw err;
                    // A checked exception from a listener comes out wrapped in a RuntimeException,
                    // while Forge lets it through as thrown.
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner() == target);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // No event type is recorded, so callLambda works it out by trial when events are posted;
        // Forge reads it from the lambda when it is added.
        listeners.add(new Listener(consumer, priority, false, null, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(consumer, priority, receiveCanceled, eventType, event -> consumer.accept((T) event)));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> ordered = new ArrayList<>(listeners);
        ordered.sort(Comparator.comparing(Listener::priority));
        for (Listener l : ordered) {
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            if (l.type() != null) {
                if (l.type().isInstance(event)) l.call().accept(event);
            } else {
                callLambda(l, event);
            }
        }
        return event.isCanceled();
    }

    /**
     * A lambda's parameter type is erased; the first call with an event of a new class tells: a cast failing at
     * the lambda's own entry (its frame is hidden, so the top frame is this bus) means it takes another type.
     */
    private void callLambda(Listener l, Event event) {
        Map<Class<?>, Boolean> known = lambdaTypes.computeIfAbsent((Consumer<?>) l.owner(), k -> new ConcurrentHashMap<>());
        Boolean takes = known.get(event.getClass());
        if (Boolean.FALSE.equals(takes)) return;
        try {
            l.call().accept(event);
            known.put(event.getClass(), true);
        } catch (ClassCastException e) {
            StackTraceElement[] trace = e.getStackTrace();
            if (takes == null && trace.length > 0 && trace[0].getClassName().equals(EventBus.class.getName())) {
                known.put(event.getClass(), false);
            } else {
                throw e;
            }
        }
    }
}
