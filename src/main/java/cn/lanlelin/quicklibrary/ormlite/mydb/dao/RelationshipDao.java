/*
 * Stores TRelationshipDto contact rows and fetches one by friendId or by friendEmployeeId, using
 * one lazily created singleton and ORMLite Dao. Besides the wrappers, which log errors instead of
 * throwing, it hands out the raw Dao for queries these wrappers do not cover. Saves run through
 * BaseDao.createOrUpdate into createOrUpdateData.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.DatabaseHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TRelationshipDto;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

/**
 * 联系人
 *
 */
public class RelationshipDao extends BaseDao {
    private final String Tag = RelationshipDao.class.getSimpleName();

    private DatabaseHelper helper;
    private Dao<TRelationshipDto, Integer> mDao;

    private static RelationshipDao instance;

    /**
     * On failure the error is logged with the class tag and mDao stays null, and getDao then
     * returns that null as is.
     */
    private RelationshipDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            mDao = helper.getDao(TRelationshipDto.class);

        } catch (Exception e) {
            LogUtils.db(Tag + "_e: " + e.toString());
            LogUtils.exceptionCatch(e);
        }
    }

    /**
     * Builds the instance once, from LibKit's context, while holding the class lock.
     */
    public static RelationshipDao getInstance() {
        synchronized (RelationshipDao.class) {
            if (null == instance) {
                synchronized (RelationshipDao.class) {
                    if (null == instance) {
                        instance = new RelationshipDao(LibKit.getContext());
                    }
                }
            }
            return instance;
        }
    }

    /********************************** Special SQL ************************************/

    public Dao<TRelationshipDto, Integer> getDao()
    {
        // Callers who use this Dao directly receive ORMLite's SQLException themselves, unlike the
        // wrappers here, which catch and log; the value is null if the constructor's lookup
        // failed.
        return mDao;
    }


    /********************************** SQL ************************************/
    public void createOrUpdate(TRelationshipDto data) {
        // Forwards to BaseDao, which dispatches to createOrUpdateData below.
        super.createOrUpdate(data);
    }

    /**
     * 获取 通过好友ID获取 联系人
     * @param strFriendId 好友ID
     * @return
     */
    public TRelationshipDto getTRelationshipDtoByFId(String strFriendId) {
        TRelationshipDto data = null;
        try {
            QueryBuilder<TRelationshipDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TRelationshipDto, Integer> where = queryBuilder.where();
            where.eq("friendId", strFriendId);
            // Returns the first contact whose friendId matches, or null when none matches or the
            // query fails.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getByFriendId: " + e.toString());
        }
        return data;
    }

    /**
     * 获取 通过员工ID获取 联系人
     * @param strFriendEmployeeId 员工ID
     * @return
     */
    public TRelationshipDto getTRelationshipDtoByEId(String strFriendEmployeeId) {
        TRelationshipDto data = null;
        try {
            QueryBuilder<TRelationshipDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TRelationshipDto, Integer> where = queryBuilder.where();
            where.eq("friendEmployeeId", strFriendEmployeeId);
            // Same lookup keyed on friendEmployeeId; errors are logged under a
            // getByfriendEmployeeId tag.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getByfriendEmployeeId: " + e.toString());
        }
        return data;
    }


    /********************************** Override ************************************/
    @Override
    public void createOrUpdateData(BaseModel data) {
        try {
            // Inserts or updates by id; a cast or database failure is logged, not thrown.
            mDao.createOrUpdate((TRelationshipDto)data);
        } catch (Exception e) {
            LogUtils.db(Tag + "_createOrUpdate: " + e.toString());
            LogUtils.exceptionCatch(e);
        }
    }
}
