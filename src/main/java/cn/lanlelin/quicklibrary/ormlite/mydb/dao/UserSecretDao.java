/*
 * Keeps TUserSecretDto user-information rows and looks one up by userId or by employeeId, through
 * a lazily created singleton around one ORMLite Dao. A write enters through the typed
 * createOrUpdate, passes through BaseDao and ends in createOrUpdateData. Errors never escape: they
 * are logged, and a lookup then returns null.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.DatabaseHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TUserSecretDto;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

/**
 * 数据-用户信息业务
 *
 */
public class UserSecretDao extends BaseDao {
    private final String Tag = UserSecretDao.class.getSimpleName();

    private DatabaseHelper helper;
    private Dao<TUserSecretDto, Integer> mDao;

    private static UserSecretDao instance;

    /**
     * A lookup failure is logged and leaves mDao null; each later call then fails inside its try
     * and is logged.
     */
    private UserSecretDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            mDao = helper.getDao(TUserSecretDto.class);

        } catch (Exception e) {
            LogUtils.db(e.toString());
            LogUtils.exceptionCatch(e);
        }
    }

    /**
     * One instance, built on the first call from LibKit's context under the class lock.
     */
    public static UserSecretDao getInstance() {
        synchronized (UserSecretDao.class) {
            if (null == instance) {
                synchronized (UserSecretDao.class) {
                    if (null == instance) {
                        instance = new UserSecretDao(LibKit.getContext());
                    }
                }
            }
            return instance;
        }
    }


    /**
     * Typed overload; BaseDao routes it to createOrUpdateData, which casts it back to
     * TUserSecretDto.
     */
    public void createOrUpdate(TUserSecretDto data) {
       super.createOrUpdate(data);
    }

    /********************************** Customer SQL ************************************/

    /** 获取 通过用户Id 获取 用户信息
    * @param strUserId 用户ID
    * @return  */
    public TUserSecretDto getByUserId(String strUserId) {
        TUserSecretDto data = null;
        try {
            QueryBuilder<TUserSecretDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TUserSecretDto, Integer> where = queryBuilder.where();
            where.eq("userId", strUserId);
            // Returns the first row with the given userId, or null if none matches; no order is
            // applied when several rows share it.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getByUserId: " + e.toString());
        }
        return data;
    }

    /** 获取 通过员工ID 获取 用户信息
    * @param strEmployeeId 员工ID
    * @return  */
    public TUserSecretDto getByEmployeeId(String strEmployeeId) {
        TUserSecretDto data = null;
        try {
            QueryBuilder<TUserSecretDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TUserSecretDto, Integer> where = queryBuilder.where();
            where.eq("employeeId", strEmployeeId);
            // Same lookup on employeeId; a failure is logged and returns null, the same as a
            // missing row.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getByEmployeeId: " + e.toString());
        }
        return data;
    }


    /********************************** Override ************************************/


    @Override
    public void createOrUpdateData(BaseModel data) {
        try {
            // ORMLite inserts the record or updates the one with the same id; failures are only
            // logged.
            mDao.createOrUpdate((TUserSecretDto) data);
        } catch (Exception e) {
            LogUtils.db(Tag + "_createOrUpdate: " + e.toString());
            LogUtils.exceptionCatch(e);
        }
    }
}
