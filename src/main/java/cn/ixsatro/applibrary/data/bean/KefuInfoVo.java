/*
 * Holds two QQ contact values, kefuQq and kefuQqGroup, as strings with plain getters and setters.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class KefuInfoVo extends BaseModel {
    private String kefuQq;
    private String kefuQqGroup;

    public String getKefuQq() {
        return kefuQq;
    }

    public void setKefuQq(String kefuQq) {
        this.kefuQq = kefuQq;
    }

    public String getKefuQqGroup() {
        return kefuQqGroup;
    }

    public void setKefuQqGroup(String kefuQqGroup) {
        this.kefuQqGroup = kefuQqGroup;
    }
}
