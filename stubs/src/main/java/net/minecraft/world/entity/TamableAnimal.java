package net.minecraft.world.entity;

/** Stand-in for Minecraft's TamableAnimal (wolves, cats, parrots), tamed by its owner or wild. */
public class TamableAnimal extends LivingEntity implements OwnableEntity {
    private final LivingEntity owner;

    public TamableAnimal(String name, LivingEntity owner) {
        super(name);
        this.owner = owner;
    }

    @Override
    public LivingEntity m_269323_() {
        return owner;
    }
}
