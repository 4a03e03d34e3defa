package cn.ixsatro.applibrary.game.bean.gamedeveloper;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 功能描述:道具解锁状态
 */
public class LockDto extends BaseModel {

    /**
     * 道具ID
     */
    public int id;

    /**
     * 是否解锁
     */
    public boolean unlock;

}
