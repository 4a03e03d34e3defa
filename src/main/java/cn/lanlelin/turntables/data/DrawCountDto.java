package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 看视频增加的抽奖次数
 */
public class DrawCountDto extends BaseModel {
    /**
     * 本次增加的抽奖次数
     */
    public int drawCount;
}
