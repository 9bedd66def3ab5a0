package com.galrerix.tw;

import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.launchGame;
import static com.global.sdk.GameRun.loaded;
import static com.global.sdk.GameRun.waitFor;
import static com.galrerix.tw.LoginScreens.click;
import static com.galrerix.tw.LoginScreens.open;
import static com.galrerix.tw.LoginScreens.toasted;
import static com.galrerix.tw.LoginScreens.top;
import static com.galrerix.tw.LoginScreens.type;
import static com.galrerix.tw.LoginScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gm.wzsgdcz.sdk.model.User;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.ui.UserAccountListFragment;
import com.global.sdk.ui.login.LoginPasswordFragment;
import com.global.sdk.ui.login.NewLoginActivity;
import com.global.sdk.ui.login.RegisterCaptchaFragment;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.server.Login001Routes;
import replacement.server.Sdk001Routes;

/** Saved accounts, email accounts and passwords, find account: from the login screen to the game (113). */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowsTest {

    @After
    public void restoreServer() {
        Sdk001Routes.settingsOf("1001").addProperty("enable_try", true);
    }

    private static void account(NewLoginActivity login) {
        ((GridView) view(login, R.id.gm_login_gv)).performItemClick(null, 2, 2); // google, facebook, account
    }

    private static String register(String name) throws Exception {
        NewLoginActivity login = open();
        account(login);
        click(login, R.id.tv_accout_reg);
        type(login, R.id.gm_useraccount_et, name);
        type(login, R.id.gm_userpwd_et, "secret1");
        type(login, R.id.gm_userpwdag_et, "secret1");
        EgretNativeAndroid before = EgretNativeAndroid.current();
        click(login, R.id.gm_login_et);
        loaded(before);
        return Config.getInstance().getmUser().getUid();
    }

    @Test
    public void savedAccountsDropDownDeletesAndLogsInWithToken() throws Exception {
        launchGame();
        String guest = Config.getInstance().getmUser().getUid();
        String registered = register("saved" + System.nanoTime() % 100000);
        assertEquals(2, FileUserInfoManager.getInstance().getUserList().size());

        NewLoginActivity login = open();
        account(login);
        click(login, R.id.gm_useraccount_pull);
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) drop.getContentView().findViewById(R.id.fragment_login_username_select_list);
        assertEquals(2, list.getAdapter().getCount());
        int guestRow = FileUserInfoManager.getInstance().getUserList().get(0).getUid().equals(guest) ? 0 : 1;
        list.getAdapter().getView(guestRow, null, list).findViewById(R.id.imgbtn_login_list_item_select_view_guaimao).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.gm_account_del_sure).performClick();
        toasted("Account removed");
        assertEquals(1, FileUserInfoManager.getInstance().getUserList().size());

        EgretNativeAndroid before = EgretNativeAndroid.current();
        click(login, R.id.gm_login_et); // the saved account's token, behind the placeholder password
        loaded(before);
        assertEquals(registered, Config.getInstance().getmUser().getUid());
        assertTrue(Sdk001Routes.served().contains("user.token_login"));
    }

    @Test
    public void deletingEverySavedAccountLeavesEmptyFields() throws Exception {
        launchGame();
        User other = new User();
        other.setUid("9");
        other.setNickname("Other");
        other.setToken("t9");
        other.setLoginType("guest");
        FileUserInfoManager.getInstance().saveUser(other);

        NewLoginActivity login = open();
        account(login);
        click(login, R.id.gm_useraccount_pull);
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) drop.getContentView().findViewById(R.id.fragment_login_username_select_list);
        for (int i = 0; i < 2; i++) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.imgbtn_login_list_item_select_view_guaimao).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.gm_account_del_sure).performClick();
        }

        assertTrue(FileUserInfoManager.getInstance().getUserList().isEmpty());
        assertEquals("", ((android.widget.TextView) view(login, R.id.gm_useraccount_et)).getText().toString());
    }

    @Test
    public void emailAccountRegisterThenResetPassword() throws Exception {
        String email = "mail" + System.nanoTime() % 100000 + "@example.org";
        NewLoginActivity login = open();
        account(login);
        click(login, R.id.tv_accout_reg);
        click(login, R.id.gm_login_view_tv_email);
        type(login, R.id.gm_input_email_et, "not-an-email");
        click(login, R.id.gm_login_view_email_login_email_tvbtn_next);
        toasted("Please enter a valid email");
        type(login, R.id.gm_input_email_et, email);
        click(login, R.id.gm_login_view_email_login_email_tvbtn_next);
        waitFor(() -> top(login) instanceof RegisterCaptchaFragment);
        type(login, R.id.gm_code_et, "000000".equals(Login001Routes.codeOf(email, "reg")) ? "111111" : "000000");
        click(login, R.id.gm_reg_view_input_captcha_tvbtn_next);
        toasted("wrong or expired code");
        type(login, R.id.gm_code_et, Login001Routes.codeOf(email, "reg"));
        click(login, R.id.gm_reg_view_input_captcha_tvbtn_next);
        waitFor(() -> top(login) instanceof LoginPasswordFragment);
        type(login, R.id.gm_input_password_et, "first11");
        type(login, R.id.gm_reg_view_input_pasword_et_pwd2, "first11");
        EgretNativeAndroid before = EgretNativeAndroid.current();
        click(login, R.id.gm_login_et);
        loaded(before);
        String uid = Config.getInstance().getmUser().getUid();

        NewLoginActivity reset = open();
        account(reset);
        click(reset, R.id.tv_accout_getpwd);
        type(reset, R.id.gm_useremail_et, email);
        click(reset, R.id.gm_login_et);
        click(reset, R.id.gm_login_view_email_login_email_tvbtn_next); // the email is filled in
        waitFor(() -> top(reset) instanceof RegisterCaptchaFragment);
        type(reset, R.id.gm_code_et, Login001Routes.codeOf(email, "forgetpass"));
        click(reset, R.id.gm_reg_view_input_captcha_tvbtn_next);
        waitFor(() -> top(reset) instanceof LoginPasswordFragment);
        type(reset, R.id.gm_input_password_et, "second2");
        type(reset, R.id.gm_reg_view_input_pasword_et_pwd2, "second2");
        before = EgretNativeAndroid.current();
        click(reset, R.id.gm_login_et);
        loaded(before);
        assertEquals(uid, Config.getInstance().getmUser().getUid());
        assertEquals("account", Config.getInstance().getmUser().getLoginType());

        // the email has an account now: the email step asks for its (new) password and logs in
        NewLoginActivity again = open();
        account(again);
        click(again, R.id.tv_accout_reg);
        click(again, R.id.gm_login_view_tv_email);
        type(again, R.id.gm_input_email_et, email);
        click(again, R.id.gm_login_view_email_login_email_tvbtn_next);
        waitFor(() -> top(again) instanceof LoginPasswordFragment);
        type(again, R.id.gm_input_password_et, "first11");
        click(again, R.id.gm_login_et);
        toasted("wrong account or password");
        type(again, R.id.gm_input_password_et, "second2");
        before = EgretNativeAndroid.current();
        click(again, R.id.gm_login_et);
        loaded(before);
        assertEquals(uid, Config.getInstance().getmUser().getUid());
    }

    @Test
    public void findAccountListsRolesAndLogsIn() throws Exception {
        EgretNativeAndroid game = launchGame();
        String uid = Config.getInstance().getmUser().getUid();
        game.callInterface("doSpot", "{\"status\":\"2\",\"roleId\":\"r9\",\"roleName\":\"Brin\",\"roleLevel\":\"3\","
                + "\"vipLevel\":\"0\",\"serverId\":\"s1\",\"serverName\":\"West 1\"}");
        waitFor(() -> !Sdk001Routes.accountOf(Config.getInstance().getmUser().getToken()).roles.isEmpty());

        NewLoginActivity login = open();
        click(login, R.id.gm_login_find_account);
        assertTrue(top(login) instanceof UserAccountListFragment);
        ListView accounts = (ListView) view(login, R.id.lv_user_last_account);
        android.view.View row = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("Guest", ((android.widget.TextView) row.findViewById(R.id.tv_account_last_item_login_type)).getText().toString());
        ListView roles = (ListView) row.findViewById(R.id.lv_role_list);
        android.view.View role = roles.getAdapter().getView(0, null, roles);
        assertEquals("Brin", ((android.widget.TextView) role.findViewById(R.id.tv_role_name)).getText().toString());

        EgretNativeAndroid before = EgretNativeAndroid.current();
        row.findViewById(R.id.tv_account_last_item_login).performClick();
        idle();
        loaded(before);
        assertEquals(uid, Config.getInstance().getmUser().getUid());
    }
}
