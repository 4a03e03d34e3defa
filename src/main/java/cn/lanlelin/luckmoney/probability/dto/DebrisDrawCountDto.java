/*
 * Carries the draw count from the draw-count request, which ProbabilityHttpBusiness decodes into
 * this model.
 */
package cn.lanlelin.luckmoney.probability.dto;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * @describe 碎片抽奖次数
 */


public class DebrisDrawCountDto extends BaseModel {

    private int drawCount;

    public int getDrawCount() {
        return drawCount;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

}
