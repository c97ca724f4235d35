/*
 * Robolectric tests of the login UI through the host callback. They cover the agreement dialog,
 * one-key phone login, account and password login, SMS-code login, quick registration, the
 * saved-account list, auto-login and the forgot-password page. loginScreen inits the SDK, starts a
 * login and declines the AlertDialog that appears when there is no last login, then returns the
 * started JzLoginActivity. hostLogin waits for the first callback result and parses its JSON.
 * Pages are fragments found by tag, and the "user" and "phone" forms are child fragments of
 * "normal".
 */
package com.jalrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginUser;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.view.AgreementDialog;
import com.jalrolio.view.AutoLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestSupport {

    /** Waits for the host's login answer and returns the JSON of a success. */
    private JsonObject hostLogin() {
        idleUntil(() -> !results.isEmpty());
        // A success is written as "1,0," followed by JSON. The failure message is the result
        // itself, so a refusal shows its own text.
        assertTrue(results.get(0), results.get(0).startsWith("1,0,"));
        // The JSON starts after the 4-character prefix, so "1,0,{\"uid\":\"7\"}" becomes
        // {"uid":"7"}.
        return JsonParser.parseString(results.get(0).substring(4)).getAsJsonObject();
    }

    private JzLoginActivity loginScreen() {
        assertEquals("0,0,init ok", initSdk(true));
        // Clears the init result, so the first entry is the login answer.
        results.clear();
        platform.login(host, callback);
        // Without a last login, login first offers an AlertDialog, and its negative button leads
        // on to the login screen.
        if (!new Seference(host).hasLastLogin()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        advance(600);
        return startNext(host, JzLoginActivity.class);
    }

    private static Fragment frag(Activity a, String tag) {
        return a.getFragmentManager().findFragmentByTag(tag);
    }

    private static View user(Activity a, String tag) {
        return frag(a, "normal").getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String users(Activity a) {
        // Joins the preference JSON and the "newjzsdk" file text, so an account held in both
        // stores appears twice.
        return new Seference(a).getPreferenceData("jzaccount_file_name_new", "users")
                + new UserInfo("newjzsdk").readUserInfo();
    }

    private static void save(Activity a, String name, String pwd, String uid, long time) {
        // The fourth argument is the save time that the list orders accounts by.
        LoginUser u = new LoginUser(name, pwd, uid, "" + time, "1");
        new UserInfo("newjzsdk").updateUserInfoNew(a, u);
        new Seference(a).saveAccountNew(u);
    }

    @Test
    public void agreementIsAskedOnceThenLoginGoesOn() {
        platform.login(host, callback);
        // Login before init only shows a toast.
        assertEquals("请先完成初始化", lastToast());
        server.setShowPrivacy(true);
        assertEquals("0,0,init ok", initSdk(true));
        platform.login(host, callback);
        AgreementDialog agreement = (AgreementDialog) lastDialog();
        WebView terms = agreement.findViewById(id("result_updata"));
        assertEquals(AppConfig.TERMSOFSERVICEURL, shadowOf(terms).getLastLoadedUrl());
        assertEquals("同意", text(agreement.getWindow().getDecorView(), "button_updata"));
        // Agreeing closes the dialog, stores agreementStatus in the "game" preferences and goes on
        // to the login AlertDialog.
        agreement.findViewById(id("button_updata")).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(host.getSharedPreferences("game", 0).getBoolean("agreementStatus", false));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        platform.login(host, callback);
        // A second login skips the agreement, so the latest dialog is the AlertDialog.
        assertTrue(lastDialog() instanceof AlertDialog);
    }

    @Test
    public void oneKeyLoginRegistersThePhoneAndReachesTheHost() {
        // The server answers one-key login with this mobile number.
        server.setOneKeyMobile("13700000001");
        assertEquals("0,0,init ok", initSdk(true));
        results.clear();
        platform.login(host, callback);
        // A zero step runs the tasks already posted, which shows the one-key dialog.
        advance(0);
        AlertDialog oneKey = ShadowAlertDialog.getLatestAlertDialog();
        oneKey.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JsonObject json = hostLogin();
        assertEquals("13700000001", json.get("username").getAsString());
        assertEquals(server.getAccount("13700000001").uid, json.get("uid").getAsString());
        // The host receives the same session id that init stored.
        assertEquals(AppConfig.Sessid, json.get("sessid").getAsString());
        assertFalse(oneKey.isShowing());
        assertEquals("13700000001", new Seference(host).getLastUser().getUserName());
    }

    @Test
    public void accountLoginStoresTheAccountAndReachesTheHost() {
        String uid = server.addAccount("player01", "secret1", "");
        JzLoginActivity screen = loginScreen();
        View v = user(screen, "user");
        type(v, "jz_editrg_user", "player01");
        type(v, "jz_edit_rgpwd", "secret1");
        tap(v, "jz_userregiseter_bt");
        JsonObject json = hostLogin();
        assertEquals("player01", json.get("username").getAsString());
        assertEquals(uid, json.get("uid").getAsString());
        assertTrue(screen.isFinishing());
        assertEquals("player01", new Seference(host).getLastUser().getUserName());
        // Splitting with limit -1 keeps empty ends, so 2 occurrences give 3 parts, one in each
        // store.
        assertEquals(3, users(host).split("player01", -1).length);
        assertEquals(uid, AppConfig.loginMap.get("uid"));
    }

    @Test
    public void accountLoginRefusalsShowTheirMessage() {
        server.addAccount("player02", "secret2", "");
        JzLoginActivity screen = loginScreen();
        View v = user(screen, "user");
        // Both fields are still empty here, so the empty-account toast appears first.
        tap(v, "jz_userregiseter_bt");
        assertEquals("帐号不能为空", lastToast());
        type(v, "jz_editrg_user", "player02");
        // A 5-character password is refused before any request.
        type(v, "jz_edit_rgpwd", "12345");
        tap(v, "jz_userregiseter_bt");
        assertEquals("密码长度需大于6位", lastToast());
        type(v, "jz_edit_rgpwd", "wrong-pwd");
        tap(v, "jz_userregiseter_bt");
        idleUntil(() -> "密码错误".equals(lastToast()));
        // The server now answers with something other than JSON.
        server.setGarbled(true);
        tap(v, "jz_userregiseter_bt");
        idleUntil(() -> AppConfig.DATA_ERROR.equals(lastToast()));
        assertFalse(screen.isFinishing());
        // None of these refusals closes the screen or calls the host.
        assertTrue(results.isEmpty());
    }

    @Test
    public void phoneLoginAsksForACodeAndLogsInWithIt() {
        JzLoginActivity screen = loginScreen();
        // The tab bar is the first child of the "jtv" view, and its second child opens the phone
        // form.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) find(frag(screen, "normal").getView(), "jtv")).getChildAt(0);
        tabs.getChildAt(1).performClick();
        advance(0);
        View v = user(screen, "phone");
        // A 10-digit number that does not start with 1 is refused as invalid.
        type(v, "jz_edit_phone", "2391234567");
        tap(v, "jz_btcode");
        assertEquals("输入的手机号码无效", lastToast());
        type(v, "jz_edit_phone", "13912345678");
        tap(v, "jz_btcode");
        TextView button = find(v, "jz_btcode");
        // The code button is disabled as soon as it is tapped, and its label then counts down from
        // 59 seconds.
        assertFalse(button.isEnabled());
        idleUntil(() -> "验证码已发送".equals(lastToast()));
        idleUntil(() -> "发送59秒".equals(button.getText().toString()));
        String code = server.getSmsCode("13912345678");
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(v, "jz_edit_code", "000000".equals(code) ? "111111" : "000000");
        tap(v, "jz_phoneregister");
        // The agreement checkbox must be ticked before the code is even checked.
        assertEquals("请先同意用户注册服务协议及隐私政策", lastToast());
        find(v, "cb_register_phone").performClick();
        tap(v, "jz_phoneregister");
        idleUntil(() -> "验证码错误".equals(lastToast()));
        type(v, "jz_edit_code", code);
        server.setGarbled(true);
        tap(v, "jz_phoneregister");
        idleUntil(() -> AppConfig.DATA_ERROR.equals(lastToast()));
        server.setGarbled(false);
        tap(v, "jz_phoneregister");
        assertEquals("13912345678", hostLogin().get("username").getAsString());
        assertTrue(screen.isFinishing());
        tap(v, "jz_ivback");
    }

    @Test
    public void quickRegisterShowsAndSavesTheAccountThenLogsIn() {
        JzLoginActivity screen = loginScreen();
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Registers a stream for the first image URI, so the saved screenshot's bytes land in
        // picture.
        shadowOf(screen.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), picture);
        tap(user(screen, "user"), "btn_onekey_register");
        advance(0);
        View v = frag(screen, "oneKey").getView();
        String name = text(v, "jz_edit_user");
        String pwd = text(v, "jz_edit_pwd");
        // The generated name is "ac" plus 8 characters and the password is 6 digits.
        assertTrue(name, name.matches("ac.{8}") && pwd.matches("\\d{6}"));
        tap(v, "iv_showPwd");
        tap(v, "iv_showPwd");
        // After two taps on the show-password toggle, the field is back to text input class.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) find(v, "jz_edit_pwd")).getInputType() & InputType.TYPE_MASK_CLASS);
        tap(v, "btn_onekey_register");
        assertEquals("请先同意用户注册服务协议及隐私政策", lastToast());
        find(v, "cb_register_phone").performClick();
        server.setGarbled(true);
        tap(v, "btn_onekey_register");
        idleUntil(() -> AppConfig.DATA_ERROR.equals(lastToast()));
        server.setGarbled(false);
        tap(v, "btn_onekey_register");
        Fragment shot = frag(screen, "screenShot");
        // A successful registration shows the screenshot page with the new account, the auto-login
        // dialog, and the account on the server.
        idleUntil(() -> !shot.isHidden());
        assertEquals("帐号：" + name, text(shot.getView(), "tv_save_username"));
        assertEquals("密码：" + pwd, text(shot.getView(), "tv_save_pwd"));
        assertTrue(lastDialog() instanceof AutoLoginDialog && lastDialog().isShowing());
        assertEquals(pwd, server.getAccount(name).pwd);
        advance(600);
        // 600 ms later one JPEG has been inserted into the gallery with non-empty bytes, and the
        // host has not been called yet.
        List<ShadowContentResolver.InsertStatement> gallery = shadowOf(screen.getContentResolver()).getInsertStatements();
        assertEquals(1, gallery.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.get(0).getUri());
        assertEquals("image/jpeg", gallery.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(picture.size() > 0);
        assertTrue(results.isEmpty());
        advance(1500);
        // After 1500 ms more the auto-login reaches the host and closes its dialog.
        assertEquals(name, hostLogin().get("username").getAsString());
        assertFalse(lastDialog().isShowing());
        tap(shot.getView(), "btn_enter_game");
        advance(0);
        // Enter game finishes the login screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedAccountsAreListedNewestFirstAndCanBePickedOrDeleted() {
        String older = server.addAccount("older01", "pass001", "");
        String newer = server.addAccount("newer01", "pass002", "");
        save(host, "older01", "pass001", older, 1700000000000L);
        // newer01 is saved 100000 ms after older01, so it heads the list.
        save(host, "newer01", "pass002", newer, 1700000100000L);
        // The saved-account page must show instead of the auto-login dialog, and the next lines
        // check for it.
        AppConfig.ISACCOUNT = false;
        JzLoginActivity screen = loginScreen();
        Fragment fast = frag(screen, "fastLogin");
        assertFalse(fast.isHidden());
        assertEquals("newer01", text(fast.getView(), "jz_tv_user"));
        ListView list = find(fast.getView(), "poplist");
        tap(fast.getView(), "jz_open_userlist");
        assertEquals(View.VISIBLE, list.getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("newer01", text(first, "TextView"));
        assertEquals("older01", text(second, "TextView"));
        // Picking an item makes it the chosen account.
        tap(second, "rl_item_username");
        assertEquals("older01", text(fast.getView(), "jz_tv_user"));
        // Deleting newer01 after confirming leaves one item and removes it from both stores.
        tap(first, "iv_delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(users(host).contains("newer01"));
        tap(fast.getView(), "btn_fast_login");
        advance(2000);
        // Fast login logs in the account left in the list.
        assertEquals(older, hostLogin().get("uid").getAsString());
        assertEquals("older01", new Seference(host).getLastUser().getUserName());
    }

    @Test
    public void deletingTheChosenAccountLeavesNoneToLogInWith() {
        String uid = server.addAccount("gone01", "pass003", "");
        save(host, "gone01", "pass003", uid, System.currentTimeMillis());
        AppConfig.ISACCOUNT = false;
        View fast = frag(loginScreen(), "fastLogin").getView();
        ListView list = find(fast, "poplist");
        tap(fast, "jz_open_userlist");
        tap(list.getAdapter().getView(0, null, list), "iv_delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        // Deleting the only account clears the chosen name, so fast login only shows a toast and
        // never calls the host.
        assertEquals("", text(fast, "jz_tv_user"));
        tap(fast, "btn_fast_login");
        advance(2000);
        assertEquals("亲,快点登陆吧!", lastToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void autoLoginLogsTheLastAccountInAfterTwoSeconds() {
        String uid = server.addAccount("auto01", "autopw1", "");
        save(host, "auto01", "autopw1", uid, System.currentTimeMillis());
        JzLoginActivity screen = loginScreen();
        AutoLoginDialog dialog = (AutoLoginDialog) lastDialog();
        assertEquals("欢迎 auto01", text(dialog.getWindow().getDecorView(), "tv_username"));
        // At 1900 ms there is no answer yet, and the extra 100 ms reaches the two-second
        // auto-login.
        advance(1900);
        assertTrue(results.isEmpty());
        advance(100);
        assertEquals(uid, hostLogin().get("uid").getAsString());
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledAutoLoginShowsSavedAccountsAndAStalePasswordShowsTheLoginPage() {
        String uid = server.addAccount("auto02", "autopw2", "");
        save(host, "auto02", "autopw2", uid, System.currentTimeMillis());
        JzLoginActivity screen = loginScreen();
        // Cancelling auto-login opens the saved-account page instead.
        lastDialog().findViewById(id("button_cancel")).performClick();
        advance(3000);
        assertFalse(frag(screen, "fastLogin").isHidden());
        assertFalse(lastDialog().isShowing());
        // The same uid is saved with a password the server does not know, so the next auto-login
        // is refused with a wrong-password toast and falls back to the normal page.
        save(host, "auto02", "stale-pw", uid, System.currentTimeMillis());
        platform.login(host, callback);
        advance(600);
        JzLoginActivity again = startNext(host, JzLoginActivity.class);
        advance(2000);
        idleUntil(() -> "密码错误".equals(lastToast()));
        assertFalse(frag(again, "normal").isHidden());
        assertTrue(results.isEmpty());
    }

    @Test
    public void forgotPasswordOpensTheFpwdPage() {
        JzLoginActivity screen = loginScreen();
        tap(user(screen, "user"), "tv_forget_pwd");
        View page = startNext(screen, JzUserinfoActivity.class).getWindow().getDecorView();
        // The forgot-password link opens JzUserinfoActivity with its WebView on the FPWD address
        // from init.
        assertEquals(AppConfig.FPWD, shadowOf((WebView) find(page, "webview")).getLastLoadedUrl());
    }

    private static String text(View root, String name) {
        return ((TextView) find(root, name)).getText().toString();
    }
}
