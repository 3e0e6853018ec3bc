package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's LivingChangeTargetEvent: an entity about to take a new target. */
public class LivingChangeTargetEvent extends Event {
    private final LivingEntity entity;
    private LivingEntity newTarget;

    /**
     * Unlike Forge's event, it keeps neither the original target nor a target type.
     */
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) {
        this.entity = entity;
        this.newTarget = newTarget;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public LivingEntity getNewTarget() {
        return newTarget;
    }

    public void setNewTarget(LivingEntity newTarget) {
        this.newTarget = newTarget;
    }
}
