/*
 * Gives every DAO a public createOrUpdate that forwards the model to the subclass's own
 * createOrUpdateData store step.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 通用方法的抽象实现
 */
public abstract class BaseDao {


    public void createOrUpdate(BaseModel data) {
        createOrUpdateData(data);
    }

    /**
     * 子类重写
     */
    public abstract void createOrUpdateData(BaseModel data);

}
