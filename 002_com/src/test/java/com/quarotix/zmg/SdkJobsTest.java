package com.quarotix.zmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPStandIn;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import replacement.server.Apps;
import replacement.server.Sdk002Routes;

/** The SDK jobs (login, logout, pay, role events, exit, what the channel offers), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private static final String ROLE = "{\"eventType\":101,\"eventName\":\"enterGame\",\"eventData\":"
            + "\"{\\\"RoleID\\\":\\\"r7\\\",\\\"RoleName\\\":\\\"Hero\\\",\\\"RoleLevel\\\":\\\"12\\\",\\\"ServerID\\\":3,\\\"ServerName\\\":\\\"S3\\\"}\"}";
    private MainActivity activity;
    private EgretNativeAndroid engine;

    @Before
    public void launch() throws Exception {
        Apps.start002();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = EgretNativeAndroid.current();
    }

    @After
    public void reset() {
        GPStandIn.paid = false;
        GPStandIn.cancelLogin = false;
    }

    /** Calls the interface as the game does and waits for the shell's next answer under name. */
    private JSONObject call(String iface, String value, String name) throws Exception {
        int before = engine.sent().size();
        engine.callInterface(iface, value);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String[]> sent = engine.sent();
            for (String[] c : sent.subList(before, sent.size())) {
                if (c[0].equals(name)) return new JSONObject(c[1]);
            }
            Thread.sleep(20);
        }
        throw new AssertionError(name + " not sent");
    }

    private JSONObject login() throws Exception {
        return call("login", "", "loginDone");
    }

    @Test
    public void loginSignsInLocalIdentityCheckedByServer() throws Exception {
        JSONObject done = login();
        assertEquals("0", done.getString("code"));
        assertEquals("66", done.getString("channelId"));
        assertEquals("1002", done.getString("gameId"));
        String uin = String.valueOf(crc("player002"));
        assertEquals(Sdk002Routes.uidOf("66", uin), done.getString("uid"));
        assertEquals(32, done.getString("token").length());
        assertEquals("guopan", new JSONObject(done.getString("sdkInfo")).getString("paySdk"));
    }

    @Test
    public void cancelledChannelLoginAnswersMinusOne() throws Exception {
        GPStandIn.cancelLogin = true;
        JSONObject done = login();
        assertEquals(-1, done.getInt("code"));
    }

    @Test
    public void logoutByGameAndByChannelAnswersLogoutDone() throws Exception {
        engine.callInterface("isSupportLogout", "");
        assertEquals("", engine.lastSent("isSupportLogoutDone"));
        login();
        assertEquals(0, call("logout", "", "logoutDone").getInt("code"));
        login();
        int before = engine.sent().size();
        GPStandIn.userLogsOut();
        shadowOf(Looper.getMainLooper()).idle();
        long logouts = engine.sent().subList(before, engine.sent().size()).stream().filter(c -> c[0].equals("logoutDone")).count();
        assertEquals(1, logouts);
    }

    @Test
    public void roleEventsUploadMappedTypesAndSkipEmptyRole() throws Exception {
        int before = GPStandIn.uploads().size();
        engine.callInterface("event", ROLE);
        engine.callInterface("event", ROLE.replace("101", "315"));
        engine.callInterface("event", ROLE.replace("r7", ""));
        shadowOf(Looper.getMainLooper()).idle();
        List<GPSDKPlayerInfo> uploads = GPStandIn.uploads();
        assertEquals(before + 2, uploads.size());
        assertEquals(102, uploads.get(before).mType);
        assertEquals("r7", uploads.get(before).mPlayerId);
        assertEquals("3", uploads.get(before).mServerId);
        assertEquals(100, uploads.get(before + 1).mType);
    }

    @Test
    public void payCreatesOrderAndChannelAnswersUnpaid() throws Exception {
        String uid = login().getString("uid");
        // as in a new process, no role event has reached the channel yet
        java.lang.reflect.Field role = com.wf.sdk.GuoPanOlSDK.class.getDeclaredField("mExtraData");
        role.setAccessible(true);
        role.set(com.wf.sdk.GuoPanOlSDK.getInstance(), null);
        assertEquals("支付失败_1", call("pay", "{\"productId\":\"gem60\",\"price\":\"600\"}", "payDone").getString("msg"));
        int orders = Sdk002Routes.ordersOf(uid).size();
        engine.callInterface("event", ROLE);
        JSONObject done = call("pay", "{\"productId\":\"gem60\",\"productName\":\"60 gems\",\"price\":\"600\"}", "payDone");
        assertEquals(-1, done.getInt("code"));
        assertEquals("支付失败_1", done.getString("msg"));
        List<Sdk002Routes.Order> now = Sdk002Routes.ordersOf(uid);
        assertEquals(orders + 1, now.size());
        assertTrue(now.stream().anyMatch(o -> o.productId.equals("gem60") && o.price == 600 && "r7".equals(o.roleId) && o.status.equals("created")));
    }

    @Test
    public void paidChannelAnswersPayDoneWithProduct() throws Exception {
        GPStandIn.paid = true;
        String uid = login().getString("uid");
        long paid = Sdk002Routes.ordersOf(uid).stream().filter(o -> o.status.equals("paid")).count();
        engine.callInterface("event", ROLE);
        JSONObject done = call("pay", "{\"productId\":\"gem60\",\"productName\":\"60 gems\",\"price\":\"600\"}", "payDone");
        assertEquals(0, done.getInt("code"));
        assertEquals("gem60", done.getString("productId"));
        assertEquals(paid + 1, Sdk002Routes.ordersOf(uid).stream().filter(o -> o.status.equals("paid")).count());
    }

    @Test
    public void payRefusedBeforeLoginOrByServerOrForBadParams() throws Exception {
        assertEquals("not logged in", call("pay", "{\"productId\":\"gem60\",\"price\":\"600\"}", "payDone").getString("msg"));
        login();
        assertEquals("bad product or price", call("pay", "{\"productId\":\"gem60\",\"price\":\"free\"}", "payDone").getString("msg"));
        assertEquals(-1, call("pay", "{\"productName\":\"no id\"}", "payDone").getInt("code"));
    }

    @Test
    public void backShowsChannelExitDialogAndCancelKeepsGame() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void channelOffersNoAccountCentreRealNameForumOrAds() throws Exception {
        for (String query : new String[]{"isAccountCenter", "isSupportRealName", "isSupportForum", "loadAD", "showVideoAD", "getADStatus"}) {
            engine.callInterface(query, "");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(engine.lastSent("isAccountCenterDone"));
        assertNull(engine.lastSent("isSupportRealNameDone"));
        assertNull(engine.lastSent("isSupportForumDone"));
        assertEquals(-1, new JSONObject(engine.lastSent("loadADDone")).getInt("code"));
        assertEquals(-1, new JSONObject(engine.lastSent("showVideoADDone")).getInt("code"));
        assertEquals(1, new JSONObject(engine.lastSent("getADStatusDone")).getInt("code"));
        engine.callInterface("plugin", "{\"name\":\"supportCustomerService\",\"data\":\"\"}");
        engine.callInterface("plugin", "{\"name\":\"unReadMessageCount\",\"data\":\"\"}");
        assertEquals("1", engine.lastSent("supportCustomerService"));
        assertEquals("0", engine.lastSent("unReadMessageCount"));
    }

    @Test
    public void sdkPayInfoPluginAnswersPaySdkAndIds() throws Exception {
        engine.callInterface("plugin", "{\"name\":\"getSdkPayInfo\",\"data\":\"\"}");
        JSONObject done = new JSONObject(engine.lastSent("pluginDone"));
        assertEquals("getSdkPayInfo", done.getString("name"));
        JSONObject info = new JSONObject(done.getString("data"));
        assertEquals("guopan", info.getString("paySdk"));
        assertEquals(1002, info.getInt("sdkAppId"));
        assertEquals(66, info.getInt("channelId"));
    }

    private static long crc(String s) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
