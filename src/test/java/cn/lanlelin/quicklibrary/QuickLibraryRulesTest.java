package cn.lanlelin.quicklibrary;

import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.format.DateUtils;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.lanlelin.quicklibrary.util.system.TimeManager;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Rules the base library's jobs rest on: signing, money and day keys. */
@RunWith(RobolectricTestRunner.class)
public class QuickLibraryRulesTest {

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
        params.put("policyId", JsonParser.parseString("{\"policyId\":\"\"}").getAsJsonObject().get("policyId").getAsString());
        params.put("adKey", "");
        assertEquals(md5Upper("action=3&adType=5&userId=8675309"), SignUtil.getSignToken(params));

        // fen to yuan
        assertEquals("0.05", NumberUtil.getFen2Yuan(5));

        // day keys follow the server's clock, over a year's end
        Calendar server = Calendar.getInstance();
        server.set(2023, Calendar.DECEMBER, 31, 23, 30, 0);
        TimeManager.getInstance().initServerTime(server.getTimeInMillis());
        try {
            assertEquals("2023-12-31", DateUtils.getTodayYmd());
            assertEquals("2023-12-31 23", DateUtils.getTodayYmdHH());
            assertEquals("2024-01-01", DateUtils.getTomorrowYmd());
        } finally {
            TimeManager.getInstance().initServerTime(System.currentTimeMillis());
        }
    }
}
