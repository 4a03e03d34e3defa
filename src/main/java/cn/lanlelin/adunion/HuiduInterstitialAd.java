/*
 * Fetches an ad-flow record over HTTP and loads the interstitial ad of whichever platform it
 * names. showAd builds the request from AdvertHttpBusiness.getParam and hands it to
 * AdvertHttpHelper. The success callback casts the reply to AdunionResponseDto and its data to
 * AdFlowVo, then calls loadAd. loadAd checks AdConfig support, creates that platform's
 * HDInteractionAd in unionAd and calls its loadAd. onDestroy later destroys that same object,
 * while onPause and onResume do nothing.
 */
package cn.lanlelin.adunion;

import android.app.Activity;

import cn.lanlelin.adunion.ads.interaction.HDInteractionAd;
import cn.lanlelin.adunion.ads.interaction.TTUionInteractionAd;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

import com.bytedance.sdk.openadsdk.TTADInteractionExpressAd;
import com.qq.e.ads.YLHUnifiedInterstitial;

public class HuiduInterstitialAd {

    /**
     * Assigned by loadAd and destroyed by onDestroy; null until a platform branch creates an ad.
     */
    HDInteractionAd unionAd;


    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {
        if(unionAd!=null){
            unionAd.destroy();
        }

    }


    public void showAd(final Activity context, final String adKey) {
        String paramString = AdvertHttpBusiness.getParam(context, adKey);
        HttpRequest.Builder builder = HttpRequest.Builder.create().setRequestTagKey(context.toString())
                .setParama(paramString)
                .setResponseInterface(new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object data) {
                        // A null dto or null data stops here with no load and no message, and
                        // onErrorResponse below is empty, so a failed request also shows nothing.
                        AdunionResponseDto dto = (AdunionResponseDto) data;
                        if (dto != null && dto.data != null) {
                            AdFlowVo bean = (AdFlowVo) dto.data;
                            loadAd(context, adKey, bean);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseBean errorBean) {

                    }
                });
        AdvertHttpHelper.getInstance().getAdvert(builder);

    }

    public void loadAd(Activity context, String adKey, AdFlowVo flowVo) {

        // Checked first, so an unsupported platform gets a toast naming it and no ad object is
        // built.
        if (!AdConfig.isSupportAdPlatForm(flowVo.leagueType)) {
            ToastShow.showMsg("Interstitial不支持,"+ AdunionBusinessUtil.getPlatformName(flowVo.leagueType));
            return;
        }
        // The self-operated and Felink branches create no ad object; only the TT, YLH and TT-union
        // branches assign unionAd.
        if (flowVo.isHuiduLeagueType()) {
            //自营的插屏广告
        } else if (flowVo.isTTLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("穿山甲的插屏广告");
            unionAd = new TTADInteractionExpressAd();

        } else if (flowVo.isYLHLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("优量汇的插屏广告");
            unionAd = new YLHUnifiedInterstitial();

        } else if (flowVo.isFelinkLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("风灵的插屏广告");

        }else if (flowVo.isTTUnionLeagueType()) {
            AdunionBusinessUtil.showDebugMessage("穿山甲聚合联盟的插屏广告");
            unionAd = new TTUionInteractionAd();

        }
        if(unionAd!=null){
            unionAd.loadAd(context,flowVo.leagueCodeId,adKey);
        }else{
            ToastShow.showMsg("Interstitial请检查,"+ AdunionBusinessUtil.getPlatformName(flowVo.leagueType));
        }


    }


}
