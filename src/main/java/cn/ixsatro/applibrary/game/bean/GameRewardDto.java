/*
 * Pairs a list of RewardDto entries with an integer flowId for one game reward result.
 */
package cn.ixsatro.applibrary.game.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class GameRewardDto extends BaseModel {

    public List<RewardDto> rewardDtoList;
    public int flowId;

}
