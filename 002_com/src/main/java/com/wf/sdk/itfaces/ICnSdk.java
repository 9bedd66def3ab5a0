/*
 * Defines the contract every channel SDK implements, so shared code can drive init, login,
 * payment, ads, sharing, customer service and device lookups without knowing which channel is
 * behind it. Most work follows a start-then-report pattern: calls such as prepareInit, login,
 * purchase and bindPhone start a flow, and hooks such as onInitSuccess, onLoginSuccess,
 * onPaySuccess and onBindPhoneSuccess (with their failure twins) report how it ended. Capability
 * checks mix booleans with int flags, so callers must follow each method's own convention before
 * branching. Host Application and Activity lifecycle events are forwarded through the plain
 * lifecycle methods below.
 */
package com.wf.sdk.itfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.wf.sdk.base.model.SdkConfig;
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
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.ShareInfo;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.model.WebActivitiesInfo;
import com.wf.sdk.plug.AppShare;

import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * 渠道sdk实现的接口
 * 所有sdk需要实现
 */

public interface ICnSdk {

    /**
     * 初始化渠道sdk
     * @param activity 一般是app的入口activity
     * @param callBack 初始化结果的回调
     */
    void prepareInit(Activity activity, ISdkBaseCallBack callBack);

    /**
     * 注册监听，各种callback用
     * @param callback 会返回各种callback的事件
     * 这里注册callback只有个IActivityCallback，最终实现其他callback逻辑还是会放到CnSdkManager
     * 看渠道sdk只需要监听{@link IActivityCallback}，即可做自己渠道的事情
     */
    void setActivityCallback(IActivityCallback callback);

    /**
     * 额外回调，看CnBaseSdk怎么实现的
     * @param initCallBack 初始化结果
     */
    void initH5Sdk(Activity activity, ISdkBaseCallBack initCallBack);

    /**
     * 是否存在账号切换
     */
    boolean supportLogout();

    /**
     * 是否存在账号中心
     * @return 存在返回true
     */
    boolean supportAccountCenter();

    /**
     * 判断是否支持实名，如果渠道没有实名就需要SDK自己实现
     * @return 1为支持,-1为不支持
     */
    int supportBindPhone();

    /**
     * 调起渠道的账号中心界面，一般渠道会有账号中心界面供用户切换信息
     */
    void showAccountCenter();

    /**
     * 退出，如果渠道自己有个退出框，则会拦截这个退出的回调，如果没有，接入方会在{@link IExitAppCallBack}接受到回调
     * @param payCallBack 退出回调
     */
    void exit(IExitAppCallBack payCallBack);

    /**
     * 是否支持分享
     * @return 返回1为支持，-1为不支持
     */
    int supportShare();

    /**
     * 是否支持qq
     * @return 返回1为支持，-1为不支持
     */
    int supportQq();

    /**
     * 分享,如果没有引入默认使用应用宝分享
     * @param activity 调用分享的activity
     * @param info {@link ShareInfo}
     * @param callback 分享回调
     */
    void share(Activity activity, ShareInfo info, AppShare.ShareCallback callback);

    /**
     * 是否存在论坛
     */
    int supportForum();

    /**
     * 调起论坛
     */
    void junmpToForum();

    /**
     * 是否存在广告
     * @return 存在返回1，否则-1
     */
    int supportAd();

    /**
     * 用来判断是否支持游戏中心，目前是只有腾讯应用宝
     * @return 0-2，0代表没有，其他代表有
     */
    int supportGameCenter();

    /**
     * 用来用当前渠道跳转游戏中心，只有应用宝会用到
     * @param activity 调起跳转的Activity
     */
    void jumpToGameCenter(Activity activity);

    /**
     * 额外的回调，主要是游戏中心用的
     * @param callback
     */
    void setGameCenterCallback(IGameCenterCallBack callback);

    /**
     * 设置打开游戏中心的参数，打开时可以带参数过去，主要是应用宝会用到
     */
    void setEvent(int eventid,String type,UserRoleInfo roleInfo);


    /**
     * 因为有些渠道打开其他页面回传的数据不在{@link IActivityCallback#onActivityResult(int, int, Intent)}里，会额外有回调
     * @param requestCode 1开头，具体看RSdk
     * @param resultCode 1开头，具体看RSdk
     * @param data 可空
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 加载广告
     */
    void loadRewardVideo();

    /**
     * 用来调起广告，只有特定渠道会用(看到一个显示没有的广告会重新加载直至加载成功再显示)，其余的启动加载成功后自动调起
     */
    void showRewardVideo();

    /**
     * 提供广告播放的回调，接入方需要根据广告播放得到的结果进行游戏的逻辑判断
     * @param callback 广告播放的回调
     */
    void setRewardVideoCallback(IAdvertisementCallback callback);

    /**
     * 当回去sdk自己的广告是否准有备好，接入方需要根据这个判断调用
     * @return 返回true代表准备好较佳，否则为准备较差
     */
    boolean isRewardVideoReady();

    /**
     * 用来展示超级签约活动，只有魅族会用，我们自己前置会触发订阅通知，而魅族需要打开新页面
     * @param url 超级签约活动页
     */
    void openService(String url);

    /**
     * 用指定的url打开客服页面
     */
    void openServiceWithUrl(Activity activity, String url);

    /**
     * 是否存在消息通知的小红点
     * @param unreadCountChangeListener 接受消息回调
     * @param onceOnly 消息通知是否需要刷新多次
     */
    void addUnreadCountChangelisteners(ServiceUnreadCountChangeListener unreadCountChangeListener,
                                       boolean onceOnly);

    /**
     * 用来调起实名界面，主要是针对上报渠道无法返回实名结果则需要sdk在实名完成后自己上报
     * @param activity Activity
     */
    void bindPhone(Activity activity);

    /**
     * 进行实名的回调，主要是针对上报渠道无法返回实名结果则需要sdk在实名完成后自己上报
     * 自己上报的逻辑必须在这个函数之前进行
     * @param callback 实名回调
     */
    void setBindPhoneCallback(IBindPhoneCallBack callback);

    /**
     * 调起terms
     * @param activity
     * @param termLink
     */
    void showAgreement(Activity activity, String termLink);

    /**
     * 启用webview
     * @param activity
     * @param url
     */
    void showWebView(Activity activity, String url);

    /**
     * 开启网络检测
     * @param urlHeads 需要检测的域名
     * @param callback 结果回调
     */
    void startNetDetect(List<URL> urlHeads, NetDetectCallback callback);

    /**
     * 当sdk初始化完成后的回调,会根据当前状态决定登陆还是实名
     */
    void onInitSuccess();

    /**
     * 当sdk初始化失败时调用
     * @param msg 失败原因
     */
    void onInitFail(String msg);

    /**
     * 当账号登录成功后调用
     * @param cnLoginResult 账户信息
     */
    void onLoginSuccess(CnLoginResult cnLoginResult);

    /**
     * 登录失败后调用
     * @param type 返回事件码
     * @param msg 错误信息
     */
    void onLoginFail(String type,String msg);

    /**
     * 用来打开webview,并进行积分的上报，主要用于任务中心
     * @param activity
     * @param info
     */
    void showWebActivities(Activity activity, WebActivitiesInfo info);

    /**
     * 支付成功调用
     * @param bill
     */
    void onPaySuccess(PayInfo bill);

    /**
     * 支付失败调用
     * @param msg 为空时提示支付失败
     */
    void onPayFail(PayInfo bill,String msg);

    /**
     * 支付失败调用
     * @param msg 为空时提示支付失败
     */
    void onPayFail(String msg);

    /**
     * 注册成功调用
     * @param type
     */
    void onRegisterSuccess(String type);

    /**
     * 当账号注销成功调用
     */
    void onLogout();

    /**
     * 实名成功后调用
     */
    void onBindPhoneSuccess();

    /**
     * 支付回调，额外回调
     * @param payCallBack 支付回调
     */
    void purchase(PayInfo payInfo, IPayCallBack payCallBack);

    /**
     * 目前只有OPPO及时游戏会用到额外的补单回调
     * @param oppoCompleteCallBack
     */
    void setCompleteOrder(ICompleteOrderCallBack oppoCompleteCallBack);

    /**
     * 目前只会OPPO及时游戏会用到额外的补单回调
     * @param deliveryResult
     */
    void deliverySuccess(int deliveryResult);

    /**
     * 联运用到
     */
    void purchaseClientOrder(PayInfo payInfo, IPayCallBack payCallback);

    /**
     * 上报sdk崩溃
     * @param context
     * @param b 崩溃信息
     */
    void cpSaveCrashInfo(Context context, JSONObject b);

    /**
     * Returns a String whose format the interface does not fix, so callers should not parse it
     * without checking the implementation.
     */
    String getGameRegistrationInformation();

    /**
     * 获取oaid
     * @param context 上下文
     */
    String getOaid(Context context);

    /**
     * Unlike getOaid and getImei it takes no Context, so an implementation must use a context it
     * already holds, such as the one from getApplication.
     */
    String getAndroidId();

    /**
     * 获取imei
     * @param context 上下文
     */
    String getImei(Context context);

    /**
     * 获取设备信息
     */
    JSONObject deviceInfo(Context context);

    /**
     * Channel identifier as an int; its values are defined by each implementation, not here.
     */
    int getCurrChannel();

    /**
     * Application-level hooks start here; they take the Application so a channel can set up before
     * any Activity exists.
     */
    void onAppCreate(Application app);

    void onTerminate();

    /**
     * Application-wide counterpart of onConfigurationChanged; it receives the Application
     * explicitly because no Activity is involved.
     */
    void onAppConfigurationChanged(Application application, Configuration newConfig);

    /**
     * Called with the base Context, which lets a channel wrap or inspect it before the Application
     * is fully created.
     */
    void onAppAttachBaseContext(Application app, Context base);

    /**
     * Activity lifecycle hooks take no Activity or Bundle, so an implementation must rely on the
     * Activity it was given earlier, for example in prepareInit.
     */
    void onCreate();
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onBackPressed();

    /**
     * Delivers the new Intent for an Activity that was reused instead of recreated, so channels
     * that read launch data can see it.
     */
    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Mirrors the Android permission callback, so permissions and grantResults are parallel arrays
     * indexed together.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Takes no arguments, so anything to free must already be held by the implementation.
     */
    void release();

    /**
     * 获取渠道中心的id
     */
    int getSdkAppId();

    /**
     * Second app id next to getSdkAppId; the two are separate values and should not be swapped.
     */
    int getSubSdkAppId();

    /**
     * 用于vmp签名
     */
    String vmpSign(String typename);

    /**
     * 获取自家的app id
     */
    int getSefSdkAppId();

    /**
     * Despite its name, it returns an Activity rather than a plain Context, so callers can use it
     * wherever an Activity is required.
     */
    Activity getContext();

    Application getApplication();

    /**
     * Returns the SdkConfig that holds this SDK's parameters.
     */
    SdkConfig getSdkParams();

    String getHost();

    /**
     * Starts a logout; onLogout is the hook that reports that it completed.
     */
    void logout();

    /**
     * Starts a login whose result reaches the given callback; onLoginSuccess and onLoginFail are
     * the matching outcome hooks.
     */
    void login(ILoginCallBack loginCallBack);

    /**
     * getToken, getUserId and getLoginResult read the same login state, so what they return before
     * a successful login is up to the implementation.
     */
    String getToken();

    String getUserId();

    CnLoginResult getLoginResult();

    /**
     * Android views must only be touched on the main thread, so code running on other threads
     * should post UI work through this method.
     */
    void runOnMainThread(Runnable r);

    /**
     * The parameter is named mActivity but typed as Context, so any Context can be passed in.
     */
    String getPurchaseParams(Context mActivity);
}
