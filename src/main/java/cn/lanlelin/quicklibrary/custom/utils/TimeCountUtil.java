/*
 * Counts down one second at a time on a Handler, writing the seconds left into a TextView and
 * keeping it unclickable until the end. start posts one shared runnable. Each run decrements time,
 * updates the text and reposts itself 1000 ms later, through BaseHandler's mPost methods when the
 * handler is one. Once time is below 1, the run resets time to length, calls onFinish and stops
 * reposting.
 */
package cn.lanlelin.quicklibrary.custom.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.base.BaseHandler;

// 消息队列倒计时工具类
public class TimeCountUtil {
    /**
     * Seconds left. The default is 60, and a finished countdown resets to the length it was built
     * with.
     */
    private int time = 60;
    private int length = 60;
    private Handler handler;
    private TextView tv;
    Runnable msgRunnable;
    Delegate delegate;

    /**
     * The context is not kept, and time and length stay at 60.
     */
    public TimeCountUtil(Context ctx, Handler handler, TextView tv ) {
        this.handler = handler;
        this.tv = tv;
    }

    /**
     * Setting length too lets a later start count from the same value.
     */
    public TimeCountUtil(Context ctx, BaseHandler handler, TextView tv, int time) {
        this.handler = handler;
        this.tv = tv;
        this.time = time;
        this.length = time;
    }

    public void onTick() {
        tv.setClickable(false);
    }

    public void onFinish() {
        tv.setText("获取验证码");
        tv.setClickable(true);
        if(delegate!=null){
            delegate.onFinish();
        }
    }

    public void start() {
        if(msgRunnable == null){
            msgRunnable = new MsgRunnable();
        }
        if(handler instanceof BaseHandler){
            ((BaseHandler) handler).mPost(msgRunnable);
        }else {
            handler.post(msgRunnable);
        }
    }
    public void setDelegate(Delegate delegate){
        this.delegate = delegate;
    }

    public interface Delegate{
        void onFinish();
    }
    private class MsgRunnable implements Runnable {
        @Override
        public void run() {
            // Example with length 3: runs show 2, 1 and 0, and the fourth run sees 0, resets to 3
            // and finishes, so the label holds 0 for one second.
            if (time < 1) {
                time = length;
                onFinish();
                return;
            } else {
                onTick();
            }
            time--;
            tv.setText("重新发送(" + time + ")");
            if(handler instanceof BaseHandler){
                ((BaseHandler) handler).mPostDelayed(msgRunnable,1000);
            }else {
                handler.postDelayed(msgRunnable, 1000);
            }
        }
    }
}
