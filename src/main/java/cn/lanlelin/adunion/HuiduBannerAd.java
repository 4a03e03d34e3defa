/*
 * Shows a banner whose ad source comes from a server config. showBanner fetches the config for the
 * banner key and, on success, creates a UnionBanner and loads it into the given container. The
 * lifecycle methods forward to that UnionBanner and do nothing until a config response has created
 * one.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdPlatform;
import cn.lanlelin.adunion.data.AdType;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;

public class HuiduBannerAd {

    UnionBanner unionBanner;

    public void onPause() {
        if (unionBanner != null)
            unionBanner.onPause();
    }

    public void onResume() {
        if (unionBanner != null)
            unionBanner.onResume();
    }

    public void onDestroy() {
        if (unionBanner != null)
            unionBanner.onDestroy();
    }

    public void showBanner(Activity context, FrameLayout container, ViewGroup view, String bannerAdKey, UnionBanner.Delegate delegate) {
        // While AdConfig.isExcitationSwitch is off, no request is made and the delegate gets
        // onAdFailed with the text isExcitationSwitch.
        if (!AdConfig.isExcitationSwitch) {
            if (delegate != null)
                delegate.onAdFailed("isExcitationSwitch");
            return;
        }
        String paramString = AdvertHttpBusiness.getParam(context, bannerAdKey);
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTagKey(context.toString())
                .setParama(paramString)
                .setResponseInterface(new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object object) {
                        // The raw cast relies on getAdvert having set AdunionResponseDto<AdFlowVo>
                        // as the response type.
                        AdunionResponseDto<AdFlowVo> response = (AdunionResponseDto) object;
                        // An empty response or missing data returns here without calling the
                        // delegate.
                        if (response == null || response.data == null) {
                            return;
                        }
                        AdFlowVo info = response.data;
                        // A non-empty policyId is stored in the shared AdConfig, so later getParam
                        // and getParams calls send it as well.
                        if (!TextUtils.isEmpty(info.policyId)) {
                            AdConfig.policyId = info.policyId;
                        }

                        // Each successful response replaces the held UnionBanner, and the
                        // lifecycle methods then reach the new one.
                        unionBanner = new UnionBanner();
                        unionBanner.loadAd(context, info, container, view, bannerAdKey, delegate);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean error) {
                        // A config request error shows a debug message and tells the delegate.
                        String message = "贴片广告配置异常："+bannerAdKey;
                        AdunionBusinessUtil.showDebugMessage(message);
                        if (delegate != null)
                            delegate.onAdFailed(message);
                    }
                });
        AdvertHttpHelper.getInstance().getAdvert(builder);
    }

    // 今日头条
    private void setTTNativeBannerData(AdFlowVo info) {
        // Overwrites the ad type, league code ID and league type of the given info in place; the
        // three setters below do the same with their own values.
        info.adType = AdType.BANNER_AD;
        info.leagueCodeId = "TT_NATIVE_BANNER_CODE_ID";
        info.leagueType = AdPlatform.TTAD;
    }

    private void setTTDrawBannerData(AdFlowVo info) {
        info.adType = AdType.EXPRESS_AD;
        info.leagueCodeId = "TT_DRAW_BANNER_CODE_ID";
        info.leagueType = AdPlatform.TTAD;
    }
    // 优量汇
    private void setYLHNativeBannerData(AdFlowVo info) {
        info.adType = AdType.BANNER_AD;
        info.leagueCodeId = "YLH_NATIVE_BANNER_CODE_ID";
        info.leagueType = AdPlatform.YLH;
    }

    private void setYLHDrawBannerData(AdFlowVo info) {
        info.adType = AdType.EXPRESS_AD;
        info.leagueCodeId = "YLH_DRAW_BANNER_CODE_ID";
        info.leagueType = AdPlatform.YLH;
    }

}
