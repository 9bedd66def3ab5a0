// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which is not rebuilt here.
package com.flamingo.sdk.access;

public interface IGPSDKInitObsv {
    void onInitFinish(GPSDKInitResult result);
}
