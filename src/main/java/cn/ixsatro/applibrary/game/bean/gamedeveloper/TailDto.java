package cn.ixsatro.applibrary.game.bean.gamedeveloper;

/**
 * 功能描述:尾巴配置数据
 */
public class TailDto extends GameBaseDto {

}
