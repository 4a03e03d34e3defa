package cn.lanlelin.turntables.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 列表项包装：type 决定使用的布局，data 为该项的数据
 */
public class ViewType extends BaseModel {
    /**
     * 视图类型，见 TruntableRRAdapter.VIEW_TYPE_DATA / VIEW_TYPE_TRANSPARENT
     */
    public int type;
    /**
     * 列表项ID
     */
    public long id;
    /**
     * 是否选中
     */
    public boolean isSelected;
    /**
     * 数据，VIEW_TYPE_DATA 时为 TurntableLatticeInfoDto
     */
    public Object data;
}
