/*
 * Unity activity that connects static calls from Unity scripts to the payment flow in PSDKActivity
 * and reports the outcome to a Unity GameObject. onCreate stores this activity in act and creates
 * the shared intent. setIsBeta and setParameter add extras to that intent, and StartPayment adds
 * the auth code and test flag, then launches it with request code 9999. onActivityResult sends
 * PayCompleted or PayCancel to the GameObject named in StartPayment. Each static method needs
 * onCreate to have run first, since act and intent start out null.
 */
package tw.com.beltetia.paymentsdk.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import tw.com.beltetia.paymentsdk.PSDKActivity;

public class MyCardSDK extends UnityPlayerActivity {

    /**
     * One intent is reused across payments, so extras from earlier calls stay on it unless they
     * are overwritten.
     */
    private static Intent intent ;
    static Activity act ;
    /**
     * Name of the Unity object that onActivityResult messages; set by StartPayment.
     */
    private static String GameObject;
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        act = this ;
        intent = new Intent(this, PSDKActivity.class);
        Log.e("Unity", "MyCardSDK java- onCreate");
    }

    public static void setIsBeta(boolean isBeta){
        Log.e("Unity", "setIsBeta()aaaaaaaaaaa");
        // Unity呼叫的method，將isBeta傳進PSDKActivity
        intent.putExtra("isBeta", isBeta);
        Log.e("Unity", "setIsBeta()bbbbbbbbbbb");
    }
    /**
     * Stores each value as ParamN with the total in Count; for example ("a","b") sets Count=2,
     * Param0="a", Param1="b". A null array adds nothing, and a later, shorter call leaves higher
     * ParamN extras from before in place.
     */
    public static void setParameter(String... params)
    {
        Log.e("Unity", "MyCardSDK java- setParameter()");
        if (params != null) {
            intent.putExtra("Count", params.length);
            for (int i = 0; i < params.length; i++) {
                intent.putExtra("Param" + i, params[i]);
            }
        }

    }
    public static void CreateWebViewTest()
    {
        Log.e("Unity", "MyCardSDK java- CreateWebViewTest()");

        // WebView must be created on the UI thread, so construction is posted there.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WebView(act);
            }
        });

    }
    /**
     * Launches PSDKActivity for a result, carrying whatever extras the earlier setters added.
     */
    public static void StartPayment(String gameObject, boolean isTest,String AuthCode)
    {
        Log.e("Unity", "MyCardSDK java- StartPayment()");
        GameObject = gameObject;
        Log.e("Unity", "MyCardSDK GameObject："+gameObject);
        intent.putExtra("AuthCode", AuthCode);
        intent.putExtra("isTest", isTest);
        Log.e("Unity", "MyCardSDK startActivityForResult start");
        act.startActivityForResult(intent, 9999);
        Log.e("Unity", "MyCardSDK startActivityForResult End");
    }
    @Override
    public void onStart(){
        super.onStart();
        Log.e("Unity", "MyCardSDK java- onStart()");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Unity", "MyCardSDK java- onActivityResult Call");

        Log.e("Unity", "requestCode = " + requestCode);
        Log.e("Unity", "resultCode = " + resultCode);
        // Only RESULT_OK sends the PaySdkResult string; any other code sends PayCancel with a
        // fixed message.
        if (requestCode == 9999)
        {
            if(resultCode == RESULT_OK)
            {
                Log.e("Unity", "PaySdkResult = " + data.getStringExtra("PaySdkResult"));
                UnityPlayer.UnitySendMessage(GameObject, "PayCompleted",data.getStringExtra("PaySdkResult"));
            }
            else
            {
                Log.e("Unity", "取消交易等... ");
                UnityPlayer.UnitySendMessage(GameObject, "PayCancel","Pay Cancel");
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * runOnUiThread is needed because dialogs must be shown from the UI thread, and this static
     * method may be called from another thread; the button only closes the dialog.
     */
    public static void ShowDialog(final String apiName, final String message)
    {
        Log.e("Unity", "MyCardSDK java- ShowDialog Call");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                builder.setMessage(message);
                builder.setTitle("Server API:" + apiName);
                builder.setNegativeButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }
}
