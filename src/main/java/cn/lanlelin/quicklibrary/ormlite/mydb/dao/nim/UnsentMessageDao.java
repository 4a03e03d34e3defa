/*
 * Keeps unsent message records in a local OrmLite table keyed by session id, through one shared
 * instance built from the library's application context. Writes go through createOrUpdate and
 * reads through getBySessionId. Database errors are logged and swallowed rather than thrown.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao.nim;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.DatabaseHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.dao.BaseDao;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.nim.TUnsentMessageDto;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.j256.ormlite.dao.Dao;

/**
 * <p/>
 * Description:未发送的消息
 */

public class UnsentMessageDao extends BaseDao {
    private final String Tag = UnsentMessageDao.class.getSimpleName();
    private DatabaseHelper helper;
    private Dao<TUnsentMessageDto, Integer> mDao;
    private static UnsentMessageDao instance;

    /**
     * If getting the helper or DAO fails, mDao stays null. Each later query or write then hits an
     * exception that is caught and logged, so reads return null and writes do nothing.
     */
    private UnsentMessageDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            mDao = helper.getDao(TUnsentMessageDto.class);
        } catch (Exception e) {
            LogUtils.db(e.toString());
            LogUtils.exceptionCatch(e);
        }
    }

    /**
     * Lazily creates the single instance on first call, using LibKit's context rather than a
     * caller-supplied one, so every caller shares one DAO.
     */
    public static synchronized UnsentMessageDao getInstance() {
        if (instance == null) {
            synchronized (UnsentMessageDao.class) {
                if (instance == null) {
                    instance = new UnsentMessageDao(LibKit.getContext());
                }
            }
        }
        return instance;
    }

    public void createOrUpdate(TUnsentMessageDto entity) {
        super.createOrUpdate(entity);
    }

    /**
     * sessionId is the table's primary key, so at most one row matches and queryForFirst returns
     * it, or null when there is no match or the query fails.
     */
    public TUnsentMessageDto getBySessionId(String sessionId) {
        TUnsentMessageDto data = null;
        try {
            data = mDao.queryBuilder().where()
                    .eq("sessionId", sessionId)
                    .queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getBysessionId: " + e.toString());
        }
        return data;
    }

    /**
     * The cast fails for any BaseModel that is not a TUnsentMessageDto; that exception is caught
     * and only logged.
     */
    @Override
    public void createOrUpdateData(BaseModel dto) {
        try {
            mDao.createOrUpdate((TUnsentMessageDto) dto);
        } catch (Exception e) {
            LogUtils.db(Tag + "_createOrUpdate: " + e.toString());
            LogUtils.exceptionCatch(e);
        }
    }

}
