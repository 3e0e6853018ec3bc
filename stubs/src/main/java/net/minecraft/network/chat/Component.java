package net.minecraft.network.chat;

/** Stand-in for Minecraft's text component: only its plain string. */
public interface Component {
    String getString();
}
