/*
 * Starts the library in three steps: QuickLibraryInit first, then AdUnionInit with the host's
 * delegate, then ThirdAppInit.
 */
package cn.ixsatro.applibrary.init;

import android.content.Context;

public class HuiduInitUtil {

    public static void init(Context context, AdUnionDelegate mDelegate){
        //初始化
        QuickLibraryInit.init(context);

        //初始化广告联盟
        AdUnionInit.init(context,mDelegate);

        //初始化第三方库
        ThirdAppInit.init(context);
    }

    public interface AdUnionDelegate {

        /**
         * 启动主界面
         */
        void startMainActivity(Context context);

    }
}
