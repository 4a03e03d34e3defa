package cn.lanlelin.quicklibrary.custom.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 如果里面有未执行完毕的runn
 * setDestroy时，会被清除消息
 * isDestroy	true时，不再响应新加的runnable
 */
public class BaseHandler extends Handler {

    private List<Runnable> runnables;
    private Object lock = new Object();
    private boolean isDestroy = false;

    public BaseHandler() {
        super();
    }

    public BaseHandler(Looper looper) {
        super(looper);
    }

    /**
     * 做些清除工作
     */
    public void setDestroy() {
        // After this, mPost returns false and mPostDelayed drops new runnables.
        isDestroy = true;
        // Every pending message is removed, whether posted through mPost or mPostDelayed.
        removeCallbacksAndMessages(null);
    }

    public boolean mPost(Runnable r) {
        if (isDestroy) {
            return false;
        }
        return super.post(r);
    }

    public void mPostDelayed(Runnable r, long delayMillis) {
        // The lock covers the list creation, the destroy check and the add together.
        synchronized (lock) {
            if (null == runnables) {
                runnables = new ArrayList<>();
            }
            if (isDestroy) {
                return;
            }
            // Each runnable is kept once, however often it is posted again.
            runnables.remove(r);
            runnables.add(r);
            super.postDelayed(r, delayMillis);
        }
    }

    public boolean isDestroy() {
        return isDestroy;
    }
}
