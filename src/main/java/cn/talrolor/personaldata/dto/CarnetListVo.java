package cn.talrolor.personaldata.dto;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class CarnetListVo extends BaseModel {


    public String headAvatar;  //头像
    public String name;    //昵称
    /**
     * Kept as text and shown as-is. It holds a clear rank or a coin amount, depending on which
     * list the row belongs to.
     */
    public String num;       //通关排名、金币
}
