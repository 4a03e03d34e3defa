/*
 * Paging request parameters, rendered as JSON through BaseModel.toString.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 分页参数
 */
public class PageBean extends BaseModel {
    public int page;//页码，从1开始
    public int pageSize;//每页条数
}
