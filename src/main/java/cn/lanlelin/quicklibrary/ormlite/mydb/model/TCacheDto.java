/*
 * Generic key-value cache row holding a JSON string under cacheKey, with updateTime marking when
 * it was written.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_cache_datas")
public class TCacheDto extends BaseModel {

    /**
     * cacheKey is the primary key, so each key holds exactly one cached row.
     */
    @DatabaseField(id = true)
    public String cacheKey;
    @DatabaseField
    public String json;
    @DatabaseField
    public long updateTime;

}
