/*
 * Carries a rule string, an integer balance and a list of CtmSmallAmountDto entries as a BaseModel
 * response payload.
 */
package cn.lanlelin.invitefriends.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.withdraw.bean.CtmSmallAmountDto;

import java.util.List;

public class InviterCashRspDto extends BaseModel {

    public String rule;
    public int balance;
    public List<CtmSmallAmountDto> list;

}
