/*
 * Model for one exchangeable goods item, carrying its display fields, counters and several integer
 * status codes. Beyond plain accessors, it turns those codes into boolean checks: favorite state,
 * whether the item can be exchanged, exchange channel, probability mode and activity sufficiency.
 * It also builds display text for the missing activity count and toggles the attention status in
 * place.
 */
package cn.lanlelin.task.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class GoodsListVo extends BaseModel {
    private String goodsId;

    private String goodsName;

    private String pic;

    private int makeUpType;

    private int lackExchangeNum;

    private int status;

    private String exchangeTicketPic;

    /**
     * This is a boxed Integer, unlike the other counters, so it may be null and callers must check
     * it before unboxing.
     */
    private Integer exchangeNum;

    private int activityNum;

    private String h5Url;
    private int exchangeType;
    private int probabilityType;

    private int isExchangeLimit;

    private int isEnoughActivity;

    private int lackActivityNum;

    /**
     * Public with no accessor, so it is read and written directly.
     */
    public int miniPointNum;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMakeUpType() {
        return makeUpType;
    }

    public void setMakeUpType(int makeUpType) {
        this.makeUpType = makeUpType;
    }

    public int getLackExchangeNum() {
        return lackExchangeNum;
    }

    public void setLackExchangeNum(int lackExchangeNum) {
        this.lackExchangeNum = lackExchangeNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExchangeTicketPic() {
        return exchangeTicketPic;
    }

    public void setExchangeTicketPic(String exchangeTicketPic) {
        this.exchangeTicketPic = exchangeTicketPic;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getProbabilityType() {
        return probabilityType;
    }

    public void setProbabilityType(int probabilityType) {
        this.probabilityType = probabilityType;
    }

    public Integer getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(Integer exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public int getIsExchangeLimit() {
        return isExchangeLimit;
    }

    public void setIsExchangeLimit(int isExchangeLimit) {
        this.isExchangeLimit = isExchangeLimit;
    }

    public int getIsEnoughActivity() {
        return isEnoughActivity;
    }

    public void setIsEnoughActivity(int isEnoughActivity) {
        this.isEnoughActivity = isEnoughActivity;
    }

    public int getLackActivityNum() {
        return lackActivityNum;
    }

    /**
     * Caps the shown number at 1000. For example, 1500 gives "1000+", while exactly 1000 gives
     * "1000".
     */
    public String getLackActivityNumString() {
        return lackActivityNum > 1000 ? "1000+" : String.valueOf(lackActivityNum);
    }

    public void setLackActivityNum(int lackActivityNum) {
        this.lackActivityNum = lackActivityNum;
    }

    public boolean isFavorite() {
        return status == 1;
    }

    /**
     * Zero or any negative shortfall counts as exchangeable.
     */
    public boolean canExchange() {
        return lackExchangeNum <= 0;
    }

    /**
     * 是否显示剩余卡片数量
     */
    public boolean isShowLeftCardNumber() {
        // Shown only while the item still lacks cards, and then only if it is a favorite or fewer
        // than 10 are missing. For example, lack 5 with status 0 gives true, lack 15 with status 0
        // gives false, lack 15 with status 1 gives true, and lack 0 always gives false.
        return !canExchange() && (isFavorite() || lackExchangeNum < 10);
    }

    /**
     * Returns the flipped value without changing the field: status 1 gives 0, and any other
     * status, including 0 or 2, gives 1.
     */
    public Integer getContraryAttentionStatus() {
        if (status == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Mutating counterpart of getContraryAttentionStatus: afterward the field holds exactly the
     * value that method returned beforehand.
     */
    public void setContraryAttentionStatus() {
        if (status == 1) {
            status = 0;
        } else {
            status = 1;
        }
    }


    public boolean isExchangeLimit() {
        return isExchangeLimit == 1;
    }

    /**
     * exchangeType codes 1, 2 and 3 select the three exchange paths below. Any other value makes
     * all three checks false.
     */
    public boolean isQQSubmit() {
        return exchangeType == 1;
    }

    public boolean isOpenH5InApp() {
        return exchangeType == 2;
    }

    public boolean isOpenH5InSystem() {
        return exchangeType == 3;
    }

    /**
     * probabilityType 1 and 2 are the only recognized modes. Other values make both checks false.
     */
    public boolean isRateExchange() {
        return probabilityType == 1;
    }

    public boolean isDirectExchange() {
        return probabilityType == 2;
    }

    public boolean isActivityEnough() {
        return isEnoughActivity == 1;
    }
}
