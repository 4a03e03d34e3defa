/*
 * Records one skin the account may own: its kind code, id and ownership status. The three
 * predicates test the kind, and convert builds the LockDto the game side uses.
 */
package cn.ixsatro.applibrary.game.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.LockDto;

/**
 * 账户拥有的皮肤
 */
public class CtmPropertyDto extends BaseModel {

    // 1:人物 2:武器  3:展示物
    private int type;
    // 皮肤id
    public int skinId;
    // 是否拥有;0:否;1:是
    public int status;


    public boolean isRole() {
        // Each predicate compares against one code, so a type outside 1 to 3 makes all three
        // return false.
        return type == 1;
    }

    public boolean isWeapon() {
        return type == 2;
    }

    public boolean isTail() {
        return type == 3;
    }


    // 转化成皮肤信息
    public LockDto convert() {
        LockDto dto = new LockDto();
        dto.id = skinId;
        // Only status 1 counts as unlocked, so 0 or any other value gives a locked entry.
        dto.unlock = status == 1;
        return dto;
    }

}
