package net.garrimex.data.event;

import android.os.Bundle;

import net.garrimex.core.util.bus.event.EventCenter;

/** Asks the host to open a page: 1009 a URL (key "intent_url"), 1010 a task (key "task_code"). */
public class PageHoppingEvent extends EventCenter<Bundle> {
    public PageHoppingEvent(int code, Bundle bundle) {
        super(code, bundle);
    }
}
