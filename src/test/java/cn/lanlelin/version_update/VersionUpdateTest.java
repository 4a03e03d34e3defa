/*
 * Checks the update dialog that appears when the game screen starts and the backend's app info
 * names a newer version. It reuses startGame, phoneStorage and nextStarted from WebJobsTest. An
 * optional update downloads the package, starts an install intent and closes its dialog. A forced
 * update survives the back key and the install intent, and its other button kills the process and
 * leaves no activity. The two newcomer dialogs that open over it have to be closed first.
 */
package cn.lanlelin.version_update;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.StubBackend;

import static cn.brivirix.web.WebJobsTest.nextStarted;
import static cn.brivirix.web.WebJobsTest.phoneStorage;
import static cn.brivirix.web.WebJobsTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The version update the business info announces, checked when the game's main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    /**
     * MIME type of an Android package, which each install intent is expected to carry.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private StubBackend b;
    private final Device d = new Device();

    @Before
    public void setUp() throws Exception {
        b = new StubBackend().startForApp();
        b.app.resourceSites = new String[0][];
        phoneStorage();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void optionalUpdateDownloads() throws Exception {
        b.app.latest = "1.0.1";
        startGame(d);
        closeNewcomerDialogs();
        assertNotNull(Device.find("1. 新增玩法\n2. 修复问题"));
        Device.find("立即更新").performClick();
        Intent install = nextStarted();
        assertEquals(APK, install.getType());
        // The package is fetched from the backend's static path before the install intent is
        // checked.
        assertTrue(b.called("/static/app-release.apk"));
        // After the tap, the optional update dialog is gone.
        assertNull(Device.find("立即更新"));
    }

    @Test
    public void forcedUpdateHasNoWayPast() throws Exception {
        b.app.latest = "1.0.1";
        b.app.forced = true;
        startGame(d);
        closeNewcomerDialogs();
        // Back goes to the update dialog's own window; the dialog is expected to stay open.
        pressBack("立即更新");
        assertNotNull(Device.find("立即更新"));
        Device.find("立即更新").performClick();
        assertNotNull(Device.find("正在下载新版本…"));
        assertEquals(APK, nextStarted().getType());
        // Even after the download and install intent, the forced dialog is still showing.
        assertNotNull(Device.find("立即更新"));
        d.tap("以后再说");
        // Declining a forced update kills the app's own process and leaves no activity on top.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(d.top());
    }

    /** The user closes the newcomer's red packet and then the sign-in dialog, shown over the update dialog. */
    private void closeNewcomerDialogs() {
        d.tap("关闭");
        d.tap("关闭");
    }

    /** The back key on the window that shows the text. */
    private void pressBack(String text) {
        // Back is sent straight to each window's view that shows the text, as a key down and then
        // up, because the dialog has its own window apart from the activity's.
        for (View w : Device.windows()) {
            if (Device.texts(w).contains(text)) {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        // Settling lets any dismissal or follow-up work run before the caller checks the windows.
        d.settle();
    }
}
