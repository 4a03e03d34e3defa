/*
 * Read-only version-update settings from the business global configuration. The class offers
 * getters but no setters, and a true noVersion means no update dialog is shown.
 */
package cn.lanlelin.version_update.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 版本更新信息（业务全局配置中下发）
 */
public class VersionInfo extends BaseModel {
    /**
     * 是否没有新版本，true 时不弹更新框
     */
    private boolean noVersion;
    /**
     * 是否强制更新
     */
    private boolean needForceUpdate;
    /**
     * 更新说明
     */
    private String versionDesc;
    /**
     * 安装包下载地址
     */
    private String url;

    public boolean isNoVersion() {
        return noVersion;
    }

    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getUrl() {
        return url;
    }
}
