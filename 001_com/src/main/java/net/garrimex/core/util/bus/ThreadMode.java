package net.garrimex.core.util.bus;

public enum ThreadMode {
    /** On the poster's thread. */
    POSTING,
    /** On the main thread. */
    MAIN
}
