/*
 * Replaces the click listener already set on a View with a wrapper that logs the page class and
 * the view's id name, then calls the original listener. The listener is reached by reflection on
 * View's private getListenerInfo() and the mOnClickListener field. hookView only swaps a listener
 * that already exists. A repeat call is skipped by the instanceof ProxyClickListener check, and
 * any reflection failure is logged and leaves the view unchanged.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.view.View;

import cn.lanlelin.quicklibrary.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 点击事件 hook：把 View 已设置的 OnClickListener 换成代理，点击时记录日志后再执行原监听。
 * 处理过的 View 带 R.id.hook_id 标记，不会重复 hook。
 */
public class HookViewClickUtil {

    private HookViewClickUtil() {
    }

    public static void hookView(View view) {
        if (view == null) {
            return;
        }
        // The tag is set before any check, so the view is marked even when it has no listener or
        // the reflection fails.
        view.setTag(R.id.hook_id, true);
        try {
            // View.mListenerInfo.mOnClickListener
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            if (listenerInfo == null) {
                // A null ListenerInfo means no listener has been set, so there is nothing to wrap.
                return;
            }
            Field clickField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            clickField.setAccessible(true);
            View.OnClickListener original = (View.OnClickListener) clickField.get(listenerInfo);
            // An existing proxy is not wrapped again; wrapping it would log each click twice.
            if (original == null || original instanceof ProxyClickListener) {
                return;
            }
            // Must be called after setOnClickListener. A listener set later replaces the proxy,
            // and its clicks are not logged.
            clickField.set(listenerInfo, new ProxyClickListener(original));
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
        }
    }

    private static class ProxyClickListener implements View.OnClickListener {
        private final View.OnClickListener original;

        ProxyClickListener(View.OnClickListener original) {
            this.original = original;
        }

        @Override
        public void onClick(View v) {
            // For a view inside an Activity, the context class is usually that Activity, giving
            // entries such as "click: MainActivity btn_ok".
            LogUtils.router("click: " + v.getContext().getClass().getSimpleName() + " " + getIdName(v));
            original.onClick(v);
        }

        private String getIdName(View v) {
            if (v.getId() == View.NO_ID) {
                return "no_id";
            }
            try {
                // getResourceEntryName gives the short R.id name, such as "btn_ok". Ids created
                // with View.generateViewId have no resource entry, so the lookup throws and the
                // numeric id is used instead.
                return v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                return String.valueOf(v.getId());
            }
        }
    }
}
