package cn.lanlelin.quicklibrary.ormlite.mydb.model.nim;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * <p/>
 * Description:未发送消息的扩展，type 为 "ait" 时 extraJson 为 UnsentAitMessageDto 的json
 */
public class Extra extends BaseModel {
    // 扩展类型
    public String type;
    // 扩展内容json
    public String extraJson;
}
