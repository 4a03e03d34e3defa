/*
 * Maps one unsent message row per session: its content, updateTime and an extra field, in table
 * t_unsend_message.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model.nim;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p/>
 * Description:未发送消息
 */
@DatabaseTable(tableName = "t_unsend_message")
public class TUnsentMessageDto extends BaseModel {

    // 会话ID
    @DatabaseField(id = true)
    public String sessionId;
    @DatabaseField
    public long updateTime;
    // 内容
    @DatabaseField
    public String content;
    @DatabaseField
    public String extra;

}
