/*
 * Exercises a logged-in session: automatic login from a saved account, role reports, logout, exit,
 * the floating button and its menu, and the JS bridge of the SDK's web pages. login() runs init
 * and registers a user listener that records each onLogout argument. It then saves an account so
 * the login screen signs it in with no input, waits for a "1,0," result and resumes the host so
 * the float can show. Tests read the outcome from the server's stored role, from AppConfig and
 * JzApi statics, and from the window manager's views, where the float lives.
 */
package com.jalrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.activity.WebActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.common.UserApiListenerInfo;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.LoginUser;
import com.jalrolio.utils.JsInterface;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.UserInfo;
import com.jalrolio.view.JzFloatView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends SdkTestSupport {
    private static int accounts;
    /**
     * Each object passed to onLogout, so "[logout]" means exactly one logout was reported.
     */
    private final List<Object> logouts = new ArrayList<>();
    private String uid;
    /**
     * Set by a test before login() to register the account as a minor.
     */
    private boolean antiAddiction;

    /** init; the saved account then logs in by itself on the login screen. */
    private void login() {
        initSdk(true);
        JzApi.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                logouts.add(obj);
            }
        });
        String name = "player" + (++accounts);
        // The returned uid is the key for server.getRole and for the red-packet URL.
        uid = server.addAccount(name, "pass1234", "");
        if (antiAddiction) {
            server.setMinor(name, 0, 0, 0, 0, "00:00", "23:59", false);
        }
        // A saved account with its uid is what the login screen picks up and signs in with by
        // itself.
        new Seference(host).saveAccountNew(new LoginUser(name, "pass1234", uid, "" + System.currentTimeMillis(), "1"));
        platform.login(host, callback);
        // After 500 ms the login screen has been started; startNext passes over any permission
        // screen before it.
        advance(500);
        startNext(host, JzLoginActivity.class);
        // The automatic login waits on a delay, so the clock is moved 2 s before waiting for the
        // action 1, status 0 result.
        advance(2000);
        idleUntil(() -> results.stream().anyMatch(r -> r.startsWith("1,0,")));
        // Resuming after login is what makes the float visible, as
        // floatShowsAfterLoginHidesOnPauseAndOpensTheAccountCentre checks.
        platform.onResume(host);
    }

    private void report(String type, int level) {
        DHPlatformGameUserInfo role = new DHPlatformGameUserInfo();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setRoleLevel(level);
        role.setAreaId("s7");
        role.setAreaName("七区");
        platform.setGameUserInfo(host, type, role);
        // Waits until the server's stored role has this call's level. Each test passes a different
        // level (2, 3, 4), so an earlier report cannot satisfy the wait.
        idleUntil(() -> server.getRole(uid) != null && String.valueOf(level).equals(server.getRole(uid).get("rolelevel")));
    }

    @Test
    public void createRoleIsReportedAndKept() {
        login();
        report(DHPlatformGameUserInfo.CREATE_ROLE, 1);
        var role = server.getRole(uid);
        // CREATE_ROLE is sent as scene "1", and the role is also kept locally in gameRoleMap.
        assertEquals("1", role.get("sceneId"));
        assertEquals("七区", role.get("servername"));
        assertEquals("剑客", AppConfig.gameRoleMap.get("roleName"));
        assertEquals("s7", AppConfig.gameRoleMap.get("serverId"));
    }

    @Test
    public void eachSceneSendsItsId() {
        login();
        report(DHPlatformGameUserInfo.LOGIN_GAME, 2);
        assertEquals("2", server.getRole(uid).get("sceneId"));
        report(DHPlatformGameUserInfo.LEVEL_UP, 3);
        assertEquals("3", server.getRole(uid).get("sceneId"));
        report(DHPlatformGameUserInfo.EXIT_GAME, 4);
        // LOGIN_GAME sends 2 and LEVEL_UP sends 3, while EXIT_GAME sends an empty scene id.
        assertEquals("", server.getRole(uid).get("sceneId"));
    }

    @Test
    public void logoutForgetsTheUserAndTheNextLoginShowsTheSavedAccounts() {
        login();
        platform.logout(host, callback);
        advance(10);
        assertEquals("[logout]", logouts.toString());
        // Logout empties loginMap, and after onResume the float stays hidden because no one is
        // logged in.
        assertTrue(AppConfig.loginMap.isEmpty());
        platform.onResume(host);
        assertEquals(View.GONE, floatView().getVisibility());
        platform.login(host, callback);
        advance(500);
        var page = startNext(host, JzLoginActivity.class);
        // Without a logged-in user the login screen does not sign in by itself; after 3 s the
        // fast-login button is shown instead.
        advance(3000);
        assertTrue(find(page.getWindow().getDecorView(), "btn_fast_login").isShown());
    }

    @Test
    public void exitSignsOutAndReportsExit() {
        login();
        platform.exit(host, callback);
        var dialog = lastDialog();
        dialog.findViewById(id("dialog_exit")).performClick();
        idleUntil(() -> results.contains("3,0,exit"));
        assertFalse(dialog.isShowing());
        // Exiting clears the saved session id in the "game" preferences to an empty string.
        assertEquals("", host.getSharedPreferences("game", 0).getString("sessid", null));
    }

    @Test
    public void exitCancelOnlyCloses() {
        initSdk(true);
        int before = results.size();
        platform.exit(host, callback);
        var dialog = lastDialog();
        dialog.findViewById(id("dialog_cancel")).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog and reports nothing to the game.
        assertEquals(before, results.size());
    }

    @Test
    public void exitWithTheServerDownStillExitsAndKeepsTheSession() {
        initSdk(true);
        // The session id saved by init; with the server down the exit is still reported, and the
        // stored value is left as it was.
        String sessid = AppConfig.Sessid;
        server.setDown(true);
        platform.exit(host, callback);
        lastDialog().findViewById(id("dialog_exit")).performClick();
        idleUntil(() -> results.contains("3,0,exit"));
        assertEquals(sessid, host.getSharedPreferences("game", 0).getString("sessid", null));
    }

    /** The float outlives the test in FloatManager: take its window down on this test's looper. */
    private JzFloatView floatView() {
        ShadowWindowManagerImpl wm = Shadow.extract(host.getWindowManager());
        // The first float view in the host's window, or null when none has been added.
        return (JzFloatView) wm.getViews().stream().filter(v -> v instanceof JzFloatView).findFirst().orElse(null);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void floatShowsAfterLoginHidesOnPauseAndOpensTheAccountCentre() {
        initSdk(true);
        platform.onResume(host);
        assertEquals(View.GONE, floatView().getVisibility());
        login();
        var f = floatView();
        assertEquals(View.VISIBLE, f.getVisibility());
        platform.onPause(host);
        assertEquals(View.GONE, f.getVisibility());
        platform.onResume(host);
        View root = f.getChildAt(0);
        // A click on the float's root opens its menu, whose account item starts the account
        // centre.
        root.performClick();
        assertTrue(find(root, "ll_menu").isShown());
        tap(root, "tv_account");
        var page = startNext(host, JzUserinfoActivity.class);
        WebView web = find(page.getWindow().getDecorView(), "webview");
        // The account centre loads USERURL with "&version=1" appended.
        assertEquals(AppConfig.USERURL + "&version=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void floatIsDraggedSnapsToTheNearerSideAndTucksAway() {
        login();
        View root = floatView().getChildAt(0);
        var lp = (WindowManager.LayoutParams) floatView().getLayoutParams();
        var dm = new DisplayMetrics();
        host.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        // Released 20 px from the right edge, which is past the middle, so the float snaps to x =
        // widthPixels.
        touch(root, MotionEvent.ACTION_MOVE, dm.widthPixels - 20, 200);
        touch(root, MotionEvent.ACTION_UP, dm.widthPixels - 20, 200);
        advance(100);
        assertEquals(dm.widthPixels, lp.x);
        assertFalse(find(root, "ll_menu").isShown());
        // After the release the float fades below full alpha and shifts its icon right, tucking it
        // against the edge.
        idleUntil(() -> lp.alpha < 1f);
        assertTrue(find(root, "float_view_icon_imageView").getTranslationX() > 0);
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        // A new touch restores full alpha at once.
        assertEquals(1f, lp.alpha, 0);
        touch(root, MotionEvent.ACTION_MOVE, dm.widthPixels / 2 - 20, 100);
        // Released at widthPixels / 2 - 20, left of the middle, so it snaps to x = 0. On a 480 px
        // display, for example, that is a release at 220.
        touch(root, MotionEvent.ACTION_UP, dm.widthPixels / 2 - 20, 100);
        assertEquals(0, lp.x);
    }

    @Test
    public void menuItemsOpenRealNameOrToastWithoutUrl() {
        login();
        View root = floatView().getChildAt(0);
        tap(root, "tv_float_realName");
        var intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AppConfig.AUTHENTICATION, intent.getStringExtra("url"));
        // The real-name item starts a page with the AUTHENTICATION URL and a "type" extra naming
        // it.
        assertEquals("AUTHENTICATION", intent.getStringExtra("type"));
        AppConfig.SERVICEURL = "";
        // Cleared so that the null check below sees only what the service item starts.
        shadowOf(host).clearNextStartedActivities();
        tap(root, "tv_float_kefu");
        // With SERVICEURL empty the service item shows a toast and starts nothing.
        assertEquals("此功能暂未开通", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void redPacketInPortraitOpensItsPageWithTheRole() {
        login();
        report(DHPlatformGameUserInfo.CREATE_ROLE, 5);
        // With IS_RED_PACKET set to 1, a click on the float opens the red-packet page instead of
        // the menu.
        AppConfig.IS_RED_PACKET = 1;
        floatView().getChildAt(0).performClick();
        // The URL appends the uid, the server and role ids, the role name percent-encoded as
        // UTF-8, and the level from the CREATE_ROLE report.
        assertEquals(AppConfig.RED_PACKET_URL + "&uid=" + uid + "&serverId=s7&roleId=r1&rolename=%E5%89%91%E5%AE%A2&rolelevel=5",
                startNext(host, WebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = "land")
    public void redPacketInLandscapeOpensAPopupAndHidesTheFloat() {
        login();
        AppConfig.IS_RED_PACKET = 1;
        floatView().getChildAt(0).performClick();
        var pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The float is hidden while the popup shows and reappears when iv_close is tapped.
        assertEquals(View.GONE, floatView().getVisibility());
        assertTrue(shadowOf((WebView) find(pop.getContentView(), "webview")).getLastLoadedUrl().contains("&uid=" + uid));
        tap(pop.getContentView(), "iv_close");
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void floatSwitchItemAndPageSwitchLogOutUnlessPaying() {
        login();
        tap(floatView().getChildAt(0), "tv_float_switch");
        advance(10);
        assertEquals("[logout]", logouts.toString());
        // Switching account from the float logs out, clears ISACCOUNT and hides the float.
        assertFalse(AppConfig.ISACCOUNT);
        assertEquals(View.GONE, floatView().getVisibility());
        var page = Robolectric.buildActivity(WebActivity.class).setup().get();
        var js = new JsInterface(page);
        // While ispay is true the bridge refuses to switch and shows a toast; once it is false the
        // switch logs out a second time and finishes the page.
        AppConfig.ispay = true;
        js.JavascriptSwitchUser();
        assertEquals("此处不支持切换帐号", ShadowToast.getTextOfLatestToast());
        AppConfig.ispay = false;
        js.JavascriptSwitchUser();
        advance(10);
        assertEquals("[logout, logout]", logouts.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageBridgeSavesOpensAndCloses() {
        antiAddiction = true;
        login();
        var page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", AppConfig.USERURL)).setup().get();
        WebView web = find(page.getWindow().getDecorView(), "webview");
        assertEquals(AppConfig.USERURL, shadowOf(web).getLastLoadedUrl());
        JsInterface js = (JsInterface) shadowOf(web).getJavascriptInterface("JsInterface");
        // Saving a password through the bridge sets the uid in loginMap and stores the account,
        // with its password, under key "users" in the "jzaccount_file_name_new" preferences.
        js.JavaScriptSavepassword("other", "pwd999", "9999");
        assertEquals("9999", AppConfig.loginMap.get("uid"));
        assertEquals("pwd999", UserInfo.json2UserList(new Seference(page)
                .getPreferenceData("jzaccount_file_name_new", "users")).stream()
                .filter(u -> "9999".equals(u.getUid())).findFirst().get().getPwd());
        js.JavascriptGoToout("https://example.org/x");
        // Outside links are sent as the data URI of the started intent.
        assertEquals("https://example.org/x", shadowOf(page).getNextStartedActivity().getDataString());
        js.JavaScriptToPrivacyPolicy();
        // The privacy link opens another WebActivity on TERMSOFSERVICEURL.
        assertEquals(AppConfig.TERMSOFSERVICEURL, startNext(page, WebActivity.class).getIntent().getStringExtra("url"));
        js.JavaScriptAuthenticationSuccess("{\"ageType\":\"0\",\"birthday\":\"2001-02-03\"}");
        // The birthday from the bridge's JSON is applied after a posted step, so the clock is
        // moved before it is read.
        advance(10);
        assertEquals("2001-02-03", JzApi.getBirthday());
        js.JavaScriptToJumpLogin();
        // Jumping to login finishes the page.
        assertTrue(page.isFinishing());
    }
}
