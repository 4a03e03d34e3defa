/*
 * Manual test screen that starts one ad load per button through the AdTestUtils singleton,
 * choosing the loader, the AdKey slot and a code ID from the public static fields below. Banner
 * and native-express loads are drawn into express_container inside the view_ad overlay, which
 * onClick makes visible first. Full-screen, reward and interstitial loads get only the activity.
 * The activity forwards onResume, onPause and onDestroy to the same singleton, and hiding the
 * overlay with the close icon or the back key also calls its onDestroy.
 */
package cn.lanlelin.adunion.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.data.AdKey;
import cn.lanlelin.adunion.util.AdTestUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

/**
 * 测试各个接口广告
 *
 */
public class AdTestActivity extends AdBaseActivity implements View.OnClickListener {

    /**
     * These are the code IDs the test buttons use. Each starts empty and is read at click time, so
     * whatever has been assigned to it by then is the ID passed to the loader.
     */
    public static String TT_REWARDAD_ID = "";
    public static String YLH_REWARDAD_ID = "";
    public static String FELINK_REWARDAD_ID = "";
    public static String YLB_REWARDAD_ID = "";
    public static String TT_INTERSTITIALAD_ID = "";
    public static String YLH_INTERSTITIALAD_ID = "";
    public static String FELINK_INTERSTITIALAD_ID = "";


    public static String TT_FULLSCREENAD_ID = "";
    public static String YLH_FULLSCREENAD_ID = "";
    public static String FELINK_FULLSCREENAD_ID = "";


    public static String TT_BANNERAD_ID = "";
    public static String YLH_BANNERAD_ID = "";
    public static String FELINK_BANNERAD_ID = "";


    public static String TT_NATIVEEXPRESS_BANNERAD_ID = "";
    public static String YLH_NATIVEEXPRESS_BANNERAD_ID = "";
    public static String FELINK_NATIVEEXPRESS_BANNERAD_ID = "";


    /**
     * Set to this in onCreate before any click can arrive, and handed to every load call as the
     * host activity.
     */
    private Activity mActivity;
    private View view_ad;
    private FrameLayout express_container;
    private RelativeLayout banner_feed_ad_contain;

    public static void start(Context context) {
        Intent intent = new Intent(context, AdTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ad_test);
        mActivity = this;
        initView();
        initData();
    }


    /**
     * Registers this activity as the click listener for the overlay and its close icon. onClick
     * dispatches on view ID, so a view sending clicks here does something only if its ID is one of
     * those checked there.
     */
    protected void initView() {

        view_ad = findViewById(R.id.view_ad);
        express_container = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);

        view_ad.setOnClickListener(this);
        findViewById(R.id.iv_ad_close).setOnClickListener(this);


    }

    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdTestUtils.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // The singleton is paused here and torn down in onDestroy before the matching super call,
        // so it sees each event while the activity is still in its current state.
        AdTestUtils.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdTestUtils.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // While the overlay is showing, back only hides it and tears down the loaded ad; a second
        // back press leaves the screen.
        if (view_ad.getVisibility() == View.VISIBLE) {
            hideBannerView();
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        // The branches compare view IDs with if/else rather than switch, because R IDs in an
        // Android library module are not compile-time constants.
        int viewId = v.getId();
        if (viewId == R.id.iv_ad_close) {
            hideBannerView();

        }

        else if (viewId == R.id.btn_banner_tt) {
            // The overlay is made visible before the load so the ad is drawn into a container that
            // is already shown.
            view_ad.setVisibility(View.VISIBLE);
            //Banner广告
            AdTestUtils.getInstance().loadTTBannerAd(mActivity, express_container, AdKey.BANNER_DEFAULT_AD, TT_BANNERAD_ID);

        }


        else if (viewId == R.id.btn_banner_ylh) {
            view_ad.setVisibility(View.VISIBLE);
            AdTestUtils.getInstance().loadYlhBannerAd(mActivity, express_container, AdKey.BANNER_DEFAULT_AD, YLH_BANNERAD_ID);

        }


        else if (viewId == R.id.btn_banner_fengling) {
            view_ad.setVisibility(View.VISIBLE);
            // The fengling banner button goes through the TTUnion loader with the FELINK banner
            // ID, in the same container as the other banners.
            AdTestUtils.getInstance().loadTTUnionBannerAd(mActivity, express_container, AdKey.BANNER_DEFAULT_AD, FELINK_BANNERAD_ID);

        }


        else if (viewId == R.id.btn_info_tt) {
            view_ad.setVisibility(View.VISIBLE);
            AdTestUtils.getInstance().loadTTInfoAd(mActivity, express_container, AdKey.NATIVE_EXPRESS_DEFAULT_AD, TT_NATIVEEXPRESS_BANNERAD_ID);

        }


        else if (viewId == R.id.btn_info_ylh) {
            view_ad.setVisibility(View.VISIBLE);
            AdTestUtils.getInstance().loadYlhInfoAd(mActivity, express_container, AdKey.NATIVE_EXPRESS_DEFAULT_AD, YLH_NATIVEEXPRESS_BANNERAD_ID);

        }


        else if (viewId == R.id.btn_info_fengling) {
            view_ad.setVisibility(View.VISIBLE);
            AdTestUtils.getInstance().loadFengLingInfoAd(mActivity, express_container, AdKey.NATIVE_EXPRESS_DEFAULT_AD, FELINK_NATIVEEXPRESS_BANNERAD_ID);

        }


        else if (viewId == R.id.btn_full_tt) {
            // The full-screen, reward and interstitial buttons leave view_ad untouched and pass no
            // container.
            AdTestUtils.getInstance().loadTTFullScreenAd(mActivity, AdKey.VIDEO_DEFAULT_AD, TT_FULLSCREENAD_ID);
        }


        else if (viewId == R.id.btn_full_ylh) {
            AdTestUtils.getInstance().loadYlhFullScreenAd(mActivity, AdKey.VIDEO_DEFAULT_AD, YLH_FULLSCREENAD_ID);
        }


        else if (viewId == R.id.btn_full_fengling) {
            AdTestUtils.getInstance().loadTTUnionFullScreenAd(mActivity, AdKey.VIDEO_DEFAULT_AD, FELINK_FULLSCREENAD_ID);
        }


        else if (viewId == R.id.btn_reward_ylb) {
            AdTestUtils.getInstance().loadYLBRewardVideoAd(mActivity, AdKey.REWARD_VIDEO_DEFAULT_AD, YLB_REWARDAD_ID);
        }



        else if (viewId == R.id.btn_reward_tt) {
            //激励视频
            AdTestUtils.getInstance().loadTTRewardVideoAd(mActivity, AdKey.REWARD_VIDEO_DEFAULT_AD, TT_REWARDAD_ID);
        }


        else if (viewId == R.id.btn_reward_ylh) {
            AdTestUtils.getInstance().loadYlhRewardVideoAd(mActivity, AdKey.REWARD_VIDEO_DEFAULT_AD, YLH_REWARDAD_ID);
        }


        else if (viewId == R.id.btn_reward_fengling) {
            AdTestUtils.getInstance().loadTTUnionRewardVideoAd(mActivity, AdKey.REWARD_VIDEO_DEFAULT_AD, FELINK_REWARDAD_ID);
        }


        else if (viewId == R.id.btn_interstitial_tt) {
            AdTestUtils.getInstance().loadTTInterstitialAD(mActivity, AdKey.INTERSTITIAL_DEFAULT_AD, TT_INTERSTITIALAD_ID);

        }


        else if (viewId == R.id.btn_interstitial_ylh) {
            AdTestUtils.getInstance().loadYlhInterstitialAD(mActivity, AdKey.INTERSTITIAL_DEFAULT_AD, YLH_INTERSTITIALAD_ID);

        }


        else if (viewId == R.id.btn_interstitial_fengling) {
            AdTestUtils.getInstance().loadTTUnionInterstitialAD(mActivity, AdKey.INTERSTITIAL_DEFAULT_AD, FELINK_INTERSTITIALAD_ID);

        } else if (viewId == R.id.btn_reward_api) {

            //激励视频接口单个测试
            TTAdSdkUtil.playAdVideo(mActivity, AdKey.REWARD_VIDEO_SP001_AD, new ResponseInterface() {
                // Both callbacks of this direct TTAdSdkUtil call for the SP001 reward slot are
                // empty, so its result is not reported on this screen.
                @Override
                public void onSuccessResponse(Object o) {

                }

                @Override
                public void onErrorResponse(ResponseBean bean) {

                }
            });
        }

    }


    /**
     * 隐藏广告
     *
     */
    private void hideBannerView() {

        // Runs the same singleton teardown the activity uses when it is destroyed, then hides the
        // overlay. The activity stays open, and a later button press loads again.
        AdTestUtils.getInstance().onDestroy();

        view_ad.setVisibility(View.GONE);

    }


}
