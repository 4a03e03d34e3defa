/*
 * Checks rules under the game API: the per-kind daily upgrade limits, the ad dialog shown once a
 * day on the newest main screen, and clipboard text handling without extra invite binds. It
 * borrows a GameApiJobsTest instance for its backend, device and helpers, and calls that
 * instance's setUp and tearDown by hand, so each test here also starts from a fresh backend and
 * reset flags.
 */
package cn.ixsatro.applibrary.init;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.stimulatebattlefieldapp.GameMainActivity;
import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the game's API rests on: the upgrade limits, the once-a-day ad dialog, the clipboard code. */
@RunWith(RobolectricTestRunner.class)
public class GameApiRulesTest {

    /**
     * Not run as a test itself; this class calls its setUp and tearDown, so the helpers use the
     * backend started for the current test.
     */
    final GameApiJobsTest t = new GameApiJobsTest();

    @Before
    public void setUp() throws Exception {
        t.setUp();
    }

    @After
    public void tearDown() {
        t.tearDown();
    }

    @Test
    public void eachUpgradeKindReachesItsOwnDailyLimit() {
        // Index 1 (2) is the daily blood limit, so two blood upgrades reach it while attack and
        // offline stay open.
        t.b.app.roleProperty = new int[]{5, 2, 5, 100};
        GameMainActivity game = t.open();

        // No answer handler is passed; progress is read from the cached user's buffData instead.
        HuiduAppKit.propertyUpgrade(game, 1, 1, 0, null);
        t.until(() -> HuiduAppKit.getUser().buffData.bloodUpgradeNum == 1);
        assertFalse(HuiduAppKit.isBloodUpgradeLimited());
        HuiduAppKit.propertyUpgrade(game, 1, 2, 0, null);
        t.until(HuiduAppKit::isBloodUpgradeLimited);
        assertFalse(HuiduAppKit.isAttackUpgradeLimited());
        assertFalse(HuiduAppKit.isOfflineUpgradeLimited());
    }

    @Test
    public void adDialogShowsOnceADayOnTheLatestMainScreen() {
        GameMainActivity first = t.open();

        // the main screen is made anew before the countdown ends: the dialog shows on the new one
        first.finish();
        t.d.launch(GameMainActivity.class);
        // Waits for the old screen to be destroyed as well, so the dialog counted is on the new
        // screen.
        t.until(() -> first.isDestroyed() && GameApiJobsTest.adDialogs() == 1);
        // later the same day: no second dialog (the first stays on the screen now covered)
        t.d.launch(GameMainActivity.class);
        // Settles long enough for any pending countdown to end; a second dialog would show up in
        // the count.
        t.d.settle(6000);
        assertEquals(0, GameApiJobsTest.adDialogs());
    }

    @Test
    public void clipboardBindsOnlyAnInviteCode() {
        GameMainActivity game = t.open();
        ClipboardManager cm = (ClipboardManager) Device.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Taken before the checks, so only bind requests made during this test are compared.
        int binds = count(t.b, "/mapi/user/bind_invite");

        cm.setPrimaryClip(ClipData.newPlainText("", "stimulatebattlefield://invite?code=IV1"));
        BusinessUtil.checkClipboard(game, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The link-form text is cleared from the clipboard; the text with the register marker
        // below stays, and neither adds a bind request.
        assertFalse(cm.hasPrimaryClip());
        cm.setPrimaryClip(ClipData.newPlainText("", "邀请码 #register|IV1"));
        BusinessUtil.checkClipboard(game, "邀请码 #register|IV1");
        assertTrue(cm.hasPrimaryClip());
        t.d.settle();
        assertEquals(binds, count(t.b, "/mapi/user/bind_invite"));
    }

    static int count(StubBackend b, String path) {
        int n = 0;
        for (StubBackend.Call c : b.calls()) {
            n += c.path.equals(path) ? 1 : 0;
        }
        return n;
    }
}
