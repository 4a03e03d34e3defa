/*
 * Read-only fragment-draw result. Fields have getters only, so no code in this class sets them.
 */
package cn.lanlelin.luckmoney.probability.dto;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * @describe 碎片抽奖结果
 */


public class DebrisPrizeInfo extends BaseModel {

    /**
     * 奖品类型，cash-现金，none-谢谢参与
     */
    private String rewardType;

    /**
     * 奖品数量，现金时单位为分（整数）
     */
    private String num;

    public String getRewardType() {
        return rewardType;
    }

    public String getNum() {
        // For cash the amount is a string of cents, so "150" means 1.50.
        return num;
    }

}
