package cn.ixsatro.applibrary.game.bean.gamedeveloper;

/**
 * 功能描述: 皮肤配置数据
 */
public class SkinDto extends GameBaseDto {

    /**
     * 血量加成
     */
    public int HP;

    /**
     * 皮肤名称
     */
    public String NameChinese;

}
