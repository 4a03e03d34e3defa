package cn.lanlelin.invitefriends.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

//被邀请的朋友
public class InviterFriendVo extends BaseModel {

    public String  invitedHeadAvatar;//被邀请人头像路径
    public String  invitedNickname;//被邀请人昵称
    public String inviteTime;//被邀请日期
    /**
     * InviteCashRecordAdapter passes this to getFen2Yuan and appends 元, so it must stay in fen.
     */
    public int amount;//被邀请人贡献的红包余额 (单位：分)
}
