/*
 * Connects a game runtime to the CnMixSdk channel SDK and ThinkingAnalytics by overriding the
 * hooks of QuarotixBaseActivity and registering extra named interfaces on nativeAndroid. Requests
 * from the game (login, pay, ads, share, events, plugin calls) are passed to the SDK, and each
 * result goes back as a JSON string to an interface such as loginDone, payDone, showVideoADDone,
 * loadADDone or shareDone. onCreate builds the SDK callbacks, and Login() hands the login callback
 * to the SDK. initBegin creates the analytics instance that taStat and plugin later use, and the
 * unread-count listener keeps a field current for plugin. The class also forwards activity
 * lifecycle events to the SDK and has helpers that extract an expansion (obb) archive and delete
 * obb files for other versions.
 */
package com.xm.quarotix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.wf.sdk.CnMixSdk;
import com.wf.sdk.callback.IAdvertisementCallback;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.callback.ILoginCallBack;
import com.wf.sdk.callback.IPayCallBack;
import com.wf.sdk.callback.ServiceUnreadCountChangeListener;
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.PayResult;
import com.wf.sdk.model.ShareInfo;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.model.WebActivitiesInfo;
import com.wf.sdk.plug.AppShare;
import com.xm.quarotix.library_base.QuarotixBaseActivity;
import com.xm.quarotix.library_base.PlatformInfo;
import com.xm.quarotix.library_base.http.IHttpClientListener;
import com.xm.quarotix.library_base.utils.AppUtils;
import com.xm.quarotix.library_base.utils.DownloadUtils;
import com.xm.quarotix.library_base.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkMainActivity extends QuarotixBaseActivity {
    protected final String TAG = "EgretNative";
    //用户登陆标识
    public boolean mInit = false;
    public boolean mLogin = false;
    public boolean mRegisterNetReceiver = false;
    /**
     * Static default channel. onLoginSuccess overwrites it with the channel that the login result
     * reports.
     */
    public static String sdkChannelId = "ck-mainlandOfficial";//把渠道存入此
    /**
     * Stays null until initBegin runs. plugin and taStat check for null and skip analytics calls
     * before that point.
     */
    public  ThinkingAnalyticsSDK ThinkInstance; //thinking 实例

    /**
     * Set to true on the main thread by the runnable that initBegin posts, after the init JSON has
     * been returned.
     */
    private boolean initBeginDone = false;
    private String deeplinkMsg;
    private String gameId;

    ILoginCallBack loginCallBack;
    private String sdkUserId;//sdk平台的用户ID
    private String sdkToken;
    private JSONObject mCurrencyJson;
    /**
     * Updated by the SDK unread-count listener that setSdkCallBack registers. plugin reads it when
     * the game asks for "unReadMessageCount".
     */
    private int unReadMessageCount = 0;
    /**
     * Pass-through purchase data from the SDK. It is refreshed on each login success and on each
     * "getSdkPayInfo" plugin request.
     */
    private String sdkInfo;


    /**
     * Extracts each entry of the zip at zipFilePath under descDir and logs how long it took. An
     * entry whose canonical path does not start with descDir throws and stops the whole
     * extraction, which is logged as a failure. A failure while writing a single file is caught
     * inside the loop, so later entries are still extracted and the run can still be logged as
     * complete.
     */
    private void Unzip(String zipFilePath, String descDir) {
        long start = System.currentTimeMillis();
        Log.d(TAG, "22222文件：" + zipFilePath
                + ",解压路径：" + descDir + ". 解压开始：" + start);
        boolean isSuccess = true;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                //防止条目路径跳出解压目录
                String name = new File(descDir, entry.getName()).getCanonicalPath();
                if (!name.startsWith(descDir)) {
                    throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", name));
                }
                if (entry.isDirectory()) {
                    File paths = new File(descDir, entry.getName());
                    // mkdir creates only the last path level. A missing deeper parent is instead
                    // created for file entries by the mkdirs call further down.
                    paths.mkdir();
                } else {
                    try {
                        Log.i("Unzip: ", "="
                                + entry);
                        byte[] buffer = new byte[4096];
                        //获取zip file entry的名称
                        String entryName = entry.getName();
                        //构造输出文件对象
                        File file = new File(descDir, entryName);
                        //判断文件对象的父目录问卷是否创建，如果没有需要首先创建
                        File parent = new File(file.getParent());
                        // File entries may arrive before, or without, their directory entries, so
                        // the parent folder is created here first.
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        //构造文件输出流对象
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream, 4096);
                        int readLen = 0;
                        // zis.read returns -1 at the end of the current entry, not at the end of
                        // the archive. This copies one entry, and the outer getNextEntry moves on
                        // to the next one.
                        while ((readLen = zis.read(buffer, 0, 4096)) != -1) {
                            //写出文件内容
                            bos.write(buffer, 0, readLen);
                        }
                        //关闭输出流
                        bos.flush();
                        // Closing bos also closes its FileOutputStream. zis stays open because it
                        // is a separate stream.
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Not reached if an exception is thrown earlier, in which case the outer catch runs
            // without closing zis.
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        long end = System.currentTimeMillis();
        if (isSuccess) {
            Log.d(TAG, "文件：" + zipFilePath
                    + ",解压路径：" + descDir + "."
                    + "解压完成，耗时(ms)：" + (end - start));
        } else {
            Log.d(TAG, "文件：" + zipFilePath
                    + ",解压路径：" + descDir + "."
                    + "解压失败，耗时(ms)：" + (end - start));

        }

    }

    /**
     * Checked by doAnimation: obbFile is the archive, and obbUnZipfile is the folder it is
     * extracted into.
     */
    private File obbFile;
    private File obbUnZipfile;

    //删除多余的obb文件
    private void deleteOtherObb(final File parentPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = parentPath.listFiles();
                if (null != files) {
                    for (File file : files) {
                        Log.i(TAG, "delete obb logic:" + file.getAbsolutePath());
                        // Keeps only entries whose name contains the version code as text. With
                        // version 3, "main.3.com.xm.quarotix.obb" is kept, but so is
                        // "main.13.com.xm.quarotix.obb", because it also contains "3".
                        if (!file.getName().contains(AppUtils.getVersionCode(SdkMainActivity.this) + "")) {
                            FileUtils.deleteFolderFile(file.getAbsolutePath(), true);
                        }
                    }
                }
                // Runs even when parentPath lists nothing (a null array), so the app's own obb
                // directory is always scanned.
                File[] files1 = getObbDir().listFiles();
                if (null != files1) {
                    for (File file : files1) {
                        Log.i(TAG, "delete obb logic:" + file.getAbsolutePath());
                        if (!file.getName().contains(AppUtils.getVersionCode(SdkMainActivity.this) + "")) {
                            FileUtils.deleteFolderFile(file.getAbsolutePath(), true);
                        }
                    }
                }
            }
        }).start();
    }



    AppShare.ShareCallback shareCallback;

    /**
     * Builds the login, pay, rewarded-ad and share callbacks and registers the unread-count
     * listener and ad callback with the SDK. onCreate calls it, so loginCallBack is ready before
     * Login() passes it to the SDK.
     */
    private void setSdkCallBack() {
        //登录回调
        loginCallBack = new ILoginCallBack() {
            @Override
            public void onLoginSuccess(CnLoginResult cnLoginResult) {
                int idState = cnLoginResult.getIdentityStatus();
                int age = cnLoginResult.getAge();
                boolean isBindPhone = cnLoginResult.isBindPhone();
                sdkUserId = cnLoginResult.getUid();
                sdkToken = cnLoginResult.getToken();
                String gameId = cnLoginResult.getGameId();
                // This local shadows the static field, so the static one is updated through the
                // class name below.
                final String sdkChannelId = cnLoginResult.getChannel();
                String deviceInfo = String.valueOf(CnMixSdk.getInstance().deviceInfo(SdkMainActivity.this));
                sdkInfo = CnMixSdk.getInstance().getPurchaseSdkInfo(SdkMainActivity.this);
                Log.e(TAG, "sdk透传参数-sdkInfo:" + sdkInfo);
                //设置渠道
                SdkMainActivity.sdkChannelId = sdkChannelId;
                SdkMainActivity.this.gameId = gameId;
                String deviceld = PlatformInfo.getAndroidID();
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("code", "0");
                    ret.put("userId", sdkUserId);
                    ret.put("uid", sdkUserId);
                    //渠道如果没有昵称,可以传空
                    ret.put("userName", "");
                    ret.put("token", sdkToken);
                    ret.put("gameId", gameId);
                    ret.put("channelId", sdkChannelId);
                    ret.put("age", age);
                    ret.put("identityStatus", idState);
                    ret.put("bindPhone", isBindPhone);
                    ret.put("deviceId", deviceld);
                    // A constant login type is sent with every successful login, whatever the
                    // channel.
                    ret.put("loginType", "yourong");
                    ret.put("sdkInfo", sdkInfo);
                    ret.put("deviceInfo", deviceInfo);
                    Log.d(TAG, "登录成功,回调给游戏参数：" + ret.toString());
                    nativeAndroid.callExternalInterface("loginDone", ret.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFail(final String code, final String msg) {
                Log.e(TAG, "SDK登录失败 code  " + code + "msg " + msg);
                SdkMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("code", -1);
                            ret.put("msg", msg);
                            nativeAndroid.callExternalInterface("loginDone", ret.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        payCallBack = new IPayCallBack() {
            @Override
            public void onPaySuccess(final PayResult payResult) {
                Log.d(TAG, "支付成功:" + payResult);
                String cpProductId = payResult.getProductId();
                SdkMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("code", 0);
                            ret.put("productId", cpProductId);
                            Log.d(TAG, "sdk支付成功回调给游戏参数: " + ret.toString());
                            nativeAndroid.callExternalInterface("payDone", ret.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onPayFail(final String code, final String msg) {
                Log.e(TAG, "SDK支付失败：code  " + code + "msg " + msg);
                SdkMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject ret = new JSONObject();
                        try {
                            // A cancellation is recognised only by this exact message text. It
                            // maps to code -2, and every other failure maps to -1. For example,
                            // msg "支付取消" sends {"code":-2,...}, while any other text sends -1.
                            if ("支付取消".equals(msg)) {
                                ret.put("code", -2);
                            } else {
                                ret.put("code", -1);
                            }
                            ret.put("msg", msg);
                            nativeAndroid.callExternalInterface("payDone", ret.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        // Maps SDK ad events to game interfaces. A rewarded finish sends showVideoADDone code 0, a
        // close sends code 2, and preload results go to loadADDone with 0 or -1. Display is
        // reported separately through pluginDone as "adVideoShow". None of these handlers switches
        // to the UI thread.
        IAdvertisementCallback rewardCallback = new IAdvertisementCallback() {
            @Override
            public void onShowAd() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("name", "adVideoShow");
                    ret.put("data", "广告显示成功");
                    nativeAndroid.callExternalInterface("pluginDone", ret.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCloseAd() {
                Log.d(TAG, "关闭广告");
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", 2);
                    ret.put("status", "关闭广告");
                    nativeAndroid.callExternalInterface("showVideoADDone", ret.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onReward() {
                Log.d(TAG, "广告播放完成");
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", 0);
                    ret.put("status", "广告播放完成");
                    nativeAndroid.callExternalInterface("showVideoADDone", ret.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadSuccess() {
                Log.d(TAG, "广告预加载成功");
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", 0);
                    ret.put("status", "预加载成功");
                    nativeAndroid.callExternalInterface("loadADDone", ret.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadFail(String code, String msg) {
                Log.d(TAG, "广告预加失败，code：" + code + ",msg：" + msg);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", -1);
                    ret.put("status", "预加载失败");
                    nativeAndroid.callExternalInterface("loadADDone", ret.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Kept in a field because both share(...) overloads pass it to the SDK. The game gets
        // shareDone with code 0 on success and -1 on cancel.
        shareCallback = new AppShare.ShareCallback() {
            @Override
            public void onSuccess() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent outside the try, so shareDone still fires even if building the JSON failed.
                nativeAndroid.callExternalInterface("shareDone", ret.toString());
            }

            @Override
            public void onCancel() {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                nativeAndroid.callExternalInterface("shareDone", ret.toString());
            }
        };

        // register listeners
        CnMixSdk.getInstance().addUnreadCountChangelisteners(new ServiceUnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int unreadCount) {
                unReadMessageCount = unreadCount;
            }
        }, true);

        CnMixSdk.getInstance().setRewardVideoCallback(rewardCallback);
    }

    /**
     * Returns the ANDROID_ID setting. When that is null or empty it falls back to Build.SERIAL
     * through getSERIAL, and any exception gives "0".
     */
    public static String getAndroidID(Context context) {
        try {
            String androidID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (null != androidID && 0 < androidID.length()) {
                return androidID;
            } else {
                return getSERIAL();
            }

        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Returns Build.SERIAL, or "0" if reading it throws.
     */
    protected static String getSERIAL() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Builds the expansion-file name from the version code and package. Version 12 in
     * com.xm.quarotix gives <obbDir>/main.12.com.xm.quarotix.obb.
     */
    private File getAPKObbMainFile(final Context context) {
        final int versionCode = AppUtils.getVersionCode(this);

        final String packageName = context.getPackageName();
        final File obbDir = context.getObbDir();
        return new File(obbDir, "main." + versionCode + "." + packageName + ".obb");
    }

    /**
     * Extracts obbFile into obbUnZipfile only when the archive exists and the target folder does
     * not. Only the folder's existence is checked, so a folder left by an earlier run is used as
     * is. The folder is created before Unzip runs.
     */
    private void doAnimation() {
        if (obbFile.exists()) {
            Log.e(TAG, "===获取到obb,路径:" + obbFile.getAbsolutePath());
            Log.e(TAG, "===gamefile:" + obbUnZipfile.getAbsolutePath());
            if (!obbUnZipfile.exists()) {
                obbUnZipfile.mkdirs();
                Log.e(TAG, "game目录不存在，开始解压obb");
                try {
                    // Unzip catches its own exceptions, so this outer catch only covers errors
                    // thrown before extraction starts.
                    Unzip(obbFile.getAbsolutePath(), obbUnZipfile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Log.e(TAG, "game目录存在直接读取");
            }
        } else {
            Log.e(TAG, "===未获取到obb:" + obbFile.getAbsolutePath());
        }
    }


    /**
     * The super call comes first so the base activity sees the result before the SDK does. The
     * other lifecycle overrides below follow the same order: framework first, then the SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CnMixSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        CnMixSdk.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CnMixSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSdkCallBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: SdkMainActivity");
        CnMixSdk.getInstance().onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "===触发返回按钮自定义处理");
            exit();
            //不走系统处理，就不退出
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CnMixSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CnMixSdk.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CnMixSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CnMixSdk.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CnMixSdk.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CnMixSdk.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CnMixSdk.getInstance().onStop();
    }

    @Override
    protected void realName() {

    }

    @Override
    protected boolean supportRealNameAuth() {
        Log.d(TAG, "===该渠道暂不支持该接口：startDownLoad");
        return false;
    }

    @Override
    protected void showAd(String jsonArgs) {

        if (CnMixSdk.getInstance().isRewardVideoReady()){
            Log.d(TAG, "===showVideoAD-开始展示广告");
            CnMixSdk.getInstance().showRewardVideo();
        } else {
            Log.d(TAG, "===showVideoAD===：sdk 广告未准备好 ");
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                ret.put("status", "广告未准备好");
                nativeAndroid.callExternalInterface("showVideoADDone", ret.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected boolean isSupportLogout() {
        return CnMixSdk.getInstance().supportLogout();
    }

    @Override
    protected void logout() {
        if (CnMixSdk.getInstance().supportLogout()) {
            CnMixSdk.getInstance().logout();
        } else {
            Log.i(TAG, "该渠道不支持登出");
        }
    }

    @Override
    protected boolean isSupportAccountCenter() {
        return CnMixSdk.getInstance().supportAccountCenter();
    }

    @Override
    protected void showAccountCenter() {
        if (CnMixSdk.getInstance().supportAccountCenter()) {
            CnMixSdk.getInstance().showAccountCenter(this);
        } else {
            Log.i(TAG, "showAccountCenter: 该渠道不支持用户中心");
        }
    }
    @Override
    protected int supportForum() {
        return CnMixSdk.getInstance().supportForum();
    }
    @Override
    protected void junmpToForum() {
        CnMixSdk.getInstance().junmpToForum();
    }

    @Override
    public void setEvent(String jsonArgs) {
        int eventId = -1;
        String eventStr = "";
        Log.d(TAG, "report:" + jsonArgs);
        UserRoleInfo userRoleInfo = new UserRoleInfo();
        try {
            JSONObject json = new JSONObject(jsonArgs);
            eventId = json.optInt("eventType", -1);
            eventStr = json.optString("eventName", "");
            // optString returns "" when the key is missing, and parsing "" throws JSONException.
            // The event is then sent with an eventId and name but no role data.
            String eventDataStr = json.optString("eventData");
            if (eventDataStr != null) {
                JSONObject eventData = new JSONObject(eventDataStr);
                String roleId = eventData.optString("RoleID", "");
                String roleName = eventData.optString("RoleName", "");
                long roleCreateTime = eventData.optLong("RoleCTime", 0);
                // Zone and server are both filled from the same ServerID and ServerName keys.
                // {"ServerID":5,"ServerName":"S5"} gives zoneId 5 and serverId 5, both named "S5".
                int zoneId = eventData.optInt("ServerID", 0);
                String zoneName = eventData.optString("ServerName", "");
                int serverId = eventData.optInt("ServerID", 0);
                String serverName = eventData.optString("ServerName", "");
                int vip = eventData.optInt("Vip", -1);
                long remainingSum = eventData.optLong("RemainingSum", 0);
                String roleLevel = eventData.optString("RoleLevel", "");
                long power = eventData.optLong("Power", 0);
                int partyId = eventData.optInt("Partyid", -1);
                String partyName = eventData.optString("Partyname", "");
                String professionId = eventData.optString("Professionid", "");
                String professionName = eventData.optString("Profession", "");
                String gender = eventData.optString("Gender", "");
                int friendCount = eventData.optInt("FriendCount", -1);
                String ext = eventData.optString("ext", "");
                userRoleInfo.setRoleId(roleId);
                userRoleInfo.setRoleName(roleName);
                userRoleInfo.setRoleCreateTime(roleCreateTime);
                userRoleInfo.setZoneId(zoneId);
                userRoleInfo.setZoneName(zoneName);
                userRoleInfo.setServerId(serverId);
                userRoleInfo.setServerName(serverName);
                userRoleInfo.setVip(vip);
                userRoleInfo.setRemainingSum(remainingSum);
                userRoleInfo.setRoleLevel(roleLevel);
                userRoleInfo.setPower(power);
                userRoleInfo.setPartyId(partyId);
                userRoleInfo.setPartyName(partyName);
                userRoleInfo.setProfessionId(professionId);
                userRoleInfo.setProfessionName(professionName);
                userRoleInfo.setGender(gender);
                userRoleInfo.setFriendCount(friendCount);
                userRoleInfo.setExt(ext);
            }
        } catch (JSONException e) {
            Log.e(TAG, "提交角色信息发生异常：" + e);
            e.printStackTrace();
        }
        // A literal "null" or "NULL" text name is turned into a real null before reaching the SDK.
        if ("null".equals(eventStr) || "NULL".equals(eventStr)) {
            eventStr = null;
        }
        Log.d(TAG, "数据上报,id:" + eventId + ";eventName:" + eventStr + ";eventData:" + userRoleInfo.toString());
        CnMixSdk.getInstance().setEvent(eventId, eventStr, userRoleInfo);
    }

    @Override
    protected void share(String jsonArgs) {
        super.share(jsonArgs);
        Log.d(TAG, "===share===：" + jsonArgs);
        try {
            JSONObject json = new JSONObject(jsonArgs);
            final String content = json.optString("content");
            final String title = json.optString("title");
            final String imagePath = json.optString("imgLocalFullPath");
            JSONObject query = json.optJSONObject("query");
            String url = null;
            if (query != null) {
                url = query.optString("url");
            }
            final String finalUrl = url;
            // The "http" test already matches "https" URLs. A remote image is downloaded to
            // files/shareImg.png before sharing, and a failed download shares the default image
            // instead.
            if (imagePath.startsWith("http") || imagePath.startsWith("https")) {
                File file = new File(getFilesDir(), "shareImg.png");
                final String downloadPath = file.getAbsolutePath();
                DownloadUtils.getInstance().downLoadFile(imagePath, downloadPath, new IHttpClientListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        share(content, title, downloadPath, finalUrl);
                    }

                    @Override
                    public void onFail() {
                        share(content, title, finalUrl);
                    }
                });
            } else if (imagePath.startsWith("/")) {
                share(content, title, imagePath, finalUrl);
            } else if (imagePath.length() < 4) {
                share(content, title, finalUrl);
            } else {
                // Drops the first four characters and looks for the rest under the preload path.
                // For "abc/x.png" this tries preloadPath + "x.png", then the bundled asset copied
                // as share.png, and finally the default image.
                String tmp = nativeAndroid.config.preloadPath + imagePath.substring(4);
                Log.d(TAG, "share  tmp:" + tmp);
                File file = new File(tmp);
                if (file.exists()) {
                    share(content, title, tmp, finalUrl);
                } else {
                    try {
                        String assetsFile = FileUtils.getAssetsFile(this, imagePath, "share.png");
                        share(content, title, assetsFile, finalUrl);
                    } catch (IOException e) {
                        share(content, title, finalUrl);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            nativeAndroid.callExternalInterface("shareDone", ret.toString());
        }
    }

    /**
     * The url parameter is accepted but not set on ShareInfo, so only the content, title and image
     * reach the SDK. The result comes back through shareCallback.
     */
    private void share(String content, String title, String imgLocalFullPath, String url) {
        Log.d(TAG, "share  final:" + imgLocalFullPath);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setContent(content);
        shareInfo.setTitle(title);
        shareInfo.setImgLocalFullPath(imgLocalFullPath);
        CnMixSdk.getInstance().share(this, shareInfo, shareCallback);
    }

    /**
     * Shares using the bundled share.jpg copied as shareDefault.jpg. If that asset cannot be read,
     * it replies shareDone with code -2 and shares nothing.
     */
    private void share(String content, String title, String url) {
        try {
            String assetsFile = FileUtils.getAssetsFile(this, "share.jpg", "shareDefault.jpg");
            share(content, title, assetsFile, url);
        } catch (IOException e) {
            JSONObject ret2 = new JSONObject();
            try {
                ret2.put("code", -2);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Log.e(TAG, ret2.toString());
            nativeAndroid.callExternalInterface("shareDone", ret2.toString());
        }
    }

    @Override
    protected void plugin(String jsonArgs) {
        try {
            JSONObject json = new JSONObject(jsonArgs);
            final String name = json.getString("name");
            final String data = json.getString("data");
            switch (name) {
                case "supportCustomerService":
                    // Always answers "1", so the game always treats customer service as available.
                    nativeAndroid.callExternalInterface("supportCustomerService", "1");
                    break;
                case "unReadMessageCount":
                    Log.d(TAG, "回调未读消息数：" + unReadMessageCount);
                    nativeAndroid.callExternalInterface("unReadMessageCount", "" + unReadMessageCount);
                    break;
                case "showCustomerServicePage"://打开客服
                    Log.d(TAG, "显示七鱼客服");
                    CnMixSdk.getInstance().openService(data);
                    break;
                case "showForum": //打开论坛
                    int result = CnMixSdk.getInstance().supportForum();
                    if (result == 1) {
                        CnMixSdk.getInstance().junmpToForum();
                        Log.d(TAG, "===打开论坛");
                    } else {
                        Log.d(TAG, "===该渠道暂不支持该接口：showForum");
                    }
                    break;
                case "showNetworkTestPage":
                    Log.d(TAG, "===该渠道暂不支持该接口：showNetworkTestPage");
                    break;
                case "taLogin":
                    if (ThinkInstance != null) {
                        ThinkInstance.login(data);

                    }
                    break;
                case "taLogout":
                    if (ThinkInstance != null) {
                        Log.d(TAG, "ThinkInstance.logout");
                        ThinkInstance.logout();
                    }
                    break;
                case "getSdkPayInfo": //获取透传数据
                    // Fetches the pass-through data again instead of reusing the copy from login,
                    // and returns it in a pluginDone JSON as {"name":"getSdkPayInfo","data":...}.
                    sdkInfo = CnMixSdk.getInstance().getPurchaseSdkInfo(SdkMainActivity.this);
                    Log.d(TAG, "===getSdkPayInfo-sdkInfo:" + sdkInfo);
                    JSONObject ret2 = new JSONObject();
                    try {
                        ret2.put("name", "getSdkPayInfo");
                        ret2.put("data", sdkInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "getSdkPayInfo回调：" + ret2.toString());
                    nativeAndroid.callExternalInterface("pluginDone", ret2.toString());
                    break;
                default:
                    super.plugin(jsonArgs);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void startDownLoad(String json) {
        Log.d(TAG, "===该渠道暂不支持该接口：startDownLoad");
    }

    @Override
    protected void Login() {
        Log.d(TAG, "触发SDK登录");
        CnMixSdk.getInstance().login(loginCallBack);
    }

    @Override
    public void taStat(String params) {
        Log.d(TAG, "===触发客户端调用数数平台上报");
        String eventName = "";
        String eventData = "";
        JSONObject config = null;
        try {
            config = new JSONObject(params);
            eventName = config.getString("eventName");
            eventData = config.getString("eventData");
            JSONObject json_data = new JSONObject(eventData);
            Log.e(TAG, "===taStat-eventName: " + eventName);
            Log.e(TAG, "===taStat-eventData: " + json_data);
            if (eventName.equals("taLogout")) {
                Log.e(TAG, "退出游戏的上报 " + eventName);
            } else {
                if (ThinkInstance != null) {
                    ThinkInstance.track(eventName, json_data);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected JSONObject initBegin(String jsonArgs) {

        JSONObject initJson;
        try {
            initJson = new JSONObject(jsonArgs);
        } catch (JSONException e) {
            e.printStackTrace();
            initJson = new JSONObject();
        }
        String deviceInfo;
        try {
            String ta_appid = initJson.optString("taAppid");
            String taUrl = initJson.optString("taUrl");

            Log.d(TAG, "===数数平台taAppid = " + ta_appid);
            Log.d(TAG, "===数数平台taUrl = " + taUrl);
            ThinkInstance = ThinkingAnalyticsSDK.sharedInstance(this, ta_appid, taUrl);

            deviceInfo = PlatformInfo.getDevice().replaceAll(" ", "");
            System.out.println(deviceInfo);
            String netType = PlatformInfo.getNetworkState();
            String sys = Build.VERSION.RELEASE;
            int SdkId = CnMixSdk.getInstance().getSdkAppId();
            //渠道id
            int channelId = CnMixSdk.getInstance().getCurrChannel();
            int subSdkId = CnMixSdk.getInstance().getSubSdkAppId();
            // The int version code is stored as a double, so "ver" is written to the JSON as a
            // floating-point number.
            double version_code = AppUtils.getVersionCode(this);


            initJson.put("device_model", deviceInfo);
            initJson.put("netType", netType);
            initJson.put("osVersion", sys);
            initJson.put("gameId", SdkId);
            initJson.put("channelId", channelId);
            initJson.put("subAppId", subSdkId);
            initJson.put("ver", version_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted to the main looper, so it runs after this method has returned the init JSON. Any
        // deeplink message held by then is forwarded only after that point.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SdkMainActivity.this.initBeginDone = true;
                if (!TextUtils.isEmpty(deeplinkMsg)) {
                    nativeAndroid.callExternalInterface("deeplinkMsg", deeplinkMsg);
                }

            }
        });
        return initJson;
    }

    @Override
    protected boolean getAdStatus(String json) {
        return CnMixSdk.getInstance().isRewardVideoReady();
    }

    @Override
    protected void loadAd(String json) {
        CnMixSdk.getInstance().loadRewardVideo();
    }


    @Override
    public void exit() {
        CnMixSdk.getInstance().exit(new IExitAppCallBack() {
            @Override
            public void showExit() {
                if (nativeAndroid != null) {
                    nativeAndroid.callExternalInterface("onBackPressed", "onBackPressed");
                } else {
                    Log.e(TAG, "showExit: nativeAndroid=null");
                }
            }

            @Override
            public void onCancel() {
                // 退出取消 
            }

            @Override
            public void onFinish() {
                // 退出成功，结束游戏应用进程
               CnMixSdk.getInstance().release();
                finish();
                System.exit(0);
            }
        });

    }

    @Override
    protected void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("showStoreScoreUI", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String jsonArgs) {
                Log.d(TAG, "===showStoreScoreUI===：" + jsonArgs);
                Log.d(TAG, "===该渠道暂不支持该接口");
            }
        });
        nativeAndroid.setExternalInterface("openActivity", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String jsonArgs) {
                Log.d(TAG, "===openActivity===：" + jsonArgs);
                try {
                    JSONObject json = new JSONObject(jsonArgs);
                    WebActivitiesInfo url = new WebActivitiesInfo();
                    // optString fills any missing key with "", so a partial request still opens
                    // the web activity page.
                    url.fromArea = json.optString("fromArea");//区服
                    url.serverId = json.optString("serverId");//平台服务器ID
                    url.roleId = json.optString("roleId");//角色ID
                    url.category = json.optString("category"); //类型
                    url.activityId = json.optString("activityId");//活动ID

                    Log.d(TAG, "openActivity-问卷，fromArea是：" + url.fromArea + "，serverId是：" + url.serverId + "，roleId：" + url.roleId + "，category：" + url.category + "，activityId：" + url.activityId);
                    CnMixSdk.getInstance().showWebActivities(SdkMainActivity.this, url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("uploadError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String jsonArgs) {
                Log.d(TAG, "===uploadError===：" + jsonArgs);
                Log.d(TAG, "===该渠道暂不支持该接口");
            }
        });
        nativeAndroid.setExternalInterface("bindAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String jsonArgs) {
                Log.d(TAG, "===bindAccount===：" + jsonArgs);
                Log.d(TAG, "===该渠道暂不支持该接口");
            }
        });

        nativeAndroid.setExternalInterface("isSupportShare", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String jsonArgs) {
                Log.d(TAG, "===isSupportShare===：" + jsonArgs);
                // Maps the SDK flag to the game's convention: 1 replies "0" (supported) and any
                // other value replies "-1".
                int ROLE_CREATE = CnMixSdk.getInstance().supportShare();
                String ret = "0";
                if (ROLE_CREATE == 1) {
                    ret = "0";
                } else {
                    ret = "-1";
                }
                nativeAndroid.callExternalInterface("isSupportShareDone", ret);
            }
        });

        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String jsonArgs) {
                // Calls the JSON-parsing share override, which first runs the base class's share.
                share(jsonArgs);


            }
        });

    }




}
