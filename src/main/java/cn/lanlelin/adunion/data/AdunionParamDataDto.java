package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 广告后台请求参数的data部分
 */
public class AdunionParamDataDto extends BaseModel {
}
