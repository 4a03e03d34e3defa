/*
 * Persists one cached JSON payload per employee id, with updateTime recording when it was written,
 * in its own OrmLite table.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_appoint_employee_talks_datas")
public class TAppointEmployeeTalksDto extends BaseModel {

    /**
     * employeeId is the primary key, so a write for an existing id replaces that employee's stored
     * row.
     */
    @DatabaseField(id = true)
    public String employeeId;
    @DatabaseField
    public String json;
    @DatabaseField
    public long updateTime;

}
