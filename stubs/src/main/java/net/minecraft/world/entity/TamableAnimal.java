package net.minecraft.world.entity;

/** Stand-in for Minecraft's TamableAnimal (wolves, cats, parrots). */
public class TamableAnimal extends LivingEntity implements OwnableEntity {
    public TamableAnimal(String name) {
        super(name);
    }
}
