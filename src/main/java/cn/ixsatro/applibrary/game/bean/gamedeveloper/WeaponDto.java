package cn.ixsatro.applibrary.game.bean.gamedeveloper;

/**
 * 功能描述:武器配置数据
 */
public class WeaponDto extends GameBaseDto {

    /**
     * 加成
     */
    public int ATK;
}
