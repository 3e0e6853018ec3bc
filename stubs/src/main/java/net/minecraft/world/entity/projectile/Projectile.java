package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's Projectile: an arrow, fireball or spell bolt with the entity that shot it. */
public class Projectile extends Entity {
    private final Entity owner;

    public Projectile(Entity owner) {
        super("projectile");
        this.owner = owner;
    }

    /** getOwner */
    public Entity m_19749_() {
        return owner;
    }
}
