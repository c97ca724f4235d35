/*
 * Drives the SDK's pay flow under Robolectric against the local game server, from the game's
 * purchase request to the result the game is told. Each test logs a fresh account in and has the
 * game buy 60 diamonds. openPay then builds the pay screen from the intent the host started, and
 * the test taps a method, the page bridge, the back key or the back arrow. Helpers read the method
 * grid, the result dialog, the server's newest order and the "jz" log lines that mark a close
 * reported to the game. Order matters: login must finish before openPay, and every helper after
 * that reads the screen openPay stored in pay.
 */
package com.jalrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.jalrolio.activity.JzPaymentActivity;
import com.jalrolio.activity.JzPaywebActivity;
import com.jalrolio.activity.WebActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.common.SdkManager;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.JsInterface;
import com.jalrolio.view.AntiAddictDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import gameserver.Store.Order;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends SdkTestSupport {
    /**
     * Counted up on each login so the name, such as paytest1 and then paytest2, is one the static
     * server has not registered yet.
     */
    private static int seq;
    private String name;
    /**
     * Kept so a test can drive the pay screen through pause, stop and destroy, which is what lets
     * the kept bill number be cleared.
     */
    private ActivityController<JzPaymentActivity> screen;
    private JzPaymentActivity pay;

    /** init, then a fresh account with this balance logs in and enters the game with its role. */
    private void login(String balance, boolean minor) {
        // initSdk returns the first result line as "action,status,message", so init must report
        // action 0 with status 0.
        assertEquals("0,0,init ok", initSdk(true));
        name = "paytest" + (++seq);
        server.addAccount(name, "pw123456", "");
        // The balance is what the platform-coin method spends and what the screen shows; "10"
        // becomes "4" after a 6 yuan purchase.
        server.setBalance(name, balance);
        if (minor) {
            // Registers the account as a minor with the window "00:00" to "23:59"; the other
            // arguments are passed as given.
            server.setMinor(name, 1, 0, 0, 0, "00:00", "23:59", true);
        }
        // Logs in directly through SdkManager with a main-looper handler, without going through
        // the login screen.
        SdkManager.getInstance().login(host, new Handler(Looper.getMainLooper()), name, "pw123456");
        // The uid is filled in from a network answer on another thread, so the main looper is
        // pumped until it arrives.
        idleUntil(() -> !AppConfig.uid.isEmpty());
        // Reporting the role is what gives the pay screen its "角色：剑客" line and gives the order its
        // role id r1.
        platform.setGameUserInfo(host, DHPlatformGameUserInfo.LOGIN_GAME, role());
    }

    private static DHPlatformGameUserInfo role() {
        DHPlatformGameUserInfo role = new DHPlatformGameUserInfo();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setRoleLevel(9);
        role.setAreaId("s1");
        role.setAreaName("一区");
        return role;
    }

    /** The game buys 60 diamonds for this many fen; the pay screen opens and lists the methods. */
    private void openPay(int fen) {
        DHPlatformPayInfo info = new DHPlatformPayInfo();
        // The price is in fen: 650 is shown as "6.5元", and 1 becomes an order amount of 0.01.
        info.setPrice(fen);
        info.setProductId("gem60");
        info.setProductName("60钻石");
        platform.pay(host, info, callback);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(JzPaymentActivity.class.getName(), next.getComponent().getClassName());
        // Empties the host's started-activity queue so that a second openPay in the same test
        // reads its own pay intent first.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the permission screen of init
        }
        screen = Robolectric.buildActivity(JzPaymentActivity.class, next).setup();
        pay = screen.get();
        // The method list comes from the server, so the grid stays empty until that answer has
        // been handled on the main looper.
        idleUntil(() -> grid().getAdapter().getCount() > 0);
    }

    private GridView grid() {
        return find(root(), "cardgrid");
    }

    private View root() {
        return pay.getWindow().getDecorView();
    }

    private String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The icon of the method shown with this name, tapped if asked. */
    private int method(String payname, boolean tap) {
        GridView grid = grid();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (payname.equals(text(row, "payname"))) {
                if (tap) {
                    grid.performItemClick(row, i, 0);
                }
                return shadowOf(find(row, "payimage").getBackground()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no method " + payname);
    }

    private int tapMethod(String payname) {
        return method(payname, true);
    }

    private int drawable(String name) {
        return AppConfig.resourceId(pay, name, "drawable");
    }

    /** How often the game's pay listener was told the screen closed. */
    private static long closes() {
        advance(0);
        return ShadowLog.getLogsForTag("jz").stream().filter(l -> l.msg.equals("充值界面关闭close")).count();
    }

    private Order lastOrder() {
        // The server appends orders, so the last element is the newest one; an empty list throws.
        List<Order> orders = server.getOrders();
        return orders.get(orders.size() - 1);
    }

    private void closeResult(String expected) {
        Dialog result = lastDialog();
        assertTrue(result.isShowing());
        assertEquals(expected, text(result.getWindow().getDecorView(), "result"));
        // Pressing the result button must finish the pay screen as well as dismissing the dialog.
        result.findViewById(id("resultbutton")).performClick();
        assertTrue(pay.isFinishing());
    }

    /** Taps a page method; the pay page opens on the new order. */
    private JzPaywebActivity openPayPage(String payname) {
        tapMethod(payname);
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(JzPaywebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getUrl() + "/pay/" + AppConfig.billno, page.getStringExtra("url"));
        JzPaywebActivity web = Robolectric.buildActivity(JzPaywebActivity.class, page).setup().get();
        WebView view = find(web.getWindow().getDecorView(), "webview");
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        return web;
    }

    /** The page's script closes it through the bridge; its result goes back to the pay screen. */
    private void pageCloses(JzPaywebActivity web) {
        WebView view = find(web.getWindow().getDecorView(), "webview");
        ((JsInterface) shadowOf(view).getJavascriptInterface(WebActivity.JS_NAME)).JavaScriptgetCheckPay(AppConfig.billno);
        assertTrue(web.isFinishing());
        ShadowActivity page = shadowOf(web);
        // The page was built on its own, so its result code and intent are handed to the pay
        // screen by hand, as onActivityResult would receive them.
        shadowOf(pay).receiveResult(web.getIntent(), page.getResultCode(), page.getResultIntent());
    }

    private static int get(String url) throws Exception {
        // A plain GET that returns only the status code; here it requests the order's "/done" path
        // on the server.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void payingOnThePayPageIsShownReportedAndVerified() throws Exception {
        login("0", false);
        openPay(650);
        View root = root();
        assertEquals("购买60钻石", text(root, "tv_subject"));
        assertEquals("角色：剑客", text(root, "tv_role_name"));
        // 650 fen shows as "6.5元", and a balance of "0" shows as "0".
        assertEquals("6.5元", text(root, "tvamount"));
        assertEquals(name, text(root, "usernametv"));
        assertEquals("0", text(root, "jzflatpaymoney"));
        // The service panel stays hidden while initMap has no "qq" entry; compare
        // theBackKeyAndTheBackArrowReportClose.
        assertEquals(View.GONE, find(root, "ll_kf").getVisibility());
        assertEquals(3, grid().getAdapter().getCount());
        assertEquals(drawable("jalrolio_ptb"), method("平台币", false));
        assertEquals(drawable("jalrolio_wechat"), method("微信", false));
        assertEquals(drawable("jalrolio_alipay"), method("支付宝", false));

        JzPaywebActivity web = openPayPage("支付宝");
        Order order = lastOrder();
        assertEquals(AppConfig.billno, order.billno);
        assertEquals("alipay 6.5 60钻石 r1", order.paychar + " " + order.amount + " " + order.subject + " " + order.roleid);
        // The order is marked done on the server before the page closes, so the flow after the
        // close sees it paid.
        assertEquals(200, get(server.getUrl() + "/pay/" + order.billno + "/done"));
        pageCloses(web);
        closeResult("支付页面关闭，支付结果请查看订单记录!");
        assertEquals(1, closes());
        // ispay is false again once the result dialog has closed the pay screen.
        assertFalse(AppConfig.ispay);
        screen.pause().stop().destroy();
        // The bill number outlives the closed screen and is cleared only after destroy,
        // asynchronously.
        idleUntil(() -> AppConfig.billno.isEmpty());
    }

    @Test
    public void anUnpaidOrderStaysPendingUntilOnResumeOrSetExtDataFindsItPaid() {
        login("0", false);
        openPay(1);
        pageCloses(openPayPage("微信"));
        closeResult("支付页面关闭，支付结果请查看订单记录!");
        String billno = AppConfig.billno;
        // 1 fen is sent as an amount of 0.01 yuan.
        assertEquals("0.01", lastOrder().amount.toPlainString());
        screen.pause().stop().destroy();
        platform.onResume(host);
        // After onResume and 10 s, one check runs (checkPay_num 1) and finds the order unpaid, so
        // the bill number is kept.
        advance(10000);
        idleUntil(() -> JzApi.checkPay_num == 1);
        assertEquals(billno, AppConfig.billno);
        assertTrue(server.markPaid(billno));
        // A role report followed by RoleinfocheckPay_time (10000 ms, set in setUpHost) triggers a
        // second kind of check. That check finds the order paid, clears the bill number and counts
        // RoleinfocheckPay_num up to 1.
        platform.setGameUserInfo(host, DHPlatformGameUserInfo.LEVEL_UP, role());
        advance(10000);
        idleUntil(() -> AppConfig.billno.isEmpty());
        assertEquals(1, JzApi.RoleinfocheckPay_num);
    }

    @Test
    public void thePlatformBalancePaysAtOnceAndARefusalShowsTheServersText() {
        login("10", false);
        openPay(600);
        tapMethod("平台币");
        idleUntil(() -> lastDialog() != null);
        // 600 fen against a balance of 10 is paid from the balance at once: the order is "platform
        // 6".
        assertEquals("platform 6", lastOrder().paychar + " " + lastOrder().amount);
        closeResult("支付成功");
        assertEquals("", AppConfig.billno);
        // Saved so that the second wait can tell the new refusal dialog from this success dialog.
        Dialog first = lastDialog();
        openPay(600);
        // 10 - 6 leaves the balance of "4" shown on the reopened screen.
        assertEquals("4", text(root(), "jzflatpaymoney"));
        tapMethod("平台币");
        idleUntil(() -> lastDialog() != first);
        closeResult("余额不足");
        // Both the success and the refusal closed the screen, so the cumulative count is 2.
        assertEquals(2, closes());
    }

    @Test
    public void aMinorOverThePayLimitIsRefusedWithTheAntiAddictionDialog() {
        // A limit of 5 yuan is set before login, so the 6 yuan order is over it.
        server.setPayLimit(5, 0);
        login("0", true);
        openPay(600);
        tapMethod("支付宝");
        idleUntil(() -> lastDialog() instanceof AntiAddictDialog);
        View dialog = lastDialog().getWindow().getDecorView();
        assertEquals("根据国家规定，未成年人单笔充值不得超过5元", text(dialog, "tv_content"));
        assertEquals(View.GONE, find(dialog, "dialog_cancel").getVisibility());
        // The refusal leaves the pay screen open, and the dialog offers no cancel button.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPageToOpenOutsideGoesToTheBrowser() {
        // Adds a method with code "h5pay" and name "网页支付" that is to be opened outside the SDK.
        server.setOutsidePay("h5pay", "网页支付");
        login("0", false);
        openPay(600);
        assertEquals(drawable("jalrolio_credit"), tapMethod("网页支付"));
        idleUntil(pay::isFinishing);
        Intent browser = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser is sent AppConfig.PURL, which points at the server's "/pay/JZ…" path, and
        // the pay screen finishes itself.
        assertEquals(AppConfig.PURL, browser.getDataString());
        assertTrue(AppConfig.PURL.startsWith(server.getUrl() + "/pay/JZ"));
        assertEquals(1, closes());
    }

    @Test
    public void theBackKeyAndTheBackArrowReportClose() {
        login("0", false);
        openPay(600);
        // Both the down and the up event are dispatched, as a real key press would deliver them.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
        assertEquals(1, closes());
        // With a "qq" value in initMap the reopened screen shows the service panel with that
        // number.
        AppConfig.initMap.put("qq", "800123");
        openPay(600);
        assertEquals(View.VISIBLE, find(root(), "ll_kf").getVisibility());
        assertEquals("800123", text(root(), "tvqq"));
        tap(root(), "jz_backiv");
        assertTrue(pay.isFinishing());
        assertEquals(2, closes());
    }
}
