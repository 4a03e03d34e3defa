/*
 * An OkHttp Callback that turns one HTTP reply or failure into a ResponseBean and a call on a
 * ResponseInterface. onFailure and onResponse sort the outcome (cancelled, network failure, empty,
 * HTML, JSON object, array, or a non-2xx status), and each path ends in successHandler or
 * errorHandler. Both handlers post the interface call to LibKit's handler, unless the Activity
 * named by the request tag is gone; in that case they drop the interface and dismiss the progress
 * dialog. The callback ends in logResult, which passes the bean to the listener. A single mutable
 * ResponseBean is filled step by step, so an instance serves one call.
 */
package cn.ixsatro.applibrary.init;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.dialog.MyProgressDialog;
import cn.lanlelin.quicklibrary.custom.http.NetCode;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.ActivityStack;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.OkHttpCallBack;
import cn.lanlelin.quicklibrary.okhttp.OkhttpUtil;
import cn.lanlelin.quicklibrary.util.rapid.FileUtils;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.NetUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.util.UserUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class NHttpCallBack implements Callback {

    /**
     * Set to null by successHandler and errorHandler once the requesting Activity is gone, so
     * runnables already posted find null and skip delivery.
     */
    private ResponseInterface mResponseInterface;

    /**
     * Target type passed to GsonUtils when a successful body is converted.
     */
    private Type mResultType;

    /**
     * Receives the finished ResponseBean once, at the end of onFailure or onResponse.
     */
    private OkHttpCallBack.ResultListener mListener;

    /**
     * Shared across all steps, and posted runnables read it when they run, so they see the fields
     * set by then.
     */
    private ResponseBean mResponseBean = new ResponseBean();

    /**
     * Gates toasts for non-2xx replies, for code 1011, and for a msg sent with code 0.
     */
    private boolean mNeedToast = true;

    /**
     * Gates the toast of the server msg when the JSON code is nonzero.
     */
    private boolean mShowErrorToast = true;

    /**
     * Checked in nonExistenceHandler against the ActivityStack and the application context string
     * to decide whether to still deliver.
     */
    private String requestTagKey;

    //接口是否走的是合并 GraphQL
    private boolean isGraphql;

    public NHttpCallBack(String requestTag, ResponseInterface responseInterface,
                         Type resultType, OkHttpCallBack.ResultListener listener, boolean needToast, boolean showErrorToast) {
        mResponseInterface = responseInterface;
        mResultType = resultType;
        mListener = listener;
        mNeedToast = needToast;
        mShowErrorToast = showErrorToast;
        this.requestTagKey = requestTag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call becomes error 10006 with no toast. Any other failure becomes 10003 and
        // shows a toast only when NetUtils reports no connection.
        if (call.isCanceled()) {
            mResponseBean.setErrorCode(10006);
            mResponseBean.setErrorDesc("用户主动取消接口请求");
        } else {
            if (!NetUtils.isConnected()) {
                ToastShow.showSystemToast(LibKit.getContext(), NetCode.NET_NO_DESC);
            }
            mResponseBean.setErrorCode(10003);
            mResponseBean.setErrorDesc(NetCode.NET_NO_DESC);
        }
        errorHandler(mResponseBean);
        logResult();
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        //更新数据的 时间戳
        String versionTime = response.header("version_time");
        // The stored timestamp only moves forward: stored 100 and header 120 stores 120, while
        // header 90 leaves 100.
        if (!TextUtils.isEmpty(versionTime)) {
            Long nowVersionTime = Long.valueOf(versionTime);
            Long lastVersionTime = UserUtil.getLastVersionTime();
            if (nowVersionTime > lastVersionTime) {
                UserUtil.setLastVersionTime(nowVersionTime);
            }
            LogUtils.http(String.format("%s lastTime: version_time: ", response.request().url(), nowVersionTime, lastVersionTime));
        }

        // The body is read once here, and every branch below works on this string.
        String responseStr = response.body().string();

        if (response.isSuccessful()) {
            // For 2xx replies an empty body is a success with a null result, an HTML or script
            // page is error 10003, and anything else goes to JSON handling.
            if (TextUtils.isEmpty(responseStr)) {
                responseStr = "";
            } else {
                responseStr = responseStr.trim();
            }

            // The URL string is passed to conversion and logging so failures can be traced to the
            // request.
            String uri = call.request().url().toString();

            if (TextUtils.isEmpty(responseStr)) {
                mResponseBean.setErrorCode(10000);
                mResponseBean.setErrorDesc(NetCode.RESPONSE_OK_DESC);
                mResponseBean.setResultJson(responseStr);
                successHandler(null);
            } else if (isUnSupportResponse(responseStr)) {
                mResponseBean.setErrorCode(10003);
                mResponseBean.setErrorDesc(NetCode.NET_NO_DESC);
                mResponseBean.setResultJson(responseStr);
                errorHandler(mResponseBean);
            } else {
                mResponseBean.setErrorCode(10000);
                mResponseBean.setErrorDesc(NetCode.RESPONSE_OK_DESC);
                try {
                    // If the body does not parse, the result JSON is left unset and the body still
                    // goes on; one that starts with "{" then ends as error 10004.
                    mResponseBean.setResultJson(new JSONTokener(responseStr).nextValue().toString());
                } catch (JSONException e) {
                    LogUtils.exceptionCatch(e);
                }
                responseOKDeal(response, null, responseStr, uri);
            }
        } else {
            // Keeps the raw body before it is trimmed or replaced, so a 401 still reports what the
            // server sent as its result JSON.
            final String err = responseStr;
            saveHttpErrorLog(response, responseStr);
            // A 401 uses the trimmed body as the description, or "请登录" when the body is empty,
            // then notifies every login listener.
            if (response.code() == 401) {
                if (TextUtils.isEmpty(responseStr)) {
                    responseStr = "请登录";
                } else {
                    responseStr = responseStr.trim();
                }
                mResponseBean.setErrorCode(401);
                mResponseBean.setErrorDesc(responseStr);
                mResponseBean.setResultJson(err);
                deal401();
            } else {
                // A 404 always gets the description "404". Other statuses use the HTTP reason when
                // the body is empty, otherwise dealErrorData; for example, a 500 whose body has no
                // message field gives "500".
                if (response.code() == 404) {
                    mResponseBean.setErrorCode(response.code());
                    mResponseBean.setErrorDesc("404");
                } else {
                    if (TextUtils.isEmpty(responseStr)) {
                        responseStr = response.message();
                    } else {
                        responseStr = dealErrorData(responseStr, response);
                    }
                    mResponseBean.setErrorCode(response.code());
                    mResponseBean.setErrorDesc(responseStr);
                }
            }
            // The description is read when the runnable runs, and a toast appears only if it is
            // non-empty and mNeedToast is set.
            LibKit.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    String msg = mResponseBean.getErrorDesc();
                    if (!TextUtils.isEmpty(msg)) {
                        if (mNeedToast) {
                            ToastShow.showSystemToast(LibKit.getContext(), msg);
                        }
                    }
                }
            });
            errorHandler(mResponseBean);
        }
        logResult();
    }

    /**
     * Writes the URL, the request parameters if any, and the body through FileUtils; any exception
     * is swallowed, so logging cannot interrupt reply handling.
     */
    private void saveHttpErrorLog(Response response, String err) {
        try {
            StringBuffer buffer = new StringBuffer();
            String param = OkhttpUtil.getRequestParam(response.request());
            buffer.append(response.request().url().toString() + "\n");
            if (!TextUtils.isEmpty(param)) {
                buffer.append(param + "\n");
            }
            buffer.append(err);
            FileUtils.saveHttpLog(buffer.toString());
            buffer.delete(0, buffer.length());
            buffer = null;
        } catch (Exception e) {
        }
    }

    private void deal401() {
        // The listener list is captured now and walked later on the handler, skipping null
        // entries.
        final List<LibKit.LoginListener> loginListeners = LibKit.getLoginListeners();
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (LibKit.LoginListener loginListener : loginListeners) {
                    if (null != loginListener) {
                        loginListener.toLogin();
                    }
                }
            }
        });
    }

    /**
     * The incoming o is ignored. A JSON object goes to dealRestfulData, which sets the bean and
     * calls the handlers itself. Arrays and any other body are converted directly and reported as
     * success.
     */
    private void responseOKDeal(Response response, Object o, final String responseStr, String uri) {
        if (responseStr.startsWith("{")) {
            dealRestfulData(response, responseStr, mResultType, uri);
        } else if (responseStr.startsWith("[")) {
            o = dealResponseData(responseStr, mResultType, uri);
            mResponseBean.setResultData(responseStr);
            successHandler(o);
        } else {
            o = dealResponseData(responseStr, mResultType, uri);
            mResponseBean.setResultData(responseStr);
            successHandler(o);
        }
    }

    private Object dealRestfulData(Response response, String responseStr, Type resultType, String uri) {
        Object o = null;
        try {
            JSONObject responsedObject = new JSONObject(responseStr);
            // Code 0 is success and 1011 is handled like a 401. Any other code is an error. A JSON
            // object without "code" is treated as success, and a body that does not parse is error
            // 10004.
            if (responsedObject.has("code")) {
                // The code is read with get and cast to int before it is compared.
                int code = (int) responsedObject.get("code");
                if (code == 0) {
                    o = dealResponseData(responseStr, resultType, uri);
                    mResponseBean.setResultData(responseStr);
                    successHandler(o);
                } else if (code == 1011) {
                    // Code 1011 always sets the description "请登录"; the server's own msg is only
                    // toasted, and only when mNeedToast is set.
                    final String errMsg = getMsg(responsedObject);
                    deal401();
                    mResponseBean.setErrorCode(code);
                    mResponseBean.setErrorDesc("请登录");
                    LibKit.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(errMsg)) {
                                if (mNeedToast) {
                                    ToastShow.showSystemToast(LibKit.getContext(), errMsg);
                                }
                            }
                        }
                    });
                    errorHandler(mResponseBean);
                } else {
                    // The server's code is paired with the server's msg.
                    String errorDesc = getMsg(responsedObject);
                    mResponseBean.setResultData(responseStr);
                    mResponseBean.setErrorCode(code);
                    mResponseBean.setErrorDesc(errorDesc);
                    errorHandler(mResponseBean);
                    saveHttpErrorLog(response, responseStr);
                }

                // Runs for every code, including 1011, which has already posted its own toast: a
                // nonzero code toasts the msg when mShowErrorToast is set, and code 0 toasts it
                // when mNeedToast is set.
                String errorMsg = getMsg(responsedObject);
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (code != 0) {
                        if (mShowErrorToast) {
                            ToastShow.showSystemToast(LibKit.getContext(), errorMsg);
                        }
                    } else {
                        if (mNeedToast) {
                            ToastShow.showSystemToast(LibKit.getContext(), errorMsg);
                        }
                    }
                }
            } else {
                // A JSON object with no "code" field is converted and reported as success, like
                // code 0.
                o = dealResponseData(responseStr, resultType, uri);
                mResponseBean.setResultData(responseStr);
                successHandler(o);
            }
        } catch (JSONException e) {
            LogUtils.exceptionCatch(e);
            LogUtils.http("dealRestfulData : " + e.toString() + "\n" + uri);
            mResponseBean.setErrorCode(10004);
            mResponseBean.setErrorDesc(NetCode.SERVER_RESPONSE_DESC);
            errorHandler(mResponseBean);
        }
        return o;
    }

    /**
     * Returns null when msg is absent, empty, the literal string "null", or unreadable; otherwise
     * returns the msg text.
     */
    private String getMsg(JSONObject responsedObject) {
        try {
            //服务端可能把 null 作为字符串返回
            String errorMsg = null;
            if (responsedObject.has("msg") && !TextUtils.isEmpty(responsedObject.getString("msg"))) {
                errorMsg = responsedObject.getString("msg");
                if ("null".equals(errorMsg)) {
                    errorMsg = null;
                    return errorMsg;
                }
            }
            return errorMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows msg only when it is non-empty and not the literal string "null".
     */
    private void toastMsg(final String msg) {
        if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
            ToastShow.showSystemToast(LibKit.getContext(), msg);
        }
    }


    private Object dealResponseData(String result, Type resultType, String uri) {
        // Conversion is left entirely to GsonUtils, using the declared result type and the request
        // URL.
        return GsonUtils.covertTypeResultByInterface(result, resultType, uri);
    }

    private void successHandler(final Object o) {
        // If the requesting Activity is gone, the interface is dropped and the progress dialog
        // dismissed instead of posting a result.
        if (nonExistenceHandler(requestTagKey)) {
            mResponseInterface = null;
            LogUtils.http("successHandler responseInterface = null requestTag: " + requestTagKey);
            MyProgressDialog.dismissDialog();
            return;
        }
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mResponseInterface) {
                    mResponseInterface.onSuccessResponse(o);
                }
            }
        });
    }

    /**
     * Also stores the body as result JSON when it parses. A body mentioning a message key is
     * parsed and checked in the order Message, message, res_msg, and if parsing fails msg stays
     * null. Otherwise the status picks the text: 500 and above gives the code string, 300–499
     * gives the HTTP reason, and anything lower gives NET_NO_DESC for an HTML body or the raw
     * body.
     */
    private String dealErrorData(String responseStr, Response response) {
        String msg = null;
        try {
            mResponseBean.setResultJson(new JSONTokener(responseStr).nextValue().toString());
        } catch (JSONException e) {
            LogUtils.exceptionCatch(e);
        }
        //若返回异常包含Message字段则需要显示该字段的信息
        if (responseStr.contains("message") || responseStr.contains("Message") || responseStr.contains("res_msg")) {
            try {
                JSONObject errorDataObject = new JSONObject(responseStr);
                if (errorDataObject.has("Message")) {
                    msg = errorDataObject.getString("Message");
                } else if (errorDataObject.has("message")) {
                    msg = errorDataObject.getString("message");
                } else if (errorDataObject.has("res_msg")) {
                    msg = errorDataObject.getString("res_msg");
                }
            } catch (JSONException e) {
                LogUtils.exceptionCatch(e);
                e.printStackTrace();
                LogUtils.http("dealErrorData: " + e.toString());
            }
        } else {
            if (response.code() >= 500) {
                msg = String.valueOf(response.code());
            } else if (response.code() >= 300 && response.code() < 500) {
                msg = response.message();
            } else {
                if (isUnSupportResponse(responseStr)) {
                    msg = NetCode.NET_NO_DESC;
                } else {
                    msg = responseStr;
                }
            }
        }
        return msg;
    }

    /**
     * 判断服务端是否把非正常的返回误以为正常
     */
    private boolean isUnSupportResponse(String responseStr) {
        // Matching is a case-insensitive prefix test, so "<HTML>" and "<!DOCTYPE html" both count;
        // the 2xx path trims the body before calling this.
        String lowerCaseResponse = responseStr.toLowerCase();
        if (lowerCaseResponse.startsWith("<html")
                || lowerCaseResponse.startsWith("<!doctype html")
                || lowerCaseResponse.startsWith("<script")
                ) {
            return true;
        }
        return false;
    }

    private void logResult() {
        // Called once at the end of each reply or failure, after the bean has its final code and
        // description.
        mListener.logResult(mResponseBean);
    }


    private void errorHandler(final ResponseBean responseBean) {
        // Same owner check as successHandler: if the requesting Activity is gone, the error is
        // dropped and the progress dialog dismissed.
        if (nonExistenceHandler(requestTagKey)) {
            mResponseInterface = null;
            LogUtils.http("errorHandler responseInterface = null requestTag: " + requestTagKey);
            MyProgressDialog.dismissDialog();
            return;
        }
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, so an interface cleared earlier stops
                // delivery.
                ResponseInterface responseInterface = NHttpCallBack.this.mResponseInterface;
                if (null != responseInterface) {
                    responseInterface.onErrorResponse(responseBean);
                }
            }
        });
    }

    private boolean nonExistenceHandler(String requestTag) {
        // The owner counts as gone only when the ActivityStack has no Activity for the tag and the
        // tag does not contain the application context's toString, so a tag built from the
        // application context is always delivered to.
        if (!ActivityStack.getInstance().existActivity(requestTag) && !requestTag.contains(LibKit.getAppContext().toString())) {
            return true;
        }
        return false;
    }

}
