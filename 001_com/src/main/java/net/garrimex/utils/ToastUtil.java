package net.garrimex.utils;

import android.content.Context;
import android.widget.Toast;

public enum ToastUtil {
    INSTANCE;

    public void makeRawToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
