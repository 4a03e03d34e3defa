/*
 * Robolectric tests drive the game's API entry points in HuiduAppKit against a StubBackend that
 * setUp starts fresh for each test, through a Device that launches screens, taps text and settles
 * the looper. Every test first reaches the game screen with open(). Answers arrive asynchronously,
 * so tests poll with until() instead of asserting at once. Each check compares the app side (the
 * game log text, the cached user, the game user data JSON, toasts, windows) with the backend's
 * records (the user's coins and state, the request log, the ad logs). GameApiRulesTest reuses this
 * class's fields and helpers through an instance of its own.
 */
package cn.ixsatro.applibrary.init;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.game.bean.GameRewardDto;
import cn.ixsatro.applibrary.ui.activity.WelcomeActivity;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.stimulatebattlefieldapp.GameMainActivity;
import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.StubBackend;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs of the game's API, HuiduAppKit: main screen start-up, break-through and racing games, game config and user data, user state. */
@RunWith(RobolectricTestRunner.class)
public class GameApiJobsTest {

    /**
     * Replaced in setUp and stopped in tearDown, so no server state carries over from one test to
     * the next.
     */
    StubBackend b;
    final Device d = new Device();

    @Before
    public void setUp() throws Exception {
        // Started before any screen is launched, because open() waits on start-up requests that
        // only this backend answers.
        b = new StubBackend().startForApp();
        // a fresh process: these flags live in statics that Robolectric keeps between tests
        GameConfigUtil.isCanReceiveLoginReward = false;
        GameConfigUtil.isHideLoginReward = false;
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** Starts the app as its user does (agree, register, splash) until the game screen is up. */
    GameMainActivity open() {
        d.launch(WelcomeActivity.class);
        d.tap("同意");
        // Both conditions must hold: the game screen can be on top before the global info answer
        // has been cached, and later calls read that cache.
        until(() -> d.top() instanceof GameMainActivity && CacheHelper.getInstance().getAppGlobalInfoDto() != null);
        return (GameMainActivity) d.top();
    }

    void until(BooleanSupplier condition) {
        // Checks before each settle, so a condition that is already true costs no settling; at
        // most 80 settles of 300 each are spent.
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) {
            d.settle(300);
        }
        // Checked once more after the loop, so a condition still false after 80 rounds fails the
        // test here instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The server's record of the user on this device. */
    StubBackend.User me() {
        for (StubBackend.User u : b.users()) {
            // Matches on the account id the app has cached, so it fails with "no user" if called
            // before registration has stored a user.
            if (u.id.equals(HuiduAppKit.getUser().getAccountId())) {
                return u;
            }
        }
        throw new AssertionError("no user");
    }

    /** Reward videos shown so far (the ad server's show logs of ad type 5). */
    int videos() {
        int n = 0;
        for (JsonObject log : b.ads.logs) {
            // A log counts only if both fields match; getAsString on a missing key throws, so
            // every log is expected to carry adType and action.
            n += "5".equals(log.get("adType").getAsString()) && "3".equals(log.get("action").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** Whether the ad server was asked for the ad place. */
    boolean adAsked(String adKey) {
        for (StubBackend.Call c : b.calls()) {
            if (c.path.equals("/api/policy_advert_detail_v1") && adKey.equals(c.str("adKey"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a shown window (the top one or one under it) shows the text. */
    static boolean shown(String text) {
        // Searches all windows, not only the top one, so a dialog covered by a later dialog still
        // counts.
        return Device.windows().stream().anyMatch(w -> Device.texts(w).contains(text));
    }

    static int adDialogs() {
        int n = 0;
        for (View w : Device.windows()) {
            // A window counts as an ad dialog if it holds an iv_content view, so adDialogs() == 1
            // means exactly one such window is up.
            n += w.findViewById(R.id.iv_content) != null ? 1 : 0;
        }
        return n;
    }

    static String log(GameMainActivity game) {
        return game.log.getText().toString();
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The game's handler of one entry's answer. */
    static class Answer implements ResponseInterface {
        Object ok;
        ResponseBean error;

        @Override
        public void onSuccessResponse(Object response) {
            ok = response;
        }

        @Override
        public void onErrorResponse(ResponseBean bean) {
            error = bean;
        }

        /**
         * Becomes true once either callback has fired; tests poll it through until().
         */
        boolean done() {
            return ok != null || error != null;
        }

        GameRewardDto reward() {
            // Assumes a success answer carrying a GameRewardDto; after an error answer ok is null
            // and this throws.
            return (GameRewardDto) ((AppResponseDto<?>) ok).data;
        }
    }

    @Test
    public void mainScreenStartUp() {
        StubBackend.User inviter = b.newUser();
        // Makes the start-up show the new-version dialog asserted below.
        b.app.latest = "1.0.1";
        ClipboardManager cm = (ClipboardManager) Device.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts an invite code for the inviter on the clipboard before start-up, so the binding
        // happens during open().
        cm.setPrimaryClip(ClipData.newPlainText("", "复制打开刺激战场 #register|IV" + inviter.id + "#"));

        GameMainActivity game = open();

        assertSame(game, HuiduAppKit.mainActivity);
        assertTrue(shown("发现新版本"));
        assertTrue(shown("新人红包"));
        // The binding reaches the server after start-up, so it is polled.
        until(() -> inviter.id.equals(me().state.get("inviterAccountId")));
        // Passes when there is no clip or the clip's text is empty, i.e. the code was consumed.
        assertFalse(cm.getPrimaryClip() != null && cm.getPrimaryClip().getItemAt(0).getText().length() > 0);
        until(() -> adDialogs() == 1);
    }

    @Test
    public void breakThrough() {
        // One free join: the first join starts without a video (0), the second needs one (1).
        b.game.freeBreakThroughJoins = 1;
        GameMainActivity game = open();
        StubBackend.User u = me();

        HuiduAppKit.joinBreakThroughGame(game, 1);
        until(() -> log(game).contains("开始闯关 地图1") && CacheHelper.getInstance().isWatchAdverCarnet());
        assertEquals(0, videos());
        HuiduAppKit.joinBreakThroughGame(game, 1);
        // String.split drops trailing empty pieces, so this count of three depends on text
        // following the last match in the log.
        until(() -> log(game).split("开始闯关 地图1").length == 3);
        assertEquals(1, videos());

        Answer result = new Answer();
        HuiduAppKit.breakThroughResult(game, 1, 42, result);
        until(result::done);
        GameRewardDto reward = result.reward();
        assertEquals("100", reward.rewardDtoList.get(0).num);
        // The server has credited the 100 coins before any doubling.
        assertEquals(100, u.gameCoin);
        Answer doubled = new Answer();
        HuiduAppKit.receiveBreakThroughReward(game, reward.flowId, doubled);
        // Also waits for the cached user to reach 200, so the app side and server agree before the
        // video count is checked.
        until(() -> doubled.done() && HuiduAppKit.getUser().gameCoin == 200);
        assertEquals(2, videos());
        assertEquals(200, u.gameCoin);

        Answer revived = new Answer();
        HuiduAppKit.resurrectionBreakThrough(game, revived);
        until(revived::done);
        assertNotNull(revived.ok);
        assertEquals(3, videos());
        Answer refused = new Answer();
        // A second revive is refused: no success answer, the limit toast, and the video count
        // stays at 3.
        HuiduAppKit.resurrectionBreakThrough(game, refused);
        until(refused::done);
        assertNull(refused.ok);
        assertEquals("您的复活次数已经用完了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(3, videos());
        // the game hears of a status check that fails, too
        b.on("/mapi/breakthroughGame/resurrectionStatus", call -> {
            throw new StubBackend.Refusal(500, "服务器繁忙");
        });
        Answer failed = new Answer();
        HuiduAppKit.resurrectionBreakThrough(game, failed);
        until(failed::done);
        assertNull(failed.ok);

        HuiduAppKit.unlockMap(game, 2);
        // Map 2 is unlocked once theme1 in the game user data goes from -1 (its start value) to 0.
        until(() -> json(HuiduAppKit.getGameUserData()).getAsJsonObject("LevelData").get("theme1").getAsInt() == 0);

        HuiduAppKit.showBreakThroughBannerAd(game);
        HuiduAppKit.showBreakThroughInteractionAd(game);
        // Banner and interstitial use different ad keys; both config requests and a shown ad are
        // awaited together.
        until(() -> adAsked("tp007") && adAsked("cp007") && shown("广告"));
    }

    @Test
    public void racing() {
        // Same free-join rule as break-through: first join free, second costs one video.
        b.game.freeRacingJoins = 1;
        GameMainActivity game = open();
        StubBackend.User u = me();

        HuiduAppKit.joinRacingGame(game);
        until(() -> log(game).contains("开始竞速 赛道2 圈数3") && CacheHelper.getInstance().isWatchAdverSprint());
        assertEquals(0, videos());
        HuiduAppKit.joinRacingGame(game);
        until(() -> log(game).split("开始竞速").length == 3);
        assertEquals(1, videos());

        Answer result = new Answer();
        HuiduAppKit.racingResult(game, 2, 1, 95, result);
        until(result::done);
        assertEquals("200", result.reward().rewardDtoList.get(0).num);
        assertEquals(200, u.gameCoin);
        // The server keeps the last two arguments of racingResult as "1/95".
        assertEquals("1/95", u.state.get("lastRace"));
        Answer doubled = new Answer();
        HuiduAppKit.receiveRacingReward(game, result.reward().flowId, doubled);
        until(() -> doubled.done() && HuiduAppKit.getUser().gameCoin == 400);
        assertEquals(2, videos());

        Answer revived = new Answer();
        HuiduAppKit.resurrectionRacing(game, revived);
        until(revived::done);
        assertNotNull(revived.ok);
        assertEquals(3, videos());
    }

    @Test
    public void gameConfigAndUserData() {
        GameMainActivity game = open();
        StubBackend.User u = me();

        JsonObject config = json(HuiduAppKit.getGameConfig());
        // The skin list mirrors the server's roleSkins in order; index 1 is the second skin.
        assertEquals(b.app.roleSkins.length, config.getAsJsonArray("SkinConfig").size());
        JsonObject skin = config.getAsJsonArray("SkinConfig").get(1).getAsJsonObject();
        assertEquals("特种兵", skin.get("NameChinese").getAsString());
        assertEquals(500, skin.get("Price").getAsInt());
        // The daily blood limit comes from roleProperty[1].
        assertEquals(b.app.roleProperty[1], config.get("dailyBloodAddLimit").getAsInt());
        JsonObject data = json(HuiduAppKit.getGameUserData());
        assertEquals(0, data.get("money").getAsInt());
        assertEquals(0, data.getAsJsonObject("LevelData").get("theme0").getAsInt());
        assertEquals(-1, data.getAsJsonObject("LevelData").get("theme1").getAsInt());

        Answer offline = new Answer();
        HuiduAppKit.getOfflineReward(game, 300, offline);
        until(offline::done);
        assertEquals(300, u.gameCoin);
        Answer doubled = new Answer();
        HuiduAppKit.receiveOfflineReward(game, offline.reward().flowId, doubled);
        until(doubled::done);
        // Doubling the offline reward of 300 takes one video and gives 300 more: 600.
        assertEquals(600, u.gameCoin);
        assertEquals(1, videos());

        Answer upgrade = new Answer();
        HuiduAppKit.propertyUpgrade(game, 1, 2, 40, upgrade);
        until(() -> upgrade.done() && json(HuiduAppKit.getGameUserData()).getAsJsonObject("BuffData").get("hp").getAsInt() == 2);
        // The upgrade charges its last argument, 40: 600 - 40 = 560.
        assertEquals(560, u.gameCoin);

        Answer unlock = new Answer();
        HuiduAppKit.unlockSTW(game, 2, 1, 500, 2, "特种兵", unlock);
        until(() -> unlock.done() && json(HuiduAppKit.getGameUserData()).getAsJsonArray("SkinData").size() == 1);
        JsonObject owned = json(HuiduAppKit.getGameUserData()).getAsJsonArray("SkinData").get(0).getAsJsonObject();
        assertEquals(2, owned.get("id").getAsInt());
        assertTrue(owned.get("unlock").getAsBoolean());
        // Unlocking charges the price 500: 560 - 500 = 60, and the game user data's money follows
        // the server's figure.
        assertEquals(60, u.gameCoin);
        assertEquals(60, json(HuiduAppKit.getGameUserData()).get("money").getAsInt());
    }

    @Test
    public void userState() {
        // With the ad switch off at the server, isExcitationSwitch reports 0 after start-up.
        b.ads.excitationSwitch = false;
        open();

        // what the server said of the user and the channel at start
        assertTrue(HuiduAppKit.isNewUser());
        assertEquals(0, HuiduAppKit.isExcitationSwitch());
        assertTrue(HuiduAppKit.getHeaderString().contains(me().token));
    }
}
