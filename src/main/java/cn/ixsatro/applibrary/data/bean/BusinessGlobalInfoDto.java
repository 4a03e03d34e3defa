/*
 * Carries business-wide configuration returned by CacheHelper and read by ShareBusiness: version
 * update info, a key-to-URL map of H5 pages, invite-friend settings, a fixed set of H5 page URLs,
 * resource-site entries and the ad replay interval. H5 links are reachable two ways: by string key
 * through getH5UrlByKey over h5UrlMap, or as named fields of the nested H5PageUrlVoBean held in
 * h5PageUrlVo.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.version_update.model.VersionInfo;

import java.util.List;
import java.util.Map;

/**
 * 业务全局数据
 */
public class BusinessGlobalInfoDto extends BaseModel {

    /**
     * 版本更新信息
     */

    private VersionInfo versionInfo;

    /**
     * h5链接
     */
    private Map<String, String> h5UrlMap;


    /**
     * 邀请好友设置
     */
    private InviteFriendSettingVo inviteFriendSettingVo;


    private H5PageUrlVoBean h5PageUrlVo;

    /**
     * Each entry is a ResourceSiteListVo that decides its own visibility window and click action.
     */
    private List<ResourceSiteListVo> resourceSiteListVoList;

    /**
     * 再次播放广告时间
     */
    public long advertTimeAgain;

    public Map<String, String> getH5UrlMap() {
        return h5UrlMap;
    }

    public void setH5UrlMap(Map<String, String> h5UrlMap) {
        this.h5UrlMap = h5UrlMap;
    }

    public H5PageUrlVoBean getH5PageUrlVo() {
        return h5PageUrlVo;
    }

    public void setH5PageUrlVo(H5PageUrlVoBean h5PageUrlVo) {
        this.h5PageUrlVo = h5PageUrlVo;
    }

    public List<ResourceSiteListVo> getResourceSiteListVoList() {
        return resourceSiteListVoList;
    }

    public void setResourceSiteListVoList(List<ResourceSiteListVo> resourceSiteListVoList) {
        this.resourceSiteListVoList = resourceSiteListVoList;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public InviteFriendSettingVo getInviteFriendSettingVo() {
        return inviteFriendSettingVo;
    }

    public void setInviteFriendSettingVo(InviteFriendSettingVo inviteFriendSettingVo) {
        this.inviteFriendSettingVo = inviteFriendSettingVo;
    }

    /**
     * Returns null when the map is null or empty, or when the key is missing, so callers such as
     * ShareBusiness test the result with TextUtils.isEmpty rather than for null alone.
     */
    public String getH5UrlByKey(String key) {
        if (h5UrlMap != null && !h5UrlMap.isEmpty()) {
            return h5UrlMap.get(key);
        }
        return null;
    }

    public static class H5PageUrlVoBean extends BaseModel {
        public String askCard;
        public String giveCard;
        public String inviteFriendUrl;
        public String projectUrl;
        public String ruleBigTurntableUrl;
        public String ruleCallUrl;
        public String ruleNineColorGrid;
        public String service;
        public String yssmUrl;
        public String aboutUsUrl;
        public String registerAgreementUrl;
        public String configFileUrl;
    }
}
