/*
 * Keeps one process-wide instance that fans HTTP outcomes out to listeners. Any number of status
 * delegates are held in insertion order and notified in turn by the two notify overloads. A single
 * error delegate receives notifyHttpErrorDelegate calls only while it is set. Registration and
 * removal check contains first, so a delegate equal to one already held is added only once.
 */
package cn.lanlelin.quicklibrary.util;

import cn.lanlelin.quicklibrary.custom.interfaces.HttpStatusDelegate;
import cn.lanlelin.quicklibrary.okhttp.HttpErrorDelegate;

import java.util.ArrayList;
import java.util.List;

public class AppDelegatesHelper {

    private List<HttpStatusDelegate> httpStatusDelegates = new ArrayList<>();
    HttpErrorDelegate httpErrorDelegate;

    private static final AppDelegatesHelper ourInstance = new AppDelegatesHelper();

    public static AppDelegatesHelper getInstance() {
        return ourInstance;
    }

    private AppDelegatesHelper() {
    }

    /**
     * 建立HTTP请求代理
     *
     * @param delegate
     */
    public void addHttpStatusDelegate(HttpStatusDelegate delegate) {
        if (!httpStatusDelegates.contains(delegate)) {
            httpStatusDelegates.add(delegate);
        }
    }

    /**
     * 移除一项HTTP请求代理
     *
     * @param delegate
     */
    public void removeHttpStatusDelegate(HttpStatusDelegate delegate) {
        if (httpStatusDelegates.contains(delegate)) {
            httpStatusDelegates.remove(delegate);
        }
    }

    /**
     * 通知所有的代理监听类
     */
    public void notifyHttpStatusDelegates(int code) {
        // Delegates must not add or remove delegates from inside response, since changing the
        // ArrayList during this loop throws ConcurrentModificationException.
        for (HttpStatusDelegate statusDelegate : httpStatusDelegates) {
            statusDelegate.response(code);
        }
    }

    /**
     * 通知所有的代理监听类
     */
    public void notifyHttpStatusDelegates(int code, String url, String httpMethod, String params, String error) {
        for (HttpStatusDelegate statusDelegate : httpStatusDelegates) {
            statusDelegate.response(code, url, httpMethod, params, error);
        }
    }

    public void clear() {
        httpStatusDelegates.clear();
    }

    /**
     * Replaces any earlier error delegate; passing null turns error notification off.
     */
    public void setHttpErrorDelegate(HttpErrorDelegate httpErrorDelegate) {
        this.httpErrorDelegate = httpErrorDelegate;
    }

    public void notifyHttpErrorDelegate(String error) {
        if (httpErrorDelegate != null) {
            httpErrorDelegate.onError(error);
        }
    }

}
