/*
 * Holds daily role growth limits and the coin value of watching a video, as public int fields.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class RolePropertyConfigDto extends BaseModel{
    public int dailyAttackAddLimit;//角色每日攻击力未探宝上限
    public int dailyBloodAddLimit;//玩家每日血量随机增加上限
    public int dailyOfflineRewardAddLimit;//离线收益每日上限，单位为秒
    public int videoGameCoin;//观看视频增加金币值

}
