/*
 * Adapts the guopan channel SDK (IGPApi) to ChannelSdkAdapter. initSDK stores the activity,
 * registers activity callbacks and reads the app id, key and log flag. It then fetches the IGPApi
 * through a callback, and only inside that callback does it configure the API and call initSdk.
 * The init result sets mIsInitSuc and is reported to CnSdkImpl. A successful channel login is
 * forwarded to loginToSdkServer only once that flag is true. Role data from submitExtraData is
 * kept in mExtraData and read by both player-info uploads and payments. parseChannelPayInfo turns
 * an order response into a GPSDKGamePayment and reports the buy result through the base class's
 * success and failure hooks.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.adapter.ChannelSdkAdapter;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.UserRoleInfo;

public class GuoPanOlSDK extends ChannelSdkAdapter {

    /**
     * Passed to the base constructor and also used by GuoPanOlPay as the key for purchase SDK
     * info.
     */
    public static final String PAY_SDK_NAME = "guopan";
    private static GuoPanOlSDK instance;
    protected static final String TAG = GuoPanOlSDK.class.getSimpleName();
    private IExitAppCallBack mExitIAPListener;
    /**
     * Set only in initSDK; the same activity is used for every GP call, as mCurrentActivity in
     * payments and for runOnUiThread in upload callbacks.
     */
    protected Activity context;
    /**
     * Last role info taken from submitExtraData. It is null until an event type of 101, 315 or
     * 1101 arrives, and logout does not clear it.
     */
    private UserRoleInfo mExtraData;
    private IGPApi mIGPApi;

    /**
     * Becomes true only on init result code 0 and is never reset; loginCkServer checks it.
     */
    private boolean mIsInitSuc = false;
    private String GuoPan_AppId;
    private String GuoPan_AppKey;
    private Boolean GuoPan_OpenLog;

    private GuoPanOlSDK() {
        super(PAY_SDK_NAME);
    }

    /**
     * Lazily created singleton; the private constructor means this is the only way to get an
     * instance.
     */
    public static GuoPanOlSDK getInstance() {
        if (instance == null) {
            instance = new GuoPanOlSDK();
        }
        return instance;

    }

    /**
     * Order matters: context must be set before setGuoPanCallBack uses it, and parseSDKParam must
     * run first because the IGPApi callback reads the app id, key and log flag.
     */
    public void initSDK(Activity activity, SdkConfig config) {
        this.context = activity;
        setActivityCallBack();
        parseSDKParam(config);
        setGuoPanCallBack();
    }

    private void setActivityCallBack() {
        // Both overrides only call the adapter's own methods; this registers the adapter with
        // CnSdkImpl for permission and activity results.
        CnSdkImpl.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { // 必接部分
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * 解析SDK请求所需参数
     *
     * @param sdkConfig
     */
    private void parseSDKParam(SdkConfig sdkConfig) {
        // Config keys are read as-is; a missing key leaves whatever SdkConfig returns for it,
        // which initSdk and setLogOpen then receive.
        GuoPan_AppId = sdkConfig.getString("GuoPan_AppId");
        GuoPan_AppKey = sdkConfig.getString("GuoPan_AppKey");
        GuoPan_OpenLog = sdkConfig.getBoolean("GuoPan_OpenLog");
    }

    private void setGuoPanCallBack() {
        // The default API is assigned first so mIGPApi already holds a value before the callback
        // below replaces it.
        mIGPApi = GPApiFactory.getGPApi();

        // initGuoPan runs only from this callback, so SDK initialisation, and with it mIsInitSuc,
        // depends on this callback arriving.
        GPApiFactory.getGPApiForMarshmellow(context, new Callback() {
            @Override
            public void onCallBack(IGPApi igpApi) {
                mIGPApi = igpApi;
                mIGPApi.setLogOpen(GuoPan_OpenLog); // 打印国盘平台SDK logcat信息开关
                //必接 生命周期接口，须放到onCreate方法调用
                //设置游戏的Activity生命周期回调，并通知国盘SDK
                mIGPApi.onCreate(context);
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    //必接部分,在游戏切换账号和退出账号时无论成功或者失败，过一段时间国盘SDK就会调该接口
                    @Override
                    public void onSdkSwitchAccount() {
                    }

                    @Override
                    public void onSdkLogout() {
                        //必接，游戏切换帐号会调用该接口
                        getInstance().logout();  //登出（切换账号
                        uploadInfo(103);
                    }
                });

                initGuoPan();
            }
        });
    }

    private void initGuoPan() {
        LogUtil.iT(TAG, "mIGPApi:" + mIGPApi);
        mIGPApi.initSdk(context, GuoPan_AppId, GuoPan_AppKey, new IGPSDKInitObsv() {

            @Override
            public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
                //这里是初始化的回调
                //当游戏调用initSdk方法后，游戏会在onInitFinish收到初始化的结果
                //游戏收到的初始化结果的回调不一定会运行在UI线程里，所以如果需要在这个回调里进行UI操作，请手动让游戏回调运行在UI线程中
                if (gpsdkInitResult.mInitErrCode == 0) {
                    //初始化成功
                    LogUtil.iT(TAG, "初始化成功");
                    // The flag is set before CnSdkImpl is notified, so a login that follows the
                    // notification passes the check in loginCkServer.
                    mIsInitSuc = true;
                    CnSdkImpl.getInstance().onInitSuccess();
                } else if (gpsdkInitResult.mInitErrCode == 3) {
                    //初始化进行中，需要更新，更新完自动继续流程
                    LogUtil.iT(TAG, "初始化进行中，需要更新，更新完自动继续流程");
                } else {
                    //初始化失败，游戏收到初始化失败后不会再自动调用初始化方法
                    LogUtil.iT(TAG, "初始化失败");
                    CnSdkImpl.getInstance().onInitFail("初始化失败");
                }

            }
        });
    }

    @Override
    public void login() {
        mIGPApi.login(context, new IGPUserObsv() {
            //查看登录错误码
            //游戏必须在onFinish(GPUserResult userResult)回调经检查mErrCode为0后才可认为登录成功
            @Override
            public void onFinish(GPUserResult gpUserResult) {

                // Only codes 0 and 1 are handled; any other mErrCode falls through without
                // reporting success or failure to the base class.
                switch (gpUserResult.mErrCode) {
                    case 0:
                        LogUtil.iT(TAG, "登录成功");
                        loginCkServer();

                        break;
                    case 1:
                        LogUtil.iT(TAG, "登录失败");
                        onChannelLoginFail("登录失败");

                        break;
                }
            }
        });
    }

    private void loginCkServer() {
        // When init has not succeeded, a successful channel login is only logged, and no failure
        // callback is raised either.
        if (mIsInitSuc) {
            // 使用玩家信息去登陆自己的服务器
            loginToSdkServer(new GuoPanUserVerify(mIGPApi.getLoginUin(), mIGPApi.getLoginToken(), mIGPApi.getLoginUin(), mIGPApi.getAccountName()));
        } else {
            //先初化后再登录
            LogUtil.iT(TAG, "先初始化后再登录");
        }
    }

    @Override
    public void submitExtraData(int gameType, UserRoleInfo extraData) {

        // Maps the game's event type to the GP upload type: 101 to 102, 315 to 100 and 1101 to
        // 101. Any other type is ignored and leaves mExtraData unchanged.
        if (gameType == 101) {
            mExtraData = extraData;
            uploadInfo(102);
        } else if (gameType == 315) {
            mExtraData = extraData;
            uploadInfo(100);
        } else if (gameType == 1101) {
            mExtraData = extraData;
            uploadInfo(101);
        }
    }

    private void uploadInfo(int infoType) {
        // Nothing is uploaded without stored role info or when its role id is empty.
        if (mExtraData != null && !TextUtils.isEmpty(mExtraData.getRoleId())) {
            GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
            playerInfo.mType = infoType; //上报类型
            // Empty fields are given defaults: level becomes "0", and nickname, server name and
            // party name become "". The VIP level is always "0".
            playerInfo.mGameLevel = TextUtils.isEmpty(mExtraData.getRoleLevel()) ? "0" : mExtraData.getRoleLevel(); //角色等级
            playerInfo.mPlayerId = mExtraData.getRoleId(); //角色id
            playerInfo.mPlayerNickName = TextUtils.isEmpty(mExtraData.getRoleName()) ? "" : mExtraData.getRoleName(); //角色昵称
            playerInfo.mServerId = String.valueOf(mExtraData.getServerId()); //服务器id
            playerInfo.mServerName = TextUtils.isEmpty(mExtraData.getServerName()) ? "" : mExtraData.getServerName(); //服务器名称
            playerInfo.mPartyName = TextUtils.isEmpty(mExtraData.getPartyName()) ? "" : mExtraData.getPartyName(); //公会名称
            playerInfo.mGameVipLevel = "0"; //vip等级
            playerInfo.mBalance = mExtraData.getRemainingSum(); // 玩家余额

            mIGPApi.uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
                @Override
                public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                    // The upload result may arrive off the UI thread; it is handed to the
                    // activity's UI thread and only logged.
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            if (gpUploadPlayerInfoResult.mResultCode == 0) {
                                LogUtil.iT(TAG, "上报数据成功");
                            } else {
                                LogUtil.iT(TAG, "上报数据失败");
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void exit(IExitAppCallBack exitAppListener) {
        // The listener is kept in a field that the callback reads, so if exit is called again
        // before the first result arrives, both results go to the newer listener.
        mExitIAPListener = exitAppListener;
        mIGPApi.exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                //游戏应用在收到退出回调后结束应用进程，否则国盘SDK无法正常使用
                if (gpExitResult.mResultCode == 1) {
                    mExitIAPListener.onFinish();
                } else {
                    mExitIAPListener.onCancel();
                }
            }
        });

    }

    public void logout() {
        LogUtil.iT(TAG, "======调用登出");
        mIGPApi.logout();
        // GP logout runs first, then CnSdkImpl is notified, then type 103 is uploaded using the
        // still-stored role info.
        CnSdkImpl.getInstance().onLogout();
        uploadInfo(103);
    }


    @Override
    protected void parseChannelPayInfo(ThirdOrderResponseData responseData) {
        String orderId = responseData.orderId;
        // rate comes from the order's extraParam map; if it is missing, Float.valueOf below throws
        // NullPointerException, and a non-numeric value throws NumberFormatException.
        String rate = responseData.extraParam.get("rate");

        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemName = payInfo.getCpProductName(); //游戏物品名称
        payment.mPaymentDes = responseData.transparentParam;//游戏物品描述
        // The cp price is divided by 100 as a float, for example 600 becomes 6.0; the original
        // price is set to the same value.
        payment.mItemPrice = Float.valueOf(payInfo.getCpPrice()) / 100;  //游戏物品价格
        payment.mItemOrigPrice = Float.valueOf(payInfo.getCpPrice()) / 100;  // 原价
        payment.mItemId = payInfo.getCpProductId(); //物品id
        payment.mSerialNumber = orderId; //游戏订单号必须唯一，String类型
        payment.mCurrentActivity = context; //游戏当前界面
        // transparentParam is used both as the item description and as the reserved pass-through
        // field.
        payment.mReserved = responseData.transparentParam; //透传信息
        // Role fields come from the last submitExtraData call; before any handled event type has
        // arrived they stay unset.
        if (mExtraData != null) {
            payment.mPlayerId = mExtraData.getRoleId(); //角色id
            payment.mPlayerNickName = mExtraData.getRoleName(); //角色昵称
            payment.mServerId = String.valueOf(mExtraData.getServerId()); //服务器id
            payment.mServerName = mExtraData.getServerName(); //服务器名称
        }
        payment.mRate = Float.valueOf(rate); //汇率

        mIGPApi.buy(payment, new IGPPayObsv() {
            //查看支付错误码
            //游戏必须在onPayFinish(GPPayResult payRst)回调经检查mErrCode为0后才可认为支付成功
            @Override
            public void onPayFinish(GPPayResult payRst) {
                // Only error code 0 counts as paid; any other code fails with the code appended,
                // for example 5 gives "支付失败_5".
                if (payRst.mErrCode == 0) {
                    LogUtil.iT(TAG, "支付成功");
                    onChannelPaySuccess(payInfo);
                } else {
                    LogUtil.iT(TAG, "支付失败");
                    onChannelPayFail("支付失败_" + payRst.mErrCode);
                }

            }
        });
    }
}
