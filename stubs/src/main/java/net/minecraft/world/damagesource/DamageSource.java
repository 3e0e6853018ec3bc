package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's DamageSource: who caused the damage and what dealt it. */
public class DamageSource {
    private final Entity causing;
    private final Entity direct;

    public DamageSource(Entity causing, Entity direct) {
        this.causing = causing;
        this.direct = direct;
    }

    /** getEntity */
    public Entity m_7639_() {
        return causing;
    }

    /** getDirectEntity */
    public Entity m_7640_() {
        return direct;
    }
}
