/*
 * Caches, for each company id, its company info and product list as separate strings, stamped with
 * updateTime.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_company_products")
public class TCompanyProductsDto extends BaseModel {

    /**
     * companyId is the primary key, so the info and the products for one company are stored and
     * replaced together in one row.
     */
    @DatabaseField(id = true)
    public String companyId;
    @DatabaseField
    public String companyInfo;
    @DatabaseField
    public String products;
    @DatabaseField
    public long updateTime;
}
