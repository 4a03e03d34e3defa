/*
 * Checks four rules of the base library under Robolectric. A request signature is the upper-case
 * MD5 of the non-empty parameters sorted by key. A fen amount formats as yuan. The date helpers
 * follow the server time given to TimeManager rather than the device clock. OkHttpCallBack turns
 * some 2xx replies into errors for its caller. The date check changes the process-wide TimeManager
 * and resets it in a finally block, so later tests see the real clock again.
 */
package cn.lanlelin.quicklibrary;

import android.os.Looper;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.OkHttpCallBack;
import cn.lanlelin.quicklibrary.okhttp.OkHttpHelper;
import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.format.DateUtils;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.lanlelin.quicklibrary.util.system.TimeManager;

import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rules the base library's jobs rest on: signing, money, day keys and reading a reply. */
@RunWith(RobolectricTestRunner.class)
public class QuickLibraryRulesTest {

    /**
     * Builds the expected signature without the library: MD5 over the UTF-8 bytes, read as a
     * positive BigInteger and printed as hex; the %032X width keeps leading zero digits that
     * BigInteger printing would drop.
     */
    private static String md5Upper(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032X", new BigInteger(1, digest));
    }

    @Test
    public void signIsTheUpperCaseMd5OfSortedPairs_moneyIsInYuan_dayKeysFollowServerTime() throws Exception {
        // sign: keys in order, k=v joined by &, empty values left out (here one read from a server reply)
        Map<String, String> params = new HashMap<>();
        params.put("userId", "8675309");
        params.put("action", "3");
        params.put("adType", "5");
        // The empty policyId is parsed out of JSON, as a value read from a server reply would be,
        // so the signer is checked on that source as well as on the literal empty adKey.
        params.put("policyId", JsonParser.parseString("{\"policyId\":\"\"}").getAsJsonObject().get("policyId").getAsString());
        params.put("adKey", "");
        // Only the three non-empty pairs appear in the expected text, in key order action, adType,
        // userId, so a signer that kept empty values or used the map's own order would not match.
        assertEquals(md5Upper("action=3&adType=5&userId=8675309"), SignUtil.getSignToken(params));

        // fen to yuan
        assertEquals("0.05", NumberUtil.getFen2Yuan(5));

        // day keys follow the server's clock, over a year's end
        Calendar server = Calendar.getInstance();
        server.set(2023, Calendar.DECEMBER, 31, 23, 30, 0);
        // The extra 500 ms must not show up in the millisecond-precise helpers below, which are
        // expected to return a whole hour.
        server.set(Calendar.MILLISECOND, 500);
        TimeManager.getInstance().initServerTime(server.getTimeInMillis());
        try {
            assertEquals("2023-12-31", DateUtils.getTodayYmd());
            assertEquals("2023-12-31 23", DateUtils.getTodayYmdHH());
            assertEquals("2024-01-01", DateUtils.getTomorrowYmd());
            // a time of day asked for to the millisecond
            Calendar eight = Calendar.getInstance();
            // clear() zeroes every field, milliseconds included, so the expected instant is
            // exactly 08:00:00.000 on 1 January 2024 in the default time zone.
            eight.clear();
            eight.set(2024, Calendar.JANUARY, 1, 8, 0, 0);
            assertEquals(eight.getTimeInMillis(), DateUtils.getTomorrowYmd(8, 0, 0, 0));
            // One day back gives 08:00 on 31 December, the expected answer for today at that hour,
            // since the server clock still reads 31 December.
            eight.add(Calendar.DATE, -1);
            assertEquals(eight.getTimeInMillis(), DateUtils.getTodayYmd(8, 0, 0, 0));
        } finally {
            // TimeManager is a shared singleton, so without this reset the fixed server time would
            // leak into other tests in the same process.
            TimeManager.getInstance().initServerTime(System.currentTimeMillis());
        }
    }

    /** The error a plain OkHttpCallBack hands its caller for a 2xx reply with this body. */
    private static ResponseBean errorOf(String body) throws Exception {
        // A one-slot array lets the anonymous callback hand the error back, because locals
        // captured by an inner class must be effectively final.
        final ResponseBean[] error = new ResponseBean[1];
        OkHttpCallBack callBack = new OkHttpCallBack(null, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {
                error[0] = errorBean;
            }
        }, Object.class, result -> {
        }, false);
        Request request = new Request.Builder().url("https://api.example/t").build();
        // onResponse is called directly with a built Response, so no request goes out; the new
        // Call only fills the parameter and is never executed.
        callBack.onResponse(new OkHttpClient().newCall(request), new Response.Builder().request(request)
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(OkHttpHelper.JSON, body)).build());
        // Runs the work posted to the main looper until none is left; without this the error may
        // not have reached the callback and error[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return error[0];
    }

    @Test
    public void aReplyCodeCarriesTheServersErrorText_andABodyThatDoesNotParseIsAnError() throws Exception {
        // A Code other than 200 hands the server's ErrorDesc text through unchanged; a cut-off
        // body and a body holding only Code 200 are both expected to end in error code 10004.
        assertEquals("余额不足", errorOf("{\"Code\":500,\"ErrorDesc\":\"余额不足\"}").getErrorDesc());
        assertEquals(10004, errorOf("{\"Code\":200,").getErrorCode());
        assertEquals(10004, errorOf("{\"Code\":200}").getErrorCode());
    }
}
