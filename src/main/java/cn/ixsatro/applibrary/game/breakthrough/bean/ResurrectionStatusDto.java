/*
 * Payload type for the revive check and revive endpoints, carrying one flag.
 */
package cn.ixsatro.applibrary.game.breakthrough.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class ResurrectionStatusDto extends BaseModel {

    /**
     * 是否可以复活
     */
    public boolean status;

}
