package net.garrimex.data.event;

import net.garrimex.core.util.bus.event.EventCenter;

/** Asks the host to show or hide its search box. */
public class SearchViewVisibilityChangeEvent extends EventCenter<Boolean> {
    public SearchViewVisibilityChangeEvent(boolean visible) {
        super(0, visible);
    }
}
