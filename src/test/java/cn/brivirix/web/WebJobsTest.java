/*
 * Robolectric tests for the in-app web page against a stub backend. setUp starts the backend,
 * clears FileProvider's path cache, runs the register-then-config start, opens the game screen and
 * then an invite page, and keeps that WebViewActivity. The tests drive the JS bridge through
 * callFromPage, check link handling in the page's WebViewClient, and check that offline H5 package
 * files come from the cache.
 */
package cn.brivirix.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.stimulatebattlefieldapp.GameMainActivity;
import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.StubBackend;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page with its JS bridge, its URL handling and the offline H5 package. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * The stub server; a fresh one is started for each test and stopped in tearDown.
     */
    private StubBackend b;
    private final Device d = new Device();
    private WebViewActivity web;

    @Before
    public void setUp() throws Exception {
        b = new StubBackend().startForApp();
        phoneStorage();
        startGame(d);
        // The page is loaded from the stub server's own address; the last block of pageAndBridge
        // contrasts it with a link to another host.
        WebUtil.startWeb(d.top(), b.url() + "/h5/invite.html");
        d.settle();
        // settle lets the start finish so that the top activity is the web page; otherwise this
        // cast fails the setup.
        web = (WebViewActivity) d.top();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** What the app's start leaves (register, then the global infos), then the game's main screen. */
    public static void startGame(Device d) {
        final Context app = Device.app();
        // The config is fetched only after registration succeeds; on error nothing more is
        // requested, and the game still launches.
        AppHttpBusiness.requestRegister(app, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                BusinessUtil.getConfig(app);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
            }
        });
        d.settle();
        d.launch(GameMainActivity.class);
    }

    /** As on a phone's new process, no FileProvider roots are kept from an earlier test's folders. */
    public static void phoneStorage() throws Exception {
        // getDeclaredField throws NoSuchFieldException if FileProvider has no field by that name.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The next activity the app asked for, letting the main looper and the network run until it comes. */
    public static Intent nextStarted() throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, idling the main looper each round so
        // that posted work runs; returns null if nothing started.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(Device.app()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static JSONObject call(WebViewActivity page, String method, Object arg) {
        // A one-element array lets the lambda store the answer, because a lambda can capture only
        // effectively final locals.
        final JSONObject[] answer = new JSONObject[1];
        page.dwebView.callFromPage(method, arg, r -> answer[0] = (JSONObject) r);
        // If the bridge answers later than the looper's queued work, answer[0] is still null when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    private static WebViewClient client(WebViewActivity page) throws Exception {
        // WebViewActivity keeps its client in a private field, which is read here by reflection so
        // the tests can call its URL hooks directly.
        Field f = WebViewActivity.class.getDeclaredField("webViewClient");
        f.setAccessible(true);
        return (WebViewClient) f.get(page);
    }

    @Test
    public void pageAndBridge() throws Exception {
        assertEquals(b.url() + "/h5/invite.html", web.url);
        assertTrue(web.titlebar.isShown());
        // the bridge's JS dialogs and window.close need the page's activity
        assertSame(web, web.dwebView.getContext());
        String ua = web.dwebView.getSettings().getUserAgentString();
        assertTrue(ua, ua.endsWith(" Huidu stimulatebattlefield/" + AppUtils.getVersionName(web)));

        JSONObject info = call(web, "getUserInfo", new JSONObject());
        assertEquals(0, info.getInt("code"));
        assertEquals(b.user().id, info.getJSONObject("data").getJSONObject("user").getString("accountId"));

        final JSONObject[] watched = new JSONObject[1];
        web.dwebView.callFromPage("watchAdVideo", new JSONObject(), r -> watched[0] = (JSONObject) r);
        // The larger settle value gives the reward video time to load and play before the answer
        // is read.
        d.settle(6000);
        assertEquals(0, watched[0].getInt("code"));
        boolean shown = false;
        // Among the ad logs the stub received, at least one must be a SHOW for the default
        // reward-video key.
        for (JsonObject log : b.ads.logs) {
            shown |= "reward_video_default_ad".equals(log.get("adKey").getAsString())
                    && log.get("action").getAsInt() == AdAction.SHOW;
        }
        assertTrue("the default reward video played", shown);

        String next = b.url() + "/h5/contact.html";
        assertEquals(0, call(web, "push", new JSONObject().put("url", next)).getInt("code"));
        d.settle();
        WebViewActivity pushed = (WebViewActivity) d.top();
        assertEquals(next, pushed.url);
        assertEquals(0, call(pushed, "pop", new JSONObject()).getInt("code"));
        d.settle();
        // pop finishes the pushed page, so the first page is on top again.
        assertTrue(pushed.isDestroyed());
        assertSame(web, d.top());

        // a link to another site's page: it gets no user data and opens no screen
        assertTrue(client(web).shouldOverrideUrlLoading(web.dwebView, "https://other.example/a.html"));
        // After the client has taken over that link, the page's bridge refuses calls with code -1.
        assertEquals(-1, call(web, "getUserInfo", new JSONObject()).getInt("code"));
        assertEquals(-1, call(web, "push", new JSONObject().put("url", "https://other.example/b.html")).getInt("code"));
        d.settle();
        assertSame(web, d.top());
    }

    @Test
    public void urlsAndOfflinePackage() throws Exception {
        WebViewClient client = client(web);

        // weixin:// opens WeChat, or tells that it is missing (the device's WeChat removed)
        ShadowPackageManager pm = shadowOf(web.getPackageManager());
        // WeChat is removed first to check the missing case; it is then installed with a launcher
        // activity so that the same URL resolves to it.
        pm.removePackage(WebUtil.PACKAGE_NAME_WECHAT);
        assertTrue(client.shouldOverrideUrlLoading(web.dwebView, "weixin://dl/scan"));
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WebUtil.PACKAGE_NAME_WECHAT;
        pm.installPackage(wechat);
        ComponentName launcher = new ComponentName(WebUtil.PACKAGE_NAME_WECHAT, "com.tencent.mm.ui.LauncherUI");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
        assertTrue(client.shouldOverrideUrlLoading(web.dwebView, "weixin://dl/scan"));
        assertEquals(launcher, shadowOf(Device.app()).getNextStartedActivity().getComponent());

        // the offline package the start fetched is served from the cache; other urls go to the network
        String js = b.url() + "/h5/app.js";
        // The call count taken before the request lets the test prove that no network request was
        // made for the cached file.
        int served = b.calls().size();
        WebResourceResponse cached = client.shouldInterceptRequest(web.dwebView, js);
        assertEquals("application/javascript", cached.getMimeType());
        // The first element of the stub's offline-files entry is the expected file content.
        assertEquals(b.web.offlineFiles.get("/h5/app.js")[0], read(cached.getData()));
        assertEquals(served, b.calls().size());
        // A file outside the offline package returns null, which leaves the loading to the
        // WebView.
        assertNull(client.shouldInterceptRequest(web.dwebView, b.url() + "/h5/other.js"));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until read reports the end of the stream, then decodes the
        // bytes as UTF-8.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
