/*
 * Records one error log entry per row: device and app details, error text, page name and upload
 * state, for later reporting.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_errorlog")
public class TErrorlogDto extends BaseModel {

    @DatabaseField
    public String appVersionName;
    /**
     * occurTime is the primary key, not an auto id, so two errors sharing the same occurrence
     * string map to one row.
     */
    @DatabaseField(id = true)
    public String occurTime;
    @DatabaseField
    public int appVersion;
    @DatabaseField
    public String phoneModel;
    @DatabaseField
    public String employeeId;
    @DatabaseField
    public String errType;
    @DatabaseField
    public String phoneNum;
    @DatabaseField
    public String releaseTime;
    @DatabaseField
    public String contentMd5;
    @DatabaseField
    public String channel;
    @DatabaseField
    public String currentPageName;
    @DatabaseField
    public int ascription;
    @DatabaseField
    public long uploadTime;
    @DatabaseField
    public String errorMsg;
    /**
     * Held as an int flag rather than a boolean, so it matches the other int status columns.
     */
    @DatabaseField
    public int isUpload;
    @DatabaseField
    public int repairStatus; // 修复状态
    @DatabaseField
    public String extra;
}
