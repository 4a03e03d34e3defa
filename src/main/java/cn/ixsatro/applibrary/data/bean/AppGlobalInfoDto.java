/*
 * Holds app-wide configuration for ads, withdrawals, role properties, skins and rule texts as a
 * plain model extending BaseModel. Only the private fields (splash-ad time, complaint URL, draw
 * rules) go through getters and setters; the lists, the ad-close threshold and
 * rolePropertyConfigDto are public fields accessed directly.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.withdraw.bean.CtmSmallAmountDto;
import cn.ixsatro.applibrary.game.bean.RoleSkinManage;
import cn.ixsatro.applibrary.game.bean.SpecialSkinManage;
import cn.ixsatro.applibrary.game.bean.WeaponSkinManage;

import java.util.List;

public class AppGlobalInfoDto extends BaseModel {
    /**
     * 开屏广告展示时长
     */
    private int openAdDisplayTime;
    public List<CtmSmallAmountDto> ctmSmallAmountDtoList;

    public int racinGameCloseNum;//每天关闭广告次数超过N次

    public RolePropertyConfigDto rolePropertyConfigDto;

    /**
     * 皮肤管理
     */
    public List<RoleSkinManage> roleSkinManageDtoList;
    /**
     * Skin lists are split by kind, role, special and weapon, each with its own element type.
     */
    public List<SpecialSkinManage> specialSkinManageDtoList;
    public List<WeaponSkinManage> weaponSkinManageDtoList;

    /**
     * 首页正在参与的列表展示投诉url
     */
    private String ticketUrl;
    /**
     * 抽奖规则
     */
    private String posyRule;

    public int getOpenAdDisplayTime() {
        return openAdDisplayTime;
    }

    public void setOpenAdDisplayTime(int openAdDisplayTime) {
        this.openAdDisplayTime = openAdDisplayTime;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }

    public String getPosyRule() {
        return posyRule;
    }

    public void setPosyRule(String posyRule) {
        this.posyRule = posyRule;
    }
}
