/*
 * Converts the outcome of one OkHttp call into a ResponseBean and an optional parsed result, then
 * delivers them to a ResponseInterface through the handler from LibKit.getHandler(). onFailure and
 * onResponse sort each outcome (cancelled, network failure, empty body, HTML or script body, JSON
 * object, array or other text, non-2xx status, 401) into an error code and a description written
 * into the shared mResponseBean. Successful bodies are parsed by dealRestfulData or
 * dealResponseData, which convert them with GsonUtils against mResultType. Each path ends in
 * errorHandler or successHandler; these first pass the bean to the ResultListener and then either
 * drop the callback or post it. A 401 also notifies LibKit's login listeners through deal401.
 */
package cn.lanlelin.quicklibrary.okhttp;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.NetCode;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.ActivityStack;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OkHttpCallBack implements Callback {
    private ResponseInterface mResponseInterface;
    /**
     * Filled in step by step by onFailure, onResponse and the parsing helpers, and handed to the
     * listener and to the callback; dealGraphql builds separate beans for its errors instead.
     */
    private ResponseBean mResponseBean = new ResponseBean();
    private Type mResultType;
    /**
     * The constructor always overwrites this default; when false, no toast is shown on any path.
     */
    private boolean mNeedToast = true;
    public interface ResultListener {
        void logResult(ResponseBean result);
    }

    /**
     * logResult calls this with no null check, once on every success or error path.
     */
    private ResultListener mListener;

    /**
     * Checked against ActivityStack before each delivery; an empty tag skips that check, so the
     * callback is always posted.
     */
    private String requestTagKey;

    public OkHttpCallBack(String requestTag, ResponseInterface responseInterface, Type resultType, ResultListener listener, boolean needToast) {
        mResponseInterface = responseInterface;
        mResultType = resultType;
        mListener = listener;
        mNeedToast = needToast;
        requestTagKey = requestTag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call is reported without a toast, and "cancel" as the server code tells it
        // apart from a real network failure.
        if (call.isCanceled()) {
            mResponseBean.setErrorCode(10006);
            mResponseBean.setErrorDesc("\u7528\u6237\u4e3b\u52a8\u53d6\u6d88\u63a5\u53e3\u8bf7\u6c42");
            mResponseBean.setServerErrorCode("cancel");
        } else {
            if(mNeedToast){
                ToastShow.showMsg(NetCode.NET_NO_DESC);
            }
            mResponseBean.setErrorCode(10003);
            mResponseBean.setErrorDesc(NetCode.NET_NO_DESC);
            // The exception text stands in for the server code, because no HTTP status exists on
            // this path.
            mResponseBean.setServerErrorCode(e.toString());
        }
        errorHandler(mResponseBean);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The HTTP status is recorded before branching, and no later step here overwrites it.
        mResponseBean.setServerErrorCode(String.valueOf(response.code()));
        if (response.isSuccessful()) {
            // The body can be read only once, so the text is kept and every later step works from
            // this string.
            String body = response.body().string();
            if (!TextUtils.isEmpty(body)) {
                body = body.trim();
            } else {
                body = "";
            }
            String url = call.request().url().toString();
            // An empty or blank 2xx body counts as success with a null result and an empty
            // resultJson.
            if (TextUtils.isEmpty(body)) {
                mResponseBean.setErrorCode(10000);
                mResponseBean.setErrorDesc(NetCode.RESPONSE_OK_DESC);
                mResponseBean.setResultJson(body);
                successHandler(null);
            } else if (isUnSupportResponse(body)) {
                mResponseBean.setErrorCode(10003);
                mResponseBean.setErrorDesc(NetCode.NET_NO_DESC);
                mResponseBean.setResultJson(body);
                errorHandler(mResponseBean);
            } else {
                mResponseBean.setErrorCode(10000);
                mResponseBean.setErrorDesc(NetCode.RESPONSE_OK_DESC);
                try {
                    // JSONTokener normalises the text, e.g. '{ "a" : 1 }' is stored as '{"a":1}';
                    // if parsing throws, the error is only logged and resultJson is left as it
                    // was.
                    mResponseBean.setResultJson(new JSONTokener(body).nextValue().toString());
                } catch (JSONException e) {
                    LogUtils.exceptionCatch(e);
                }
                responseOKDeal(null, body, url);
            }
        } else {
            String errorDesc;
            // For 401 the body is closed unread. The login listeners are notified instead.
            if (response.code() == 401) {
                // The body is closed unread to release the connection, and the description is a
                // fixed text.
                response.close();
                mResponseBean.setErrorCode(401);
                errorDesc = "\u8bf7\u767b\u5f55";
                mResponseBean.setErrorDesc(errorDesc);
                deal401();
            } else {
                String errorData = null;
                if (response.body() != null) {
                    errorData = response.body().string();
                }
                // When the error body is empty or missing, the HTTP reason phrase is used as the
                // message instead.
                String message = !TextUtils.isEmpty(errorData) ? errorData : response.message();
                errorDesc = dealErrorData(message, response);
                mResponseBean.setErrorCode(response.code());
                mResponseBean.setErrorDesc(errorDesc);
            }
            // The toast is posted to the handler, so it runs on the handler's thread rather than
            // the callback thread.
            LibKit.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    String errorDesc = mResponseBean.getErrorDesc();
                    if (!TextUtils.isEmpty(errorDesc) && mNeedToast) {
                        ToastShow.showMsg(errorDesc);
                    }
                }
            });
            errorHandler(mResponseBean);
        }
    }

    /**
     * The prefixes are matched case-sensitively, so only the all-lower or all-upper spellings are
     * caught; a mixed-case "<Html" passes as data.
     */
    private boolean isUnSupportResponse(String body) {
        return body.startsWith("<html") || body.startsWith("<HTML") || body.startsWith("<!DOCTYPE html")
                || body.startsWith("<!DOCTYPE HTML") || body.startsWith("<script") || body.startsWith("<SCRIPT");
    }

    /**
     * Picks the text shown for a non-2xx response and stores the raw or normalised body in
     * resultJson. Examples: '{"msg":"bad"}' gives "bad"; '{"ErrorDesc":"x","msg":"y"}' gives "x",
     * because ErrorDesc is checked first; an HTML page gives SERVER_RESPONSE_DESC.
     */
    String dealErrorData(String message, Response response) {
        if (TextUtils.isEmpty(message)) {
            mResponseBean.setResultJson(message);
            return message;
        }
        if (isUnSupportResponse(message)) {
            mResponseBean.setResultJson(message);
            return NetCode.SERVER_RESPONSE_DESC;
        }
        try {
            mResponseBean.setResultJson(new JSONTokener(message).nextValue().toString());
        } catch (JSONException e) {
            LogUtils.exceptionCatch(e);
        }
        // This is a plain substring test, so text that is not JSON but contains "msg" fails to
        // parse below, is logged, and is returned whole at the end.
        if (!message.contains("ErrorDesc") && !message.contains("msg")) {
            return message;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("ErrorDesc")) {
                    return jsonObject.getString("ErrorDesc");
                } else if (jsonObject.has("msg")) {
                    return jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                LogUtils.exceptionCatch(e);
                e.printStackTrace();
                LogUtils.http("dealErrorData: " + e.toString());
            }

        }
        return message;
    }

    /**
     * Chooses a parser by the first character of the trimmed body. "{" goes to dealRestfulData,
     * which calls the handlers itself. "[1,2]" is converted as a whole. Any other text, such as
     * "ok", is returned unchanged when the result type is String.
     */
    private void responseOKDeal(Object temp, String body, String url) {
        if (body.startsWith("{")) {
            dealRestfulData(body, mResultType, url);
        } else if (body.startsWith("[")) {
            Object resultData = dealResponseData(body, mResultType, url);
            mResponseBean.setResultData(body);
            successHandler(resultData);
        } else {
            Object resultData = mResultType == String.class ? body : dealResponseData(body, mResultType, url);
            mResponseBean.setResultData(body);
            successHandler(resultData);
        }
    }

    /**
     * Reads a body with a "data" or "errors" member. Only "data" is converted. For errors, only
     * the first entry's message and errorCode are used. If a member has an unexpected JSON type,
     * the cast fails and is caught below as error 10004.
     */
    private void dealGraphql(Object temp, String body, String url) {
        JSONObject bodyJson = null;
        try {
            bodyJson = new JSONObject(body);
            if (bodyJson.has("data") && !TextUtils.isEmpty(bodyJson.get("data").toString())) {
                String data = bodyJson.get("data").toString();
                Object resultData = dealResponseData(data, mResultType, url);
                mResponseBean.setResultData(data);
                successHandler(resultData);
            } else if (bodyJson.has("errors") && !TextUtils.isEmpty(bodyJson.get("errors").toString())) {
                JSONArray errorsArray = (JSONArray) bodyJson.get("errors");
                String message = "graphql unkown";
                String errorCode = "graphql code";
                if (errorsArray != null && errorsArray.length() > 0) {
                    JSONObject errorObj = (JSONObject) errorsArray.get(0);
                    message = errorObj.getString("message");
                    errorCode = errorObj.getString("errorCode");
                }
                if (mNeedToast) {
                    ToastShow.showMsg(message);
                }
                // Errors here go into a fresh bean, so mResponseBean, which is what logResult
                // reports, is left unchanged.
                ResponseBean errorBean = new ResponseBean();
                errorBean.setErrorDesc(message);
                errorBean.setErrorCodeStr(errorCode);
                errorHandler(errorBean);
                // An "authorization" code is delivered as an error first and then also triggers
                // the login listeners.
                if ("authorization".equals(errorCode)) {
                    deal401();
                }
            } else {
                ResponseBean errorBean = new ResponseBean();
                errorBean.setErrorDesc("");
                errorBean.setErrorCode(10004);
                errorHandler(errorBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseBean errorBean = new ResponseBean();
            errorBean.setErrorDesc(e.toString());
            errorBean.setErrorCode(10004);
            errorHandler(errorBean);
        }
    }

    /**
     * The listener list is fetched on the calling thread but walked on the handler's thread; null
     * entries are skipped.
     */
    private void deal401() {
        final List<LibKit.LoginListener> loginListeners = LibKit.getLoginListeners();
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (LibKit.LoginListener listener : loginListeners) {
                    if (null != listener) {
                        listener.toLogin();
                    }
                }
            }
        });
    }

    /**
     * Handles "{" bodies and calls the handlers itself. With "Code", only "Result" is converted.
     * With "code", the whole body is converted. With neither key, the whole object counts as
     * success. The status value is cast to Integer, so it is expected as a JSON integer. A body
     * that does not parse, or lacks the Result or ErrorDesc its Code needs, is error 10004.
     */
    private Object dealRestfulData(String body, Type resultType, String url) {
        Object resultData = null;
        try {
            JSONObject bodyJson = new JSONObject(body);
            if (bodyJson.has("Code")) {
                int code = (Integer) bodyJson.get("Code");
                if (code == 200) {
                    // Example: '{"Code":200,"Result":{"id":1}}' converts '{"id":1}', and that text
                    // is also stored as resultData.
                    String data = bodyJson.get("Result").toString();
                    resultData = dealResponseData(data, resultType, url);
                    mResponseBean.setResultData(data);
                    successHandler(resultData);
                } else if (code == 401) {
                    deal401();
                    mResponseBean.setErrorCode(401);
                    mResponseBean.setErrorDesc("\u8bf7\u767b\u5f55");
                    LibKit.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String errorDesc = mResponseBean.getErrorDesc();
                            if (!TextUtils.isEmpty(errorDesc) && mNeedToast) {
                                ToastShow.showMsg(errorDesc);
                            }
                        }
                    });
                    errorHandler(mResponseBean);
                } else {
                    // When ErrorDesc is empty, the description keeps RESPONSE_OK_DESC, which
                    // onResponse set before calling here, even though an error is delivered.
                    if (!TextUtils.isEmpty(bodyJson.getString("ErrorDesc"))) {
                        if (mNeedToast) {
                            ToastShow.showMsg(bodyJson.getString("ErrorDesc"));
                        }
                        mResponseBean.setErrorDesc(bodyJson.getString("ErrorDesc"));
                    }
                    mResponseBean.setResultData(body);
                    mResponseBean.setErrorCode(code);
                    errorHandler(mResponseBean);
                }
            } else if (bodyJson.has("code")) {
                int code = (Integer) bodyJson.get("code");
                if (code == 200) {
                    // With lowercase "code" the whole body, not a nested field, is converted, and
                    // a non-empty msg is shown as a toast even on success.
                    resultData = dealResponseData(body, resultType, url);
                    mResponseBean.setResultData(bodyJson.toString());
                    if (bodyJson.has("msg") && !TextUtils.isEmpty(bodyJson.getString("msg"))) {
                        if (mNeedToast) {
                            ToastShow.showMsg(bodyJson.getString("msg"));
                        }
                        mResponseBean.setErrorDesc(bodyJson.getString("msg"));
                    }
                    successHandler(resultData);
                } else if (code == 401) {
                    deal401();
                    mResponseBean.setErrorCode(401);
                    mResponseBean.setErrorDesc("\u8bf7\u767b\u5f55");
                    LibKit.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String errorDesc = mResponseBean.getErrorDesc();
                            if (!TextUtils.isEmpty(errorDesc) && mNeedToast) {
                                ToastShow.showMsg(errorDesc);
                            }
                        }
                    });
                    errorHandler(mResponseBean);
                } else {
                    if (bodyJson.has("msg") && !TextUtils.isEmpty(bodyJson.getString("msg"))) {
                        if (mNeedToast) {
                            ToastShow.showMsg(bodyJson.getString("msg"));
                        }
                        mResponseBean.setErrorDesc(bodyJson.getString("msg"));
                    }
                    mResponseBean.setResultData(body);
                    mResponseBean.setErrorCode(code);
                    errorHandler(mResponseBean);
                }
            } else {

                // An object with neither status key is converted whole and always counts as
                // success.
                resultData = dealResponseData(bodyJson.toString(), resultType, url);
                mResponseBean.setResultData(bodyJson.toString());
                successHandler(resultData);
            }
        } catch (JSONException e) {
            LogUtils.exceptionCatch(e);
            LogUtils.http("dealRestfulData : " + e.toString() + "\n" + url);
            // Both parse failures and missing required keys end here, with SERVER_RESPONSE_DESC as
            // the description.
            mResponseBean.setErrorCode(10004);
            mResponseBean.setErrorDesc(NetCode.SERVER_RESPONSE_DESC);
            errorHandler(mResponseBean);
        }
        // The handlers have already been called by this point; the value is the converted result,
        // or null on every error path.
        return resultData;
    }

    private Object dealResponseData(String data, Type responseType, String url) {
        // Each conversion goes through GsonUtils, which also receives the URL.
        return GsonUtils.covertTypeResultByInterface(data, responseType, url);
    }

    private void logResult() {
        mListener.logResult(mResponseBean);
    }

    /**
     * The listener logs the shared bean even when the delivery is dropped. Once the tagged
     * activity is gone, the callback is cleared for good and later deliveries from this instance
     * are dropped too.
     */
    private void errorHandler(final ResponseBean responseBean) {
        logResult();
        if (!TextUtils.isEmpty(requestTagKey) && !ActivityStack.getInstance().existActivity(requestTagKey)) {
            //使用者Activity onDestroy后将不关联任何数据回调！
            mResponseInterface = null;
            LogUtils.http("responseInterface = null requestTag: " + requestTagKey);
            return;
        }
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted task, because the field can be cleared after the
                // task was posted.
                if (mResponseInterface != null) {
                    mResponseInterface.onErrorResponse(responseBean);
                }
            }
        });
    }

    private void successHandler(final Object object) {
        logResult();
        // Unlike errorHandler, success is still delivered when the tag equals
        // LibKit.getContext().toString(), so a request tagged with that context's string is not
        // dropped even though no activity in the stack matches it.
        if (!TextUtils.isEmpty(requestTagKey) && !ActivityStack.getInstance().existActivity(requestTagKey) && !requestTagKey.equals(LibKit.getContext().toString())) {
            //Activity onDestroy后将不关联任何数据回调！
            mResponseInterface = null;
            LogUtils.http("responseInterface = null requestTag: " + requestTagKey);
            return;
        }
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mResponseInterface != null) {
                    mResponseInterface.onSuccessResponse(object);
                }
            }
        });
    }
}
