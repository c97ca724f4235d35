/*
 * Drives the SDK from the host game's side under Robolectric, running a list of steps against the
 * local server object from the test base. Defaults for account, password, phone, amount, product,
 * login mode, payment method and steps are set first, then overridden by key=value pairs from
 * -Dexample, and the server is seeded from the result. Each step calls the platform API as a game
 * would, taps through the SDK's dialogs and screens by resource name, and prints results, dialog
 * texts and new toasts. The args map, the inherited results list and shownToast carry state from
 * step to step.
 */
package com.dh.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.jalrolio.SdkTestSupport;
import com.jalrolio.activity.JzLoginActivity;
import com.jalrolio.activity.JzPaymentActivity;
import com.jalrolio.activity.JzPaywebActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.common.UserApiListenerInfo;
import com.jalrolio.utils.JsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part, and no more: run with -Dtest=HostExample -Dexample="key=value ..." (see README).
 * Prints every onDHSDKResult and what the SDK's screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample extends SdkTestSupport {
    private final Map<String, String> args = new HashMap<>();
    /**
     * Text of the last toast already printed, so showToast and the login wait react only to a
     * different one.
     */
    private String shownToast;

    @Override
    protected void onResult(String line) {
        System.out.println("onDHSDKResult(" + line + ")");
    }

    @Test
    public void run() throws Exception {
        args.put("account", "player01");
        args.put("password", "secret123");
        args.put("phone", "13800138000");
        args.put("amount", "600");
        args.put("product", "钻石");
        args.put("login", "account");
        args.put("method", "支付宝");
        args.put("steps", "init,login,role,pay,logout,exit");
        // Pairs are split on whitespace, so values cannot contain spaces; tokens without "=" are
        // skipped, including the single "" from an empty property. For example,
        // -Dexample="login=phone steps=init,login" replaces only those two defaults.
        for (String pair : System.getProperty("example", "").trim().split("\\s+")) {
            if (pair.contains("=")) {
                // The split is at the first "=", so "password=a=b" stores "a=b".
                args.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        System.out.println("game server stand-in at " + server.getUrl() + ", " + args);
        boolean oneKey = "onekey".equals(args.get("login"));
        // In one-key mode the account is created with an empty phone, and the phone is set
        // separately through setOneKeyMobile.
        server.addAccount(args.get("account"), args.get("password"), oneKey ? "" : args.get("phone"));
        if (oneKey) {
            server.setOneKeyMobile(args.get("phone"));
        }
        // balance has no default, so setBalance runs only when it is given.
        if (args.containsKey("balance")) {
            server.setBalance(args.get("account"), args.get("balance"));
        }
        long start = System.currentTimeMillis();
        // Steps run in the listed order; role reads AppConfig.uid, which has to be filled in by an
        // earlier step.
        for (String step : args.get("steps").split(",")) {
            System.out.println("== " + step + " " + (System.currentTimeMillis() - start) + " ms");
            switch (step) {
                case "init":
                    initSdk(true);
                    break;
                case "login":
                    login();
                    break;
                case "role":
                    role();
                    break;
                case "pay":
                    pay();
                    break;
                case "logout":
                    // Registered just before logout, so the game-side user listener's onLogout is
                    // printed next to the callback result.
                    JzApi.setUserListener(new UserApiListenerInfo() {
                        @Override
                        public void onLogout(Object obj) {
                            System.out.println("game's user listener: " + obj);
                        }
                    });
                    platform.logout(host, callback);
                    advance(100);
                    break;
                case "exit":
                    // The result count is taken before exit, so the wait below ends on the first
                    // new result.
                    int before = results.size();
                    platform.exit(host, callback);
                    show(lastDialog());
                    // "dialog_exit" is the exit button id in Exitdialog's layout.
                    tap(lastDialog().getWindow().getDecorView(), "dialog_exit");
                    idleUntil(() -> results.size() > before);
                    break;
                default:
                    System.out.println("unknown step " + step);
            }
            // After every step, any toast text not yet printed is printed once.
            showToast();
        }
    }

    private void login() {
        int before = results.size();
        platform.login(host, callback);
        advance(100);
        Dialog dialog = lastDialog();
        // A visible AlertDialog at this point gets an answer: the positive button in one-key mode,
        // the negative one otherwise. In one-key mode the login ends on the next result, without
        // the login screen.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle());
            boolean oneKey = "onekey".equals(args.get("login"));
            ((AlertDialog) dialog).getButton(oneKey ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            if (oneKey) {
                idleUntil(() -> results.size() > before);
                return;
            }
        }
        advance(600);
        JzLoginActivity screen = startNext(host, JzLoginActivity.class);
        Fragment normal = screen.getFragmentManager().findFragmentByTag("normal");
        Fragment saved = screen.getFragmentManager().findFragmentByTag("fastLogin");
        // When the fastLogin fragment is visible, its saved account is used, and the login mode
        // setting is ignored.
        if (!saved.isHidden()) {
            System.out.println("saved account: " + ((TextView) find(saved.getView(), "jz_tv_user")).getText());
            tap(saved.getView(), "btn_fast_login");
            show(lastDialog());
            advance(2000);
        } else if ("phone".equals(args.get("login"))) {
            // The tab bar is the first child of the view named "jtv"; the tab at index 1 opens the
            // phone page.
            ViewGroup tabs = (ViewGroup) ((ViewGroup) find(normal.getView(), "jtv")).getChildAt(0);
            tabs.getChildAt(1).performClick();
            View page = normal.getChildFragmentManager().findFragmentByTag("phone").getView();
            type(page, "jz_edit_phone", args.get("phone"));
            tap(page, "jz_btcode");
            // The wait ends once the server holds an SMS code for the phone, which is then typed
            // into the code field.
            idleUntil(() -> server.getSmsCode(args.get("phone")) != null);
            showToast();
            System.out.println("code button: " + ((TextView) find(page, "jz_btcode")).getText());
            type(page, "jz_edit_code", server.getSmsCode(args.get("phone")));
            ((CheckBox) find(page, "cb_register_phone")).setChecked(true);
            // Registration is tapped only after the code is typed and the agreement box is
            // checked.
            tap(page, "jz_phoneregister");
        } else {
            View page = normal.getChildFragmentManager().findFragmentByTag("user").getView();
            type(page, "jz_editrg_user", args.get("account"));
            type(page, "jz_edit_rgpwd", args.get("password"));
            tap(page, "jz_userregiseter_bt");
        }
        // Login ends on a new result or on a toast that differs from the last printed one, so
        // failures shown only as a toast also stop the wait.
        idleUntil(() -> results.size() > before || lastToast() != null && !lastToast().equals(shownToast));
        System.out.println("login screen finishing: " + screen.isFinishing());
        // onResume is called as the game's Activity would call it when the login screen hands
        // control back.
        JzApi.onResume(host);
    }

    private void role() {
        DHPlatformGameUserInfo role = new DHPlatformGameUserInfo();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel(1);
        role.setAreaId("s1");
        role.setAreaName("一区");
        // Sends create-role and then login-game for the same role, in that order.
        for (String type : new String[]{DHPlatformGameUserInfo.CREATE_ROLE, DHPlatformGameUserInfo.LOGIN_GAME}) {
            platform.setGameUserInfo(host, type, role);
        }
        String uid = com.jalrolio.config.AppConfig.uid;
        // The wait ends once the server has stored a role for this uid.
        idleUntil(() -> server.getRole(uid) != null);
        System.out.println("server's role for uid " + uid + ": " + server.getRole(uid));
    }

    private void pay() throws Exception {
        DHPlatformPayInfo payInfo = new DHPlatformPayInfo();
        // amount must be an integer string; the default is "600".
        payInfo.setPrice(Integer.parseInt(args.get("amount")));
        payInfo.setProductId("p1");
        payInfo.setProductName(args.get("product"));
        platform.pay(host, payInfo, callback);
        JzPaymentActivity screen = startNext(host, JzPaymentActivity.class);
        GridView methods = (GridView) screen.findViewById(id("cardgrid"));
        // The method grid fills later; the wait ends once its adapter has at least one item, so
        // the reads below see the methods.
        idleUntil(() -> methods.getAdapter() != null && methods.getAdapter().getCount() > 0);
        View root = screen.getWindow().getDecorView();
        for (String name : new String[]{"tv_subject", "tv_role_name", "usernametv", "tvamount", "jzflatpaymoney"}) {
            System.out.println("pay screen " + name + ": " + ((TextView) find(root, name)).getText());
        }
        int chosen = -1;
        // Every method name is printed; if several match the requested method, the last index
        // wins.
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            String name = ((TextView) find(methods.getAdapter().getView(i, null, methods), "payname")).getText().toString();
            System.out.println("pay method: " + name);
            if (name.equals(args.get("method"))) {
                chosen = i;
            }
        }
        methods.performItemClick(methods.getAdapter().getView(chosen, null, methods), chosen, chosen);
        // Picking a method either starts JzPaywebActivity or shows a dialog directly, and the wait
        // ends on whichever happens first.
        idleUntil(() -> payPageOpened(screen) || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        if (payPageOpened(screen)) {
            JzPaywebActivity page = startNext(screen, JzPaywebActivity.class);
            String url = page.getIntent().getStringExtra("url");
            System.out.println("pay page: " + url);
            // Requests url + "/done" from the server directly, as the page's button would; opening
            // the input stream sends the request.
            HttpURLConnection done = (HttpURLConnection) new URL(url + "/done").openConnection();
            try (InputStream in = done.getInputStream()) {
                System.out.println("pay page's button: HTTP " + done.getResponseCode());
            }
            // The order id is the last path segment of the page URL, so ".../abc123" gives
            // "abc123"; the check-pay bridge method is then called as the page's script would call
            // it.
            new JsInterface(page).JavaScriptgetCheckPay(url.substring(url.lastIndexOf('/') + 1));
            // Hands the web page's result back to the payment screen, because Robolectric does not
            // deliver activity results on its own.
            shadowOf(screen).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        }
        Dialog result = lastDialog();
        show(result);
        // "resultbutton" is ResultDialog's button, which reports "close" to its listener.
        tap(result.getWindow().getDecorView(), "resultbutton");
        System.out.println("pay screen finishing: " + screen.isFinishing());
    }

    private static boolean payPageOpened(Activity screen) {
        // peekNextStartedActivity looks at the next started intent without taking it, so startNext
        // can still pick up the same intent.
        android.content.Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(JzPaywebActivity.class.getName());
    }

    private void show(Dialog dialog) {
        System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
    }

    /**
     * Walks the tree depth first and collects each visible TextView's text followed by " | ";
     * buttons and edit fields count as TextViews. Views that are GONE or INVISIBLE are skipped
     * together with their children.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    out.append(texts(child));
                }
            }
        }
        return out.toString();
    }

    private void showToast() {
        String toast = lastToast();
        // Prints only when the text differs from the last one printed, so the same message shown
        // twice in a row is printed once.
        if (toast != null && !toast.equals(shownToast)) {
            System.out.println("toast: " + toast);
            shownToast = toast;
        }
    }
}
