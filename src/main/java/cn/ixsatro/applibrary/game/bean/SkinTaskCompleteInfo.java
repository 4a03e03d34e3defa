/*
 * One skin-unlock task entry: which skin it is for, progress count and lock or claim status.
 */
package cn.ixsatro.applibrary.game.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class SkinTaskCompleteInfo extends BaseModel {

    // 任务类型（2：人物，3：武器，4：展示物)
    public int skinType;
    // 任务id
    public int taskCompleteId;
    // 皮肤id
    public int skinId;
    // 皮肤名字
    public String skinName;
    // 任务完成数量
    public int completeNum;
    // 任务状态（0:上锁;1:解锁未领取;2:已领取)
    public int status;
}
