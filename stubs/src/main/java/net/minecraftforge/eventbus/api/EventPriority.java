package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's EventPriority, in the order subscribers are called. */
public enum EventPriority {
    HIGHEST, NORMAL
}
