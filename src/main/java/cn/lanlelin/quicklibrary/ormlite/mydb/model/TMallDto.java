/*
 * Stores, under one mall id, several separately serialized JSON sections: banners, news, company
 * lists, contact info and more, plus updateTime.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_mall_datas")
public class TMallDto extends BaseModel {
    /**
     * mallId is the primary key, so every section for one mall is written and replaced as a single
     * row.
     */
    @DatabaseField(id = true)
    public String mallId;
    @DatabaseField
    public String bannersJson;
    @DatabaseField
    public String newsJson;
    @DatabaseField
    public String communityExchangeJson;
    @DatabaseField
    public String allCompanysJson;
    @DatabaseField
    public String accessoryCompanysJson;
    @DatabaseField
    public String liningCompanysJson;
    @DatabaseField
    public String mallDtoJson;
    @DatabaseField
    public String contactUsJson;
    @DatabaseField
    public String mallCompanyJson;
    @DatabaseField
    public String enterCompanyJson;
    @DatabaseField
    public long updateTime;
}
