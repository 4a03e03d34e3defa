/*
 * Read-only holder for the prize of a claimed task or login reward. The class offers getters but
 * no setters, and prizeKey decides how amount is read, in fen when it is cash.
 */
package cn.lanlelin.task.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 任务/登录奖励领取返回的奖品
 */
public class TaskRewardDto extends BaseModel {
    /**
     * 奖品类型：cash-现金，none-没有奖励，weChatWithdraw-微信提现，其他为道具
     */
    private String prizeKey;

    /**
     * 奖品数量，现金时单位为分
     */
    private int amount;

    /**
     * 奖品名称
     */
    private String prizeName;

    /**
     * 奖品图片URL地址
     */
    private String prizeImg;

    public String getPrizeKey() {
        return prizeKey;
    }

    public int getAmount() {
        return amount;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeImg() {
        return prizeImg;
    }
}
