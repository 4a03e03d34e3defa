/*
 * Holds one ad policy entry from server config: the platform, the base code id, the ad type, and
 * two fallback sequences that are walked with one shared cursor, index. getCurrentAdId walks
 * priceList and then ends on leagueCodeId, while getCurrentAdItem walks priceDetailDtoList and
 * returns null once the list runs out. Each call advances index, so callers check hasNextAdItem
 * before asking for the next layer, and num can cap how many layers are tried. resetLimitTimes
 * clears the daily and hourly watch counts when every layer within the cap is limited.
 * compatibleSplash gives an entry with no layers one layer built from its own fields.
 */
package cn.lanlelin.adunion.data;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class AdFlowVo extends BaseModel {
    /**
     * 联盟类型  0:默认  1：穿山甲；2：优量汇；3：Felink；4:汇读；5：云联宝；6：TTUnion； 7：快手；
     */
    public int leagueType;
    /**
     * 代码位id ，穿山甲和优量汇用到
     */
    public String leagueCodeId;
    /**
     * 1-开屏 2-信息流banner 3-draw native大banner 4-全屏视频 5-激励视频  6-插屏
     */
    public int adType;
    /**
     * 策略组id
     */
    public String policyId;
    /**
     * 决策组展示时的广告ID出价列表，以逗号分隔
     */
    public List<String> priceList;
    /**
     * Read and written only through getUuid and setUuid.
     */
    private String uuid;

    /**
     * 此属性表示动态保价逻辑在降级过程中此广告策略组时第几个出价。如果返回0则表示按照正常排序正常降级，不特殊处理
     */
    public int index;
    /**
     * 为最小规则集合传价参数。返回1最小规则逻辑，否则走老逻辑
     */
    private int policyType;
    /**
     * 决策组展示时对于的价格分层列表
     */
    private List<FlowPolicyPriceDetailDto> priceDetailDtoList;
    /**
     * 最大加载次数
     */
    private int num;
    /**
     * 穿山甲首选保价ID
     */
    private String firstInsureId;
    /**
     * 穿山甲次选保价ID
     */
    private String secondInsureId;
    //debug情况下提供信息
    public String debugMsg;

    public String getUuid() {
        return uuid;
    }

    /**
     * 是否走最小规则集合模式
     */
    public boolean isMiniPrice() {
        // Only policyType 1 selects the minimum-rule mode; any other value keeps the older path.
        return policyType == 1;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isHuiduLeagueType() {
        return leagueType == AdPlatform.HUIDU;
    }
    public boolean isFelinkLeagueType() {
        return leagueType == AdPlatform.FELING;
    }
    public boolean isYLHLeagueType() {
        return leagueType == AdPlatform.YLH;
    }
    public boolean isTTLeagueType() {
        return leagueType == AdPlatform.TTAD;
    }
    public boolean isYlbLeagueType() {
        return leagueType == AdPlatform.YLB;
    }
    public boolean isTTUnionLeagueType() {
        return leagueType == AdPlatform.TT_UNION;
    }
    public boolean isKuaishouLeagueType() {
        return leagueType == AdPlatform.KUAI_SHOU;
    }

    public boolean isNativieBannerAdType() {
        return adType == AdType.BANNER_AD;
    }
    public boolean isDrawBannerAdType() {
        return adType == AdType.EXPRESS_AD;
    }
    public boolean isFullScreenVideoAdType(){
        return adType == AdType.FULL_SCREEN_AD;
    }
    public boolean isRewardVideoAdType() {
        return adType == AdType.REWARD_VIDEO_AD;
    }
    public boolean isInterstitialAdType() {
        return adType == AdType.INTERSTITIAL_AD;
    }
    public boolean hasFirstInsureId(){
        return !TextUtils.isEmpty(firstInsureId);
    }
    public boolean hasSecondInsureId(){
        return !TextUtils.isEmpty(secondInsureId);
    }
    public String getLeagueCodeId() {
        return leagueCodeId;
    }
    public String getFirstInsureId(){
        return firstInsureId;
    }
    public String getSecondInsureId(){
        return secondInsureId;
    }
    /**
     * 获取动态保价的广告id.依次降级出价列表规则
     */
    public String getCurrentAdId(){
        // Example: priceList [a, b] with index 0 returns a and sets index to 1, then returns b and
        // sets index to 2, and every later call returns leagueCodeId with index left at 2.
        if (priceList == null || priceList.isEmpty()){
            debugMsg = "不保价，id= "+leagueCodeId;
            return leagueCodeId;
        }
        if (index < priceList.size()){
            String id = priceList.get(index);
            // The pre-increment both moves the cursor and gives the 1-based position shown in the
            // debug text.
            debugMsg = String.format("第%s保价，id=%s ",++index,id);
            return id;
        }else {
            debugMsg = "不保价，id= "+leagueCodeId;
            return leagueCodeId;
        }
    }


    public boolean hasNextAdId(String currentId){
        // True for every id except leagueCodeId, so the base code id is the last step of the
        // fallback chain.
        return !leagueCodeId.equals(currentId);
    }

    /**
     * 获取动态保价的广告id.依次降级出价列表规则
     */
    public FlowPolicyPriceDetailDto getCurrentAdItem(){
        // Uses the same index as getCurrentAdId, so mixing the two walks on one object skips
        // entries.
        if (priceDetailDtoList == null || priceDetailDtoList.isEmpty()){
            debugMsg = "价格分层数据为空";
            return null;
        }
        if (index < priceDetailDtoList.size()){
            FlowPolicyPriceDetailDto item = priceDetailDtoList.get(index);
            String id = item.leagueCodeId;
            // The same debug text is stored on both the item and this object before the item is
            // returned.
            item.debugMsg = debugMsg = String.format("分层第%s层，%s，id=%s ",++index,item.getLeagueTypeName(),id);
            return item;
        }else {
            debugMsg = "价格分层数据遍历完未找到合适数据";
            return null;
        }
    }

    /**
     * 该组价格分层是否有可用数据
     */
    public boolean hasNextAdItem(){
        if (priceDetailDtoList == null || priceDetailDtoList.isEmpty()){
            return false;
        }
        // With num 2, positions 0 and 1 can be used and position 2 returns false even if the list
        // is longer.
        if (isMaxNumberLayers(index)){
            return false;
        }
        if (index < priceDetailDtoList.size()){
            return true;
        }else {
            return false;
        }
    }

    public void resetLimitTimes(Context context){
        if (priceDetailDtoList == null || priceDetailDtoList.isEmpty()){
            return;
        }
        // This local index hides the field, so counting here never moves the fallback cursor.
        int count = 0;
        int index = 0;
        for (FlowPolicyPriceDetailDto item: priceDetailDtoList){
            if (isMaxNumberLayers(index)){//如果有最大层数限制，且遍历到最大层数，直接跳出
                break;
            }
            index++;
            //间隔时间 小时达到 天
            boolean isLimit = item.isIntervalTime(context) || item.isWatchDayMaxTimes(context) || item.isWatchHourMaxTimes(context);
            if (!isLimit){
                count++;
            }
        }
        //如果全部受限，重置
        if (count <1){
            // The reset runs over every layer, including those beyond num, but only daily and
            // hourly counts are cleared; an interval limit is left to expire on its own.
            for (FlowPolicyPriceDetailDto item: priceDetailDtoList){
                //天 重置
                if (item.isWatchDayMaxTimes(context)){
                    AdunionBusinessUtil.reSetDayWatchedCount(context, item.leagueCodeId);
                }
                //小时 重置
                if (item.isWatchHourMaxTimes(context)){
                    AdunionBusinessUtil.resetHourWatchedCount(context, item.leagueCodeId);
                }
            }
            AdunionBusinessUtil.showDebugMessage("分层配置全部受限,已重置,单次最多请求层数："+num);
        }

    }

    public boolean isMaxNumberLayers(int count){
        // A num of zero or less means no cap. With num 3, a count of 2 gives 3 > 3, which is
        // false, and a count of 3 gives true.
        return num >0 && (count + 1) > num;
    }

    public void showErrorToast(int errorCode, String errorMsg){
        // Only the three platforms listed get a message; all other league types show nothing.
        if (isTTLeagueType()){
            AdunionBusinessUtil.showTTMessage(errorCode,errorMsg);
        }else if (isYLHLeagueType()){
            AdunionBusinessUtil.showYlhMessage(errorCode,errorMsg);
        }else if (isYlbLeagueType()){
            AdunionBusinessUtil.showYlbMessage(errorCode,errorMsg);
        }
    }

    /**
     * 兼容闪屏广告流程
     */
    public void compatibleSplash(){
        // Makes sure the layer walk has at least one entry for splash ads, copying type, code id
        // and platform from this entry.
        if (priceDetailDtoList == null){
            priceDetailDtoList = new ArrayList<>();
        }
        if (priceDetailDtoList.isEmpty()) {
            FlowPolicyPriceDetailDto item = new FlowPolicyPriceDetailDto();
            item.setAdType(adType);
            item.setLeagueCodeId(leagueCodeId);
            item.setLeagueType(leagueType);
            priceDetailDtoList.add(item);
        }

    }

}
