/*
 * Holds an inviter's friend list: the invited and active friend totals, kept as strings, and the
 * list of InviterFriendVo rows. It only stores and returns values, so null or non-numeric counts
 * pass through unchanged.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class InviterFriendListVo extends BaseModel {
    private String activeFriendCount;
    private String inviterFriendCount;
    private List<InviterFriendVo> inviterFriendVos;

    public String getActiveFriendCount() {
        return activeFriendCount;
    }

    public void setActiveFriendCount(String activeFriendCount) {
        this.activeFriendCount = activeFriendCount;
    }

    public String getInviterFriendCount() {
        return inviterFriendCount;
    }

    public void setInviterFriendCount(String inviterFriendCount) {
        this.inviterFriendCount = inviterFriendCount;
    }

    public List<InviterFriendVo> getInviterFriendVos() {
        return inviterFriendVos;
    }

    public void setInviterFriendVos(List<InviterFriendVo> inviterFriendVos) {
        this.inviterFriendVos = inviterFriendVos;
    }
}
