/*
 * Represents one invited friend, with the reward amount as BigDecimal, avatar, nickname and invite
 * time string, plus a factory for sample data.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.math.BigDecimal;
import java.util.UUID;

public class InviterFriendVo extends BaseModel {
    private BigDecimal amount;
    private String invitedHeadAvatar;
    private String invitedNickname;
    private String inviteTime;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public String getInvitedHeadAvatar() {
        return invitedHeadAvatar;
    }

    public void setInvitedHeadAvatar(String invitedHeadAvatar) {
        this.invitedHeadAvatar = invitedHeadAvatar;
    }

    public String getInvitedNickname() {
        return invitedNickname;
    }

    public void setInvitedNickname(String invitedNickname) {
        this.invitedNickname = invitedNickname;
    }

    /**
     * Builds a sample entry with a fixed avatar URL and invite time and a random nickname, a UUID
     * with its hyphens removed, which is 32 hex characters; amount is left null.
     */
    public static InviterFriendVo createTestInstance() {
        InviterFriendVo inviterFriendVo = new InviterFriendVo();
        inviterFriendVo.invitedHeadAvatar = "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=36979338,493040458&fm=15&gp=0.jpg";
        inviterFriendVo.invitedNickname = UUID.randomUUID().toString().replace("-", "");
        inviterFriendVo.inviteTime = "2020-12-22";
        return inviterFriendVo;
    }
}
