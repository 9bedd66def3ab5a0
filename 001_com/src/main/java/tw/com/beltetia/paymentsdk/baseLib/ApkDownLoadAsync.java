/*
 * Downloads an APK to app file storage in the background while a horizontal progress dialog shows
 * the percent done, then reports the result to the host activity through SdkManager.SDKListener.
 * The source URL is chosen from the activity intent's isTest and isBeta extras. After a download,
 * fileIsExists, CheckApkVersion and getApkVersion inspect the saved file, and
 * deleteExternalStoragePrivateFile removes it.
 */
package tw.com.beltetia.paymentsdk.baseLib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownLoadAsync extends AsyncTask<ContentValues, Integer, Boolean> {

    private Activity act;
    /**
     * Target file PaymentApp.apk, in external app storage when available and otherwise in internal
     * storage; it stays null if neither directory is available.
     */
    private File saveFilePath = null;
    private ProgressDialog Pd;
    private SdkManager.SDKListener listener;
    /**
     * Failure text passed to DownLoadFailure: either the exception message, or the HTTP status in
     * parentheses followed by the error body.
     */
    String msg;
    private String downloadurl;

    public ApkDownLoadAsync(Activity activity) {
        this.act = activity;
        // The activity must implement SDKListener; otherwise this cast throws ClassCastException
        // when the task is constructed.
        listener = (SdkManager.SDKListener) activity;
        Pd = new ProgressDialog(this.act);
        Pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        Pd.setMessage("Loading...");
        // The dialog's range of 0 to 100 matches the whole percentages published from
        // doInBackground.
        Pd.setMax(100);
        Pd.setIndeterminate(false);
        Pd.setCancelable(false);
        if (this.act.getExternalFilesDir(null) != null){
            saveFilePath = new File(this.act.getExternalFilesDir(null), "PaymentApp.apk");
        } else if (this.act.getFilesDir() != null) {
            saveFilePath = new File(this.act.getFilesDir(), "PaymentApp.apk");
        }
    }


    @Override
    protected Boolean doInBackground(ContentValues... params) {
        boolean bool;
        // Missing extras default to isTest true and isBeta false, which selects the second of the
        // four download endpoints.
        boolean isTest = act.getIntent().getBooleanExtra("isTest", true);
        boolean isBeta = act.getIntent().getBooleanExtra("isBeta", false);

        if(isTest && isBeta){
            downloadurl = "https://test1api.mycard520.com.tw/MyCardApkDemoTest/PaymentApp.apk";
            Log.e("下載啥版>>>>>>>>>", "Test");
        } else if (isTest && !isBeta) {
            downloadurl = "https://api.mycard520.com.tw/MyCardApkBeta/PaymentApp.apk";
            Log.e("下載啥版>>>>>>>>>", "CPTest");
        } else if(!isTest && isBeta) {
            downloadurl = "https://api.mycard520.com.tw/MyCardApkDemoBeta/PaymentApp.apk";
            Log.e("下載啥版>>>>>>>>>", "Beta");
        } else {
            downloadurl = "https://api.mycard520.com.tw/MyCardApk/PaymentApp.apk";
            Log.e("下載啥版>>>>>>>>>", "Real");
        }
        HttpURLConnection urlConnection = null;
        try {
            // The URL is passed through Config.toStore before the connection opens, and Firebase
            // Performance wraps the connection so the request is traced.
            urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.
                    instrument(
                    (new URL(Config.toStore(downloadurl))).openConnection());
            if(urlConnection == null) return false;
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Content length from the response header, used as the denominator for the percent
                // progress.
                int file_size = urlConnection.getContentLength();
                try (InputStream inputStream = urlConnection.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(saveFilePath)) {
                byte[] buf = new byte[1024];
                int len = 0;
                int all = 0;
                double percent = 0;
                int previous_percent = -1;
                while((len = inputStream.read(buf)) != -1){
                    all += len;
                    // The percent is truncated to a whole number; for example, file_size 4096 read
                    // in 1024-byte chunks gives 25, 50, 75 and then 100.
                    percent = (int)((double)all * 100.d / (double)file_size);
                    outputStream.write(buf, 0, len);
                    // In that 4096-byte example, 25, 50 and 75 are published, but not the last
                    // chunk, where all equals file_size. Because previous_percent starts at -1,
                    // the first chunk is always reported unless it completes the file.
                    synchronized (this) {
                        // only report when the whole percentage changed and the download isn't complete
                        if(all == file_size || previous_percent == (int)percent) continue;
                        previous_percent = (int)percent;
                        publishProgress((int)percent);
                    }
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                }
                bool = true;
            } else {
                bool = false;
                // For a non-200 status, msg becomes, for example, (404) followed by the error
                // body, or only (404) when there is no error stream.
                msg = "(" + urlConnection.getResponseCode() + ")" +
                        (urlConnection.getErrorStream() == null ? "" : readAll(urlConnection.getErrorStream()));
            }

        }catch (Exception e) {
            bool = false;
            msg = e.getMessage();
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including failures.
            if (urlConnection != null) urlConnection.disconnect();
        }
        return bool;
    }

    private static String readAll(InputStream in) {
        // The \A delimiter matches only the start of input, so next() returns the whole stream as
        // a single token, and a stream with no content gives an empty string.
        java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Pd.setProgress(values[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is dismissed on the main thread before the listener callback runs.
        UiUtil.dismissProgressDialog(act, Pd);
        if (result) {
            Log.e("downSuc", "MSG_FINISH");
            listener.DownLoadFinish();
        } else {
            Log.e("downSuc", "MSG_FAILURE");
            listener.DownLoadFailure(msg);
        }
    }

    @Override
    protected void onPreExecute() {
        UiUtil.showProgressDialog(act, Pd);
    }

    public boolean fileIsExists(){
        if(!saveFilePath.exists()){
            Log.e("AppFileDownUtils", "File not exists");
            return false;
        }
        Log.e("AppFileDownUtils", "File exists");
        return true;
    }
    public void deleteExternalStoragePrivateFile() {
        if(saveFilePath != null){
            saveFilePath.delete();
        }
    }

    /**
     * Returns true when the saved archive cannot be parsed or when its versionCode is below
     * version; for example, versionCode 5 against 6 gives true, while 6 or 7 gives false.
     */
    public boolean CheckApkVersion(int version){
        PackageManager pm = act.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(saveFilePath.getAbsolutePath(), 1);
        if(info != null)
            return !(info.versionCode >= version);
        else
            return true;
    }

    /**
     * Reads versionName from the saved archive, or returns an empty string when the archive cannot
     * be parsed.
     */
    public String getApkVersion(){
        PackageManager pm = act.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(saveFilePath.getAbsolutePath(), 1);
        if(info != null)
            return info.versionName;
        else
            return "";
    }
}
