package cn.lanlelin.quicklibrary.ormlite.mydb.model.nim;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * <p/>
 * Description:未发送的@消息
 */
public class UnsentAitMessageDto extends BaseModel {
    // 选中的成员
    public String selectedMembers;
    // 是否@所有人
    public boolean aitAll;
    // 是否有@
    public boolean ait;
}
