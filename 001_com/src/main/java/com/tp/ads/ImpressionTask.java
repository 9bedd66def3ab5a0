/*
 * Runnable that reports an Open Measurement impression through the AdEvents stored on the shared
 * InnerNativeMgr, and does nothing if no session events exist.
 */
package com.tp.ads;

import com.tp.adx.sdk.InnerNativeMgr;

public final class ImpressionTask implements Runnable {


    public final InnerNativeMgr nativeMgr;

    @Override
    public final void run() {
        if(nativeMgr.adEvents != null){
            nativeMgr.adEvents.impressionOccurred();
        }
    }



    public ImpressionTask(InnerNativeMgr nativeMgr) {
        this.nativeMgr = nativeMgr;
    }


}
