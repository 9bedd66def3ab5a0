// Stand-in for the Facebook SDK's callback manager (com.facebook.android:facebook-core), which is not rebuilt
// here. The stand-in dialogs call their callbacks directly, so no activity result is left for it to route.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
