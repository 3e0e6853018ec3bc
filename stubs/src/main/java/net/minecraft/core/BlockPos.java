/*
 * Only coordinates; Minecraft's extends Vec3i.
 */
package net.minecraft.core;

/** Stand-in for Minecraft's BlockPos. */
public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** toShortString */
    public String m_123344_() {
        return x + ", " + y + ", " + z;
    }
}
