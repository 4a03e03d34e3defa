package cn.lanlelin.adunion.util;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.ads.videos.VideoPlayListener;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.ChannelInfo;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

import com.bytedance.sdk.openadsdk.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.qq.e.comm.managers.GDTADManager;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {

    public static boolean isExcitationSwitch = true;
    public static boolean isSupportCacheVideoAd = false;//是否支持视频广告预加载
    public static boolean isMainActivityExist = false;
    // AppId 对应各自平台的AppId
    public static String YoulianghuiAppID; // 优量汇AppID
    public static String YouliangbaoAppID; // 优量宝AppID
    public static String appName; //软件名称
    public static String KuaishouAppID; //快手
    public static String ylhSplashAdId;//优量汇
    public static String HTTP_ADVERT_ADDRESS = ""; // 广告后台域名
    public static String RSA_PUBLIC_KEY = ""; // RSA公钥
    public static String ttADAppId; //穿山甲sdk id
    public static String ttSplashAdId;//穿山甲
    public static VideoPlayListener videoAdCallback;
    public static String userID; // 用户ID
    public static String advertAppId; // 广告后台appId
    public static String policyId; // 政策id
    public static ChannelInfo channelInfo;// 渠道信息
    public static SplashDelegate splashDelegate;
    public static String umengChannel;  //友盟渠道

    // 记录支持的广告平台
    private static Map<Integer, Integer> supportPlatformMap = new HashMap<>();

    /**
     * Call addSupportAdPlatform before this method. The platform set is read here and is not
     * re-read later.
     */
    public static void init(Context context) {
        // One of the two toutiao initialisers always runs. TTAdManagerHolder runs only when
        // TT_UNION is registered, and TTAdSdkUtil runs for every other set.
        if (isSupportAdPlatForm(AdPlatform.TT_UNION)) {
            TTAdManagerHolder.init(context);
        } else {
            TTAdSdkUtil.init(context);
        }
        // A platform that is registered but has an empty app ID is skipped without any message.
        // Set the ID fields before calling init.
        if (isSupportAdPlatForm(AdPlatform.YLH) && !TextUtils.isEmpty(AdConfig.YoulianghuiAppID)) {
            GDTADManager.getInstance().initWith(context, AdConfig.YoulianghuiAppID);
        }
        if (isSupportAdPlatForm(AdPlatform.YLB) && !TextUtils.isEmpty(AdConfig.YouliangbaoAppID)) {
            WNAdSdk.initialize(new WNAdConfig.Builder()
                    .setAppId(YouliangbaoAppID)
                    .setDebug(false)
                    .setContext(context.getApplicationContext())
                    .build());
        }
        if (isSupportAdPlatForm(AdPlatform.KUAI_SHOU) && !TextUtils.isEmpty(KuaishouAppID)) {
            KuaishouUtil.initSDK(context);
        }
        // This check runs after the SDK calls, so TTAdSdkUtil.init has already run before the
        // exception is thrown for an empty set.
        if (supportPlatformMap.isEmpty()) {
            ToastShow.showMsg("初始化必须设置支持的广告平台");
            throw new RuntimeException("初始化必须设置支持的广告平台");
        }
    }

    /**
     * 设置oaid
     */
    public static void setOaid(String oaid) {
        // When YLB is not registered or has no app ID, the OAID is dropped without any
        // message.
        if (isSupportAdPlatForm(AdPlatform.YLB) && !TextUtils.isEmpty(AdConfig.YouliangbaoAppID)) {
            WNAdSdk.setOaid(oaid);
        }
    }

    /**
     * 添加支持的平台
     */
    public static void addSupportAdPlatform(int... platformIds) {
        // The map works as a set, so registering an ID twice is harmless. Registering TT_UNION
        // also registers TTAD and YLH, so isSupportAdPlatForm becomes true for both.
        for (int id : platformIds) {
            supportPlatformMap.put(id, id);
            // 穿山甲联盟同时启用穿山甲和优量汇
            if (id == AdPlatform.TT_UNION) {
                supportPlatformMap.put(AdPlatform.TTAD, AdPlatform.TTAD);
                supportPlatformMap.put(AdPlatform.YLH, AdPlatform.YLH);
            }
        }
    }

    /**
     * 是否支持该平台
     */
    public static boolean isSupportAdPlatForm(int platform) {
        return supportPlatformMap.containsKey(platform);
    }


    public interface SplashDelegate {
        void startMainActivity(Context context); // 跳转到主页面

        void loadSplashFinish();
    }


}
