package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's AbstractHorse. */
public abstract class AbstractHorse extends LivingEntity {
    /**
     * Unlike the game's AbstractHorse, this one implements no OwnableEntity and holds no owner.
     */
    protected AbstractHorse(String name) {
        super(name);
    }
}
