package tw.com.beltetia.paymentsdk.baseLib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

// The store-payment SDK's screen helpers: its progress dialogs and dp sizes.
public class UiUtil {
    public static void showProgressDialog(Activity act, ProgressDialog pd) {
        if (!act.isFinishing() && !pd.isShowing()) {
            pd.show();
        }
    }

    public static void dismissProgressDialog(Activity act, ProgressDialog pd) {
        if (pd.isShowing()) {
            pd.dismiss();
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
