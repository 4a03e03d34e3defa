/*
 * Links a map number to the highest score recorded on it.
 */
package cn.ixsatro.applibrary.game.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class MapInfoDto extends BaseModel {

    // 地图
    public int map;
    // 达到的最高分
    public int hignRecord;

}
