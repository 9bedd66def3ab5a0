/*
 * Application entry point that adds nothing beyond its base class's startup.
 */
package com.quarotix.zmg;

import com.xm.quarotix.QuarotixBaseApplication;

public class QuarotixApplication extends QuarotixBaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();
    }


}
