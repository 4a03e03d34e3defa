package cn.ixsatro.applibrary.game.bean.gamedeveloper;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/**
 * 功能描述:配置数据
 */
public class GameConfigDto extends BaseModel {

    /**
     * 皮肤配置
     */
    public List<SkinDto> SkinConfig;

    /**
     * 道具配置
     */
    public List<TailDto> TailConfig;

    /**
     * 武器配置
     */
    public List<WeaponDto> WeaponConfig;

    /**
     * 赛车游戏广告关闭次数
     */
    public int racinGameCloseNum;
    /**
     * 视频赠送赛车币
     */
    public int videoGameCoin;
    /**
     * 每日增加离线收益上限
     */
    public int dailyOfflineRewardAddLimit;
    /**
     * 每日增加攻击力上限
     */
    public int dailyAttackAddLimit;
    /**
     * 每日增加血量上限
     */
    public int dailyBloodAddLimit;

}
