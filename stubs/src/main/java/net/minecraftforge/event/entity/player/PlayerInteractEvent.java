package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's PlayerInteractEvent. */
public class PlayerInteractEvent extends Event {
    /** A player's right click on an entity with the stack in hand. */
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;
        private final ItemStack itemStack;

        public EntityInteract(Entity target, ItemStack itemStack) {
            this.target = target;
            this.itemStack = itemStack;
        }

        public Entity getTarget() {
            return target;
        }

        public ItemStack getItemStack() {
            return itemStack;
        }
    }
}
