/*
 * Holds the fragment-draw configuration returned by the probability config request and turns its
 * counters into three yes/no answers for the UI.
 */
package cn.lanlelin.luckmoney.probability.dto;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/**
 * @describe 碎片状态配置
 */


public class DebrisConfigDto extends BaseModel {

    /**
     * Compared against videoLimit in isWatchVideoLimit as the count already used toward that
     * limit.
     */
    private int accountGetCount;
    private int drawCount;
    private String rule;
    private int videoCount;
    private int videoLimit;
    private List<String> elementKes;

    public int getAccountGetCount() {
        return accountGetCount;
    }

    public void setAccountGetCount(int accountGetCount) {
        this.accountGetCount = accountGetCount;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    public List<String> getElementKes() {
        return elementKes;
    }

    public void setElementKes(List<String> elementKes) {
        this.elementKes = elementKes;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoLimit() {
        return videoLimit;
    }

    public void setVideoLimit(int videoLimit) {
        this.videoLimit = videoLimit;
    }

    /**
     * 是否有抽奖次数
     * @return
     */
    public boolean hasLotteryDrawTimes() {
        return drawCount > 0;
    }

    /**
     * 是否超过看视频限制
     * @return
     */
    public boolean isWatchVideoLimit() {
        //videoLimit 小于 1 表示没有次数限制
        if (videoLimit < 1) {
            return false;
        }
        // With a positive limit, the cap is reached once accountGetCount equals or exceeds it:
        // limit 3 with count 3 gives true, and count 2 gives false.
        return videoLimit <= accountGetCount;
    }

    /**
     * 是否有至少5次的抽奖次数
     * @return
     */
    public boolean hasMuitiLotteryDrawTimes() {
        // Greater than 4 means at least five draws: drawCount 5 gives true and 4 gives false.
        return drawCount > 4;
    }

}
