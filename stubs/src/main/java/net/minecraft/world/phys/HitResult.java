package net.minecraft.world.phys;

/** Stand-in for Minecraft's HitResult; a plain one is a hit on a block. */
public class HitResult {
}
