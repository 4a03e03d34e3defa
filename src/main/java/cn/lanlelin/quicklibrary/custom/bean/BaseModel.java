/*
 * Base for data classes: toString renders the object as JSON, and Serializable lets instances be
 * passed as Intent extras.
 */
package cn.lanlelin.quicklibrary.custom.bean;

import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 返回对象的json，请求参数直接使用
     */
    @Override
    public String toString() {
        return GsonUtils.object2Json(this);
    }
}
