/*
 * Adds EventBus registration to BaseActivity: it registers on the default bus after the base setup
 * and unregisters before the base teardown.
 */
package cn.ixsatro.applibrary.ui.activity.base;

import android.os.Bundle;

import cn.ixsatro.applibrary.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEventActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvent(true);
    }


    public void registerEvent(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        registerEvent(false);
        super.onDestroy();
    }

    /**
     * Gives every subclass at least one subscriber method, which EventBus register requires.
     * Because it is sticky, the last posted BaseEvent is delivered as soon as the activity
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
    }

}
