/*
 * String keys naming reward kinds; several equal UserDto field names or RewardDto.rewardType
 * values.
 */
package cn.ixsatro.applibrary.data.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrizeKey {
    String CASH = "cash";
    String CASH_LUCK_MONEY = "cashLuckmoney";
    String INVITE_BALANCE = "inviteBalance";
    String WECHAT_WITHDRAW = "weChatWithdraw";
    String GAME_COIN = "gameCoin";
    /**
     * The value "miniPoint" differs from the UserDto field miniPointNum.
     */
    String MINI_POINT = "miniPoint";
    String ACTIVITY_NUMBER = "activity";
    String CARD = "card";
    /**
     * LOTTETY_NUM and LOTTETY_NUM2 hold different strings, "lottetyNum" and "lotteryNum", so a
     * check meant to cover either must compare against both.
     */
    String LOTTETY_NUM = "lottetyNum";
    String LOTTETY_NUM2 = "lotteryNum";
    String NONE = "none";
}
