package cn.ixsatro.applibrary.game.bean.gamedeveloper;

/**
 * 功能描述:buff数据
 */
public class BuffDataDto {

    /**
     * 离线奖励数量
     */
    public int offline;
    /**
     * 最大血量
     */
    public int hp;
    /**
     * 攻击力
     */
    public int atk;
    /**
     * 离线奖励升级次数
     */
    public int offlineUpgradeNum;
    /**
     * 攻击力升级次数
     */
    public int attackUpgradeNum;
    /**
     * 血量升级次数
     */
    public int bloodUpgradeNum;
}
