package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Entity: an entity known by its name. */
public class Entity {
    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    /** getName */
    public Component m_7755_() {
        return () -> name;
    }
}
