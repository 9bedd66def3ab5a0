/*
 * Posts a treaty request for the device locale to a member API in the background under a spinner
 * dialog. doInBackground picks the endpoint from the intent's isTest and isBeta extras, builds the
 * body with makeTreatyJson, and keeps the response in strResult. onPostExecute dismisses the
 * dialog and, on failure, shows the exception message in a toast.
 */
package tw.com.beltetia.paymentsdk.baseLib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import tw.com.beltetia.paymentsdk.https.CustomHttpURLConnection;

public class TreatyAsync extends AsyncTask<String, Integer, Boolean> {

    private Activity act;
    private ProgressDialog Pd;
    private SdkManager.SDKListener listener;
    private String strUrl;
    private String strResult, strException;
    private boolean isDownloadException = false;

    /**
     * The activity must implement SDKListener, or the cast below throws ClassCastException during
     * construction.
     */
    public TreatyAsync(Activity activity, boolean downloadexception) {
        this.act = activity;
        strResult = "";
        listener = (SdkManager.SDKListener) activity;
        isDownloadException = downloadexception;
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
    protected Boolean doInBackground(String... params) {
        boolean isTest = act.getIntent().getBooleanExtra("isTest", true);
        boolean isBeta = act.getIntent().getBooleanExtra("isBeta", false);

        // isBeta does not change the endpoint: both test branches share one URL, and both non-test
        // branches share another.
        if (isTest) {
            if(isBeta) {
                strUrl = "https://testapi.mycard520.com.tw/MyCardMemberForAPPV2/api/MemberAPI/MyCardAppTreaty/";
            } else {
                strUrl = "https://testapi.mycard520.com.tw/MyCardMemberForAPPV2/api/MemberAPI/MyCardAppTreaty/";
            }
        } else {
            if(isBeta) {
                strUrl = "https://api.mycard520.com.tw/MyCardMemberForAPPV2/api/MemberAPI/MyCardAppTreaty/";
            } else {
                strUrl = "https://api.mycard520.com.tw/MyCardMemberForAPPV2/api/MemberAPI/MyCardAppTreaty/";
            }
        }
        try {
            strResult = CustomHttpURLConnection.postByHttpURLConnection(strUrl, makeTreatyJson());
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is kept for the toast shown in onPostExecute, and returning
            // false routes there.
            strException = e.getMessage();
            return false;
        }
        return true;
    }

    /**
     * Builds, for a zh_TW default locale,
     * {"ver":"V1","locale":"zh-rTW","typeId":["mbs03","mbs04"]}; the locale value is the language,
     * then "-r", then the country.
     */
    private String makeTreatyJson() {
        JSONObject jObj = new JSONObject();
        JSONArray jArr = new JSONArray();
        jArr.put("mbs03");
        jArr.put("mbs04");
        try {
            jObj.put("ver", "V1");
            jObj.put("locale", Locale.getDefault().getLanguage() + "-r" + Locale.getDefault().getCountry());
            jObj.put("typeId", jArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        UiUtil.dismissProgressDialog(act, Pd);
        // On success nothing happens here beyond dismissing the dialog; only a failure shows a
        // toast.
        if(!result){
            Toast.makeText(act, strException, Toast.LENGTH_SHORT).show();
        }


    }
}
