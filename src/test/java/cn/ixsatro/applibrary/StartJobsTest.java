/*
 * Robolectric tests for the app start against a stub backend: the privacy agreement, registration,
 * the move to the game screen, the later start of a logged-in user, a start whose registration
 * fails, and re-login after reply code 1011. Each test starts a fresh backend and resets the
 * statics that a new process would not have. count and last scan the recorded backend calls by
 * path.
 */
package cn.ixsatro.applibrary;

import android.os.Looper;

import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.ui.activity.WelcomeActivity;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.UserUtil;
import cn.ixsatro.stimulatebattlefieldapp.GameMainActivity;
import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.StubBackend;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.cookie.MyCookie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launch to the game screen, and the app's reply rules. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Fresh stub server for each test, stopped in tearDown.
     */
    private StubBackend b;

    @Before
    public void setUp() throws Exception {
        b = new StubBackend().startForApp();
        newProcess();
        // each test's Application adds its login listener; a process has one
        List<LibKit.LoginListener> listeners = LibKit.getLoginListeners();
        // Keeps only the newest listener, the last one in the list, and drops those added by
        // earlier tests' Application instances.
        while (listeners.size() > 1) {
            listeners.remove(0);
        }
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** What a new process starts without: the memory caches and flags the app keeps in statics. */
    private static void newProcess() throws Exception {
        Field f = CacheHelper.class.getDeclaredField("ourInstance");
        f.setAccessible(true);
        // Setting the static instance to null drops the cached data that an earlier start kept in
        // memory.
        f.set(null, null);
        AdConfig.isMainActivityExist = false;
    }

    private int count(String path) {
        int n = 0;
        for (StubBackend.Call c : b.calls()) {
            // Counts calls with exactly that path, over all calls made so far in the test.
            n += c.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    private StubBackend.Call last(String path) {
        StubBackend.Call found = null;
        for (StubBackend.Call c : b.calls()) {
            // The loop keeps overwriting, so the result is the latest matching call, or null if
            // there is none.
            found = c.path.equals(path) ? c : found;
        }
        return found;
    }

    @Test
    public void start_privacyPermissionsRegisterSplashGame_refuseTwiceExits_secondStartSkips() throws Exception {
        Device d = new Device();
        d.launch(WelcomeActivity.class);
        assertNotNull(Device.find("用户协议及隐私政策"));
        assertTrue(d.tap("不同意"));
        // Refusing twice exits: the top activity is gone and no request reached the backend.
        assertTrue(d.tap("退出应用"));
        assertNull(d.top());
        assertEquals(0, b.calls().size());

        d = new Device();
        d.launch(WelcomeActivity.class);
        assertTrue(d.tap("同意"));
        d.settle();
        assertTrue(String.valueOf(d.top()), d.top() instanceof GameMainActivity);
        // The flag is set once the game screen is reached, and newProcess resets it for the next
        // start.
        assertTrue(AdConfig.isMainActivityExist);
        // no toast, e.g. Umeng's init asking for its asms library
        assertNull(ShadowToast.getTextOfLatestToast());
        StubBackend.User u = b.user();
        assertEquals(1, b.users().size());
        assertEquals(u.token, MyCookie.getSingleton().getToken());
        // The registration token becomes the cookie token and the user ID is cached; the user-info
        // request carried that token in its header.
        assertEquals(u.id, CacheHelper.getInstance().getUserDto().getAccountId());
        assertEquals(u.token, last("/mapi/user/get_user_info").headers.get("token"));
        assertNotNull(CacheHelper.getInstance().getAppGlobalInfoDto());
        assertNotNull(CacheHelper.getInstance().getBusinessGlobalInfoDto());

        // the next start: already agreed and logged in
        d.top().finish();
        d.settle();
        // finish, settle and newProcess imitate closing and restarting the app; nothing here
        // clears stored data, so the agreement and the login carry over.
        newProcess();
        int before = b.calls().size();
        d = new Device();
        d.launch(WelcomeActivity.class);
        d.settle();
        assertTrue(String.valueOf(d.top()), d.top() instanceof GameMainActivity);
        // Still one register call overall, because the second start reused the stored login.
        assertEquals(1, count("/mapi/user/register"));
        // the logged-in path loads the global infos and the user info again, as this user
        List<String> paths = new ArrayList<>();
        // Only calls made after the second launch are checked, and each must carry the same token.
        for (StubBackend.Call c : b.calls().subList(before, b.calls().size())) {
            paths.add(c.path);
            assertEquals(c.path, u.token, c.headers.get("token"));
        }
        assertTrue(paths.toString(), paths.containsAll(Arrays.asList("/mapi/user/get_user_info",
                "/mapi/app/get_global_info", "/mapi/business/get_global_info")));
    }

    @Test
    public void startGoesOnWithoutPermissionsOrRegistration_andTheNextStartRegisters() throws Exception {
        // The stub answers register with a 500 reply; before the second start, b.app.register(b)
        // installs a handler again.
        b.on("/mapi/user/register", call -> {
            throw new StubBackend.Refusal(500, "服务繁忙");
        });
        Device d = new Device();
        // Permissions are refused as well, and the game screen still opens.
        d.grantPermissions = false;
        d.launch(WelcomeActivity.class);
        assertTrue(d.tap("同意"));
        d.settle();
        assertTrue(String.valueOf(d.top()), d.top() instanceof GameMainActivity);
        assertFalse(UserUtil.isLogined(Device.app()));

        d.top().finish();
        d.settle();
        newProcess();
        b.app.register(b);
        d = new Device();
        d.launch(WelcomeActivity.class);
        d.settle();
        assertTrue(String.valueOf(d.top()), d.top() instanceof GameMainActivity);
        assertTrue(UserUtil.isLogined(Device.app()));
        assertEquals(b.user().token, MyCookie.getSingleton().getToken());
    }

    /** The one answer of a request. */
    static class Answer implements ResponseInterface {
        /**
         * Volatile because the callbacks may run on another thread while await polls; ok and error
         * are written before done, so seeing done true also shows them.
         */
        volatile boolean done;
        Object ok;
        ResponseBean error;

        @Override
        public void onSuccessResponse(Object response) {
            ok = response;
            done = true;
        }

        @Override
        public void onErrorResponse(ResponseBean errorBean) {
            error = errorBean;
            done = true;
        }

        Answer await() throws InterruptedException {
            // Waits up to 15 seconds, idling the main looper every 10 ms so that callbacks posted
            // to it run, and fails with "no answer" on timeout.
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Test
    public void replyCode1011LogsInAgain() throws Exception {
        Device d = new Device();
        // no user on the server yet: 1011, and the login listener registers the device
        Answer a = new Answer();
        AppHttpBusiness.requestUserInfo(Device.app(), a);
        a.await();
        assertEquals(1011, a.error.getErrorCode());
        // settle lets the registration triggered by the 1011 reply finish before the token is
        // checked.
        d.settle();
        StubBackend.User u = b.user();
        assertEquals(u.token, MyCookie.getSingleton().getToken());
        assertTrue(UserUtil.isLogined(Device.app()));
    }
}
