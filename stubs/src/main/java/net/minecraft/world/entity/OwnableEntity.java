package net.minecraft.world.entity;

/** Stand-in for Minecraft's OwnableEntity, the mark of an entity that a player can own. */
public interface OwnableEntity {
    /** getOwner: null while no one owns it */
    LivingEntity m_269323_();
}
