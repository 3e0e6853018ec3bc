package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's Event: a posted event that a subscriber may cancel. */
public class Event {
    private boolean canceled;

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
