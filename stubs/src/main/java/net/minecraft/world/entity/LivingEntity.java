package net.minecraft.world.entity;

/** Stand-in for Minecraft's LivingEntity. */
public class LivingEntity extends Entity {
    public LivingEntity(String name) {
        super(name);
    }
}
