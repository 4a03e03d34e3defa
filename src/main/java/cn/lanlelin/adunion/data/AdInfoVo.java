/*
 * Plain data for a directly served ad, including a flag marking whether it has been shown, with
 * DirectAdType giving the kinds' int codes.
 */
package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class AdInfoVo extends BaseModel {
    /**
     * 广告类型
     */
    public int adType;
    public int adId;
    public String adName;
    public String imgUrl;
    public String adRemark;
    public String adDetailUrl;
    public boolean isShowed;

    /**
     * Maps each kind to its int code, 1 or 2, through getType.
     */
    public enum DirectAdType {
        /**
         * 福袋广告
         */
        LUCKY_BAG(1),
        /**
         * 任务广告
         */
        TASK(2);

        private int type;

        DirectAdType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
