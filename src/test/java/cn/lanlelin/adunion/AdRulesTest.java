package cn.lanlelin.adunion;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.AdRoutes;
import cn.ixsatro.stub.server.StubBackend;
import cn.lanlelin.adunion.ads.videos.VideoPreLoadListener;
import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.util.system.TimeManager;

import static org.junit.Assert.assertEquals;

/** The rules the video ad's preload rests on: which layer or price id a round loads, and when it gives up. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private StubBackend b;
    private final Device d = new Device();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        b = new StubBackend().startForApp();
        AdConfig.isExcitationSwitch = true;
        AdJobsTest.resetVideoAd();
        host = d.launch(AdTestActivity.class);
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** Runs one preload round; gives the code id it loaded (from its load log) or "failed". */
    private String preload() {
        String[] got = {null};
        HuiduFullScreenVideoAd.getInstance().setVideoPreLoadListener(new VideoPreLoadListener() {
            @Override
            public void onLoadedSuccess() {
                got[0] = "loaded";
            }

            @Override
            public void onLoadFailed(int code, String message) {
                got[0] = "failed";
            }
        });
        HuiduFullScreenVideoAd.getInstance().preloadVideo(host);
        d.settle();
        if (!"loaded".equals(got[0])) {
            return got[0];
        }
        JsonObject last = b.ads.logs.stream().filter(o -> "6".equals(AdJobsTest.str(o, "action")))
                .reduce((x, y) -> y).get();
        return AdJobsTest.str(last, "leagueCodeId");
    }

    private long configRequests() {
        return b.calls().stream().filter(c -> c.path.equals("/api/policy_advert_detail_v1")).count();
    }

    @Test
    public void layerRoundSkipsIntervalAndCappedLayersResetsCapsAndKeepsToNum() {
        AdRoutes.Layer a = new AdRoutes.Layer(1, "a", 5);
        a.intervalTime = 600;
        AdRoutes.Layer hour = new AdRoutes.Layer(1, "h", 5);
        hour.hourLimit = 1;
        AdRoutes.Layer day = new AdRoutes.Layer(2, "dy", 5);
        day.dailyLimit = 1;
        AdRoutes.Flow flow = b.ads.flow("adType=5");
        flow.layers.clear();
        flow.layers.addAll(Arrays.asList(a, hour, day, new AdRoutes.Layer(1, "free", 5)));
        AdunionBusinessUtil.setShowAdLastTime(host, "a", TimeManager.getInstance().getServiceTime());
        AdunionBusinessUtil.setHourWatchedCount(host, "h");
        AdunionBusinessUtil.setDayWatchedCount(host, "dy");

        assertEquals("free", preload());
        // every layer limited: the round fails and resets the caps (not the interval), so the next takes "h"
        flow.layers.remove(3);
        assertEquals("failed", preload());
        assertEquals("h", preload());
        // num 1: a round tries only the first layer, still in its interval
        flow.num = 1;
        assertEquals("failed", preload());
        // a layer whose ad type has no player fails, rather than loading the previous layer's player again
        flow.num = 0;
        flow.layers.clear();
        flow.layers.addAll(Arrays.asList(new AdRoutes.Layer(1, "", 5), new AdRoutes.Layer(2, "odd", 9)));
        assertEquals("failed", preload());
    }

    @Test
    public void miniPriceRoundWalksPriceIdsThenFetchesConfigOnceMore() {
        AdRoutes.Flow flow = new AdRoutes.Flow(1, "base", 5);
        flow.policyType = 1;
        flow.priceList = Arrays.asList("", "p2");
        b.ads.flows.put("adType=5", flow);
        assertEquals("p2", preload());

        // no id loads: the config is fetched a second time, then the round fails
        flow.leagueCodeId = "";
        flow.priceList = Arrays.asList("", "");
        long before = configRequests();
        assertEquals("failed", preload());
        assertEquals(2, configRequests() - before);
    }
}
