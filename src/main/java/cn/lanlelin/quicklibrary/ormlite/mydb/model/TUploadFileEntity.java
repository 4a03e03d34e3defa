/*
 * Stores one upload record per local file path, which is the table's primary key. Each record maps
 * that path to the address returned after upload and a numeric update time.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p/>
 * Description:上传文件记录
 */
@DatabaseTable(tableName = "t_upload_file")
public class TUploadFileEntity extends BaseModel {

    // 本地文件路径
    @DatabaseField(id = true)
    public String filePath;
    // 上传后的地址
    @DatabaseField
    public String fileUrl;
    @DatabaseField
    public long updateTime;
}
