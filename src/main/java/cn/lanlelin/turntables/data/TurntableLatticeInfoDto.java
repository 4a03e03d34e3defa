package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 转盘格子
 */
public class TurntableLatticeInfoDto extends BaseModel {
    /**
     * 格子ID，与抽奖结果的奖品id对应
     */
    public int id;
    /**
     * 奖品描述
     */
    public String description;
    /**
     * 奖品图标URL地址
     */
    public String iconUrl;
}
