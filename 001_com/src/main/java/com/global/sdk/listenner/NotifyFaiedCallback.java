package com.global.sdk.listenner;

/**
 * Told when a stored pay notify has failed as often as it may be retried.
 */
public interface NotifyFaiedCallback {
    void enough();
}
