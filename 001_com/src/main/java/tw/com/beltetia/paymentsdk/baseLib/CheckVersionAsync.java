/*
 * Fetches a version number from a version endpoint in the background under a spinner dialog and
 * passes it to the host activity's SDKListener.DoSyncResult. The endpoint depends on the intent's
 * isTest and isBeta extras, defaulting to the test, non-beta one. If the request yields no result,
 * the activity is finished and an error toast is shown.
 */
package tw.com.beltetia.paymentsdk.baseLib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import tw.com.beltetia.paymentsdk.https.CustomHttpURLConnection;

public class CheckVersionAsync extends AsyncTask<String, Integer, String> {

    private Activity act;
    private ProgressDialog Pd;
    private SdkManager.SDKListener listener;
    private String strUrl;
    private String strResult;

    public CheckVersionAsync(Activity activity) {
        this.act = activity;
        // The host activity must implement SDKListener, or this cast throws.
        listener = (SdkManager.SDKListener) activity;
        initProgressDialog();
    }

    private void initProgressDialog() {
        Pd = new ProgressDialog(act);
        Pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Pd.setMessage("Loading...");
        Pd.setCancelable(false);
        Pd.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        UiUtil.showProgressDialog(act, Pd);
    }

    @Override
    protected String doInBackground(String... params) {
        boolean isTest = act.getIntent().getBooleanExtra("isTest", true);
        boolean isBeta = act.getIntent().getBooleanExtra("isBeta", false);

        if (isTest) {
            if(isBeta){
                strUrl = "https://test1api.mycard520.com.tw/MyBillingPaySDKAuthApi/Ver";
            } else {
                strUrl = "https://testapi.mycard520.com.tw/MyBillingPaySDKAuthApi/Ver";
            }
        } else {
            // Both non-test branches use the same endpoint, so isBeta only matters in test mode.
            if(isBeta) {
                strUrl = "https://api.mycard520.com.tw/MyBillingPaySDKAuthApi/Ver";
            } else {
                strUrl = "https://api.mycard520.com.tw/MyBillingPaySDKAuthApi/Ver";
            }
        }

        try {
            // An exception leaves strResult null, which onPostExecute treats as an API error.
            strResult = CustomHttpURLConnection.getByHttpURLConnection(strUrl, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strResult;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        UiUtil.dismissProgressDialog(act, Pd);
        if(result != null){
            // The response body must be a plain decimal integer, as Integer.parseInt requires; for
            // example, "3" becomes version 3.
            listener.DoSyncResult(Integer.parseInt(result));
        } else {
            act.finish();
            Toast.makeText(act, "CheckVersion_API Error", Toast.LENGTH_SHORT).show();
        }
    }
}
