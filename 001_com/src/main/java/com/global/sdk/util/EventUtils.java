package com.global.sdk.util;

/**
 * Flags of the login in progress: whether it binds an account, and which login path runs (gm 1 = account token
 * login, gg = Google).
 */
public class EventUtils {
    private static EventUtils mInstance;
    private boolean bind;
    private int gm_login_statue;
    private int gg_login_statue;

    public static synchronized EventUtils getIntance() {
        if (mInstance == null) {
            mInstance = new EventUtils();
        }
        return mInstance;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public int getGm_login_statue() {
        return gm_login_statue;
    }

    public void setGm_login_statue(int gm_login_statue) {
        this.gm_login_statue = gm_login_statue;
    }

    public int getGg_login_statue() {
        return gg_login_statue;
    }
}
