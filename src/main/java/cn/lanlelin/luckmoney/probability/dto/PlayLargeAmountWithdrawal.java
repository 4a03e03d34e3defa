/*
 * Models one large-withdrawal option. CashPackageDialog parses amount as a number and shows
 * refuseDesc when that option is confirmed.
 */
package cn.lanlelin.luckmoney.probability.dto;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

/**
 * 大额提现玩法
 */


public class PlayLargeAmountWithdrawal extends BaseModel {

    public String amount;
    public String status;
    public String refuseDesc;
    public String appId;
    public String createTime;
    public String id;
    public String updateTime;
    public String weight;


    /**
     * 提示拒绝提现的理由
     */
    public void showToast() {
        ToastShow.showMsg(refuseDesc);
    }
}
