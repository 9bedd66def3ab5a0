/*
 * Defines the callback interface that the download, version-check and treaty tasks require their
 * activity to implement.
 */
package tw.com.beltetia.paymentsdk.baseLib;

public class SdkManager {
    public static interface SDKListener{
        public void DownLoadFinish();
        public void DownLoadFailure(String msg);
        public void DoSyncResult(int version);
    }
}
