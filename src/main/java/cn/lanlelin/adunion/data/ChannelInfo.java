/*
 * Channel settings used for ads: the channel name and code, the reward switch, the ad-blocking
 * version, the risk-control flag, the ad scheme id and the ad policy id.
 */
package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 附加信息
 */

public class ChannelInfo extends BaseModel {
    /**
     * 频道名称
     */
    private String channelName;
    /**
     * 频道码
     */
    private String channelCode;
    /**
     * 激励开关, 1：开 0：关
     */
    private int excitationSwitch = 1;
    /**
     * 屏蔽广告版本号,app解析小于等于配置版本号则屏蔽广告，没有该属性则默认显示
     */
    private String adBlockingVersion;

    /**
     * 频道信息打风控标识,1：打风控
     */
    private int isSensitive;

    /**
     * 频道信息广告方案id
     */
    private int adChannelSchemeId;

    /**
     * 广告策略组id
     */
    private String adPolicyId;


    /**
     * The title accessors read and write the channelName field, so a field named channelName is
     * what carries the title.
     */
    public String getChannelTitle() {
        return channelName;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelName = channelTitle;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * Defaults to 1, so rewards stay on unless some other value is set.
     */
    public int getExcitationSwitch() {
        return excitationSwitch;
    }

    public void setExcitationSwitch(int excitationSwitch) {
        this.excitationSwitch = excitationSwitch;
    }

    /**
     * A version string at or below which, per the field's comment, ads are hidden; when it is
     * absent, ads are shown.
     */
    public String getAdBlockingVersion() {
        return adBlockingVersion;
    }

    public void setAdBlockingVersion(String adBlockingVersion) {
        this.adBlockingVersion = adBlockingVersion;
    }

    /**
     * A value of 1 marks the channel as under risk control.
     */
    public int getIsSensitive() {
        return isSensitive;
    }

    public void setIsSensitive(int isSensitive) {
        this.isSensitive = isSensitive;
    }

    public int getAdChannelSchemeId() {
        return adChannelSchemeId;
    }

    public void setAdChannelSchemeId(int adChannelSchemeId) {
        this.adChannelSchemeId = adChannelSchemeId;
    }

    /**
     * This policy id is the same kind of value as AdFlowVo.policyId.
     */
    public String getAdPolicyId() {
        return adPolicyId;
    }

    public void setAdPolicyId(String adPolicyId) {
        this.adPolicyId = adPolicyId;
    }

    /**
     * Only the exact value 1 counts as on; 0 and any other number count as off.
     */
    public boolean isExcitationSwitch(){
        return excitationSwitch == 1;
    }
}
