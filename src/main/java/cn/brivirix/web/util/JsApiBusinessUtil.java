/*
 * Builds the JSON result objects returned to page scripts through a dsbridge CompletionHandler.
 * Each public method calls complete once, with a code, a message and, in the data overload, a data
 * object, all put together by getResult.
 */
package cn.brivirix.web.util;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * JsApi 回调给页面的统一结果：{"code":0,"msg":"ok","data":{...}}，失败为 {"code":-1,"msg":"fail"}
 */
public class JsApiBusinessUtil {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;

    /**
     * 成功，无数据
     */
    public static void successHanlder(CompletionHandler<Object> handler) {
        handler.complete(getResult(CODE_SUCCESS, "ok", null));
    }

    /**
     * 成功，data 为返回给页面的数据
     */
    public static void successHanlder(CompletionHandler<Object> handler, JSONObject data) {
        handler.complete(getResult(CODE_SUCCESS, "ok", data));
    }

    /**
     * 失败
     */
    public static void errorHanlder(CompletionHandler<Object> handler) {
        handler.complete(getResult(CODE_ERROR, "fail", null));
    }

    /**
     * A null data leaves the key out instead of sending null; a JSONException is only printed, so
     * the handler still receives whatever fields were set before it.
     */
    private static JSONObject getResult(int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
