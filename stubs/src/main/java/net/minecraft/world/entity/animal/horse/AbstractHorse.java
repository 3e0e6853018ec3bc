package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

/** Stand-in for Minecraft's AbstractHorse. */
public abstract class AbstractHorse extends LivingEntity implements OwnableEntity {
    protected AbstractHorse(String name) {
        super(name);
    }
}
