package dev.elrotro.menu.feature;

/** Shared state for the hold-key-to-orbit camera mode. */
public final class FreelookState {
    public static volatile boolean active;
    /** Camera rotation offsets accumulated while freelook is held. */
    public static volatile float offsetYaw;
    public static volatile float offsetPitch;

    private FreelookState() {}

    /**
     * The three volatile fields are cleared one at a time with no lock, so a reader can briefly
     * see them partly reset.
     */
    public static void reset() {
        active = false;
        offsetYaw = 0f;
        offsetPitch = 0f;
    }
}
