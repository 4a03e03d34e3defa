package cn.ixsatro.applibrary.game.bean.gamedeveloper;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/**
 * 功能描述:游戏数据判断
 */
public class GameDataDto extends BaseModel {

    /**
     * 赛车币
     */
    public int money;

    /**
     * 皮肤数据
     */
    public List<LockDto> SkinData;

    /**
     * 道具数据
     */
    public List<LockDto> TailData;

    /**
     * 武器数据
     */
    public List<LockDto> WeaponData;

    /**
     * 每关解锁数据
     */
    public LevelDataDto LevelData;

    /**
     * 属性数据
     */
    public BuffDataDto BuffData;

}
