/*
 * Robolectric tests of the base library against a StubBackend started for each test: signed HTTP
 * requests built through BaseHttpBusiness, the typed parsing of replies and their errors, token
 * and upload handling, the ORMLite local store, dialogs, list adapters and a countdown. The
 * network tests register a route with b.on, send through Biz, and then poll with until. until runs
 * the main looper while waiting, because the Answer callbacks are delivered on the main thread.
 * The store test tags its keys with a per-run suffix, so rows left by other runs in the same
 * database do not disturb its counts.
 */
package cn.lanlelin.quicklibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.stub.device.Device;
import cn.ixsatro.stub.server.StubBackend;
import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.base.BaseHandler;
import cn.lanlelin.quicklibrary.custom.base.BaseMyAdapter;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.bean.CodeValue;
import cn.lanlelin.quicklibrary.custom.bean.LogSummaryDto;
import cn.lanlelin.quicklibrary.custom.dialog.CommonListDialog;
import cn.lanlelin.quicklibrary.custom.dialog.ExitDialog;
import cn.lanlelin.quicklibrary.custom.dialog.MyProgressDialog;
import cn.lanlelin.quicklibrary.custom.dialog.YnDialog;
import cn.lanlelin.quicklibrary.custom.enums.ErrTypeEnum;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.custom.utils.RecyclerViewUtils;
import cn.lanlelin.quicklibrary.custom.utils.TimeCountUtil;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.custom.widget.TipsView;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.okhttp.cookie.MyCookie;
import cn.lanlelin.quicklibrary.ormlite.mydb.OrmDBUtils;
import cn.lanlelin.quicklibrary.ormlite.mydb.dao.ErrorlogDao;
import cn.lanlelin.quicklibrary.ormlite.mydb.dao.FriendsCardDao;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TErrorlogDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TFriendDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.nim.Extra;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.nim.UnsentAitMessageDto;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the base library: HTTP, local store, controls. */
@RunWith(RobolectricTestRunner.class)
public class QuickLibraryJobsTest {

    /**
     * A new backend is started before each test and stopped after it.
     */
    private StubBackend b;
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own Device.
     */
    private final Device d = new Device();

    @Before
    public void setUp() throws Exception {
        b = new StubBackend().startForApp();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** The reply's data of the test route. */
    public static class Prize {
        /**
         * Gson fills these fields by name from the "name" and "amount" keys of the reply's data.
         */
        public String name;
        public int amount;
    }

    /** Sends a signed request as the *HttpBusiness classes do. */
    static class Biz extends BaseHttpBusiness {
        /**
         * Chains the builder, the signature headers, the JSON body and a POST, in that order.
         */
        static void send(Context context, String path, String body, ResponseInterface ri) {
            request(context, path, ri).addMapHeader(getSignHeaderMap(context)).setParama(body).post();
        }

        static HttpRequest.Builder request(Context context, String path, ResponseInterface ri) {
            // The anonymous TypeToken keeps the full generic type, so the reply is parsed into
            // AppResponseDto<Prize> rather than a raw map.
            return getHttpRequestBuilder(context, "https://api.example" + path, new TypeToken<AppResponseDto<Prize>>() {
            }, ri);
        }
    }

    /** The one answer of a request and whether it came on the main thread. */
    static class Answer implements ResponseInterface {
        /**
         * Volatile because the callback may set it on another thread while the polling loop reads
         * it on the test thread.
         */
        volatile boolean done;
        /**
         * Exactly one of ok and error is set, depending on which callback ran.
         */
        Object ok;
        ResponseBean error;
        boolean onMain;

        @Override
        public void onSuccessResponse(Object response) {
            ok = response;
            end();
        }

        @Override
        public void onErrorResponse(ResponseBean errorBean) {
            error = errorBean;
            end();
        }

        private void end() {
            // Records whether the callback ran on the main looper, which the tests then assert.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    /** Lets the main looper run while the network answers, until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // A 15-second limit, so a reply that never comes fails the assert instead of hanging the
        // test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs the callbacks posted to the main looper; the short sleep gives the
            // network thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private StubBackend.Call lastCall(String path) {
        // Keeps overwriting on each match, so the last call to the path wins; null if there was
        // none.
        StubBackend.Call found = null;
        for (StubBackend.Call c : b.calls()) {
            if (c.path.equals(path)) {
                found = c;
            }
        }
        return found;
    }

    private static String md5Upper(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // BigInteger(1, …) reads the digest as a positive number, and %032X pads it to 32
        // upper-case hex digits, so a digest that begins with byte 0x0A still yields "0A…".
        return String.format("%032X", new BigInteger(1, digest));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void signedRequestIsParsedIntoItsTypeOnTheMainThread() throws Exception {
        // The route echoes the name and doubles the amount, so the 150 sent comes back as 300.
        b.on("/t/ql/prize", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", call.str("name"));
            o.addProperty("amount", call.num("amount", 0) * 2);
            return o;
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer answer = new Answer();
        Biz.send(activity, "/t/ql/prize", "{\"data\":{\"name\":\"红包\",\"amount\":150}}", answer);
        until(() -> answer.done);

        assertTrue(answer.onMain);
        AppResponseDto<Prize> dto = (AppResponseDto<Prize>) answer.ok;
        // Code 0 marks a successful reply.
        assertEquals(0, dto.code);
        assertEquals("红包", dto.data.name);
        assertEquals(300, dto.data.amount);

        // the server checks the sign as it would: MD5 of the sorted signed headers, upper case
        StubBackend.Call call = lastCall("/t/ql/prize");
        // ts is in seconds and must lie within 60 of the test's clock. The sign is recomputed from
        // the received header values, whose names arrive in lower case.
        long ts = Long.parseLong(call.headers.get("ts"));
        assertTrue(Math.abs(ts - System.currentTimeMillis() / 1000) < 60);
        assertEquals(md5Upper("clientType=" + call.headers.get("clienttype") + "&deviceId="
                + call.headers.get("deviceid") + "&ts=" + ts), call.headers.get("sign"));
    }

    @Test
    public void errorsReachOnErrorResponse_andAGoneActivityGetsNothing() throws Exception {
        // Four routes: a business refusal with code 2001, a handler that throws, an empty success
        // used for the late reply, and a body cut off mid-JSON.
        b.on("/t/ql/refuse", call -> {
            throw new StubBackend.Refusal(2001, "余额不足");
        });
        b.on("/t/ql/broken", call -> {
            throw new IllegalStateException("boom");
        });
        b.on("/t/ql/late", call -> new JsonObject());
        b.on("/t/ql/cut", call -> new StubBackend.Raw("{\"code\":0,\"data\":{".getBytes("UTF-8"), "application/json"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer refused = new Answer();
        Answer broken = new Answer();
        Answer cut = new Answer();
        Biz.send(activity, "/t/ql/refuse", "{}", refused);
        // Sent with the library's application context instead of an activity.
        Biz.send(LibKit.getContext(), "/t/ql/broken", "{}", broken);
        Biz.send(activity, "/t/ql/cut", "{}", cut);
        // The wait also requires the refusal's message to have been shown as a toast.
        until(() -> refused.done && broken.done && cut.done && ShadowToast.showedToast("余额不足"));
        // The truncated JSON reaches onErrorResponse with code 10004.
        assertEquals(10004, cut.error.getErrorCode());

        assertNull(refused.ok);
        assertEquals(2001, refused.error.getErrorCode());
        assertEquals("余额不足", refused.error.getErrorDesc());
        assertTrue(refused.onMain);
        assertNull(broken.ok);
        // An exception inside the route handler arrives as error code 500.
        assertEquals(500, broken.error.getErrorCode());

        // a reply for an activity that has been destroyed is dropped
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        // The activity is taken through pause, stop and destroy before the request is sent.
        gone.pause().stop().destroy();
        Answer late = new Answer();
        Biz.send(gone.get(), "/t/ql/late", "{}", late);
        // Waits until the server has received the request, then gives the reply a further second;
        // the callback must still not have run.
        until(() -> b.called("/t/ql/late"));
        d.settle(1000);
        assertFalse(late.done);
    }

    @Test
    public void theStoredTokenGoesWithEachRequestInItsOwnMethod_andAnUploadKeepsItsBody() throws Exception {
        // With the token saved, it is merged into the JSON body of later requests, as the PUT
        // check below shows.
        MyCookie.getSingleton().saveToken(LibKit.getContext(), "tk-42");
        b.on("/t/ql/put", call -> new JsonObject());
        b.on("/t/ql/upload", call -> new JsonObject());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "photo-bytes".getBytes("UTF-8"));
        Answer put = new Answer();
        Answer upload = new Answer();
        // The PUT sends the JSON body; the upload sends the file at the listed path through
        // postFiles.
        Biz.request(activity, "/t/ql/put", put).setParama("{\"name\":\"a\"}").put();
        Biz.request(activity, "/t/ql/upload", upload).setPaths(Arrays.asList(photo.getPath())).postFiles();
        until(() -> put.done && upload.done);

        assertEquals("PUT", lastCall("/t/ql/put").method);
        JsonObject putBody = JsonParser.parseString(lastCall("/t/ql/put").rawBody).getAsJsonObject();
        assertEquals("a", putBody.get("name").getAsString());
        assertEquals("tk-42", putBody.get("token").getAsString());
        assertNull(upload.error);
        // The upload's raw body must carry the file's bytes.
        assertTrue(lastCall("/t/ql/upload").rawBody.contains("photo-bytes"));
    }

    @Test
    public void localStoreKeepsCacheErrorLogDraftsAndFriends() throws Exception {
        // A suffix unique to this run keeps its keys apart from rows left in the same database.
        String run = Long.toHexString(System.nanoTime());
        // JSON cache: a second save under the same key replaces the first
        Type ids = new TypeToken<List<Integer>>() {
        }.getType();
        // Saving the list [7, 8, 9] under the same key replaces [1, 2] rather than adding a second
        // row.
        OrmDBUtils.saveTCacheDto("ids_" + run, GsonUtils.toJson(Arrays.asList(1, 2), ids));
        OrmDBUtils.saveTCacheDto("ids_" + run, GsonUtils.toJson(Arrays.asList(7, 8, 9), ids));
        assertEquals(Arrays.asList(7, 8, 9), OrmDBUtils.getObjectByKey("ids_" + run, ids));
        OrmDBUtils.saveStringCache("s_" + run, "v1");
        assertEquals("v1", OrmDBUtils.getStringCache("s_" + run));
        // A key that was never saved reads as an empty string, not null.
        assertEquals("", OrmDBUtils.getStringCache("none_" + run));

        // error log: the same error twice and another, summarised per content
        String npe = "NullPointerException " + run;
        OrmDBUtils.saveErrorMsgWithExtra(npe, "page=a", ErrTypeEnum.LOCAL_ERROR.getValue());
        Thread.sleep(5);
        OrmDBUtils.saveErrorMsgWithExtra(npe, "page=b", ErrTypeEnum.LOCAL_ERROR.getValue());
        Thread.sleep(5);
        OrmDBUtils.saveErrorMsgWithExtra("timeout " + run, "", ErrTypeEnum.LOCAL_ERROR.getValue());
        LogSummaryDto npeSummary = null;
        int mine = 0;
        // Only summaries whose message ends with this run's suffix are counted, since the store
        // may hold others.
        for (LogSummaryDto s : ErrorlogDao.getInstance().getByConditions(0, -1, ErrTypeEnum.LOCAL_ERROR.getValue(), -1, 0, 100)) {
            if (s.getErrorMsg().endsWith(run)) {
                mine++;
            }
            if (npe.equals(s.getErrorMsg())) {
                npeSummary = s;
            }
        }
        // Two distinct messages give two summaries; the NPE message, saved twice, has a count of
        // "2", returned as a string.
        assertEquals(2, mine);
        assertEquals("2", npeSummary.getCounts());
        // Rows are fetched by the content MD5 of their summary. Each is not yet uploaded, and the
        // two extras tell the saves apart.
        List<TErrorlogDto> npes = OrmDBUtils.getErrorsByMd5(npeSummary.getContentMd5(), 0, 10);
        HashSet<String> extras = new HashSet<>();
        for (TErrorlogDto e : npes) {
            assertEquals(0, e.isUpload);
            extras.add(e.extra);
        }
        assertEquals(new HashSet<>(Arrays.asList("page=a", "page=b")), extras);

        // unsent draft with its @ members, and the UI told to refresh
        AtomicInteger refreshed = new AtomicInteger();
        // The listener counts refresh calls and is cleared right after the save, so it is not left
        // on LibKit.
        LibKit.setUnsendMessageUIListener(refreshed::incrementAndGet);
        UnsentAitMessageDto ait = new UnsentAitMessageDto();
        ait.selectedMembers = "7,8";
        ait.ait = true;
        Extra extra = new Extra();
        extra.type = "ait";
        extra.extraJson = GsonUtils.object2Json(ait);
        // The extra wraps the ait JSON as a string under the type "ait".
        OrmDBUtils.saveUnsentMessage("team_" + run, "晚上开黑 @小明", GsonUtils.object2Json(extra));
        LibKit.setUnsendMessageUIListener(null);
        // One save gives exactly one UI refresh.
        assertEquals(1, refreshed.get());
        assertEquals("晚上开黑 @小明", OrmDBUtils.getUnsendMessage("team_" + run));
        assertEquals("7,8", OrmDBUtils.getUnsendAitMessageSelectedMembers("team_" + run));
        assertTrue(OrmDBUtils.getUnsendAitMessageAit("team_" + run));
        // allRemind was never set on the draft, so it reads false.
        assertFalse(OrmDBUtils.getUnsendAitMessageAllRemind("team_" + run));
        assertEquals("", OrmDBUtils.getUnsendMessage("other_" + run));

        // a DAO's create and query
        TFriendDto friend = new TFriendDto();
        friend.friendId = "f_" + run;
        friend.friendEmployeeId = "e_" + run;
        friend.json = "{\"nickname\":\"小红\"}";
        // The friend must then be found by either of its two keys.
        FriendsCardDao.getInstance().createOrUpdate(friend);
        assertEquals("{\"nickname\":\"小红\"}", FriendsCardDao.getInstance().getByFriendEmployeeId("e_" + run).json);
        assertEquals("e_" + run, FriendsCardDao.getInstance().getByFriendId("f_" + run).friendEmployeeId);
    }

    @Test
    public void dialogsShowTheirLayoutAndReportTheChoice() {
        Activity activity = d.launch(Activity.class);
        List<Object> chosen = new ArrayList<>();

        YnDialog yn = new YnDialog(activity);
        yn.setTitle("提示");
        yn.setContent("确定删除这条记录吗？");
        yn.setOnYesClick(() -> chosen.add("yes"));
        yn.setOnNoClick(() -> chosen.add("no"));
        yn.myShow();
        d.settle(200);
        assertNotNull(Device.find("确定删除这条记录吗？"));
        // Only the yes callback fires, and the dialog closes.
        assertTrue(d.tap("确定"));
        assertFalse(yn.isShowing());

        CodeValue male = new CodeValue();
        male.code = "1";
        male.name = "男";
        CodeValue female = new CodeValue();
        female.code = "2";
        female.name = "女";
        CommonListDialog<CodeValue> list = new CommonListDialog<>(activity, Arrays.asList(male, female));
        // The listener receives varargs; v[0] is the CodeValue of the row tapped.
        list.setOnItemClickListener(v -> chosen.add(((CodeValue) v[0]).code));
        list.show();
        d.settle(200);
        assertNotNull(Device.find("男"));
        assertTrue(d.tap("女"));
        assertFalse(list.isShowing());

        ExitDialog exit = new ExitDialog(activity);
        exit.setTipYes("确定要退出游戏吗？", "退出游戏");
        exit.setOnExitClickListener(v -> chosen.add("exit"));
        exit.setOnCancelClickListener(v -> chosen.add("stay"));
        exit.show();
        d.settle(200);
        assertNotNull(Device.find("确定要退出游戏吗？"));
        assertTrue(d.tap("退出游戏"));
        assertFalse(exit.isShowing());

        // The order and content show that each dialog reported only the choice tapped: "2" is
        // female's code, and neither "no" nor "stay" appears.
        assertEquals(Arrays.asList("yes", "2", "exit"), chosen);
    }

    @Test
    public void progressDialogShowsAndHidesFromAnyThread() throws Exception {
        Activity activity = d.launch(Activity.class);
        MyProgressDialog.showLoadDialog(activity, false, "加载中");
        d.settle(200);
        assertNotNull(Device.find("加载中"));
        // the network callbacks close it from their own thread
        Thread worker = new Thread(MyProgressDialog::dismissDialog);
        worker.start();
        worker.join();
        d.settle(200);
        assertNull(Device.find("加载中"));

        // the success variant shows its image and closes by itself
        MyProgressDialog.showAutoDismissSuccessDialog(activity, (BaseHandler) LibKit.getHandler(), "领取成功", true, 2000);
        d.settle(500);
        View hint = Device.find("领取成功");
        assertNotNull(hint);
        // The success variant shows its image and hides the progress bar.
        assertEquals(View.VISIBLE, hint.getRootView().findViewById(R.id.img_sucess).getVisibility());
        assertEquals(View.GONE, hint.getRootView().findViewById(R.id.processBar).getVisibility());
        d.settle(2500);
        assertNull(Device.find("领取成功"));
    }

    /** A plain list of texts on the base adapter. */
    static class Rows extends RecyclerViewAdapter {
        /**
         * The raw List is kept by the base adapter as mList, from which rows are bound.
         */
        Rows(List list) {
            super(list);
        }

        @Override
        public int getItemViewTypeI(int position) {
            // Every data row uses the same view type.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolderI(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText((String) mList.get(position));
        }
    }

    @Test
    public void listShowsEmptyLoadingNoMoreAndErrorRows_andTipsShowACount() {
        Activity activity = d.launch(Activity.class);
        MyRecyclerView rv = new MyRecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        Rows rows = new Rows(new ArrayList());
        rows.setEmptyMsg("还没有记录");
        rv.setAdapter(rows);
        d.settle(200);
        // With an empty list, the only row shown is the empty message.
        assertEquals(Arrays.asList("还没有记录"), Device.texts(rv));

        rows.setDataList(new ArrayList<>(Arrays.asList("第1条", "第2条")));
        d.settle(200);
        // The loading row is added after the data rows.
        RecyclerViewUtils.loading(rows);
        d.settle(200);
        assertEquals(Arrays.asList("第1条", "第2条", "正在加载…"), Device.texts(rv));
        // Each footer state replaces the one before, so a single footer row follows the data.
        RecyclerViewUtils.loadNoMore(rv, null, rows);
        d.settle(200);
        assertEquals(Arrays.asList("第1条", "第2条", "没有更多了"), Device.texts(rv));
        RecyclerViewUtils.loadingError(rv, null, rows, "加载失败，点击重试");
        d.settle(200);
        assertEquals(Arrays.asList("第1条", "第2条", "加载失败，点击重试"), Device.texts(rv));

        // a header comes and goes
        TextView head = new TextView(activity);
        head.setText("头部");
        // A header goes before the data rows; passing null removes it again.
        rows.setHeaderView(new RecyclerView.ViewHolder(head) {
        });
        d.settle(200);
        assertEquals("头部", Device.texts(rv).get(0));
        rows.setHeaderView(null);
        d.settle(200);
        assertEquals(Arrays.asList("第1条", "第2条", "加载失败，点击重试"), Device.texts(rv));

        // only-empty mode: the empty row, then the first real row in its place
        Rows single = new Rows(new ArrayList()) {
            {
                // The instance initializer sets the base adapter's flags before setAdapter, so the
                // first layout uses them.
                isOnlyShowEmpty = true;
                isShowLoadMore = false;
            }
        };
        single.setEmptyMsg("还没有记录");
        rv.setAdapter(single);
        d.settle(200);
        assertEquals(Arrays.asList("还没有记录"), Device.texts(rv));
        single.setDataList(new ArrayList<>(Arrays.asList("第1条")));
        d.settle(200);
        // The real row takes the empty row's place, and with load-more off no footer follows it.
        assertEquals(Arrays.asList("第1条"), Device.texts(rv));

        // a plain list adapter told its list is gone has no rows
        BaseMyAdapter<String> plain = new BaseMyAdapter<>(activity, Arrays.asList("第1条", "第2条"));
        assertEquals(2, plain.getCount());
        // A null list leaves the adapter with zero rows rather than the previous two.
        plain.myNotifyDataSetChanged(null);
        assertEquals(0, plain.getCount());

        TipsView tips = new TipsView(activity);
        TextView count = tips.findViewById(R.id.txtCount);
        // 7 is shown as "7", 120 as "...", and 0 hides the count.
        tips.setData(7);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("7", count.getText().toString());
        tips.setData(120);
        assertEquals("...", count.getText().toString());
        tips.setData(0);
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void countdownRunsItsOwnLengthEveryTime() {
        Activity activity = d.launch(Activity.class);
        TextView button = new TextView(activity);
        // A 3-second countdown: 200 ms after start it shows 2, after 4 more seconds the button
        // text is restored, and a second start shows 2 again, so each run uses its full length.
        TimeCountUtil countdown = new TimeCountUtil(activity, (BaseHandler) LibKit.getHandler(), button, 3);
        countdown.start();
        d.settle(200);
        assertEquals("重新发送(2)", button.getText().toString());
        d.settle(4000);
        assertEquals("获取验证码", button.getText().toString());
        countdown.start();
        d.settle(200);
        assertEquals("重新发送(2)", button.getText().toString());
    }
}
