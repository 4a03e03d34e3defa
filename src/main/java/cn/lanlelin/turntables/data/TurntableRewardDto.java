package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 转盘中奖记录
 */
public class TurntableRewardDto extends BaseModel {
    /**
     * 中奖用户名
     */
    public String accountName;
    /**
     * 中奖内容
     */
    public String activityName;
}
