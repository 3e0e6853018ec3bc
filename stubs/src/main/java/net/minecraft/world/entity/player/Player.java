package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's Player. */
public class Player extends LivingEntity {
    /**
     * Takes only a name, unlike the game's Player, which needs a level, position and profile.
     */
    public Player(String name) {
        super(name);
    }
}
