/*
 * Wraps a response code and message; isOver is true only when the code is zero.
 */
package cn.lanlelin.withdraw.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class InviteResultVo extends BaseModel {

    private int code;
    public String msg;

    public boolean isOver(){
        return code == 0;
    }
}
