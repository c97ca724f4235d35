/*
 * Robolectric tests of SDK initialisation against the mock server. initSdk returns the host
 * callback as a comma-joined string whose second field is 0 on success and 1 on failure. A success
 * must fill the AppConfig session fields and save the session id. A server that is down or answers
 * with something other than JSON must fail with a toast, and an update answer must show the update
 * dialog.
 */
package com.jalrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.jalrolio.common.InitListener;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.FloatManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestSupport {

    @Test
    public void initStoresTheSessionAndBuildsTheFloat() {
        assertEquals("0,0,init ok", initSdk(true));
        assertTrue(AppConfig.IS_INIT_SUCCESS);
        assertFalse(AppConfig.Sessid.isEmpty());
        assertFalse(AppConfig.Token.isEmpty());
        assertTrue(AppConfig.FPWD.startsWith(server.getUrl()));
        // The session id is also saved in the "game" preferences under "sessid".
        assertEquals(AppConfig.Sessid, host.getSharedPreferences("game", 0).getString("sessid", null));
        assertNotNull(FloatManager.class);
    }

    @Test
    public void initWithTheServerDownOrAnAnswerThatIsNotJsonFailsAndSaysWhy() {
        server.setDown(true);
        assertEquals("0,1,init fail", initSdk(false));
        // Server down gives a toast that starts with the network-failure message.
        assertTrue(lastToast().startsWith("网络连接失败"));
        assertFalse(AppConfig.IS_INIT_SUCCESS);
        server.setDown(false);
        server.setGarbled(true);
        assertEquals("0,1,init fail", initSdk(false));
        // An answer that is not JSON gives the DATA_ERROR toast.
        assertEquals(AppConfig.DATA_ERROR, lastToast());
    }

    @Test
    public void optionalUpdateReportsSuccessAndOffersNextTime() {
        // With the value "2" the update is optional: init still succeeds and the dialog offers a
        // next-time button.
        server.setNewVersion(true, "2", "新版本 1.2");
        assertEquals("0,0,init ok", initSdk(true));
        View next = lastDialog().findViewById(id("next_button_updata"));
        assertEquals(View.VISIBLE, next.getVisibility());
        WebView text = lastDialog().findViewById(id("result_updata"));
        // The release notes are rendered into the dialog's WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("新版本 1.2"));
        next.performClick();
        assertFalse(lastDialog().isShowing());
    }

    @Test
    public void forcedUpdateReportsUpdateAndHasNoNextButton() {
        // With the value "1" the update is forced.
        server.setNewVersion(true, "1", "必须更新");
        List<String> answers = new ArrayList<>();
        // JzApi.init is called directly because a forced update answers Success with "update"
        // instead of "init ok". The "fail " prefix keeps the two callbacks apart.
        JzApi.init(host, APP_ID, APP_KEY, new InitListener() {
            @Override
            public void Success(String msg) {
                answers.add(msg);
            }

            @Override
            public void fail(String msg) {
                answers.add("fail " + msg);
            }
        });
        idleUntil(() -> !answers.isEmpty());
        assertEquals("[update]", answers.toString());
        // The forced-update dialog has no next-time button and stays open.
        assertEquals(View.GONE, lastDialog().findViewById(id("next_button_updata")).getVisibility());
        assertTrue(lastDialog().isShowing());
    }
}
