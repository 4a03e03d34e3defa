/*
 * Holds an item id and its remaining withdrawal count.
 */
package cn.lanlelin.withdraw.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class CtmWithdrawInfoDto extends BaseModel {

    public String id;
    public int residueCashNum;

}
