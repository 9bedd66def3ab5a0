/*
 * Gives the game a single entry point to the SDK. getInstance lazily builds one CnMixSdk and wraps
 * the CnSdkImpl singleton in a java.lang.reflect.Proxy whose handler is an SdkProxy, stored as
 * implInstance. Nearly every public method logs through LogUtil and then forwards to that proxy,
 * so the call passes through SdkProxy's handler before reaching CnSdkImpl. The two exceptions are
 * getPurchaseSdkInfo, which asks AppPay, and isCpDebug, which reads CnSdkImpl directly. Both
 * static fields are shared by all callers, and getInstance must have run before any forwarding
 * method, since those read implInstance without a null check.
 */
package com.wf.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.callback.IAdvertisementCallback;
import com.wf.sdk.callback.IBindPhoneCallBack;
import com.wf.sdk.callback.ICompleteOrderCallBack;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.callback.IGameCenterCallBack;
import com.wf.sdk.callback.ILoginCallBack;
import com.wf.sdk.callback.IPayCallBack;
import com.wf.sdk.callback.ISdkBaseCallBack;
import com.wf.sdk.callback.NetDetectCallback;
import com.wf.sdk.callback.ServiceUnreadCountChangeListener;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.ICnSdk;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.ShareInfo;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.model.WebActivitiesInfo;
import com.wf.sdk.plug.AppPay;
import com.wf.sdk.plug.AppShare;
import com.wf.sdk.proxy.SdkProxy;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * Sdk接口都集中到这里, a)内部调多渠道的Sdk时,接口更清晰,b)对外只对外一个类 CnMixSdk
 */
public class CnMixSdk {

    /**
     * Tag passed to every LogUtil.iT call in this class.
     */
    private static String TAG = CnMixSdk.class.getSimpleName();
    private static CnMixSdk mixSDK;
    /**
     * Holds the dynamic proxy, not the CnSdkImpl object itself. It stays null until the first
     * getInstance call, and a CnMixSdk created through the implicit public constructor does not
     * set it.
     */
    private static ICnSdk implInstance;

    /**
     * The SDK Wrapper Implementation, currently instance单线程 Initializing
     */
    public static CnMixSdk getInstance() {
        // The first call builds both the facade and the proxy; later calls return the cached
        // facade and leave implInstance unchanged.
        if (null == mixSDK) {
            mixSDK = new CnMixSdk();

            CnSdkImpl cnSdkImpl = CnSdkImpl.getInstance();

            // 用动态代理调用SDK接口
            SdkProxy proxy = new SdkProxy(cnSdkImpl);
            // getClass gives the runtime class, and getInterfaces lists only the interfaces that
            // class declares itself, not those of its superclasses.
            Class<? extends CnSdkImpl> cls = cnSdkImpl.getClass();
            // The proxy implements exactly those interfaces, so the cast to ICnSdk succeeds only
            // if ICnSdk is among them; otherwise it throws ClassCastException.
            implInstance = (ICnSdk) Proxy.newProxyInstance(cls.getClassLoader(), cls.getInterfaces(), proxy);
        }
        return mixSDK;
    }

    // CnSDkInterface Delegate Methods Statement

    public void init(final Activity activity, final ISdkBaseCallBack listener) {
        LogUtil.iT(TAG, "init activity:" + activity + ",listener:" + listener);
        // Game-facing init maps to prepareInit on the implementation, not to an init method.
        implInstance.prepareInit(activity, listener);
    }

    public void logout() {
        LogUtil.iT(TAG, "logout:");
        implInstance.logout();
    }

    public void login(final ILoginCallBack loginCallBack) {
        LogUtil.iT(TAG, "login loginCallBack:" + loginCallBack);
        implInstance.login(loginCallBack);
    }

    public void pay(final PayInfo purchaseInfo, final IPayCallBack payCallBack) {
        LogUtil.iT(TAG, "pay purchaseInfo:" + purchaseInfo + ",payCallBack:" + payCallBack);
        // pay and payClientOrder map to purchase and purchaseClientOrder respectively, with the
        // same arguments.
        implInstance.purchase(purchaseInfo, payCallBack);
    }

    public void payClientOrder(final PayInfo purchaseInfo, final IPayCallBack payCallBack) {
        LogUtil.iT(TAG, "payClientOrder  purchaseInfo:" + purchaseInfo + ",payCallBack:" + payCallBack);
        implInstance.purchaseClientOrder(purchaseInfo, payCallBack);
    }

    public void showAgreement(final Activity activity,final String from) {
        implInstance.showAgreement(activity,from);
    }

    public void exit(final IExitAppCallBack listener) {
        LogUtil.iT(TAG, "exit listener:" + listener);
        implInstance.exit(listener);
    }

    public void release() {
        LogUtil.iT(TAG, "release:");
        implInstance.release();
    }

    // 其他生命周期方法
    public void onCreate() {
        // Unlike the other lifecycle methods, onCreate forwards without logging.
        implInstance.onCreate();
    }

    public void onPause() {
        LogUtil.iT(TAG, "onPause:");
        implInstance.onPause();
    }

    public void onStop() {
        LogUtil.iT(TAG, "onStop:");
        implInstance.onStop();
    }

    public void onResume() {
        LogUtil.iT(TAG, "onResume:");
        implInstance.onResume();
    }

    public void onStart() {
        LogUtil.iT(TAG, "onStart:");
        implInstance.onStart();
    }

    public void onRestart() {
        LogUtil.iT(TAG, "onRestart:");
        implInstance.onRestart();
    }

    public void onDestroy() {
        LogUtil.iT(TAG, "onDestroy:");
        implInstance.onDestroy();
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        LogUtil.iT(TAG, "onConfigurationChanged newConfig:" + newConfig);
        implInstance.onConfigurationChanged(newConfig);
    }

    public void onNewIntent(final Intent intent) {
        LogUtil.iT(TAG, "onNewIntent intent:" + intent);
        implInstance.onNewIntent(intent);
    }

    public void onActivityResult(final int requestCode, final int responseCode, final Intent data) {
        // The responseCode parameter is logged under the label resultCode and passed on unchanged.
        LogUtil.iT(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + responseCode + ",data:" + data);
        implInstance.onActivityResult(requestCode, responseCode, data);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Concatenating Java arrays prints their type and identity hash, so the log shows neither
        // the permission names nor the grant results.
        LogUtil.iT(TAG, "onRequestPermissionsResult requestCode:" + requestCode + ",permissions：" + permissions + ",grantResults:" + grantResults);
        implInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        LogUtil.iT(TAG, "onBackPressed:");
        implInstance.onBackPressed();
    }

    public int getSdkAppId() {
        // The getter is invoked twice, once for the log and once for the return value, so the
        // proxy and implementation run twice per call; the same pattern is used in getSubSdkAppId
        // and getCurrChannel.
        LogUtil.iT(TAG, "getSDKAppID:" + implInstance.getSdkAppId());
        return implInstance.getSdkAppId();
    }

    public int getSubSdkAppId() {
        LogUtil.iT(TAG, "getSubSDKAppId:" + implInstance.getSubSdkAppId());
        return implInstance.getSubSdkAppId();
    }

    public int getCurrChannel() {
        LogUtil.iT(TAG, "getCurrChannel:" + implInstance.getCurrChannel());
        return implInstance.getCurrChannel();
    }

    //广告sdk
    public void loadRewardVideo() {
        LogUtil.iT(TAG, "loadRewardVideo ");
        implInstance.loadRewardVideo();
    }

    public void showRewardVideo() {
        LogUtil.iT(TAG, "showRewardVideo  ");
        implInstance.showRewardVideo();
    }

    public boolean  isRewardVideoReady() {
        LogUtil.iT(TAG, "isRewardVideoReady");
        return   implInstance.isRewardVideoReady();
    }

    public void setRewardVideoCallback(final IAdvertisementCallback callback) {
        LogUtil.iT(TAG, "setRewardVideoCallback  ");
        implInstance.setRewardVideoCallback(callback);
    }

    /**
     * @param activity ：
     */
    public void showAccountCenter(final Activity activity) {
        LogUtil.iT(TAG, "showAccountCenter:" + activity);
        // The activity argument appears only in the log; showAccountCenter on the implementation
        // takes no arguments.
        implInstance.showAccountCenter();
    }

    public void share(final Activity context, final ShareInfo params, final AppShare.ShareCallback shareCallback) {
        LogUtil.iT(TAG, "share context:" + context + ",params:" + params + ",shareCallback:" + shareCallback);
        implInstance.share(context, params, shareCallback);
    }

    /**
     * 显示网页活动
     *
     * @param activity:     页面
     */
    public void showWebActivities(final Activity activity, final WebActivitiesInfo webActivitiesInfo) {
        LogUtil.iT(TAG, "showWebActivities");
        implInstance.showWebActivities(activity, webActivitiesInfo);
    }

    public void setEvent(final int eventType, String roleName, final UserRoleInfo userRoleInfo) {
        LogUtil.iT(TAG, "submitEvent event: type = " + eventType + ",extra:" + userRoleInfo);
        // The log labels this submitEvent and omits roleName, though all three arguments are
        // forwarded.
        implInstance.setEvent(eventType, roleName, userRoleInfo);
    }

    /**
     * SDK签名接口
     * */

    public String  vmpSign(String data) {
        return implInstance.vmpSign(data);
    }




    public String getAndroidId() {
        return implInstance.getAndroidId();
    }

    public String getImei(Context context) {
        return implInstance.getImei(context);
    }

    public String getOaid(Context context) {
        return implInstance.getOaid(context);
    }

    /**
     * 是否有注销功能
     */
    public boolean supportLogout() {
        return implInstance.supportLogout();
    }

    /**
     * 是否有账号中心功能
     */
    public boolean supportAccountCenter() {
        return implInstance.supportAccountCenter();
    }

    public int supportForum() {
        return implInstance.supportForum();
    }

    public void junmpToForum() {
        implInstance.junmpToForum();
    }


    public int supportBindPhone() {
        return implInstance.supportBindPhone();
    }

    public void setBindPhoneCallback(IBindPhoneCallBack iBindPhoneCallback) {
        implInstance.setBindPhoneCallback(iBindPhoneCallback);
    }

    public void bindPhone(Activity activity) {
        implInstance.bindPhone(activity);
    }

    public void showWebView(Activity activity, String url) {
        implInstance.showWebView(activity, url);
    }

    public int supportAd() {
        return implInstance.supportAd();
    }

    public int supportQq() {
        return implInstance.supportQq();
    }


    public int supportGameCenter() {
        return implInstance.supportGameCenter();
    }

    public void jumpToGameCenter(Activity activity){
        implInstance.jumpToGameCenter(activity);
    }

    public void deliverySuccess(int orderId){
        implInstance.deliverySuccess(orderId);
    }

    public void setGameCenterCallback(IGameCenterCallBack iGameCenterCallBack){
        implInstance.setGameCenterCallback(iGameCenterCallBack);
    }

    public void setCompleteOrder(ICompleteOrderCallBack iCompleteOrderCallBack){
        implInstance.setCompleteOrder(iCompleteOrderCallBack);
    }

    /**
     * app生命周期中onAttachBaseContext
     * */
    public void  onAppAttachBaseContext(Application app,Context base){
        implInstance.onAppAttachBaseContext(app,base);
    }

    public void  onAppCreate(Application app){
        implInstance.onAppCreate(app);
    }

    public void  onAppConfigurationChanged(Application app,Configuration newConfig){
        implInstance.onAppConfigurationChanged(app,newConfig);

    }

    /**
     * 分享
     * */
    public int supportShare() {
        return implInstance.supportShare();
    }



    public void initH5Sdk(Activity activity, final ISdkBaseCallBack listener) {
        implInstance.initH5Sdk(activity,listener);
    }

    public String getPurchaseSdkInfo(Context context) {
        // Goes to the AppPay singleton directly, so neither implInstance nor SdkProxy is involved.
        return AppPay.getInstance().getPurchaseSdkInfo(context);
    }

    /**
     * @return true 开启了sdk的debug模式
     */
    public boolean isCpDebug() {
        // Reads the CnSdkImpl singleton directly instead of going through implInstance, so
        // SdkProxy's handler does not run for this call.
        return CnSdkImpl.getInstance().isCpDebug();
    }

    /**
     * 客服
     */

    public void openService(final String source) {
        implInstance.openService(source);
    }

    public void openServiceWithUrl(Activity activity, String url) {
        implInstance.openServiceWithUrl(activity, url);
    }

    /**
     * 设置未读消息监听器
     *
     * @param listener       未读消息监听器
     * @param instantTrigger 是否立即触发回调
     */
    public void addUnreadCountChangelisteners(ServiceUnreadCountChangeListener listener, boolean instantTrigger) {
        implInstance.addUnreadCountChangelisteners(listener, instantTrigger);
    }


    public String getUserId() {
        return implInstance.getUserId();
    }

    public String getToken() {
        return implInstance.getToken();
    }

    public JSONObject deviceInfo(Context context) {
        return implInstance.deviceInfo(context);
    }

    /**
     * 启动网络检测，监听检测结果
     */
    public void startNetDetect(List<URL> allDomains, NetDetectCallback callback) {
        // The domain list and callback are passed through as given; how detection runs and reports
        // is decided by the implementation.
        implInstance.startNetDetect(allDomains, callback);
    }

    /**
     * cp接入崩溃采集，保存数据
     *
     * @param context
     *     CP的上下文
     * @param signLog
     *     崩溃信息
     * */
    public void cpSaveCrashInfo(Context context,JSONObject signLog) {
        LogUtil.iT(TAG, "cpSaveCrashInfo:" +signLog);
       // Only the crash data is logged; the context is forwarded without being logged.
       implInstance.cpSaveCrashInfo(context,signLog);
    }

    public String getGameRegistrationInformation() {
        return implInstance.getGameRegistrationInformation();
    }
}
