/*
 * Runs the splash ad flow and then hands control back to the host app. onCreate calls
 * requestPolicyId, which stores channel info in AdConfig and calls loadSplashAd whether that
 * request succeeds or fails. loadSplashAd either ends at once when the switch is off or requests
 * the ad flow for the splash slot. getRecursionLayeredAd then walks its entries, building a loader
 * per league type and moving on when a loader reports an error. The flow ends in onAdFinished,
 * which starts the main page or notifies AdConfig.splashDelegate and then closes this activity.
 * State is shared through static AdConfig fields, and the back key is ignored throughout.
 */
package cn.lanlelin.adunion.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdvertHttpBusiness;
import cn.lanlelin.adunion.AdvertHttpHelper;
import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.ads.splash.HDSplashAd;
import cn.lanlelin.adunion.ads.splash.KSSplashAd;
import cn.lanlelin.adunion.ads.splash.SplashDelegate;
import cn.lanlelin.adunion.ads.splash.TTADSplashAd;
import cn.lanlelin.adunion.ads.splash.TTUnionSplashAd;
import cn.lanlelin.adunion.ads.splash.YLHSplashAd;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdKey;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.data.ChannelInfo;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;

/**
 * 开屏广告代码
 */

public class WelcomeAdActivity extends AdBaseActivity {


    private TextView skipView;

    //启动广告的布单
    private FrameLayout mSplashContainer;

    /**
     * overridePendingTransition(0, 0) makes the splash appear with no transition animation, which
     * is why the caller must be an Activity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WelcomeAdActivity.class));

        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdunionBusinessUtil.hideBottomUIMenu(this);

        setContentView(R.layout.activity_welcome_ad);
        ViewUtils.fullScreen(this);

        initView();

        //广告渠道策略ID
        requestPolicyId();
    }

    protected void initView() {
        skipView = findViewById(R.id.skip_view);
        mSplashContainer = findViewById(R.id.splash_ad_container);
    }

    /**
     * 获取广告开关和广告策略的接口数据
     *
     */
    private void requestPolicyId() {
        AdvertHttpBusiness.requestChannelInfo(mActivity, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object object) {
                // AdConfig.channelInfo is overwritten even when data is null. The switch and
                // policyId are updated only when data is present; otherwise they keep their
                // earlier values.
                if (object != null) {
                    AdunionResponseDto<ChannelInfo> responseDto = (AdunionResponseDto<ChannelInfo>) object;
                    AdConfig.channelInfo = responseDto.data;

                    if (responseDto.data != null) {
                        AdConfig.isExcitationSwitch = responseDto.data.isExcitationSwitch();
                        AdConfig.policyId = responseDto.data.getAdPolicyId();
                    }
                }

                // The call sits outside the null checks, so the splash step runs after every
                // success response, just as it does after an error.
                loadSplashAd();


            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                //获取活动策略失败
                loadSplashAd();
            }
        });
    }

    /**
     * 开屏广告代码位请求广告数据
     * kp001
     *
     */
    private void loadSplashAd() {
        // With the switch off, the network request is skipped and the screen closes at once.
        // Because a failed channel request leaves the switch unchanged, its earlier value decides
        // in that case.
        if (!AdConfig.isExcitationSwitch) {
            //广告被关闭,直接进入应用页面
            onAdFinished();
            return;
        }

        String adKey = AdKey.SPLASH_DEFAULT_AD;

        String param = AdvertHttpBusiness.getParam(mActivity, adKey);
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTagKey(mActivity.toString())
                .setParama(param)
                .setResponseInterface(new ResponseInterface() {

                    @Override
                    public void onSuccessResponse(Object object) {
                        AdunionResponseDto<AdFlowVo> adunionResponseDto = (AdunionResponseDto<AdFlowVo>) object;

                        if (adunionResponseDto == null || adunionResponseDto.data == null) {
                            //无数据填补,直接进入应用页面
                            onAdFinished();
                            return;
                        }

                        AdFlowVo adInfo = adunionResponseDto.data;
                        // A non-empty policyId in the flow response replaces the one from the
                        // channel request; an empty one keeps it.
                        if (!TextUtils.isEmpty(adInfo.policyId)) {
                            AdConfig.policyId = adInfo.policyId;
                        }

                        adInfo.compatibleSplash();


                        //展示广告
                        getRecursionLayeredAd(mActivity, adInfo);


                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                        AdunionBusinessUtil.showDebugMessage("开屏广告配置异常：" + adKey);

                        onAdFinished();
                    }
                });

        AdvertHttpHelper.getInstance().getAdvert(builder);

    }

    /**
     * 有的渠道没ID,或者不合法 ,无效ID,无填充,就会展示下个渠道
     *
     * @param adInfo
     */
    private void getRecursionLayeredAd(final Activity context, final AdFlowVo adInfo) {
        // Each call takes whatever getCurrentAdItem returns for this same adInfo. The method is
        // re-entered for unsupported platforms and loader errors, so which entry comes next
        // depends on getCurrentAdItem. A null ends the flow and shows adInfo.debugMsg.
        FlowPolicyPriceDetailDto flowItemInfo = adInfo.getCurrentAdItem();

        if (flowItemInfo == null) {
            onAdFinished();
            AdunionBusinessUtil.showDebugMessage(adInfo.debugMsg);
            return;
        }

        //位置id
        String adCodeId = flowItemInfo.getLeagueCodeId();


        HDSplashAd hdSplashAd = null;


        // A platform that AdConfig does not support is reported with a toast and skipped by
        // calling this method again.
        if (!AdConfig.isSupportAdPlatForm(flowItemInfo.getLeagueType())) {

            ToastShow.showMsg("Splash不支持," + AdunionBusinessUtil.getPlatformName(flowItemInfo.getLeagueType()));
            getRecursionLayeredAd(context, adInfo);
            return;
        }


        if (flowItemInfo.isHuiduLeagueType()) {

        }


        else if (flowItemInfo.isTTLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("穿山甲的启动广告");
            hdSplashAd = new TTADSplashAd();
        }

        else if (flowItemInfo.isYLHLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("优量汇的启动广告");
            hdSplashAd = new YLHSplashAd();
        }


        else if (flowItemInfo.isFelinkLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("风灵的启动广告");

        }


        else if (flowItemInfo.isTTUnionLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("穿山甲聚合联盟的启动广告");
            hdSplashAd = new TTUnionSplashAd();

        }
        else if (flowItemInfo.isKuaishouLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("快手的启动广告");
            hdSplashAd = new KSSplashAd();
        }

        // Huidu and Felink items, and any league type not matched above, leave hdSplashAd null.
        // They fall to the else branch, which ends the flow without trying further entries.
        if (hdSplashAd != null) {
            // The loader draws into mSplashContainer and uses skipView. Dismissal finishes the
            // flow, while an error re-enters this method with the same adInfo.
            hdSplashAd.loadAd(mActivity, skipView, adCodeId, AdKey.SPLASH_DEFAULT_AD, mSplashContainer, new SplashDelegate() {

                @Override
                public void onADDismissed() {
                    onAdFinished();
                }

                @Override
                public void onError(int code, String message) {
                    getRecursionLayeredAd(context, adInfo);
                }
            });
        } else {

            ToastShow.showMsg("Splash请检查," + AdunionBusinessUtil.getPlatformName(flowItemInfo.getLeagueType()));
            onAdFinished();
        }

    }


    /**
     * First clears fullscreen with FLAG_FORCE_NOT_FULLSCREEN, so the screen that follows is not
     * forced into fullscreen.
     */
    private void onAdFinished() {
        //退出全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


        //主页面未启动时先启动主页面
        if (!AdConfig.isMainActivityExist) {
            // When no main activity exists yet, the delegate starts it first and this screen stays
            // over it for 1500 ms before clearing the ad views and finishing. A null delegate
            // still closes the screen after the delay.
            if (AdConfig.splashDelegate != null) {
                AdConfig.splashDelegate.startMainActivity(mContext);
            }

            //1.5秒后移除广告并关闭页面
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    mSplashContainer.removeAllViews();
                    finish();
                }
            }, 1500);
        } else {
            // When the main page already exists, the delegate is only told the splash has
            // finished, and the screen closes at once.
            if (AdConfig.splashDelegate != null) {
                AdConfig.splashDelegate.loadSplashFinish();
            }
            finish();
        }

    }


    /**
     * Left empty so the back key cannot leave the splash before the flow reaches onAdFinished.
     */
    @Override
    public void onBackPressed() {
    }

}
