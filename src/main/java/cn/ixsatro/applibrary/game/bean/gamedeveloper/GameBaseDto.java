package cn.ixsatro.applibrary.game.bean.gamedeveloper;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 功能描述: 游戏基础数据（道具，皮肤可共用）
 */
public class GameBaseDto extends BaseModel {

    /**
     * ID
     */
    public int ID;

    /**
     * 金币价格
     */
    public int Price;

    /**
     * (0:永久 1:一次性道具 3:可购买 4:限时皮肤)
     */
    public int Type;
}
