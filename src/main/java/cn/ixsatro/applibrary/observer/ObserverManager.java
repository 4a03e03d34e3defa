/*
 * Passes WeChat share, QQ share, WeChat login and activity pause/resume events to registered
 * listeners through one shared instance. Each kind of event has its own list. Register adds a
 * non-null listener once, unregister removes it, and notify calls the listeners in the order they
 * registered. Register, unregister and the snapshot copy are synchronized on the instance. Notify
 * then calls the listeners outside that lock, on the snapshot, so a listener added or removed
 * during a notify counts only from the next one. Pause and resume come from the Application
 * lifecycle callbacks set up in QuickLibraryInit.
 */
package cn.ixsatro.applibrary.observer;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者管理类
 * Keeps one listener list per kind. A notify walks a copy of its list, so a listener may
 * unregister itself while it is being called.
 */
public class ObserverManager {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this one
     * object.
     */
    private static final ObserverManager ourInstance = new ObserverManager();

    /**
     * The lists hold strong references, so a listener stays reachable until it unregisters.
     */
    private final List<WeChatShareListener> weChatShareListeners = new ArrayList<>();
    private final List<QQShareListener> qqShareListeners = new ArrayList<>();
    private final List<WechatLoginListener> wechatLoginListeners = new ArrayList<>();
    private final List<ActivityLifeDelegate> activityLifeDelegates = new ArrayList<>();

    public static ObserverManager getInstance() {
        return ourInstance;
    }

    private ObserverManager() {
    }

    /**
     * 微信分享回调
     */
    public interface WeChatShareListener {
        void onWeChatShareSuccess(Object ssoHandler);
    }

    /**
     * QQ分享回调
     */
    public interface QQShareListener {
        void onQQShareSuccess();
    }

    /**
     * 微信登录回调
     */
    public interface WechatLoginListener {
        /**
         * @param resp 微信返回的 SendAuth.Resp
         */
        void onLoginSuccess(Object resp);

        /**
         * 取消、拒绝或其他错误
         */
        void onWechatOtherResult();
    }

    /**
     * 界面生命周期回调，Activity 暂停/恢复时通知
     */
    public interface ActivityLifeDelegate {
        void onPause();

        void onResume();
    }

    //***********************************************************************
    // 微信分享
    //***********************************************************************

    public synchronized void registerWeChatShareListener(WeChatShareListener listener) {
        // contains compares with equals, so a listener equal to one already in the list is not
        // added a second time and is not called twice.
        if (listener != null && !weChatShareListeners.contains(listener)) {
            weChatShareListeners.add(listener);
        }
    }

    public synchronized void unregisterWeChatShareListener(WeChatShareListener listener) {
        // Removing a listener that was never registered, or null, leaves the list unchanged.
        weChatShareListeners.remove(listener);
    }

    public void notifyWeChatShareSuccess(Object ssoHandler) {
        // The loop walks a snapshot, so a listener that unregisters inside its callback causes no
        // ConcurrentModificationException. Listeners run on the caller's thread.
        for (WeChatShareListener listener : copy(weChatShareListeners)) {
            listener.onWeChatShareSuccess(ssoHandler);
        }
    }

    //***********************************************************************
    // QQ分享
    //***********************************************************************

    public synchronized void registerQQShareListener(QQShareListener listener) {
        if (listener != null && !qqShareListeners.contains(listener)) {
            qqShareListeners.add(listener);
        }
    }

    public synchronized void unregisterQQShareListener(QQShareListener listener) {
        qqShareListeners.remove(listener);
    }

    public void notifyQQShareSuccess() {
        for (QQShareListener listener : copy(qqShareListeners)) {
            listener.onQQShareSuccess();
        }
    }

    //***********************************************************************
    // 微信登录
    //***********************************************************************

    public synchronized void registerWechatLoginListener(WechatLoginListener listener) {
        if (listener != null && !wechatLoginListeners.contains(listener)) {
            wechatLoginListeners.add(listener);
        }
    }

    public synchronized void unRegisterWechatLoginListener(WechatLoginListener listener) {
        wechatLoginListeners.remove(listener);
    }

    /**
     * 微信授权成功，把 resp 交给登录监听
     */
    public void notifyWechatLogin(SendAuth.Resp resp) {
        // Every login listener gets the same resp object. The parameter type is Object, so each
        // listener casts it back itself.
        for (WechatLoginListener listener : copy(wechatLoginListeners)) {
            listener.onLoginSuccess(resp);
        }
    }

    public void notifyWechatOtherResult() {
        // Sent for cancel, deny and other failures alike; no detail reaches the listeners.
        for (WechatLoginListener listener : copy(wechatLoginListeners)) {
            listener.onWechatOtherResult();
        }
    }

    //***********************************************************************
    // 界面生命周期（由 Application 的 ActivityLifecycleCallbacks 通知）
    //***********************************************************************

    public synchronized void registerActivityLifeDelegate(ActivityLifeDelegate delegate) {
        if (delegate != null && !activityLifeDelegates.contains(delegate)) {
            activityLifeDelegates.add(delegate);
        }
    }

    public synchronized void unregisterActivityLifeDelegate(ActivityLifeDelegate delegate) {
        activityLifeDelegates.remove(delegate);
    }

    public void notifyActivityPause() {
        // Sent for any activity without saying which one, so a delegate cannot tell which screen
        // paused.
        for (ActivityLifeDelegate delegate : copy(activityLifeDelegates)) {
            delegate.onPause();
        }
    }

    public void notifyActivityResume() {
        for (ActivityLifeDelegate delegate : copy(activityLifeDelegates)) {
            delegate.onResume();
        }
    }

    //***********************************************************************
    // 网络状态
    //***********************************************************************

    /**
     * 网络状态变化。NetworkChangeReceiver 调用，目前没有界面监听它。
     */
    public void notifyNetWorkChanged() {
    }

    /**
     * Synchronized so the snapshot never sees a list in the middle of a register or unregister on
     * another thread. Each notify allocates one new list.
     */
    private synchronized <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }
}
