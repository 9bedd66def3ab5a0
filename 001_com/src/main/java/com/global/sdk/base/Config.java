/*
 * Keeps one shared store of SDK settings, login, payment, role and device state that other SDK
 * classes read and write through getInstance() and plain getters and setters. setGameId marks the
 * platform as initialised and records the current activity and its package name in static fields.
 * The static name-to-resource-id helpers then use those fields for their lookups. Device helpers
 * build a JSON string from the OS version, a MAC address found through the local IPv4 address, and
 * the advertising id held in ad, which getGoogleID fills in on a background thread. Other helpers
 * read package icons, version codes and the SDK version from the manifest.
 */
package com.global.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerProperties;
import com.global.sdk.GMSDK;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.DeviceAccountInfo;
import com.global.sdk.model.FaceUserBean;
import com.global.sdk.model.GameBean;
import com.global.sdk.model.LoadZip;
import com.global.sdk.model.LoginTypeBean;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PListBean;
import com.global.sdk.model.PayFailedBean;
import com.global.sdk.model.PayinfoBean;
import com.global.sdk.model.SettingBean;
import com.global.sdk.util.SharedPreferencesUtil;
import com.gm.wzsgdcz.sdk.model.User;
import com.gm88.gmutils.SDKLog;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Config {

    private PListBean mPListBean;
    private PListBean mPListViBean;

    public Boolean getSy() {
        return sy;
    }

    public void setSy(Boolean sy) {
        this.sy = sy;
    }

    /**
     * Boolean wrappers such as sy and qoo start as null. A caller that unboxes the getter's result
     * into a boolean gets a NullPointerException until the matching setter has run.
     */
    private Boolean sy;

    public Boolean getBindToast() {
        return bindToast;
    }

    public void setBindToast(Boolean bindToast) {
        this.bindToast = bindToast;
    }

    /**
     * Unlike sy and qoo, bindToast starts as false, so getBindToast returns null only if
     * setBindToast(null) is called.
     */
    private Boolean bindToast = false;

    public Boolean getQoo() {
        return qoo;
    }

    public void setQoo(Boolean qoo) {
        this.qoo = qoo;
    }

    private Boolean qoo;

    /**
     * The field is a primitive, so this autoboxed result is never null and reads false until
     * setOverSeaIp is called.
     */
    public Boolean isOverSeaIp() {
        return isOverSeaIp;
    }

    public void setOverSeaIp(boolean overSeaIp) {
        isOverSeaIp = overSeaIp;
    }

    private boolean isOverSeaIp;

    public Boolean isOnlineCustomerOpen() {
        return isOnlineCustomerOpen;
    }

    public void setOnlineCustomer(boolean isOnline) {
        isOnlineCustomerOpen = isOnline;
    }

    private boolean isOnlineCustomerOpen;


    public Boolean getEnableRealName() {
        return enableRealName;
    }

    public void setEnableRealName(Boolean enableRealName) {
        this.enableRealName = enableRealName;
    }

    /**
     * Starts null like the other Boolean flags, so getEnableRealName returns null until set and
     * callers must check before unboxing.
     */
    private Boolean enableRealName;

    public String getRealNameUrl() {
        return realNameUrl;
    }

    public void setRealNameUrl(String realNameUrl) {
        this.realNameUrl = realNameUrl;
    }

    private String realNameUrl;

    public String getLoginEmail() {
        return loginEmail;
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    private String loginEmail;

    public String getResetEmail() {
        return resetEmail;
    }

    public void setResetEmail(String resetEmail) {
        this.resetEmail = resetEmail;
    }

    private String resetEmail;

    public String getLoginCaptcha() {
        return loginCaptcha;
    }

    public void setLoginCaptcha(String loginCaptcha) {
        this.loginCaptcha = loginCaptcha;
    }

    private String loginCaptcha;

    public String getReSetCaptcha() {
        return reSetCaptcha;
    }

    public void setReSetCaptcha(String reSetCaptcha) {
        this.reSetCaptcha = reSetCaptcha;
    }

    private String reSetCaptcha;


    private String fcmToken;

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    // 是否弹出协议弹窗
    private boolean enable_agreement_popup;

    public boolean isEnable_agreement_popup() {
        return enable_agreement_popup;
    }

    public void setEnable_agreement_popup(boolean enable_agreement_popup) {
        this.enable_agreement_popup = enable_agreement_popup;
    }

    public boolean isFirstShare() {
        return firstShare;
    }

    public void setFirstShare(boolean firstShare) {
        this.firstShare = firstShare;
    }

    private int payUsePlat;

    public int getPayUsePlat() {
        return payUsePlat;
    }

    public void setPayUsePlat(int payUsePlat) {
        this.payUsePlat = payUsePlat;
    }

    public void setPayCurrency(String currency) {
        payCurrency = currency;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    private String payCurrency;

    public PListBean getmPListBean() {
        return mPListBean;
    }

    public void setmPListBean(PListBean mPListBean) {
        this.mPListBean = mPListBean;
    }

    public PListBean getmPListViBean() {
        return mPListViBean;
    }

    public void setmPListViBean(PListBean mPListViBean) {
        this.mPListViBean = mPListViBean;
    }

    public LoginTypeBean getmLoginTypeBean() {
        return mLoginTypeBean;
    }

    public void setmLoginTypeBean(LoginTypeBean mLoginTypeBean) {
        this.mLoginTypeBean = mLoginTypeBean;
    }

    private LoginTypeBean mLoginTypeBean = null;

    /**
     * This field is public and starts as true, so code may read or change it directly as well as
     * through isFirstShare and setFirstShare.
     */
    public boolean firstShare = true;

    public boolean isThirdNeedLogin() {
        return thirdNeedLogin;
    }

    public void setThirdNeedLogin(boolean thirdNeedLogin) {
        this.thirdNeedLogin = thirdNeedLogin;
    }

    private boolean thirdNeedLogin;

    public String getGame_image_url() {
        return game_image_url;
    }

    public void setGame_image_url(String game_image_url) {
        this.game_image_url = game_image_url;
    }

    private String game_image_url;

    /**
     * setDeviceInfoList stores the caller's list reference as is, so later changes the caller
     * makes to that list show through getDeviceInfoList.
     */
    private List<DeviceAccountInfo> deviceInfoList;

    public boolean isEnable_no_limit_pay() {
        return enable_no_limit_pay;
    }

    /**
     * inAppFirst is a Boolean that starts null; until setInAppFirst is called this reads false.
     */
    public boolean isInAppFirst() {
        return inAppFirst != null && inAppFirst;
    }

    public void setInAppFirst(boolean inAppFirst) {
        this.inAppFirst = inAppFirst;
    }

    public void setEnable_no_limit_pay(boolean enable_no_limit_pay) {
        this.enable_no_limit_pay = enable_no_limit_pay;
    }

    private boolean enable_no_limit_pay;
    private Boolean inAppFirst;

    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    private SettingBean setting;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getSettingLoginType() {
        return settingLoginType;
    }

    public void setSettingLoginType(String settingLoginType) {
        this.settingLoginType = settingLoginType;
    }

    public String getSettingShareType() {
        return settingShareType;
    }

    public void setSettingShareType(String settingShareType) {
        this.settingShareType = settingShareType;
    }

    public String getSettingAdType() {
        return settingAdType;
    }

    public void setSettingAdType(String settingAdType) {
        this.settingAdType = settingAdType;
    }

    private String loginType;
    private String settingLoginType;
    private String settingShareType;
    private String settingAdType;


    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    private String pwd;


    private boolean shouldSHowAccess = false;

    public boolean isShouldSHowAccess() {
        return shouldSHowAccess;
    }

    public void setShouldSHowAccess(boolean shouldSHowAccess) {
        this.shouldSHowAccess = shouldSHowAccess;
    }

    public String getShowAds() {
        return showAds;
    }

    public void setShowAds(String showAds) {
        this.showAds = showAds;
    }

    private String showAds;

    private boolean onlyFastLogin = false;

    public boolean isOnlyFastLogin() {
        return onlyFastLogin;
    }

    public void setOnlyFastLogin(boolean onlyFastLogin) {
        this.onlyFastLogin = onlyFastLogin;
    }

    private String mPayment;

    public String getmPayment() {
        return mPayment;
    }

    public void setmPayment(String mPayment) {
        this.mPayment = mPayment;
    }

    private List<LoadZip> zipList;

    public List<LoadZip> getZipList() {
        return zipList;
    }

    public void setZipList(List<LoadZip> zipList) {
        this.zipList = zipList;
    }

    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    private PayFailedBean mPayFailed;

    public PayFailedBean getmPayFailed() {
        return mPayFailed;
    }

    public void setmPayFailed(PayFailedBean mPayFailed) {
        this.mPayFailed = mPayFailed;
    }

    private PayinfoBean mPayInfo;

    public PayinfoBean getmPayInfo() {
        return mPayInfo;
    }

    public void setmPayInfo(PayinfoBean mPayInfo) {
        this.mPayInfo = mPayInfo;
    }

    private GameBean mGame;

    public GameBean getmGame() {
        return mGame;
    }

    public void setmGame(GameBean mGame) {
        this.mGame = mGame;
    }

    private User mUser;

    public User getmUser() {
        return mUser;
    }

    public void setmUser(User mUser) {
        this.mUser = mUser;
    }

    /**
     * Login state depends only on mUser, so setmUser(null) is what makes the SDK report logged
     * out.
     */
    public boolean isLogin() {
        return getmUser() != null;
    }

    private FaceUserBean mFaceUser;

    public FaceUserBean getmFaceUser() {
        return mFaceUser;
    }

    public void setmFaceUser(FaceUserBean mFaceUser) {
        this.mFaceUser = mFaceUser;
    }

    /**
     * gameId is static even though instance methods read and write it, so every Config object
     * shares one value.
     */
    private static String gameId;

    public String getGameId() {
        return gameId;
    }

    /**
     * Setting the game id is what turns isInitPlatform to true. It also re-reads the activity from
     * GMSDK, so mContext and packageName follow the activity current at this call rather than the
     * one present at class load. If GMSDK has no activity, mContext becomes null and packageName
     * keeps its previous value.
     */
    public void setGameId(String gameId) {
        Config.gameId = gameId;
        isInit = true;
        mContext = GMSDK.getActivity();
        if (mContext != null) {
            packageName = mContext.getPackageName();
        }
    }

    /**
     * Starts as an empty string, not null, so getDeviceInfo puts "" under imei until setAd or
     * getGoogleID supplies the advertising id.
     */
    private String ad = "";

    public String getAd() {
        return ad;
    }

    public void setAd(String mAndroidId) {
        this.ad = mAndroidId;
    }

    private static String packageName = "";

    public static String getPackageName() {
        return packageName;
    }

    private static boolean isInit = false;

    public static boolean isInitPlatform() {
        return isInit;
    }

    /**
     * Set once when the class loads, and it may be null then if no activity exists yet. setGameId
     * replaces it later, and the resource helpers below depend on it.
     */
    private static Context mContext = GMSDK.getActivity();


    public Boolean getLandscape() {
        return isLandscape;
    }

    public void setLandscape(Boolean landscape) {
        isLandscape = landscape;
    }

    /**
     * Public and nullable: null means the orientation has not been set yet, which is different
     * from false.
     */
    public Boolean isLandscape = null;

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String pager) {
        this.fromPage = pager;
    }

    public String fromPage;

    public Boolean getFire_purchase_sev1() {
        return fire_purchase_sev1;
    }

    public void setFire_purchase_sev1(Boolean fire_purchase_sev1) {
        this.fire_purchase_sev1 = fire_purchase_sev1;
    }

    /**
     * These fire_ flags are Boolean wrappers left null until their setters run. They are separate
     * from the String kept in fire_purchase_sev1_value.
     */
    private Boolean fire_purchase_sev1;

    public String getFire_purchase_sev1_value() {
        return fire_purchase_sev1_value;
    }

    public void setFire_purchase_sev1_value(String fire_purchase_sev1_value) {
        this.fire_purchase_sev1_value = fire_purchase_sev1_value;
    }

    private String fire_purchase_sev1_value;

    public Boolean getFire_ltv_over_4() {
        return fire_ltv_over_4;
    }

    public void setFire_ltv_over_4(Boolean fire_ltv_over_4) {
        this.fire_ltv_over_4 = fire_ltv_over_4;
    }

    private Boolean fire_ltv_over_4;

    public Boolean getFire_ltv_over_1() {
        return fire_ltv_over_1;
    }

    public void setFire_ltv_over_1(Boolean fire_ltv_over_1) {
        this.fire_ltv_over_1 = fire_ltv_over_1;
    }

    private Boolean fire_ltv_over_1;

    public Boolean getFire_ltv_over_2() {
        return fire_ltv_over_2;
    }

    public void setFire_ltv_over_2(Boolean fire_ltv_over_2) {
        this.fire_ltv_over_2 = fire_ltv_over_2;
    }

    private Boolean fire_ltv_over_2;

    public Boolean getFire_paycnts_x2_over_2() {
        return fire_paycnts_x2_over_2;
    }

    public void setFire_paycnts_x2_over_2(Boolean fire_paycnts_x2_over_2) {
        this.fire_paycnts_x2_over_2 = fire_paycnts_x2_over_2;
    }

    private Boolean fire_paycnts_x2_over_2;

    /**
     * Double-checked locking. The volatile field lets the outer null check skip the lock once the
     * instance exists. The second check inside the synchronized block stops two threads that both
     * saw null from each creating an instance.
     */
    public static Config getInstance() {
        if (mInstance == null) {
            synchronized (Config.class) {
                if (mInstance == null) {
                    mInstance = new Config();
                }
            }
        }
        return mInstance;
    }

    private static volatile Config mInstance;


    /**
     * promote has no setter, so the first call stores the fixed string from getPromote and later
     * calls return that cached string. An empty string counts as unset and is replaced too.
     */
    public String getPromoteName() {
        if (promote == null || promote.equals("")) {
            promote = getPromote();
        }
        return promote;
    }

    public static String getPromote() {
        return "17";
    }

    private String promote;

    /**
     * Builds a JSON object with keys oc, osv, mac and imei. The imei key carries getAd(), and mac
     * carries getLocalMacAddressFromIp(), which is "" when no address is found. If put throws, the
     * exception is printed and the string of the keys already added is returned.
     */
    public static String getDeviceInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("oc", "android");
            obj.put("osv", Build.VERSION.RELEASE);
            obj.put("mac", getLocalMacAddressFromIp());
            obj.put("imei", getInstance().getAd());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Looks up the interface that owns the address from getLocalIpAddress and hex-encodes its
     * hardware address. If no interface matches, ne is null and the NullPointerException is caught
     * like any other failure, so the method returns "" instead of throwing. A null hardware
     * address is logged and also gives "".
     */
    public static String getLocalMacAddressFromIp() {
        String mac_s = "";
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
            mac = ne.getHardwareAddress();
            if (mac != null) {
                mac_s = byte2hex(mac);
            } else {
                Log.e("TAG", "根据IP获取本地Mac为null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac_s;
    }

    /**
     * Each byte is masked with 0xFF so negative bytes become 0..255, then written as two lowercase
     * hex digits with no separators. For example, bytes 0x0A and -1 give "0a" then "ff", so the
     * result is "0aff". An empty array gives "". The output grows to 2 * b.length chars, past the
     * initial capacity hint.
     */
    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length);
        String sTemp;
        for (int i = 0; i < b.length; i++) {
            sTemp = Integer.toHexString(0xFF & b[i]);
            if (sTemp.length() == 1) {
                sb = sb.append("0").append(sTemp);
            } else {
                sb = sb.append(sTemp);
            }
        }
        return sb.toString();
    }

    /**
     * Walks every interface and takes the first IPv4 address on it that is not 127.0.0.1. The
     * break leaves only the inner loop, so a later interface with such an address overwrites an
     * earlier one and the result comes from the last qualifying interface. Returns "" when none
     * qualifies or enumeration throws SocketException.
     */
    public static String getLocalIpAddress() {
        String ipaddress = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!(ip instanceof Inet6Address) && !"127.0.0.1".equals(ip.getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            Log.i("yao", "SocketException");
            e.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * Returns 0 when the package name is not found. The context is used only to reach its
     * PackageManager.
     */
    public int getVersionCode(Context context, String packagename) {

        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(packagename, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /* 通过包名获取应用程序的图标，Drawable对象 */
    public static synchronized Drawable getIconFromPackageName(String pkgName, Context context) {
        // Tries the target app's own resources at densities 640, 480, 320, 240 and 213, highest
        // first, and returns the first drawable found, skipping any density that throws
        // NotFoundException. Being static synchronized, concurrent calls take the Config class
        // lock, the same lock getInstance takes while creating the instance.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(pkgName, 0);
            Context otherCt = context.createPackageContext(pkgName,
                    Context.CONTEXT_IGNORE_SECURITY);
            int[] desintys = new int[]{640, 480, 320, 240, 213};
            for (int desinty : desintys) {
                try {
                    final Drawable desdw = otherCt.getResources().getDrawableForDensity(pi.applicationInfo.icon, desinty);
                    if (desdw != null) {
                        return desdw;
                    }
                } catch (Resources.NotFoundException e) {
                }
            }
        } catch (Exception e) {
        }
        // Reached when the density loop found nothing or an earlier step threw. loadIcon supplies
        // the fallback icon, and the method returns null only if the package cannot be found here.
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = pm.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return applicationInfo.loadIcon(pm);
    }

    /**
     * Returns at once. A new single-thread executor runs the task, and shutdown still lets that
     * queued task finish before the thread ends. The task copies AppsFlyer's advertiserId property
     * into ad, logs it and sends the device-activated click event, so code on other threads may
     * still see the old value of getAd or getDeviceInfo for a while. Any exception is printed and
     * ad keeps whatever was assigned before it.
     */
    public void getGoogleID() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Config.this.ad = AppsFlyerProperties.getInstance().getString("advertiserId");
                    SDKLog.d("getGoogleID", Config.this.ad);
                    GameHttpManager.logClickEvent(EventInfo.TYPE_CLICK, EventInfo.DEVICE_ACTIVATED);
                    Config.this.setAd(ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();
    }

    /**
     * Reads the game_sdk_version meta-data entry from the host app manifest. It falls back to
     * "1.0.0" when the entry is missing, when metaData is null (the NullPointerException is
     * caught), or when GMSDK has no activity.
     */
    public static String getSDKVersion() {
        String defVersion = "1.0.0";
        String manifestVersion = null;
        try {
            ApplicationInfo appInfo = GMSDK.getActivity().getPackageManager().getApplicationInfo(GMSDK.getActivity().getPackageName(), PackageManager.GET_META_DATA);
            manifestVersion = appInfo.metaData.getString("game_sdk_version", defVersion);
        } catch (Exception e) {
            e.printStackTrace();
            manifestVersion = defVersion;
        }
        return manifestVersion != null ? manifestVersion : defVersion;
    }

    /**
     * These lookups use the static mContext and packageName, so they need a non-null context,
     * supplied at class load or by setGameId. getIdentifier returns 0 when no resource of that
     * type and name exists in packageName.
     */
    public static int getLayoutByName(String name) {
        return mContext.getResources().getIdentifier(name, "layout", packageName);
    }

    public static int getDrawableByName(String name) {
        return mContext.getResources().getIdentifier(name, "drawable", packageName);
    }

    public static int getIdByName(String name) {
        return mContext.getResources().getIdentifier(name, "id", packageName);
    }

    public static int getStringByName(String name) {
        return mContext.getResources().getIdentifier(name, "string", packageName);
    }

    public static int getStringArrayByName(String name) {
        return mContext.getResources().getIdentifier(name, "string-array", packageName);
    }

    public static int getStyleByName(String name) {
        return mContext.getResources().getIdentifier(name, "style", packageName);
    }

    public static int getDimensByName(String name) {
        return mContext.getResources().getIdentifier(name, "dimen", packageName);
    }

    public static int getAnimByName(String name) {
        return mContext.getResources().getIdentifier(name, "anim", packageName);
    }

    public static int getStyleableByName(String name) {
        return mContext.getResources().getIdentifier(name, "styleable", packageName);
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    /**
     * These role and server fields have no access modifier, so classes in com.global.sdk.base can
     * read and write them directly without the getters and setters.
     */
    String zone_name;

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    String roleLevel;

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    String vipLevel;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    String server_id;

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    String server_name;

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    String zone_id;

    public String getGlobal_role_id() {
        return global_role_id;
    }

    public void setGlobal_role_id(String global_role_id) {
        this.global_role_id = global_role_id;
    }

    String global_role_id;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    String user_name;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    String role_id;

    /**
     * When no guid is set in memory, this reads the value stored under EventInfo.GM_USER_UNIQUE_ID
     * on every call without caching it, and returns "" if nothing is stored.
     */
    public String getUniqueGuid() {
        if (uniqueGuid == null || uniqueGuid.isEmpty()) {
            return SharedPreferencesUtil.getString(EventInfo.GM_USER_UNIQUE_ID, "");
        }
        return uniqueGuid;
    }

    public void setUniqueGuid(String uniqueGuid) {
        this.uniqueGuid = uniqueGuid;
    }

    String uniqueGuid;

    public List<DeviceAccountInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<DeviceAccountInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds Config,
     * which is the thread of the first getInstance call. That thread must have a Looper, or
     * construction throws. Each message goes only to the base handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    /**
     * Starts at 0 until setGmVipLevel runs. It is an int kept apart from the String vipLevel role
     * field.
     */
    private int gmVipLevel = 0;

    public int getGmVipLevel() {
        return gmVipLevel;
    }

    public void setGmVipLevel(int gmVipLevel) {
        this.gmVipLevel = gmVipLevel;
    }
}
