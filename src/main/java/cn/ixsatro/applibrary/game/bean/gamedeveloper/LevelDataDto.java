package cn.ixsatro.applibrary.game.bean.gamedeveloper;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 功能描述:每关解锁数据
 */
public class LevelDataDto extends BaseModel {

    /**
     * 纸箱世界
     */
    public int theme0;

    /**
     * 星月世界
     */
    public int theme1 = -1;

    /**
     * 皇室世界
     */
    public int theme2 = -1;

    /**
     * 芭蕾世界
     */
    public int theme3 = -1;
}
