package com.global.sdk.util;

import java.util.Calendar;

public class BindUtils {
    private static BindUtils mInstance;

    public static synchronized BindUtils getInstance() {
        if (mInstance == null) {
            mInstance = new BindUtils();
        }
        return mInstance;
    }

    /**
     * Whether two times, given as epoch milliseconds, fall on the same local day.
     */
    public boolean isSameDate(String millisA, String millisB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(StringUtils.toLong(millisA));
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(StringUtils.toLong(millisB));
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
