// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access), which is not rebuilt here.
// Init answers success when an app id and key are given. Login signs in the local identity named by
// "account" in the app's assets/guopan.properties (empty, or cancelled: code 1) and issues a token
// that a server holding the app key can check: "<time>.<hex HMAC-SHA256(appKey, uin + "." + time)>".
// Pay answers unpaid (code 1); only a test may set paid. Exit shows a plain confirm dialog (1 = exit).
// logout() does not fire the observer's onSdkLogout; userLogsOut() is the user logging out in the SDK's UI.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GPStandIn implements IGPApi {
    private static final String TAG = "GuoPanStandIn";
    private static final GPStandIn INSTANCE = new GPStandIn();

    /** Test-only switch: buy answers paid. */
    public static volatile boolean paid;
    /** Test-only switch: the user cancels the sign-in (code 1). */
    public static volatile boolean cancelLogin;
    /** Test-only switch: init answers a failure (code 2). */
    public static volatile boolean failInit;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<GPSDKPlayerInfo> uploads = new ArrayList<>();
    private Activity activity;
    private IGPSDKInnerEventObserver observer;
    private String appKey;
    private String uin;
    private String token;
    private String account;

    static GPStandIn get() {
        return INSTANCE;
    }

    /** Player infos uploaded so far. */
    public static synchronized List<GPSDKPlayerInfo> uploads() {
        return new ArrayList<>(INSTANCE.uploads);
    }

    /** The user logs out in the SDK's own UI: the SDK tells the game through its observer. */
    public static void userLogsOut() {
        INSTANCE.uin = null;
        if (INSTANCE.observer != null) INSTANCE.observer.onSdkLogout();
    }

    @Override
    public void setLogOpen(boolean open) {
        Log.i(TAG, "setLogOpen " + open);
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        this.observer = observer;
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, final IGPSDKInitObsv observer) {
        this.appKey = appKey;
        final GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = failInit ? 2 : isEmpty(appId) || isEmpty(appKey) ? 1 : 0;
        Log.i(TAG, "initSdk " + appId + " -> " + result.mInitErrCode);
        observer.onInitFinish(result);
    }

    @Override
    public void login(Context context, final IGPUserObsv observer) {
        final GPUserResult result = new GPUserResult();
        String name = setting(context, "account");
        if (cancelLogin || isEmpty(name) || isEmpty(appKey)) {
            result.mErrCode = 1;
        } else {
            CRC32 crc = new CRC32();
            crc.update(name.getBytes(StandardCharsets.UTF_8));
            account = name;
            uin = String.valueOf(crc.getValue());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            token = time + "." + hmac(appKey, uin + "." + time);
            result.mErrCode = 0;
        }
        Log.i(TAG, "login " + name + " -> " + result.mErrCode);
        main.post(new Runnable() {
            @Override
            public void run() {
                observer.onFinish(result);
            }
        });
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public String getLoginToken() {
        return uin == null ? null : token;
    }

    @Override
    public String getAccountName() {
        return uin == null ? null : account;
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv observer) {
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = isEmpty(info.mPlayerId) ? 1 : 0;
        synchronized (GPStandIn.class) {
            if (result.mResultCode == 0) uploads.add(info);
        }
        observer.onUploadFinish(result);
    }

    @Override
    public void exit(final IGPExitObsv observer) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GPExitResult result = new GPExitResult();
                result.mResultCode = which == DialogInterface.BUTTON_POSITIVE ? 1 : 0;
                observer.onExitFinish(result);
            }
        };
        new AlertDialog.Builder(activity).setMessage("GuoPan (stand-in): exit the game?")
                .setPositiveButton("Exit", answer).setNegativeButton("Cancel", answer).show();
    }

    @Override
    public void logout() {
        uin = null;
        Log.i(TAG, "logout");
    }

    @Override
    public void buy(GPSDKGamePayment payment, final IGPPayObsv observer) {
        final GPPayResult result = new GPPayResult();
        result.mErrCode = paid && uin != null ? 0 : 1;
        Log.i(TAG, "buy " + payment.mItemId + " order " + payment.mSerialNumber + " -> " + result.mErrCode);
        main.post(new Runnable() {
            @Override
            public void run() {
                observer.onPayFinish(result);
            }
        });
    }

    private static String setting(Context context, String key) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("guopan.properties")) {
            p.load(in);
        } catch (Exception e) {
            Log.w(TAG, "no assets/guopan.properties: " + e);
        }
        return p.getProperty(key, "").trim();
    }

    static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
