/*
 * Describes the invite-friend activity and tracks activation progress: activatedCount counts
 * watched video ads toward activationConditionCount. needReport, doWatchVideoAdReport and
 * reportComplete work together so that progress stops being reported once the condition is met.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class InviteFriendSettingVo extends BaseModel {

    private int activatedCount;
    private int activationConditionCount;

    private int isNeedActivation;//是否需要激活（0 否，1 是）,如果邀请对象需要激活，那么该字段的值为1，否则为0
    private String rule;//邀请规则(富文本)
    private int reward;//奖励（[总的]领取奖励可用次数）
    private String shareImg;//分享图片(地址)
    private String shareUrl;//分享地址

    public int getActivatedCount() {
        return activatedCount;
    }

    public void setActivatedCount(int activatedCount) {
        this.activatedCount = activatedCount;
    }

    public int getActivationConditionCount() {
        return activationConditionCount;
    }

    public void setActivationConditionCount(int activationConditionCount) {
        this.activationConditionCount = activationConditionCount;
    }

    public int getIsNeedActivation() {
        return isNeedActivation;
    }

    public void setIsNeedActivation(int isNeedActivation) {
        this.isNeedActivation = isNeedActivation;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 是否需要上报
     *
     * @return
     */
    public boolean needReport() {
        // True only while activation is required (isNeedActivation == 1) and the count is still
        // below the condition; e.g. 2 of 3 gives true, 3 of 3 gives false.
        return isNeedActivation == 1 && (this.activatedCount < this.activationConditionCount);
    }

    /**
     * 上报完成
     */
    public void reportComplete() {
        // Sets the count equal to the condition, which makes needReport return false from then on.
        this.setActivatedCount(this.getActivationConditionCount());
    }

    /**
     * 上报看一个视频广告
     */
    public void doWatchVideoAdReport() {
        // Increments, then clamps at the condition: with condition 3, count 2 becomes 3 and stays
        // 3; a count already at 5 becomes 6 and is reset to 3.
        this.activatedCount++;
        if (this.activatedCount >= this.activationConditionCount) {
            reportComplete();
        }
    }
}
