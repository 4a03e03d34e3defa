/*
 * Describes a character skin and maps it onto the game-side SkinDto through convert.
 */
package cn.ixsatro.applibrary.game.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.SkinDto;

/**
 * 人物皮肤
 */
public class RoleSkinManage extends BaseModel {

    public int skinId;
    public String skinName;
    public int num;
    public int getWay;


    // 转化成皮肤对象
    public SkinDto convert() {
        SkinDto dto = new SkinDto();
        dto.ID = skinId;
        dto.NameChinese = skinName;
        // The field names shift here: getWay becomes Type and num becomes Price. For example,
        // skinId 5 with num 200 gives ID 5 and Price 200.
        dto.Type = getWay;
        dto.Price = num;
        return dto;
    }

}
