/*
 * Holds one prize's image string and key string. TaskListVo keeps a list of these objects.
 */
package cn.lanlelin.task.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class PrizeInfoVo extends BaseModel {
    private String prizeImg;

    private String prizeKey;

    public String getPrizeImg() {
        return prizeImg;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }

    public String getPrizeKey() {
        return prizeKey;
    }

    public void setPrizeKey(String prizeKey) {
        this.prizeKey = prizeKey;
    }
}
