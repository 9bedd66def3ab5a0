package tw.com.beltetia.paymentsdk.baseLib;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// The store-payment SDK's settings: the name of its preferences file, and the base (scheme and host) of the
// store servers, read from the app's assets file paymentsdk.properties (key store_base). With no setting the
// hosts named in the SDK stay as they are.
public class Config {
    public static final String SharedPreferences_NAME = "PaymentSDK";
    private static String storeBase;

    public static void load(Context context) {
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open("paymentsdk.properties")) {
            settings.load(in);
            storeBase = settings.getProperty("store_base");
        } catch (IOException e) {
            Log.e("Config", "no paymentsdk.properties: " + e.getMessage());
        }
    }

    /** url with its scheme and host replaced by the store_base setting. */
    public static String toStore(String url) {
        if (storeBase == null || storeBase.isEmpty()) return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return storeBase + (path < 0 ? "" : url.substring(path));
    }
}
