/*
 * Caches one JSON payload per friend record, alongside the friend's employee id and updateTime, in
 * an OrmLite table.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_friend_datas")
public class TFriendDto extends BaseModel {
    /**
     * The key is the record id, not friendEmployeeId, so the same employee can appear in several
     * rows.
     */
    @DatabaseField(id = true)
    public String friendId; // 记录ID
    @DatabaseField
    public String json;
    @DatabaseField
    public long updateTime;
    @DatabaseField
    public String friendEmployeeId;// 好友员工id
}
