/*
 * Loads one feed-banner express ad and hands the loaded list to a caller-supplied `Delegate`
 * without rendering or showing it. `asynLoadAd` stores the delegate, creates the loader and asks
 * for permissions, then requests an ad with the given width and height 0. Load errors go to the
 * remark log, the debug message and Sentry. Empty and successful results are recorded through the
 * operate log as `SDK_FAILED` or `SDK_SUCCESS`.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.data.AdAction;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.adunion.util.AdunionSentryUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import java.util.List;

/**
 * 信息流banner
 */
public class TTADNativeExpressAdUtil {

    /**
     * 二次封装
     */
    public void asynLoadAd(Context context, String adId, String adKey, int width, Delegate delegate) {
        // The delegate lives in a field. If `asynLoadAd` is called again before the first load
        // returns, both results are delivered to the latest delegate.
        this.delegate = delegate;
        // This must run before the load because `loadExpressAdNativeExpressAd` uses the
        // `mTTAdNative` it creates.
        initTTSDKConfig(context);
        // Height is always passed as 0, so only the width varies per call.
        LogUtils.adLog("TTbanner width: "+width);
        loadExpressAdNativeExpressAd(context, adId, adKey, width, 0);
    }

    private Delegate delegate;

    /**
     * Receives the non-empty list exactly as the SDK returned it. Rendering and showing are left
     * to the implementer.
     */
    public interface Delegate {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private TTAdNative mTTAdNative;

    private void initTTSDKConfig(Context context) {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //申请必要的权限
        TTAdSdkUtil.requestPermissionIfNecessary(context);
    }

    /***
     * 加载信息流banner
     * */
    private void loadExpressAdNativeExpressAd(final Context context, final String codeId, final String adKey, int expressViewWidth, int expressViewHeight) {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();

        //step5:请求广告，加载到广告后交给delegate处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error the delegate is never called, so the caller gets no failure signal from
                // this class.
                String msg = "TT loadNativeExpressAd onError," + "code:" + code + " ; message:" + message + " ; adId:" + codeId;
                // Uses the remark log so the SDK code and message travel with the `SDK_FAILED`
                // action.
                AdvertHttpBusiness.requestOperateRemarkLog(context, codeId,
                        AdPlatform.TTAD,
                        AdType.EXPRESS_AD,
                        adKey,
                        AdAction.SDK_FAILED,
                        null, msg, null);
                LogUtils.adLog(msg);
                AdunionBusinessUtil.showDebugMessage(msg);
                AdunionSentryUtil.ttErrorLog(msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is logged as SDK_FAILED, the same action onError passes,
                // and the delegate is not called.
                if (ads == null || ads.size() == 0) {
                    AdunionBusinessUtil.showDebugMessage("穿山甲信息流banner广告加载为空 ");
                    AdunionSentryUtil.ttErrorLog("信息流banner广告加载为空 ,id=" + codeId);
                    AdvertHttpBusiness.requestOperateLog(context, codeId,
                            AdPlatform.TTAD,
                            AdType.EXPRESS_AD,
                            adKey,
                            AdAction.SDK_FAILED,
                            null, null);
                    return;
                }
                // Success is logged as SDK_SUCCESS before the list is handed over. With a null
                // delegate the ads are dropped.
                AdvertHttpBusiness.requestOperateLog(context, codeId,
                        AdPlatform.TTAD,
                        AdType.EXPRESS_AD,
                        adKey,
                        AdAction.SDK_SUCCESS,
                       null, null);
                if (delegate != null)
                delegate.onNativeExpressAdLoad(ads);
            }
        });

    }

}
