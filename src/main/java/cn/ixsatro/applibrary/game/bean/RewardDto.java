package cn.ixsatro.applibrary.game.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * rewardType uses PrizeKey strings such as cash or none. num is a string and must be parsed.
 */
public class RewardDto extends BaseModel {

    // 奖励类型（cash：人民币 gameCoin：游戏币  weChatWithdraw：微信提现金额 none 无奖励[拼运气没拼到时返回 weChatWithdraw:微信现金 lotteryNum:抽奖券 inviteBalance:邀请金额]）
    public String rewardType;

    // 奖励数量
    public String num;

    // 卡片图片
    public String imgUrl;

    // 卡片名称
    public String elementsName;

}
