/*
 * Describes a display-item skin and maps it onto a TailDto through convert.
 */
package cn.ixsatro.applibrary.game.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.TailDto;

/**
 * 展示物皮肤
 */
public class SpecialSkinManage extends BaseModel {

    public int skinId;
    public String skinName;
    public int num;
    public int getWay;



    // 转化成皮肤信息
    public TailDto convert() {
        // skinName is not carried over; only skinId, getWay as Type and num as Price are copied.
        TailDto dto = new TailDto();
        dto.ID = skinId;
        dto.Type = getWay;
        dto.Price = num;
        return dto;
    }
}
