package cn.talrolor.personaldata.dto;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class CarnetInfoVo extends BaseModel {

    /**
     * The user's own rank in this list. RanksDialog shows any value of 0 or below as not ranked.
     */
    public int num;//排名名次

    public List<CarnetListVo> carnetListVoList;  //当前通关排行榜
    public List<CarnetListVo> coinListVoList; //当前金币排行榜
}
