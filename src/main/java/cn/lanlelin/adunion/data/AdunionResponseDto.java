/*
 * Generic envelope for ad-backend replies; T is the type that data is parsed into.
 */
package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 广告后台返回数据 {"code":0,"msg":"","data":{}}
 */
public class AdunionResponseDto<T> extends BaseModel {
    public int code;
    public String msg;
    public T data;
}
