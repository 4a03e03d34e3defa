/*
 * Stores, for each friend record, which user owns it (meId), the friend's employee id and a
 * relationship id.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p/>
 * Description:好友关系表
 */
@DatabaseTable(tableName = "tb_friend_relationship")
public class TRelationshipDto extends BaseModel {
    /**
     * The key is friendId rather than relationshipId or the meId pair, so each friend record has
     * one row regardless of owner.
     */
    @DatabaseField(id = true)
    public String friendId;
    @DatabaseField
    public String meId;
    @DatabaseField
    public String friendEmployeeId;
    @DatabaseField
    public String relationshipId;

    @DatabaseField
    public long updateTime;

}
