/*
 * Holds a server result as a code string and message.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 结果
 */
public class ResultVo extends BaseModel {

    /**
     * 0  表示成功,其他失败
     */
    public String code;
    public String msg;

}
