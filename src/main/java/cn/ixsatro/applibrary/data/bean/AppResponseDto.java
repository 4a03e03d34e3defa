package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 接口统一返回结构 {"code":0,"msg":"…","data":…}
 * NHttpCallBack checks code and msg before parsing, so callers only read data.
 */
public class AppResponseDto<T> extends BaseModel {

    /**
     * 0 表示成功，1011 表示需要登录
     */
    public int code;
    public String msg;
    public T data;
}
