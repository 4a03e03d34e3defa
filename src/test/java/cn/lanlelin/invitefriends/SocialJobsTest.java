/*
 * Robolectric tests that drive the app's social screens against a StubBackend started for each
 * test: invitations and withdrawal, the newer gift and daily sign-in, personal data and its links,
 * the rank lists, WeChat binding and sharing. setUp clears the CacheHelper and EventBus singletons
 * and the login-reward flag so that every test starts like a new process. The helpers register a
 * user, load the config and user info, and then open GameMainActivity. Each test sets the
 * server-side StubBackend.User fields before calling game(), because game() waits until the cached
 * new-user flag matches the server's. Screens are driven through Device by visible text, or by
 * view id for controls that have no text.
 */
package cn.lanlelin.invitefriends;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.brivirix.web.WebViewActivity;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.event.WechatBindEvent;
import cn.ixsatro.applibrary.init.GameConfigUtil;
import cn.ixsatro.applibrary.observer.ObserverManager;
import cn.ixsatro.applibrary.ui.activity.WelcomeActivity;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.UserUtil;
import cn.ixsatro.stimulatebattlefieldapp.GameMainActivity;
import cn.ixsatro.stimulatebattlefieldapp.wxapi.WXEntryActivity;
import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.StubBackend;
import cn.lanlelin.invitefriends.ui.activity.InviteFriendsActivity;
import cn.lanlelin.quicklibrary.util.format.StringUtils;
import cn.talrolor.personaldata.ui.activity.WechatLoginActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitations, sign-in and newer gift, personal data, ranks, WeChat bind and share. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * Started in setUp and stopped in tearDown; tests shape its users and read the calls it
     * recorded.
     */
    private StubBackend b;
    /**
     * Drives the UI: launches activities, taps by text, settles pending work and reports the top
     * activity.
     */
    private Device d;

    @Before
    public void setUp() throws Exception {
        b = new StubBackend().startForApp();
        // Set before any request is made, so the app reads an empty two-dimensional array from
        // this backend.
        b.app.resourceSites = new String[0][];
        // what a new process starts without: the caches and flags the app keeps in statics
        for (Object[] f : new Object[][]{{CacheHelper.class, "ourInstance"}, {EventBus.class, "defaultInstance"}}) {
            // Each pair names a class and its static singleton field; nulling it drops whatever an
            // earlier test left there. For EventBus, getDefault() then builds a fresh bus, so
            // subscribers from earlier tests are not reached.
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // A static flag survives between tests in the same JVM, so it is reset by hand.
        GameConfigUtil.isCanReceiveLoginReward = false;
        d = new Device();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** Registers as WelcomeActivity does; the test then shapes the user on the server. */
    private StubBackend.User register() {
        AppHttpBusiness.requestRegister(Device.app(), null);
        // Registration is asynchronous; the user DTO appears in the cache only once the reply has
        // been handled.
        until(() -> CacheHelper.getInstance().getUserDto() != null);
        return b.user();
    }

    /** Loads the config and the user as WelcomeActivity does, and opens the game's screen. */
    private Activity game(StubBackend.User u) {
        BusinessUtil.getConfig(Device.app());
        AppHttpBusiness.requestUserInfo(Device.app());
        // The second condition makes game() block until the cache holds the server's newUser
        // value, so callers must set u.newUser first.
        until(() -> CacheHelper.getInstance().getBusinessGlobalInfoDto() != null
                && CacheHelper.getInstance().isNewUser() == u.newUser);
        return d.launch(GameMainActivity.class);
    }

    private void until(BooleanSupplier done) {
        // At most 100 rounds of settle(100). If the condition still fails, the assert below fails
        // the test instead of letting it hang.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            d.settle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void shows(String... texts) {
        for (String t : texts) {
            // The message names the missing text, so a failure shows which one was absent.
            assertNotNull("shows " + t, Device.find(t));
        }
    }

    private List<String> topTexts() {
        // The last window is the topmost one, such as a dialog over the activity, so only its
        // texts are returned.
        List<View> ws = Device.windows();
        return Device.texts(ws.get(ws.size() - 1));
    }

    private void click(Activity a, int id) {
        // Used for controls that have no text to tap; settle lets the work started by the click
        // run.
        a.findViewById(id).performClick();
        d.settle();
    }

    @Test
    public void inviteFriendsShowsTheInvitesAndWithdraws() {
        StubBackend.User me = register();
        me.newUser = false;
        // f1 and f2 are direct invitees of me, and the user made below is invited by f1, which
        // gives the expected counts of 2 and 1.
        StubBackend.User f1 = b.newUser();
        StubBackend.User f2 = b.newUser();
        f1.state.put("inviterAccountId", me.id);
        f2.state.put("inviterAccountId", me.id);
        b.newUser().state.put("inviterAccountId", f1.id);
        game(me);

        assertTrue(d.tap("邀请好友"));
        Activity invite = d.top();
        assertTrue(invite instanceof InviteFriendsActivity);
        // The 7.00 total is the sum of the two contributions shown in the record: 6.00 + 1.00.
        shows("7.00", "徒弟(2人)", "徒孙(1人)");

        d.tap("邀请记录");
        shows("徒弟贡献  6.00 元", "徒孙贡献  1.00 元", "总计 7.00 元", "玩家" + f1.id, "玩家" + f2.id);
        d.tap("关闭");
        d.tap("活动规则");
        shows(b.social.inviteRule);
        d.tap("关闭");
        // The share icon has no text, so it is clicked by id.
        click(invite, R.id.iv_invite);
        assertTrue(topTexts().contains("分享到"));
        d.tap("取消");

        d.tap("提现");
        shows("1.00", "5.00", "30.00", b.social.inviteRule);
        d.tap("5.00");
        d.tap("立即提现");
        // Without WeChat bound, the withdrawal is refused in the app and no withdraw call reaches
        // the server.
        shows("绑定微信才可提现");
        assertFalse(b.called("/invited_cash/withdraw"));
        d.tap("关闭");

        // The server flag changes first, then the user info is reloaded; the wait holds until the
        // cache reflects the bind.
        me.weChatBound = true;
        AppHttpBusiness.requestUserInfo(Device.app());
        until(() -> CacheHelper.getInstance().hasBindWeChat());
        d.tap("30.00");
        d.tap("立即提现");
        // 30.00 is more than the 7.00 earned, so the app shows a toast and sends nothing.
        assertEquals("金额不足，请继续邀请好友", ShadowToast.getTextOfLatestToast());
        assertFalse(b.called("/invited_cash/withdraw"));

        d.tap("5.00");
        d.tap("立即提现");
        // The first recorded withdraw call must carry the config id of the 5.00 option.
        assertEquals("22", b.calls().stream().filter(c -> c.path.equals("/invited_cash/withdraw")).findFirst().get()
                .str("withdrawConfigId"));
        assertTrue(topTexts().contains("提现成功"));
        shows("5.00");
        d.tap("确定");
        // After confirming, the remaining amount is 7.00 − 5.00 = 2.00.
        shows("2.00");
    }

    @Test
    public void newUserGetsTheNewerGiftThenSignsInDayByDay() {
        // Agreeing on the welcome screen makes the app register by itself, so b.user() is the new
        // account.
        d.launch(WelcomeActivity.class);
        d.tap("同意");
        StubBackend.User me = b.user();

        // GuideUtil: the newer gift first, the one given at registration; the app claims what it shows
        assertTrue(topTexts().contains("新人红包"));
        shows("1.00");
        d.tap("领取");
        // Claiming the gift ends the new-user state on the server; the wait covers the
        // asynchronous claim.
        until(() -> !me.newUser);
        assertEquals("1.00", me.state.get("newerRewardMoney"));

        // then the sign-in days, with the hand guide: the start reported today's login, day 1 is active, day 2 not
        assertTrue(topTexts().contains("点我领取"));
        // Day 2 is not reached on the first day, so tapping it only gives a toast.
        d.tap("登录2天");
        assertEquals("登录天数不足，请明日再来", ShadowToast.getTextOfLatestToast());
        // Claiming day 1 closes the sign-in dialog and shows its 0.30 reward.
        d.tap("登录1天");
        assertFalse(topTexts().contains("签到领奖励"));
        shows("0.30");

        // the next day's start reports a login again: day 2 is active and wants its video
        b.social.today = b.social.today.plusDays(1);
        GameConfigUtil.isCanReceiveLoginReward = false; // as in a new process
        d.launch(WelcomeActivity.class);
        d.tap("签到");
        d.tap("视频(0/1)");
        // The server counts the watched video under that state key; the wait ends once the count
        // reaches 1.
        until(() -> me.intState("loginVideos:32", 0) == 1);
        d.settle();
        assertNull(Device.find("视频(0/1)"));
    }

    @Test
    public void personalDataShowsTheUserAndOpensItsLinks() {
        StubBackend.User me = register();
        me.newUser = false;
        // The balance is held as 250 and shown as "2.50", i.e. 250 / 100.
        me.balance = 250;
        me.gameCoin = 1234;
        Activity game = game(me);

        d.tap("个人资料");
        shows("玩家" + me.id, "ID" + me.id, "绑定微信", "2.50", "1234");
        // Each pair is a link text and the path the web page must load, appended to the backend's
        // base URL.
        String[][] links = {{"用户协议", "/h5/user_agreement.html"}, {"隐私政策", "/h5/privacy.html"},
                {"联系客服", "/h5/contact.html"}};
        for (String[] link : links) {
            Device.find(link[0]).performClick();
            // getNextStartedActivity consumes the intent, so each loop round sees only the one its
            // click started.
            Intent web = shadowOf(Device.app()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(b.url() + link[1], web.getStringExtra("weburl"));
        }
        Device.find("绑定微信").performClick();
        assertEquals(WechatLoginActivity.class.getName(),
                shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
        d.tap("关于我们");
        assertEquals("当前已是最新版本了哦", ShadowToast.getTextOfLatestToast());

        // Withdrawing from personal data closes that screen: its link text is gone and the game
        // activity is on top, with the withdraw dialog as the top window.
        d.tap("提现");
        List<String> top = topTexts();
        assertTrue(top.contains("大额提现") && top.contains("看视频加速"));
        assertNull(Device.find("用户协议"));
        assertTrue(game == d.top());
    }

    @Test
    public void ranksShowTheCoinAndCarnetListsWithTheUsersRank() {
        StubBackend.User me = register();
        me.newUser = false;
        // 13000 coins place the user between the 88000 and 12000 entries, hence rank 2.
        me.gameCoin = 13000;
        JsonArray maps = new JsonArray();
        // Five map entries give a count of 5, which sits third in the list 30, 12, 5, 4 expected
        // below.
        for (int i = 1; i <= 5; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("map", i);
            maps.add(m);
        }
        me.profile.add("mapInfoDtoList", maps);
        game(me);

        d.tap("排行榜");
        List<String> coins = topTexts();
        // The value follows its label in the text order, so it is read one index after the label.
        assertEquals("2", coins.get(coins.indexOf("我的排名：") + 1));
        int top = coins.indexOf("王者归来");
        assertEquals(java.util.Arrays.asList("王者归来", "88000", "玩家" + me.id, "13000", "小旋风", "12000"),
                coins.subList(top, top + 6));

        d.tap("闯关榜");
        List<String> carnet = topTexts();
        assertEquals("3", carnet.get(carnet.indexOf("我的排名：") + 1));
        assertTrue(carnet.containsAll(java.util.Arrays.asList("30", "12", "5", "4")));
        // The coin list's 88000 must not appear on the carnet tab, which shows that the list was
        // replaced.
        assertFalse(carnet.contains("88000"));
    }

    /** Hears WechatBindEvent on the app's EventBus. */
    public static class BindEvents {
        /**
         * Filled on the posting thread by the bus; tests read it after settling.
         */
        public final List<WechatBindEvent> heard = new ArrayList<>();

        @Subscribe
        public void on(WechatBindEvent e) {
            heard.add(e);
        }
    }

    /** What the WeChat app sends back to WXEntryActivity after the user confirms or refuses the login. */
    private void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // A null code plays a refusal; any other code plays a confirmed login carrying that code.
        resp.errCode = code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        // Builds WXEntryActivity as the system would and hands it the reply directly, as the SDK
        // would after WeChat answers.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(Device.app(), WXEntryActivity.class))
                .setup().get().onResp(resp);
        d.settle();
    }

    @Test
    public void wechatBindFromTheAnswerOfWechat() {
        StubBackend.User me = register();
        me.newUser = false;
        Activity game = game(me);
        BindEvents events = new BindEvents();
        // Registered after setUp replaced the default bus, so only events from this test are
        // heard.
        EventBus.getDefault().register(events);
        d.tap("个人资料");

        // the opensdk sends the auth request to the device's WeChat, whose answer is played
        d.tap("绑定微信");
        assertTrue(d.top() instanceof WechatLoginActivity);
        // The login request left the app as an intent to the WeChat package, recorded among the
        // other apps' intents.
        assertEquals("com.tencent.mm", d.otherApps.get(0).getComponent().getPackageName());
        wechatAnswers(null);
        assertTrue(game == d.top());
        assertEquals("微信授权被拒绝", ShadowToast.getTextOfLatestToast());
        // A refused login must neither call the bind route nor mark the user as bound.
        assertFalse(b.called("/mapi/user/bind_wechat") || me.weChatBound);

        d.tap("绑定微信");
        assertTrue(d.top() instanceof WechatLoginActivity);
        wechatAnswers("wx-code-1");
        assertTrue(me.weChatBound);
        assertEquals("wx-code-1", me.state.get("wechatCode"));
        // Exactly one bind event is posted, for the successful answer only.
        assertEquals(1, events.heard.size());
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(game == d.top());
        shows("已绑定");
    }

    @Test
    public void shareBuildsTheInviteImageAndSharesToQqAndWechat() throws Exception {
        StubBackend.User me = register();
        me.newUser = false;
        game(me);
        // Index 0 counts QQ shares and index 1 counts WeChat shares; an array lets the lambdas
        // change them.
        int[] shared = new int[2];
        ObserverManager.QQShareListener qqHeard = () -> shared[0]++;
        ObserverManager.WeChatShareListener wechatHeard = o -> shared[1]++;
        ObserverManager.getInstance().registerQQShareListener(qqHeard);
        ObserverManager.getInstance().registerWeChatShareListener(wechatHeard);
        try {
            d.tap("邀请好友");
            click(d.top(), R.id.iv_invite);
            d.tap("QQ");
            until(() -> shared[0] == 1);
            // Building the share image fetches its picture from the backend.
            assertTrue(b.called("/static/share.png"));
            // the picture is kept under its image and QR text: the invite page with the user's invite code
            String qrText = b.url() + "/h5/invite.html?inviteCode=IV" + me.id;
            // The file name is the MD5 of the image URL followed by the QR text, so a different
            // invite code gives a different file.
            String path = UserUtil.getAppLocalPath(Device.app(),
                    StringUtils.getMd5Encrypt(b.url() + "/static/share.png" + qrText));
            assertTrue(new File(path).exists());

            // the other button sends the picture to WeChat
            click(d.top(), R.id.iv_invite);
            d.tap("微信");
            until(() -> shared[1] == 1);
            assertEquals("com.tencent.mm", d.otherApps.get(0).getComponent().getPackageName());
        } finally {
            ObserverManager.getInstance().unregisterQQShareListener(qqHeard);
            ObserverManager.getInstance().unregisterWeChatShareListener(wechatHeard);
        }
    }
}
