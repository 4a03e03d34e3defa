/*
 * Holds one prize entry that the turntable draw request returns as a list: the record id, count,
 * name, image URL and a reward type that marks a no-prize result.
 */
package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ProbabilityPrizeInfo extends BaseModel {
    /**
     * 获奖记录ID
     */
    public int id;
    public int num;
    /**
     * 奖品名称
     */
    public String elementsName;
    /**
     * 奖品类型，none-谢谢参与
     */
    private String rewardType;

    public String getRewardType() {
        return rewardType;
    }

    /**
     * True only when rewardType is exactly "none", compared case-sensitively; a null rewardType
     * gives false.
     */
    public boolean isNoReward() {
        if ("none".equals(rewardType)) {
            return true;
        } else {
            return false;
        }
    }

    private int status;

    /**
     * 中奖图片URL地址
     */
    public String imgUrl;

}
