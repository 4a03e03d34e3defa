/*
 * Looks up H5 page URLs by key in the business config cached by CacheHelper, returning an empty
 * string when no config or no URL map is stored; the agreement, privacy and project-file getters
 * are fixed-key shortcuts for that lookup.
 */
package cn.ixsatro.applibrary.util;

import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.data.constant.H5UrlKey;

public class ConfigUtils {

    public static String getUrl(String key){
        BusinessGlobalInfoDto businessGlobalInfoDto = CacheHelper.getInstance().getBusinessGlobalInfoDto();
        if (businessGlobalInfoDto == null || businessGlobalInfoDto.getH5UrlMap() == null) {
            return "";
        }
        // Otherwise the result is whatever getH5UrlByKey gives for this key.
        return businessGlobalInfoDto.getH5UrlByKey(key);
    }

    public static String getAppAgreementUrl() {
        return getUrl(H5UrlKey.KEY_PROTOCOL_USER);
    }

    public static String getAppPrivateUrl() {
        return getUrl(H5UrlKey.KEY_PROTOCOL_PRIVACY);
    }

    public static String getH5ConfigUrl() {
        BusinessGlobalInfoDto businessGlobalInfoDto = CacheHelper.getInstance().getBusinessGlobalInfoDto();
        if (businessGlobalInfoDto == null || businessGlobalInfoDto.getH5UrlMap() == null) {
            return "";
        }
        return businessGlobalInfoDto.getH5UrlByKey(H5UrlKey.PROJECT_FILE);
    }


}
