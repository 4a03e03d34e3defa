/*
 * Holds one withdrawal amount option with its usage counters and status, and turns those counters
 * into a label or a refusal toast for the dialog that lists it.
 */
package cn.lanlelin.withdraw.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;

public class CtmSmallAmountDto extends BaseModel {

    public String id;
    public String amount;
    /**
     * Filled by the dialog with the integer parsed from amount before amount is replaced with
     * formatted text.
     */
    public int covertAmout;
    public int advertNum;
    public int cashNum;//提现的总次数
    public int totalCashNum;//当前已的提现次数
    public int residueCashNum;//剩余提现次数
    public int cashStatus;//可提现状态，1为可提现
    public String refuseDesc;//不可提现说明
    public String guideDesc;

    public boolean isSelected;

    public boolean isCashAble(){
        return cashStatus == 1;
    }

    public boolean isLimited(){
        return cashNum <= totalCashNum;
    }

    public String getLeftNumber(){
        // For example, cashNum 3 and totalCashNum 3 give 0, so the label shows 已提现 instead of a
        // count.
        int leftNum = cashNum - totalCashNum;
        if(leftNum < 1){
            return "已提现";
        }
        return String.valueOf(leftNum);
    }

    public String getResidueCashNum(){
        if(residueCashNum < 1){
            return "已提现";
        }
        return String.valueOf(residueCashNum);
    }

    public void showToast(){
        ToastShow.showMsg(refuseDesc);
    }
}
