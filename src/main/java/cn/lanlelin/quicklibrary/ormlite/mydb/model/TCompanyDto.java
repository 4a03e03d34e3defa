/*
 * Stores one JSON payload per company id in an OrmLite table, with updateTime recording when it
 * was written.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_company_datas")
public class TCompanyDto extends BaseModel {
    /**
     * companyId is the primary key, so each company has one row.
     */
    @DatabaseField(id = true)
    public String companyId;
    @DatabaseField
    public String json;
    @DatabaseField
    public long updateTime;
}
