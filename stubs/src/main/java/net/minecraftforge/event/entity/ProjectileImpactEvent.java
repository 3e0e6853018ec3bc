package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's ProjectileImpactEvent: a projectile about to hit. */
public class ProjectileImpactEvent extends Event {
    private final Projectile projectile;
    private final HitResult rayTraceResult;

    /**
     * Extends Event directly, so it lacks the getEntity that Forge's version gets as an entity
     * event on the projectile.
     */
    public ProjectileImpactEvent(Projectile projectile, HitResult rayTraceResult) {
        this.projectile = projectile;
        this.rayTraceResult = rayTraceResult;
    }

    public Projectile getProjectile() {
        return projectile;
    }

    public HitResult getRayTraceResult() {
        return rayTraceResult;
    }
}
