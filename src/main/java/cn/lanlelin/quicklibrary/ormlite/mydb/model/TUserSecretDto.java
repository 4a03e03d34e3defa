/*
 * Holds, per employee id, the contact details phoneNum and email together with userId, uploadTime
 * and an extra field.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_user_secret")
public class TUserSecretDto extends BaseModel{

    /**
     * employeeId is the primary key, so each employee keeps a single row.
     */
    @DatabaseField(id = true)
    public String employeeId;
    @DatabaseField
    public String phoneNum;
    @DatabaseField
    public String email;

    @DatabaseField
    public long uploadTime;

    @DatabaseField
    public String userId;


    @DatabaseField
    public String extra;

}
