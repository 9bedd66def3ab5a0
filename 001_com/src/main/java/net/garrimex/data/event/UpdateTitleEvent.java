package net.garrimex.data.event;

import net.garrimex.core.util.bus.event.EventCenter;

/** Asks the host to show a title. */
public class UpdateTitleEvent extends EventCenter<String> {
    private final Object extra;

    public UpdateTitleEvent(int code, Object extra, String title) {
        super(code, title);
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }
}
