package net.minecraft.world.item;

/** Stand-in for Minecraft's fishing rod item. */
public class FishingRodItem extends Item {
}
