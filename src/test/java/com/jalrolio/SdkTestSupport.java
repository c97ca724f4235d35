package com.jalrolio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.channel.qj.DHPlatform2qj;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.AntiAddictHelper;
import com.jalrolio.view.JzFloatView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * What the host does for the SDK in tests and in the example: the game server stand-in on 127.0.0.1,
 * the host's config, a host activity, the results it gets, and the taps a person would make.
 */
public abstract class SdkTestSupport {
    public static final int APP_ID = 1001;
    public static final String APP_KEY = "test-app-key";

    /** Started before WebApi is loaded, so every endpoint points at it. */
    protected static final GameServer server = startServer();

    protected final DHPlatform2qj platform = DHPlatform2qj.getInstance();
    /** Every onDHSDKResult the host got, as "action,status,message". */
    protected final List<String> results = new ArrayList<>();
    protected final IDHSDKCallback callback = (action, status, msg) -> {
        String line = action + "," + status + "," + msg;
        results.add(line);
        onResult(line);
    };
    protected Activity host;

    private static GameServer startServer() {
        GameServer s = new GameServer(APP_KEY);
        try {
            s.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("jalrolio.host", s.getUrl());
        return s;
    }

    protected void onResult(String line) {
    }

    @Before
    public void setUpHost() {
        Bundle meta = new Bundle();
        meta.putInt("qj_appid", APP_ID);
        meta.putString("qj_appkey", APP_KEY);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData = meta;
        // The SDK keeps its state in statics; each test starts as a fresh process would.
        AppConfig.IS_INIT_SUCCESS = false;
        AppConfig.SHOW_PRIVACY = false;
        AppConfig.ISACCOUNT = true;
        AppConfig.billno = "";
        AppConfig.ispay = false;
        AppConfig.isShow = false;
        AppConfig.clearCache();
        JzApi.ischeckPay = false;
        JzApi.checkPay_num = 0;
        JzApi.RoleinfocheckPay_num = 0;
        JzApi.RoleinfocheckPay_time = 10000;
        AntiAddictHelper previous = ReflectionHelpers.getStaticField(JzApi.class, "mAntiAddictHelper");
        if (previous != null) {
            previous.stopTask(); // an answer still on its way from the last test is then dropped
        }
        ReflectionHelpers.setStaticField(JzApi.class, "mAntiAddictHelper", null);
        server.setDown(false);
        server.setGarbled(false);
        server.setNewVersion(false, "", "");
        server.setShowPrivacy(false);
        server.setPayLimit(0, 0);
        server.setOutsidePay(null, null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The float view is kept in a static and lives in the host's window: take it away with the host. */
    @After
    public void tearDownHost() {
        host.finish();
        ShadowWindowManagerImpl wm = Shadow.extract(host.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof JzFloatView) {
                host.getWindowManager().removeViewImmediate(view);
            }
        }
    }

    /** Runs the main looper until the condition holds; network answers come from other threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** init as the host calls it, granting the permissions it asks for. */
    protected String initSdk(boolean grant) {
        int before = results.size();
        platform.init(host, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        if (request != null) {
            int[] answers = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(answers, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            platform.onRequestPermissionsResult(host, request.requestCode, request.requestedPermissions, answers);
            shadowOf(host).getNextStartedActivity(); // the system's permission screen
        }
        idleUntil(() -> results.size() > before);
        return results.get(before);
    }

    /** Builds the next activity of that type that was started (others, such as the permission screen, are passed over). */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("expected " + type.getSimpleName() + " to start", intent != null);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static int id(String name) {
        return AppConfig.resourceId(RuntimeEnvironment.getApplication(), name, "id");
    }

    protected static <V extends View> V find(View root, String name) {
        return root.findViewById(id(name));
    }

    protected static void type(View root, String name, String text) {
        ((TextView) find(root, name)).setText(text);
    }

    protected static void tap(View root, String name) {
        assertTrue(name + " not clickable", find(root, name).performClick());
    }

    /** The text of the last toast, whether plain or the SDK's own layout. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return ((TextView) find(toast.getView(), "jtv")).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
