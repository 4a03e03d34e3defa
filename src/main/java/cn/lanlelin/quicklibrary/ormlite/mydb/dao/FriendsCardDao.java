/*
 * Saves TFriendDto friend records and finds one by friendId or by friendEmployeeId, through a
 * lazily created singleton around one ORMLite Dao. A save runs from the typed createOrUpdate into
 * BaseDao, which calls back into createOrUpdateData. Every database failure is logged, and a
 * lookup then returns null.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.DatabaseHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TFriendDto;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

/**
 * 数据-好友业务
 *
 */
public class FriendsCardDao extends BaseDao {
    private final String Tag = FriendsCardDao.class.getSimpleName();

    private DatabaseHelper helper;
    private Dao<TFriendDto, Integer> mDao;

    private static FriendsCardDao instance;

    /**
     * Construction never throws: a failing helper or Dao lookup is logged and leaves mDao null for
     * the methods below.
     */
    private FriendsCardDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            mDao = helper.getDao(TFriendDto.class);

        } catch (Exception e) {
            LogUtils.db(e.toString());
            LogUtils.exceptionCatch(e);
        }
    }

    /**
     * The null check and the construction both sit inside the class lock, so concurrent first
     * calls share one instance.
     */
    public static FriendsCardDao getInstance() {
        synchronized (FriendsCardDao.class) {
            if (null == instance) {
                synchronized (FriendsCardDao.class) {
                    if (null == instance) {
                        instance = new FriendsCardDao(LibKit.getContext());
                    }
                }
            }
            return instance;
        }
    }


    /**
     * Typed entry point; the cast in createOrUpdateData relies on BaseDao passing this TFriendDto
     * through unchanged.
     */
    public void createOrUpdate(TFriendDto data) {
        super.createOrUpdate(data);
    }

    /********************************** Customer SQL ************************************/

    /** 获取 通过好友ID获取 好友
    * @param strFriendId 好友ID
    * @return  */
    public TFriendDto getByFriendId(String strFriendId) {
        TFriendDto data = null;
        try {
            QueryBuilder<TFriendDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TFriendDto, Integer> where = queryBuilder.where();
            where.eq("friendId", strFriendId);
            // Returns the first friend whose friendId matches, or null; with duplicates and no
            // ordering, the database decides which one comes back.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getByFriendId: " + e.toString());
        }
        return data;
    }

    /** 获取 通过员工ID获取 好友
    * @param strFriendEmployeeId 员工ID
    * @return */
    public TFriendDto getByFriendEmployeeId(String strFriendEmployeeId) {
        TFriendDto data = null;
        try {
            QueryBuilder<TFriendDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TFriendDto, Integer> where = queryBuilder.where();
            where.eq("friendEmployeeId", strFriendEmployeeId);
            // Same pattern on friendEmployeeId; a failure is logged and gives null, which looks
            // the same as no match.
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
            // ORMLite inserts the friend or updates the row with the same id; a model of the wrong
            // type fails the cast inside the try and is only logged.
            mDao.createOrUpdate((TFriendDto)data);
        } catch (Exception e) {
            LogUtils.db(Tag + "_createOrUpdate: " + e.toString());
            LogUtils.exceptionCatch(e);
        }
    }
}
