package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Stand-in for Forge's MinecraftForge: the game's event bus, dispatching to subscribers by reflection. */
public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private record Listener(Object target, Method method, SubscribeEvent subscription) {
        }

        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            for (Method method : target.getClass().getMethods()) {
                SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
                if (subscription != null && method.getParameterCount() == 1) {
                    listeners.add(new Listener(target, method, subscription));
                }
            }
            listeners.sort(Comparator.comparing(listener -> listener.subscription().priority()));
        }

        @Override
        public boolean post(Event event) {
            // Unlike Forge's bus, it keeps calling later subscribers after a cancel. It also
            // rethrows a subscriber's failure wrapped in IllegalStateException, where Forge
            // rethrows the original.
            for (Listener listener : listeners) {
                if (listener.method().getParameterTypes()[0].isInstance(event)) {
                    try {
                        listener.method().invoke(listener.target(), event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return event.isCanceled();
        }
    };

    private MinecraftForge() {
    }
}
