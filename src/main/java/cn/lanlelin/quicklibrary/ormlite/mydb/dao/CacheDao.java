/*
 * Saves and reads TCacheDto rows through an ORMLite Dao that is fetched once, when the lazily
 * built singleton is first requested. A write runs createOrUpdate, then BaseDao.createOrUpdate,
 * then createOrUpdateData, and a read matches on the cacheKey column. Database errors are logged
 * and become a null result or a no-op.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.DatabaseHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

/**
 * 数据-缓存业务
 *
 */
public class CacheDao extends BaseDao {
    private final String Tag = CacheDao.class.getSimpleName();

    private DatabaseHelper helper;
    private Dao<TCacheDto, Integer> mDao;

    private static CacheDao instance;

    /**
     * If the helper or Dao lookup fails, the error is only logged and mDao stays null, so later
     * calls fail inside their own try blocks.
     */
    private CacheDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            mDao = helper.getDao(TCacheDto.class);

        } catch (Exception e) {
            LogUtils.db(e.toString());
            LogUtils.exceptionCatch(e);
        }
    }

    /**
     * The check runs under the class lock, so concurrent first calls still build a single
     * instance.
     */
    public static CacheDao getInstance() {
        synchronized (CacheDao.class) {
            if (null == instance) {
                synchronized (CacheDao.class) {
                    if (null == instance) {
                        instance = new CacheDao(LibKit.getContext());
                    }
                }
            }
            return instance;
        }
    }


    public void createOrUpdate(TCacheDto data) {
        super.createOrUpdate(data);
    }

    /********************************** Customer SQL ************************************/


    /** 获取缓存 @param strCacheKey 缓存key
    * @return  */
    public TCacheDto getByCacheKey(String strCacheKey) {
        TCacheDto data = null;
        try {
            QueryBuilder<TCacheDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TCacheDto, Integer> where = queryBuilder.where();
            where.eq("cacheKey", strCacheKey);
            // Returns the first row whose cacheKey matches, or null when none does; no order is
            // set, so with duplicate keys the database decides which row comes back.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getByKey: " + e.toString());
        }
        return data;
    }


    /********************************** Override ************************************/


    @Override
    public void createOrUpdateData(BaseModel data) {
        try {
            // The cast is inside the try, so a non-cache model that reaches here is logged rather
            // than thrown.
            mDao.createOrUpdate((TCacheDto)data);
        } catch (Exception e) {
            LogUtils.db(Tag + "_createOrUpdate: " + e.toString());
            LogUtils.exceptionCatch(e);
        }
    }
}
