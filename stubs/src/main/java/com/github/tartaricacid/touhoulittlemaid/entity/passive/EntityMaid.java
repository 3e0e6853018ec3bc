package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for the maid mod's maid entity, found by this exact class name. */
public class EntityMaid extends LivingEntity {
    public EntityMaid(String name) {
        super(name);
    }
}
