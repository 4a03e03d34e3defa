/*
 * Holds one user's account, wallet and game progress as a plain data model built on BaseModel. The
 * public fields are read and written directly, while the private fields go through getter and
 * setter pairs that store and return the value unchanged, with no checks. Two helpers at the end
 * turn the integer binding flags into booleans by comparing them with 1. The nested lists carry
 * maps, owned skins, skin tasks and withdraw records, each typed by its own bean class.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.withdraw.bean.CtmWithdrawInfoDto;
import cn.ixsatro.applibrary.game.bean.CtmPropertyDto;
import cn.ixsatro.applibrary.game.bean.MapInfoDto;
import cn.ixsatro.applibrary.game.bean.SkinTaskCompleteInfo;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.BuffDataDto;

import java.util.List;

public class UserDto extends BaseModel {

    public boolean videoLimit;
    /**
     * Money amounts are kept as String, so any arithmetic on them needs parsing first. The names
     * cash, cashLuckmoney and inviteBalance match the PrizeKey string values.
     */
    public String cash;
    public String cashBalance;
    public String cashLuckmoney;
    public String inviteBalance;
    public String registerTime;
    /**
     * The name matches PrizeKey.GAME_COIN, "gameCoin".
     */
    public int gameCoin;
    public int residueVideoNum;
    /**
     * This is an int flag rather than a boolean; its values are not interpreted anywhere in this
     * class.
     */
    public int isNewUser;
    public int realActivityNum;
    public int miniPointNum;
    /**
     * List fields stay null until they are assigned, so readers must check for null before
     * iterating.
     */
    public List<MapInfoDto> mapInfoDtoList;
    public List<CtmPropertyDto> ctmSkinInfoDtoList;
    public BuffDataDto buffData;
    public List<SkinTaskCompleteInfo> skinTaskCompleteInfoDtoList;
    public boolean winOrFailure;
    public List<CtmWithdrawInfoDto> ctmWithdrawInfoDtoList;
    public int isWatchAdverSprint;
    public int isWatchAdverCarnet;

    /**
     * Each private field below has a getter and setter pair, and the setters accept any value,
     * including null strings.
     */
    private String accountId;
    private int isRegister;
    private String token;
    private String oauthId;
    private String accountCode;
    private String telephone;
    private String nickname;
    private String headAvatar;
    private int activityNum;
    /**
     * Unlike the other counters, ticketNum is a long, so it holds counts beyond the int range.
     */
    private long ticketNum;
    private String accessChannelCode;
    private String exclusiveInviteCode;
    private String inviterAccountId;
    /**
     * hasBindPhone reads this flag and treats only 1 as bound.
     */
    private int isBindingTelephone;
    /**
     * hasBindWeChat reads this flag and treats only 1 as bound.
     */
    private int isBindingWechatAccount;
    /**
     * There are three separate posy fragment counters, red, blue and green, and each has its own
     * accessor pair.
     */
    private int availableRedPosyFragmentsCount;
    private int availableBluePosyFragmentsCount;
    private int availableGreenPosyFragmentsCount;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOauthId() {
        return oauthId;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadAvatar() {
        return headAvatar;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public long getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(long ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getAccessChannelCode() {
        return accessChannelCode;
    }

    public void setAccessChannelCode(String accessChannelCode) {
        this.accessChannelCode = accessChannelCode;
    }

    public String getExclusiveInviteCode() {
        return exclusiveInviteCode;
    }

    public void setExclusiveInviteCode(String exclusiveInviteCode) {
        this.exclusiveInviteCode = exclusiveInviteCode;
    }

    public String getInviterAccountId() {
        return inviterAccountId;
    }

    public void setInviterAccountId(String inviterAccountId) {
        this.inviterAccountId = inviterAccountId;
    }

    public int getIsBindingTelephone() {
        return isBindingTelephone;
    }

    public void setIsBindingTelephone(int isBindingTelephone) {
        this.isBindingTelephone = isBindingTelephone;
    }

    public int getIsBindingWechatAccount() {
        return isBindingWechatAccount;
    }

    public void setIsBindingWechatAccount(int isBindingWechatAccount) {
        this.isBindingWechatAccount = isBindingWechatAccount;
    }

    public int getAvailableRedPosyFragmentsCount() {
        return availableRedPosyFragmentsCount;
    }

    public void setAvailableRedPosyFragmentsCount(int availableRedPosyFragmentsCount) {
        this.availableRedPosyFragmentsCount = availableRedPosyFragmentsCount;
    }

    public int getAvailableBluePosyFragmentsCount() {
        return availableBluePosyFragmentsCount;
    }

    public void setAvailableBluePosyFragmentsCount(int availableBluePosyFragmentsCount) {
        this.availableBluePosyFragmentsCount = availableBluePosyFragmentsCount;
    }

    public int getAvailableGreenPosyFragmentsCount() {
        return availableGreenPosyFragmentsCount;
    }

    public void setAvailableGreenPosyFragmentsCount(int availableGreenPosyFragmentsCount) {
        this.availableGreenPosyFragmentsCount = availableGreenPosyFragmentsCount;
    }

    // 是否包含手机号
    public boolean hasBindPhone() {
        // A value of 1 gives true, while 0, 2 or any other value gives false.
        return isBindingTelephone == 1;
    }

    // 是否包含微信号
    public boolean hasBindWeChat() {
        // Same rule as hasBindPhone: only 1 means bound, so a flag of 0 or -1 yields false.
        return isBindingWechatAccount == 1;
    }

}
