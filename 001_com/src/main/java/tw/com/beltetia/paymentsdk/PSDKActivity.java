package tw.com.beltetia.paymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import tw.com.beltetia.paymentsdk.baseLib.ApkDownLoadAsync;
import tw.com.beltetia.paymentsdk.baseLib.CheckVersionAsync;
import tw.com.beltetia.paymentsdk.baseLib.Config;
import tw.com.beltetia.paymentsdk.baseLib.SdkManager;
import tw.com.beltetia.paymentsdk.baseLib.TreatyAsync;
import tw.com.beltetia.paymentsdk.https.WebViewActivity;

// The store-payment SDK's start screen, started for result with the extras AuthCode, isTest and isBeta.
// It sends the terms request and checks the payment app's version; when the copy on the device is missing
// or older it fetches the app; then it opens the web pay page (https.WebViewActivity) for the AuthCode and
// hands that page's result code and "PaySdkResult" back to its caller.
public class PSDKActivity extends Activity implements SdkManager.SDKListener {
    private static final String TAG = "PSDKActivity";
    private static final int REQUEST_PAY_PAGE = 1001;

    /** The pay page that WebViewActivity loads. */
    public static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.load(this);
        boolean isTest = getIntent().getBooleanExtra("isTest", true);
        url = Config.toStore((isTest ? "https://testapi.mycard520.com.tw" : "https://api.mycard520.com.tw")
                + "/MyBillingPaySDKAuthApi/Pay?AuthCode=" + Uri.encode(getIntent().getStringExtra("AuthCode")));
        Log.e(TAG, "pay page " + url);
        new TreatyAsync(this, false).execute();
        new CheckVersionAsync(this).execute();
    }

    @Override
    public void DoSyncResult(int version) {
        ApkDownLoadAsync download = new ApkDownLoadAsync(this);
        if (download.fileIsExists() && !download.CheckApkVersion(version)) {
            openPayPage();
        } else {
            download.deleteExternalStoragePrivateFile();
            download.execute();
        }
    }

    @Override
    public void DownLoadFinish() {
        openPayPage();
    }

    @Override
    public void DownLoadFailure(String msg) {
        Log.e(TAG, "DownLoadFailure " + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void openPayPage() {
        startActivityForResult(new Intent(this, WebViewActivity.class), REQUEST_PAY_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY_PAGE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
