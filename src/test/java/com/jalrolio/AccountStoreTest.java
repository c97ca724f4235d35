/*
 * Robolectric tests of how saved login accounts move into the new account store when the SDK
 * initialises. The old sources are the old preference store and the SD-card files. Each test seeds
 * those sources with Seference and UserInfo, runs initSdk, and reads the new store back through
 * newStore as name:password:uid strings. reinstall builds the after-reinstall state that two of
 * the tests share.
 */
package com.jalrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.jalrolio.common.JzApi;
import com.jalrolio.model.LoginUser;
import com.jalrolio.utils.Seference;
import com.jalrolio.utils.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest extends SdkTestSupport {

    @Test
    public void accountsOfTheOldPreferencesMoveToTheNewStoreAtInit() {
        Seference sp = new Seference(host);
        sp.saveAccount("old1", "pw1", "11", "1", "");
        sp.saveAccount("old2", "pw2", "12", "1", "");
        initSdk(true);
        // The accounts were saved as old1 and then old2, but the expected list starts with old2,
        // so the most recently saved account comes first after the move.
        assertEquals("[old2:pw2:12, old1:pw1:11]", newStore(sp).toString());
        // The moved list must also be written to the "newjzsdk" file, as the same text that is
        // stored under USERS_KEY.
        assertEquals(sp.getPreferenceData(Seference.ACCOUNT_FILE_NEW, Seference.USERS_KEY), new UserInfo("newjzsdk").readUserInfo());
    }

    @Test
    public void oldSdFileIsMergedOnceWithTheNewOneAfterAReinstall() {
        Seference sp = reinstall(false);
        initGranted();
        // old1 comes from the old SD file and new1 from the new one, and the old file's account is
        // listed first.
        assertEquals("[old1:pw1:11, new1:pw3:13]", newStore(sp).toString());
        assertTrue(sp.getIsNewData(Seference.ACCOUNT_FILE_NEW, "has_new_data"));

        // Emptying the new store after the flag is set shows whether a second init reads either
        // file again; the empty result means it does not.
        sp.savePreferenceData(Seference.ACCOUNT_FILE_NEW, Seference.USERS_KEY, "");
        initGranted();
        assertEquals("[]", newStore(sp).toString()); // moved once only
    }

    @Test
    public void staleOldSdFileIsSkippedAndTheNewFileIsCopied() {
        Seference sp = reinstall(true);
        initGranted();
        // The old file was dated eight days back, so only the new file's account is copied.
        assertEquals("[new1:pw3:13]", newStore(sp).toString());
    }

    /** The old SDK wrote its file; after a reinstall the SD card keeps it and a new file of a month ago. */
    private Seference reinstall(boolean stale) {
        Seference sp = new Seference(host);
        sp.saveAccount("old1", "pw1", "11", "1", "");
        JzApi.saveUserToSd(host);
        // The old file holds one entry per account as name:pwd:uid, each ending with '#'.
        assertEquals("old1:pw1:11#", new UserInfo("jalrolio").readUserInfo());
        if (stale) {
            // setLastModified returns false if the date cannot be set, so the assertion makes sure
            // the stale case is really staged.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "jalrolio/jalrolio").setLastModified(day(-8)));
        }
        // Clearing the old preference store mimics a reinstall, which wipes app data while the
        // SD-card files stay.
        sp.savePreferenceData(Seference.ACCOUNT_FILE, Seference.ACCOUNT_KEY, "");
        new UserInfo("newjzsdk").saveUserInfo("", "", "",
                UserInfo.userList2Json(Collections.singletonList(new LoginUser("new1", "pw3", "13", "" + day(-30), "1"))));
        return sp;
    }

    /**
     * Gives now plus n days in milliseconds: 86400000 is 24*60*60*1000, so day(-8) is eight days
     * ago. The long literal keeps n*86400000 from overflowing an int, and 30 days would already
     * exceed it.
     */
    private static long day(int n) {
        return System.currentTimeMillis() + n * 86400000L;
    }

    private void initGranted() {
        // Init needs write access to external storage before it will touch the SD-card files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("0,0,init ok", initSdk(true));
    }

    private static List<String> newStore(Seference sp) {
        List<String> out = new ArrayList<>();
        // The stored JSON is parsed with json2UserList, so the output keeps the store's order.
        for (LoginUser u : UserInfo.json2UserList(sp.getPreferenceData(Seference.ACCOUNT_FILE_NEW, Seference.USERS_KEY))) {
            out.add(u.getUserName() + ":" + u.getPwd() + ":" + u.getUid());
        }
        return out;
    }
}
