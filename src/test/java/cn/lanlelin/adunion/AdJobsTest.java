package cn.lanlelin.adunion;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.ixsatro.stimulatebattlefieldapp.GameMainActivity;
import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.AdRoutes;
import cn.ixsatro.stub.server.StubBackend;
import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.adunion.ui.activity.WelcomeAdActivity;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Splash, banner, interstitial, reward video and the ad test screen, with the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private StubBackend b;
    private final Device d = new Device();

    @Before
    public void setUp() throws Exception {
        b = new StubBackend().startForApp();
        // process-wide state the app keeps between runs in one JVM
        AdConfig.isExcitationSwitch = true;
        AdConfig.isMainActivityExist = false;
        AdConfig.policyId = null;
        resetVideoAd();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** Drops the reward video singleton (a cached ad, a running load) left by an earlier test. */
    static void resetVideoAd() throws Exception {
        Field f = HuiduFullScreenVideoAd.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The first log the ad server got with this action for this code id, or null. */
    static JsonObject log(StubBackend b, String action, String codeId) {
        for (JsonObject o : b.ads.logs) {
            if (o.get("action").getAsString().equals(action) && o.has("leagueCodeId")
                    && o.get("leagueCodeId").getAsString().equals(codeId)) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    @Test
    public void splashFallsToNextLayerThenOpensGame() {
        b.ads.flows.put("kp001", new AdRoutes.Flow(2, "", 1,
                new AdRoutes.Layer(2, "", 1), new AdRoutes.Layer(1, "tt-kp001", 1)));
        d.launch(WelcomeAdActivity.class);
        d.settle();

        assertTrue(b.called("/api/get_channel_info"));
        assertEquals("policy-1", AdConfig.policyId);
        // the GDT layer gets no ad (no code id): its error is logged and the Pangle layer shows
        assertEquals("2", str(log(b, "7", ""), "leagueType"));
        JsonObject shown = log(b, "3", "tt-kp001");
        assertEquals("1", str(shown, "leagueType"));
        assertEquals("kp001", str(shown, "adKey"));
        // the splash screen (with the skip button the GDT layer showed) has closed over the game's main screen
        assertNull(Device.find("跳过"));
        assertTrue(d.top() instanceof GameMainActivity);
    }

    @Test
    public void bannerShowsPlatformViewOrFailsWithSwitchOff() {
        Activity host = d.launch(AdTestActivity.class);
        FrameLayout box = new FrameLayout(host);
        host.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        List<String> events = new ArrayList<>();
        UnionBanner.Delegate delegate = new UnionBanner.Delegate() {
            @Override
            public void onAdPresent() {
                events.add("present");
            }

            @Override
            public void onAdFailed(String message) {
                events.add("failed " + message);
            }
        };
        new HuiduBannerAd().showBanner(host, box, null, "tp001", delegate);
        d.settle();
        assertEquals(Collections.singletonList("present"), events);
        assertEquals(Collections.singletonList("广告"), Device.texts(box));
        assertEquals("2", str(log(b, "3", "tt-tp001"), "adType"));

        // the channel turns the switch off: the splash asks for no ad, and a banner fails at once
        b.ads.excitationSwitch = false;
        d.launch(WelcomeAdActivity.class);
        assertFalse(AdConfig.isExcitationSwitch);
        assertTrue(b.calls().stream().noneMatch(c -> "kp001".equals(c.query.get("adKey"))));
        events.clear();
        new HuiduBannerAd().showBanner(host, box, null, "tp002", delegate);
        assertEquals(Collections.singletonList("failed isExcitationSwitch"), events);
    }

    @Test
    public void interstitialShowsPlatformAd() {
        Activity host = d.launch(AdTestActivity.class);
        new HuiduInterstitialAd().showAd(host, "cp001");
        d.settle();
        JsonObject shown = log(b, "3", "tt-cp001");
        assertEquals("6", str(shown, "adType"));
        assertEquals("cp001", str(shown, "adKey"));
    }

    @Test
    public void rewardVideoWalksLayersSkipsCappedOneAndReportsSuccess() {
        b.ads.flow("adType=5").layers.get(0).hourLimit = 1;
        Activity host = d.launch(AdTestActivity.class);
        List<Object> answers = new ArrayList<>();
        ResponseInterface ri = new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object o) {
                answers.add(o);
            }

            @Override
            public void onErrorResponse(ResponseBean e) {
                answers.add("error " + e.getErrorDesc());
            }
        };
        TTAdSdkUtil.playAdVideo(host, "sp001", ri);
        d.settle();
        // the Pangle layer played; now at its hour cap, so the next ad (preloaded on close) is GDT's
        TTAdSdkUtil.playAdVideo(host, "sp002", ri);
        d.settle();

        assertEquals(Arrays.asList("sp001", "sp002"), answers);
        assertEquals("sp001", str(log(b, "3", "tt-reward"), "adKey"));
        JsonObject second = log(b, "3", "ylh-reward");
        assertEquals("sp002", str(second, "adKey"));
        // the show log carries the uuid the server gave for that ad's load log
        assertEquals(str(log(b, "6", "ylh-reward"), "replyUuid"), str(second, "uuid"));
        assertEquals(1, b.ads.logs.stream().filter(o -> "3".equals(str(o, "action"))
                && "tt-reward".equals(str(o, "leagueCodeId"))).count());

        // an ad server that answers the load log, then the flow, without data: the cached videos still
        // play, and once none is left the caller gets an error
        b.on("/api/operate_policy_log", call -> JsonNull.INSTANCE);
        TTAdSdkUtil.playAdVideo(host, "sp003", ri);
        d.settle();
        b.on("/api/policy_advert_detail_v1", call -> JsonNull.INSTANCE);
        TTAdSdkUtil.playAdVideo(host, "sp004", ri);
        d.settle();
        TTAdSdkUtil.playAdVideo(host, "sp005", ri);
        d.settle();
        assertEquals(Arrays.asList("sp001", "sp002", "sp003", "sp004"), answers.subList(0, 4));
        assertTrue(String.valueOf(answers.get(4)).startsWith("error "));
    }

    @Test
    public void adTestScreenLoadsEachPlatformsAd() {
        AdTestActivity.TT_BANNERAD_ID = "t-banner";
        AdTestActivity.YLH_BANNERAD_ID = "y-banner";
        AdTestActivity.FELINK_BANNERAD_ID = "u-banner";
        AdTestActivity.TT_NATIVEEXPRESS_BANNERAD_ID = "t-info";
        AdTestActivity.YLH_NATIVEEXPRESS_BANNERAD_ID = "y-info";
        AdTestActivity.FELINK_NATIVEEXPRESS_BANNERAD_ID = "u-info";
        AdTestActivity.TT_FULLSCREENAD_ID = "t-full";
        AdTestActivity.YLH_FULLSCREENAD_ID = "y-full";
        AdTestActivity.TT_REWARDAD_ID = "t-reward";
        AdTestActivity.YLH_REWARDAD_ID = "y-reward";
        AdTestActivity.TT_INTERSTITIALAD_ID = "t-inter";
        AdTestActivity.YLH_INTERSTITIALAD_ID = "y-inter";
        AdTestActivity.FELINK_INTERSTITIALAD_ID = "u-inter";
        // button, code id, the league and ad type its show is logged with (null: platform not set up, the toast instead)
        String[][] buttons = {
                {"穿山甲 Banner广告", "t-banner", "1", "2"}, {"优量汇 Banner广告", "y-banner", "2", "2"},
                {"穿山甲聚合 Banner广告", "u-banner", null, "Banner不支持,穿山甲联盟"},
                {"穿山甲 信息流广告", "t-info", "1", "3"}, {"优量汇 信息流广告", "y-info", "2", "3"},
                {"穿山甲聚合 信息流广告", "u-info", null, "Banner不支持,穿山甲联盟"},
                {"穿山甲 全屏视频广告", "t-full", "1", "4"}, {"优量汇 全屏视频广告", "y-full", "2", "4"},
                {"穿山甲 激励视频广告", "t-reward", "1", "5"}, {"优量汇 激励视频广告", "y-reward", "2", "5"},
                {"穿山甲 插屏广告", "t-inter", "1", "6"}, {"优量汇 插屏广告", "y-inter", "2", "6"},
                {"穿山甲聚合 插屏广告", "u-inter", null, "Interstitial不支持,穿山甲联盟"}};
        d.launch(AdTestActivity.class);
        for (String[] btn : buttons) {
            ShadowToast.reset();
            assertTrue(btn[0], d.tap(btn[0]));
            if (btn[2] == null) {
                assertEquals(btn[0], btn[3], ShadowToast.getTextOfLatestToast());
                assertNull(btn[0], log(b, "3", btn[1]));
                continue;
            }
            JsonObject shown = log(b, "3", btn[1]);
            assertNotNull(btn[0], shown);
            assertEquals(btn[0], btn[2], str(shown, "leagueType"));
            assertEquals(btn[0], btn[3], str(shown, "adType"));
            if (btn[0].contains("Banner") || btn[0].contains("信息流")) {
                assertNotNull(btn[0], Device.find("广告"));
                assertTrue(btn[0], d.tap("关闭"));
            }
        }
    }
}
