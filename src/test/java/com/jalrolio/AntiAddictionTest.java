/*
 * Robolectric tests of the anti-addiction checks for minors. setMinor gives each server account an
 * age type, a daily limit, a check gap, a tip gap, allowed hours and a real-name state. A test
 * logs the account in through the saved-account auto-login, moves the clock forward and reads the
 * text of the showing AntiAddictDialog. The game listener writes login results and onAntiAddiction
 * calls into heard, and login and realName wait on that list. Other tests cover login and logout
 * reports, init's permission request and the JzApi query methods.
 */
package com.jalrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.common.ApiListenerInfo;
import com.jalrolio.common.JzApi;
import com.jalrolio.model.LoginMessageinfo;
import com.jalrolio.model.LoginUser;
import com.jalrolio.utils.JsInterface;
import com.jalrolio.utils.Seference;
import com.jalrolio.view.AntiAddictDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest extends SdkTestSupport {
    /**
     * Cleared at each login, so every wait sees only events from the latest login.
     */
    private final List<String> heard = new ArrayList<>();
    private final ApiListenerInfo game = new ApiListenerInfo() {
        @Override
        public void onSuccess(Object obj) {
            heard.add("login " + ((LoginMessageinfo) obj).getResult());
        }

        @Override
        public void onAntiAddiction() {
            heard.add("anti");
        }
    };

    @Test
    public void minorIsReportedTippedAndStoppedAtTheDailyLimit() {
        initSdk(true);
        // The limit is 300 s with a check every 60 s and a tip at 120 s of play.
        String[] kid = minor(1, 300, 60, 120, "", "", true);
        login(kid);
        advance(60000);
        // Each 60 s step lets one check run, and each check adds 60 s of online time on the
        // server.
        idleUntil(() -> server.getOnlineTime(kid[1]) == 60);
        advance(60000);
        idleUntil(() -> server.getOnlineTime(kid[1]) == 120);
        // At 120 s played out of 300, the tip reports 2 minutes used and 3 left (300 - 120 = 180
        // s).
        assertEquals("您今日已累计游戏2分钟，剩余可游戏时长3分钟，请合理安排游戏时间。", antiText());
        tap(decor(), "dialog_exit");
        assertNull(antiText());
        // Another 180 s brings the total to 300 s, which reaches the daily limit.
        advance(180000);
        assertEquals("您今日的游戏时长已达上限，请合理安排游戏时间！", antiText());
        // The limit dialog hides its cancel button, so the player cannot dismiss it.
        assertEquals(View.GONE, lastDialog().findViewById(id("dialog_cancel")).getVisibility());
    }

    @Test
    public void serverStopAndHoursOutsideTheValidOnesBlockTheMinor() {
        initSdk(true);
        String[] kid = minor(1, 0, 60, 0, "", "", true);
        login(kid);
        // Lowering the limit to 30 s on the server during play makes the next check report that
        // the day's time is used up.
        server.setMinor(kid[0], 1, 30, 60, 0, "", "", true);
        advance(60000);
        idleUntil(() -> antiText() != null);
        assertEquals("您今日的游戏时间已用完，请注意休息", antiText());

        // The allowed window is put in the other half of the day: before noon it is 13:00-14:00,
        // from noon on it is 01:00-02:00. Either way the current time falls outside it.
        boolean am = LocalTime.now().getHour() < 12;
        String[] late = minor(1, 0, 60, 0, am ? "13:00" : "01:00", am ? "14:00" : "02:00", false);
        login(late);
        assertEquals("根据规定，未成年人仅可在" + (am ? "13:00-14:00" : "01:00-02:00") + "进行游戏！", antiText());
        // Takes the real-name activity off the started queue, so the next started activity is the
        // one that cancel opens.
        startNext(host, JzUserinfoActivity.class); // the login's real-name page
        tap(decor(), "dialog_cancel");
        // Cancelling the allowed-hours dialog starts an activity with type AUTHENTICATION.
        assertEquals("AUTHENTICATION", shadowOf(host).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void realNameOfAnAdultStopsTheChecksAndOfAMinorShowsTheDialog() throws Exception {
        initSdk(true);
        String[] unknown = minor(0, 0, 60, 120, "", "", false); // no checks run for it yet
        login(unknown);
        // A 2015 birthday makes the player a minor, so real-name ends in the minor dialog.
        realName(unknown, "2015-06-01");
        assertEquals("您尚未成年，仅可在规定时间段内进行游戏！", antiText());

        String[] kid = minor(1, 0, 60, 120, "", "", false);
        login(kid);
        // An adult birthday is stored as the login birthday.
        realName(kid, "2000-01-01");
        assertEquals("2000-01-01", JzApi.getBirthday());
        advance(180000);
        // After three minutes there is still no dialog and no online time, so the checks have
        // stopped.
        assertNull(antiText());
        assertEquals(0, server.getOnlineTime(kid[1]));
    }

    @Test
    public void loginAndLogoutAreReportedWhileAntiAddictionIsOnAndExitOrLogoutStopTheChecks() {
        initSdk(true);
        // The adult logs in first, and the end of the test asserts the adult has no reports at
        // all.
        String[] adult = account();
        login(adult);
        String[] kid = minor(1, 0, 60, 60, "", "", true);
        login(kid);
        // A minor's login sends report 1 to the server.
        idleUntil(() -> reports(kid).size() == 1);
        platform.exit(host, callback);
        tap(decor(), "dialog_exit");
        // Confirming exit gives the host "3,0,exit" and sends the logout report 2.
        idleUntil(() -> results.contains("3,0,exit") && reports(kid).size() == 2);
        advance(120000);
        assertNull(antiText());

        login(kid);
        idleUntil(() -> reports(kid).size() == 3);
        // Switching account also sends a logout report, which gives the final sequence 1,2,1,2.
        JzApi.switchAccount();
        idleUntil(() -> reports(kid).size() == 4);
        advance(120000);
        assertNull(antiText());
        assertEquals(0, server.getOnlineTime(kid[1]));
        assertEquals("[1, 2, 1, 2]", reports(kid).toString());
        assertTrue(reports(adult).isEmpty());
    }

    @Test
    public void initAsksOnlyForTheMissingPermissionAndGoesOnWhenRefused() {
        // Storage is granted beforehand, so the request should name READ_PHONE_STATE alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        platform.init(host, callback);
        var r = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, String.join(",", r.requestedPermissions));
        advance(1000);
        // Init waits for the permission answer and gives no result in the meantime.
        assertTrue(results.isEmpty());
        // A denial still lets init finish with success.
        platform.onRequestPermissionsResult(host, r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idleUntil(() -> !results.isEmpty());
        assertEquals("0,0,init ok", results.get(0));
    }

    @Test
    public void queriesAnswerTheChannelIdTheGameUrlAndTheLoginBirthday() throws Exception {
        // Puts the channel id 27 into the app's manifest meta-data, where getGcid reads it.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).applicationInfo.metaData.putInt("POOLSDK_CHANNEL_ID", 27);
        assertEquals(27, JzApi.getGcid(host));
        String[] a = account();
        // Real-name is completed on the server before login, so the login answer carries the
        // birthday.
        done(a, "2001-02-03");
        initSdk(true);
        login(a);
        assertEquals("2001-02-03", JzApi.getBirthday());
        assertEquals(server.getUrl() + "/page/gameurl?uid=" + a[1], JzApi.getGameurl(host));
    }

    private String[] account() {
        // nanoTime makes each account name unique within a run. The method returns the name and
        // the uid from the server.
        String name = "u" + System.nanoTime();
        return new String[]{name, server.addAccount(name, "pwd123", "")};
    }

    private String[] minor(int ageType, int limit, int gap, int tipsGap, String begin, String end, boolean realName) {
        String[] a = account();
        server.setMinor(a[0], ageType, limit, gap, tipsGap, begin, end, realName);
        return a;
    }

    /** A returning player: the login screen logs the last account in by itself. */
    private void login(String[] a) {
        heard.clear();
        // Storing the account as the last login with the current time makes the login screen log
        // it in by itself.
        new Seference(host).saveAccountNew(new LoginUser(a[0], "pwd123", a[1], "" + System.currentTimeMillis(), "1"));
        JzApi.login(host, APP_ID, APP_KEY, game);
        advance(500);
        startNext(host, JzLoginActivity.class);
        // The 2000 ms step covers the auto-login delay that runs before the login reaches the game
        // listener.
        advance(2000);
        idleUntil(() -> heard.contains("login success"));
    }

    /** The real-name page sends its form to the server, then calls the bridge with the answer. */
    private void realName(String[] a, String birthday) throws Exception {
        WebView page = find(startNext(host, JzUserinfoActivity.class).getWindow().getDecorView(), "webview");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.getUrl() + "/page/h5RealNameUrl"));
        ((JsInterface) shadowOf(page).getJavascriptInterface("JsInterface")).JavaScriptAuthenticationSuccess(done(a, birthday));
        // The bridge call ends with onAntiAddiction for the adult case and for the minor case, so
        // this wait holds for both.
        idleUntil(() -> heard.contains("anti"));
    }

    /** What the real-name page's form gets from the server. */
    private static String done(String[] a, String birthday) throws Exception {
        // The GET is made to the server's realname/done page, and the try block closes the stream
        // after the body is read as UTF-8.
        try (InputStream in = new URL(server.getUrl() + "/page/realname/done?uid=" + a[1] + "&birthday=" + birthday).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> reports(String[] a) {
        // Server reports have the form "uid:kind". Keeping this account's entries and cutting the
        // prefix turns, for example, "42:1" into "1".
        return server.getLoginOutReports().stream().filter(r -> r.startsWith(a[1] + ":"))
                .map(r -> r.substring(a[1].length() + 1)).collect(java.util.stream.Collectors.toList());
    }

    private static View decor() {
        return lastDialog().getWindow().getDecorView();
    }

    private static String antiText() {
        Dialog d = lastDialog();
        // Gives null unless the latest dialog is an AntiAddictDialog that is still showing.
        return d instanceof AntiAddictDialog && d.isShowing()
                ? ((TextView) d.findViewById(id("tv_content"))).getText().toString() : null;
    }
}
