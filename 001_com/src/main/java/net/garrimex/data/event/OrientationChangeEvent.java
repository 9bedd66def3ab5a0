package net.garrimex.data.event;

import net.garrimex.core.util.bus.event.EventCenter;

/** Posted by the host when the screen orientation changes. */
public class OrientationChangeEvent extends EventCenter<Integer> {
    public OrientationChangeEvent(int orientation) {
        super(0, orientation);
    }
}
