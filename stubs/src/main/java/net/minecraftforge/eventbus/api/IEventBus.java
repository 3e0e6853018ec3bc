package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's event bus. */
public interface IEventBus {
    /** Takes the instance's {@link SubscribeEvent} methods. */
    void register(Object target);

    /** Calls each subscriber that accepts the event, HIGHEST first; true when the event ends cancelled. */
    boolean post(Event event);
}
