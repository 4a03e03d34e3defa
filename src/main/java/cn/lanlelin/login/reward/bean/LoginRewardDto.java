/*
 * Holds one login-reward day from the server and derives its claim state and button text from
 * status and activeStatus.
 */
package cn.lanlelin.login.reward.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 登录奖励
 */
public class LoginRewardDto extends BaseModel {


    public String id;
    public int watchNum;
    public int videoNum;
    public String imgUrl;
    public String businessKey;
    public int dayNum;
    private int status; // 对应任务的领取状态 1可领取，2已领取，3不可领取（需观看视频)
    private int activeStatus; // 激活才能点击领取 1.激活

    public boolean isReceived() {
        return status == 2;
    }

    public boolean isCanReive() {
        return status == 1;
    }

    public boolean isCantReceive() {
        return status == 3;
    }

    /**
     * An inactive reward always reads "领取", whatever its status. An active one with status 3, or
     * any status other than 1 or 2, shows video progress: watchNum 1 and videoNum 3 give
     * "视频(1/3)".
     */
    public String getOperText() {
        String tipText = "";
        if (isActive()) {
            if (status == 2) {
                tipText = "已领取";
            } else if (status == 1) {
                tipText = "领取";
            } else {
                tipText = String.format("视频(%s/%s)", watchNum, videoNum);
            }
        } else {
            tipText = "领取";
        }

        return tipText;
    }

    public boolean isActive() {
        return activeStatus == 1;
    }
}
