/*
 * Holds the turntable activity configuration parsed from the config request: the rule text, draw
 * counters and the list of lattice entries.
 */
package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class TurntableConfigInfoDto extends BaseModel {
    /**
     * 活动规则
     */
    public String rule;
    /**
     * 用户最大可抽奖次数
     */
    public int drawLimitNum;
    /**
     * 账户剩余可抽奖次数
     */
    public int accountRemainDrawNum;
    /**
     * 账户已抽奖次数
     */
    public int accountHasDrawNum;
    public int getDrawCount;
    public List<TurntableLatticeInfoDto> latticeInfoDtos;

    /**
     * Both this and getLeftTimes read getDrawCount, not accountRemainDrawNum; a value of 0 or
     * below counts as limited.
     */
    public boolean isLimited() {
        return getDrawCount < 1;
    }

    public int getLeftTimes() {
        return getDrawCount;
    }

}
