package cn.ixsatro.applibrary.init;

import android.content.Context;

import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.QQHelper;
import cn.ixsatro.applibrary.util.WechatHelper;

import com.umeng.commonsdk.UMConfigure;

/**
 * Third-party SDKs: QQ, WeChat and Umeng. Runs last in HuiduInitUtil.init, after LibKit is set
 * up, because WechatHelper builds its API from LibKit's context.
 */
class ThirdAppInit {

    /**
     * 友盟AppKey
     */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void init(Context context) {
        //QQ
        QQHelper.getInstance().init(context);

        //微信注册
        WechatHelper.getInstance().getApi().registerApp(WechatHelper.WECHAT_APP_ID);

        //友盟统计，渠道取自 UMENG_CHANNEL
        UMConfigure.init(context, UMENG_APP_KEY, BusinessUtil.getUmengChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
