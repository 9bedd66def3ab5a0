package com.wf.sdk.itfaces;

import java.util.Map;

public interface WFINetDetectCallback {
    /** Each domain with its answer time in milliseconds, or -1 where it did not answer. */
    void onDetectFinish(Map<String, Long> results);
}
