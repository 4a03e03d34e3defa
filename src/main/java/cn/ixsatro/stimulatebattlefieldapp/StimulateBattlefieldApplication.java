package cn.ixsatro.stimulatebattlefieldapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.ixsatro.applibrary.init.HuiduInitUtil;

/**
 * Starts the library (base library, ad union, third-party SDKs). The delegate opens the game's
 * main screen when the splash ad is done.
 */
public class StimulateBattlefieldApplication extends Application {

    /**
     * 游戏主界面
     */
    private static final String GAME_MAIN_ACTIVITY = "cn.ixsatro.stimulatebattlefieldapp.GameMainActivity";

    @Override
    public void onCreate() {
        super.onCreate();
        HuiduInitUtil.init(this, new HuiduInitUtil.AdUnionDelegate() {
            @Override
            public void startMainActivity(Context context) {
                Intent intent = new Intent();
                intent.setClassName(context, GAME_MAIN_ACTIVITY);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
