package cn.lanlelin.invitefriends.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class InviterRecordDto extends BaseModel {

    public String rule;//邀请规则
    public int balance;//可提现金额 (单位：分)

    /**
     * InviteRecordsDialog adds this to secondNum for its total, so both must use the same unit.
     */
    public int firstNum; //徒弟总贡献金额 (单位：分)
    public int firstSize; //徒弟总人数
    public List<InviterFriendVo> firstList; //徒弟列表

    public int secondNum; //徒孙总贡献金额 (单位：分)
    public int secondSize;  //徒孙总人数
    public List<InviterFriendVo> secondList;//徒孙列表

}
