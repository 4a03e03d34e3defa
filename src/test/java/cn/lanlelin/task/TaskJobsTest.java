/*
 * Drives the task, turntable, random red packet and withdrawal dialogs through GameMainActivity's
 * buttons. A StubBackend answers the app's requests, and a Device helper taps views by text and
 * lets queued work settle. Each test starts from a registered user who is not new, with user info
 * and config reloaded. It then checks both the screen and what the backend recorded: the user's
 * balance in fen (10 shows as 0.10) and per-user state counters. Tests fix outcomes by setting
 * backend fields such as drawnSlot, or state entries, before tapping. tearDown unregisters every
 * EventBus subscriber because the default bus outlives each test.
 */
package cn.lanlelin.task;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.gson.JsonNull;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.EventUtils;
import cn.ixsatro.stimulatebattlefieldapp.GameMainActivity;
import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.StubBackend;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import cn.lanlelin.truntables.ui.widget.TurntablePanelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tasks, turntable, cash packages and withdrawals on the game screen with the stand-in server, then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TaskJobsTest {

    private final Device d = new Device();
    private StubBackend b;
    private StubBackend.User u;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before requestRegister, and b.user() is read only after
        // the register call has settled.
        b = new StubBackend().startForApp();
        // Every random red packet pays 66 fen, so the tests expect the balance to rise by 66 and
        // the text 0.66 to appear.
        b.tasks.packageFen = 66;
        b.app.resourceSites = new String[0][];
        AppHttpBusiness.requestRegister(Device.app(), null);
        d.settle(500);
        u = b.user();
        // The flag is changed before refresh(), so the app loads newUser=false from the backend
        // before the game screen launches.
        u.newUser = false;
        refresh();
        d.launch(GameMainActivity.class);
    }

    /** The dialogs left open stop listening, as when the app is closed (EventBus outlives a test). */
    @After
    public void tearDown() throws Exception {
        // Reads EventBus's private typesBySubscriber map by reflection to find every registered
        // subscriber; the keys are copied into a new list first because unregister removes entries
        // from that same map during the loop.
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
        b.stop();
    }

    /** The app reloads the user and the app config (as after a start). */
    private void refresh() {
        // Both requests are queued and then settled together, so assertions after refresh() see
        // the updated user and config.
        AppHttpBusiness.requestUserInfo(Device.app());
        BusinessUtil.getConfig(Device.app());
        d.settle(500);
    }

    private static boolean shows(String text) {
        return Device.find(text) != null;
    }

    /** The operation button of the task row with this title. */
    private static TextView button(String title) {
        // The title text sits two parents below the task row, so going up twice reaches the row
        // holding the tv_task_operation button; a change to the task item layout breaks this
        // lookup.
        return ((View) Device.find(title).getParent().getParent()).findViewById(R.id.tv_task_operation);
    }

    private void operate(String title) {
        button(title).performClick();
        // Settling after the click lets the request it starts finish before the caller checks
        // backend state.
        d.settle();
    }

    private static String toast() {
        // Only the latest toast is read, so each toast check has to follow the tap that raised it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void taskDialogDoesAndClaimsTasks() {
        d.tap("任务");
        assertTrue(shows("看视频领红包 (0/3)"));
        assertTrue(shows("闯关3次 (0/3)"));
        operate("看视频领红包 (0/3)");
        // One video moves the backend counter task:1 from 0 to 1, and the same row's button turns
        // into the claim button.
        assertEquals(1, u.intState("task:1", 0));
        assertEquals("领取", button("看视频领红包 (1/3)").getText().toString());
        operate("看视频领红包 (1/3)");
        // Claiming pays 10 fen, shown in the reward dialog as 0.10.
        assertEquals(10, u.balance);
        assertTrue(shows("0.10"));
        d.tap("关闭");
        // After the reward dialog closes, the row shows 1 of 3 and its button is back to the to-do
        // label.
        assertEquals("去完成", button("看视频领红包 (1/3)").getText().toString());
    }

    @Test
    public void turntableDrawsThenVideoThenLimit() {
        b.tasks.drawnSlot = 2;
        // One draw is allowed after a video, so the second tap below runs a video draw and the
        // third reaches the daily limit.
        b.tasks.turntableVideoDraws = 1;
        d.tap("大转盘");
        Activity t = d.top();
        assertTrue(t instanceof TurntableActivity);
        assertTrue(Device.texts(t.getWindow().getDecorView()).containsAll(Arrays.asList("0.1元", "谢谢参与", "0.5元",
                "金币x50", "1元", "0.2元", "金币x100", "今天还有 1 次抽奖机会")));
        d.tap("抽奖");
        // The tests pin the pointer at 45 degrees per slot: slot 2 ends at 90, slot 5 at 225 and
        // slot 6 at 270.
        assertEquals(90f, pointerDegrees(t), 0.5f);
        // The first draw lands on slot 2 and pays 50 fen.
        assertEquals(50, u.balance);
        assertTrue(shows("0.50"));
        d.tap("关闭");
        d.tap("抽奖");
        // The second draw counts one video and two draws in all, and adds another 50 fen to reach
        // 100.
        assertEquals(1, u.intState("turntable:videos", 0));
        assertEquals(2, u.intState("turntable:drawn", 0));
        assertEquals(100, u.balance);
        d.tap("关闭");
        d.tap("抽奖");
        assertTrue(shows("今日已到达上限，闯关赛、竞速赛也可以获得大额现金奖励"));
    }

    @Test
    public void randomPackageAfterVideo() {
        d.tap("随机红包");
        d.tap("开红包");
        // Opening the packet records one video first, then pays the packageFen of 66 set in setUp.
        assertEquals(1, u.intState("package:videos", 0));
        assertEquals(66, u.balance);
        assertTrue(shows("0.66"));
    }

    @Test
    public void largeWithdrawRefusesAndSpeedsUp() {
        d.tap("大额提现");
        assertTrue(shows("50") && shows("100"));
        d.tap("立即提现");
        // With the starting balance of 0, the first refusal names the amount.
        assertEquals("金额足够才可提现，请继续努力", toast());
        // 5000 fen is 50 yuan, enough for the amount rule, so the next toast names both
        // conditions; refresh() is needed for the app to see the new balance.
        u.balance = 5000;
        refresh();
        d.tap("立即提现");
        assertEquals("满50元且完成100次闯关后可提现", toast());
        d.tap("看视频加速");
        // Speeding up pays a 66-fen packet on top of the 5000.
        assertEquals(5066, u.balance);
        assertTrue(shows("0.66"));
        d.tap("关闭");
        // After closing, no dialog with the balance label is left on screen.
        assertFalse(shows("我的余额："));
    }

    @Test
    public void videoWithdraw() {
        u.balance = 100;
        d.tap("视频提现");
        // Three amount options are shown; the test works with the 0.3 one.
        assertTrue(shows("0.3") && shows("1") && shows("5"));
        d.tap("看视频");
        assertEquals(1, u.intState("videos:1", 0));
        assertTrue(shows("提现要求：需看1次广告，当前已看1/1，40%概率获得10倍（3.00元）"));
        // the refreshed user info keeps the chosen amount marked
        assertTrue(((View) Device.find("0.3").getParent().getParent()).findViewById(R.id.iv_image).isSelected());
        d.tap("立即提现");
        // Without WeChat bound, the withdrawal stops at the bind prompt and the balance is
        // untouched.
        assertTrue(shows("绑定微信才可提现"));
        assertEquals(100, u.balance);
        u.weChatBound = true;
        refresh();
        // refresh() has already loaded weChatBound, so the bind success event lets the pending
        // withdrawal go on: 100 fen minus 30 for the 0.3 option leaves 70, and withdrawCount:1
        // rises to 1.
        EventUtils.notifyWechatBindSuccess();
        d.settle();
        assertEquals(70, u.balance);
        assertEquals(1, u.intState("withdrawCount:1", 0));
        d.tap("关闭");
        assertTrue(shows("提现成功"));
    }

    @Test
    public void taskKindsAndButtonStates() {
        // The state is set before the dialog opens: task 1 at 3 done and 3 claimed, task 4 at 1
        // and 1; the checks expect a disabled video button, and a 参与大转盘 button that reads 已完成 yet
        // stays clickable.
        u.state.put("task:1", 3);
        u.state.put("taskClaimed:1", 3);
        u.state.put("task:4", 1);
        u.state.put("taskClaimed:4", 1);
        d.tap("任务");
        assertFalse(button("看视频领红包 (3/3)").isEnabled());
        assertEquals("已完成", button("参与大转盘").getText().toString());
        assertTrue(button("参与大转盘").isEnabled());
        operate("开启签到提醒");
        // The sign-in reminder writes seven events into the device's calendar and marks task 3
        // done.
        assertEquals(7, d.calendar.events.size());
        assertEquals(1, u.intState("task:3", 0));
        assertEquals("领取", button("开启签到提醒").getText().toString());
        operate("分享给好友");
        assertTrue(shows("分享到"));
        d.tap("微信");
        // Choosing WeChat in the share dialog is what counts task 2.
        assertEquals(1, u.intState("task:2", 0));
        operate("参与大转盘");
        assertTrue(d.top() instanceof TurntableActivity);
        // Opening the turntable from the task list also closes the task dialog.
        assertFalse(shows("每日任务"));
    }

    @Test
    public void turntableStopsOnTheDrawnSlotOrWhenRefused() {
        // Three free draws are set up: the first lands on slot 6 (270 degrees, 0.20), the second
        // on slot 5 (225 degrees, no prize).
        b.tasks.turntableFreeDraws = 3;
        b.tasks.drawnSlot = 6;
        d.tap("大转盘");
        Activity t = d.top();
        d.tap("抽奖");
        assertEquals(270f, pointerDegrees(t), 0.5f);
        assertTrue(shows("0.20"));
        d.tap("关闭");
        b.tasks.drawnSlot = 5;
        d.tap("抽奖");
        assertEquals(225f, pointerDegrees(t), 0.5f);
        assertTrue(shows("很遗憾，您未中奖"));
        d.tap("确定");
        // With no draws left on the backend, the third tap is refused: no pointer animation (so 0
        // degrees), a panel that is not drawing, no new window, and the draw count still at 2.
        u.state.put("turntable:left", 0);
        int windows = Device.windows().size();
        d.tap("抽奖");
        assertEquals(0f, pointerDegrees(t), 0.5f);
        assertFalse(((TurntablePanelView) t.findViewById(R.id.view_turntable)).isDrawing());
        assertEquals(windows, Device.windows().size());
        assertEquals(2, u.intState("turntable:drawn", 0));

        // a config reply without data leaves the wheel as it is
        d.tap("返回");
        d.tap("关闭");
        // The config endpoint now answers with JSON null; reopening must still give the turntable
        // screen with its draw button.
        b.on("/turntable/get_turntable_config", call -> JsonNull.INSTANCE);
        d.tap("大转盘");
        assertTrue(d.top() instanceof TurntableActivity);
        assertTrue(shows("抽奖"));
    }

    @Test
    public void withdrawAndPackageConditions() {
        u.weChatBound = true;
        // With three packet videos already counted, the red packet later reports the daily limit
        // and pays nothing.
        u.state.put("package:videos", 3);
        refresh();
        d.tap("视频提现");
        d.tap("立即提现");
        // The refusal comes before any withdraw request, which the called() check on luck_money
        // confirms.
        assertEquals("观看的广告数不足哦，还差1个", toast());
        assertFalse(b.called("/mapi/withdraw/luck_money"));
        // closing the withdraw dialog shows a random red packet
        d.tap("关闭");
        d.tap("开红包");
        assertTrue(shows("今日已到达上限，闯关赛、竞速赛也可以获得大额现金奖励"));
        assertEquals(0, u.balance);
    }

    /**
     * Samples the pointer's animation a minute ahead, after the spin should be over, and reads the
     * rotation back from the matrix. atan2(skewY, scaleX) gives an angle from -180 to 180. Adding
     * 360 and taking mod 360 maps it into 0 to 360, so -90 becomes 270. No animation means the
     * pointer never turned and counts as 0.
     */
    private static float pointerDegrees(Activity a) {
        Animation an = a.findViewById(R.id.iv_pointer).getAnimation();
        if (an == null) {
            return 0;
        }
        Transformation t = new Transformation();
        an.getTransformation(AnimationUtils.currentAnimationTimeMillis() + 60000, t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        return (float) ((Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])) + 360) % 360);
    }
}
