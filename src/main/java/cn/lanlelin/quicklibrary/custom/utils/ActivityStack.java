/*
 * Process-wide list of live activities, newest last. It answers which activity is on top and
 * whether an activity with a given toString tag still exists, and it can finish them all.
 */
package cn.lanlelin.quicklibrary.custom.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前存活的 Activity 栈。由 Application 的 ActivityLifecycleCallbacks 在创建时 add、销毁时 remove。
 * 网络回调据此判断发起请求的页面（tag 为 Activity.toString()）是否还在。
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    //网络线程也会读取，使用线程安全的列表
    private final List<Activity> activities = new CopyOnWriteArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check stops an activity from being listed twice, so a repeated add does not
        // move it to the top.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶（最后加入）的 Activity，没有时为 null
     */
    public Activity currentActivity() {
        int size = activities.size();
        // Returns the most recently added activity that has not been removed, or null when the
        // list is empty.
        return size == 0 ? null : activities.get(size - 1);
    }

    /**
     * tag 为 Activity.toString()
     */
    public boolean existActivity(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        for (Activity activity : activities) {
            if (tag.equals(activity.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭所有 Activity
     */
    public void finishAllActivity() {
        // The loop runs over a copy-on-write snapshot, so removals made while activities finish
        // cannot break it.
        for (Activity activity : activities) {
            // Activities that are already closing are skipped, so none gets a second finish call.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once rather than waiting for each onDestroy to remove its entry,
        // so currentActivity returns null right after this call.
        activities.clear();
    }
}
