/*
 * Saves and reads TCompanyDto rows through a singleton that wraps one ORMLite Dao. A save goes
 * through the typed createOrUpdate overload into BaseDao and back to createOrUpdateData, and a
 * lookup matches on the companyId column. No method throws: database failures are logged and give
 * null or nothing.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.DatabaseHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCompanyDto;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

/**
 * 数据-单位业务
 *
 */
public class CompanyCardDao extends BaseDao {
    private final String Tag = CompanyCardDao.class.getSimpleName();

    private DatabaseHelper helper;
    private Dao<TCompanyDto, Integer> mDao;

    private static CompanyCardDao instance;

    /**
     * Exceptions from getting the helper or Dao are only logged; mDao then stays null, and the
     * lookup below returns null.
     */
    private CompanyCardDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            mDao = helper.getDao(TCompanyDto.class);

        } catch (Exception e) {
            LogUtils.db(e.toString());
            LogUtils.exceptionCatch(e);
        }
    }

    /**
     * Creates the instance on first use from LibKit's context and holds the class lock throughout.
     */
    public static CompanyCardDao getInstance() {
        synchronized (CompanyCardDao.class) {
            if (null == instance) {
                synchronized (CompanyCardDao.class) {
                    if (null == instance) {
                        instance = new CompanyCardDao(LibKit.getContext());
                    }
                }
            }
            return instance;
        }
    }


    /**
     * The typed overload accepts only TCompanyDto; the inherited BaseModel overload still exists
     * and reaches the same cast.
     */
    public void createOrUpdate(TCompanyDto data) {
        super.createOrUpdate(data);
    }

    /********************************** Customer SQL ************************************/

    /** 获取单位信息 @param strCompanyId 单位ID
    * @return  */
    public TCompanyDto getByCompanyId(String strCompanyId) {
        TCompanyDto data = null;
        try {
            QueryBuilder<TCompanyDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TCompanyDto, Integer> where = queryBuilder.where();
            where.eq("companyId", strCompanyId);
            // Gives the first matching company, or null, which is also the result when the query
            // itself fails and is logged.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getByCompanyId: " + e.toString());
        }
        return data;
    }


    /********************************** Override ************************************/


    @Override
    public void createOrUpdateData(BaseModel data) {
        try {
            // ORMLite inserts the row, or updates the row that has the same id.
            mDao.createOrUpdate((TCompanyDto)data);
        } catch (Exception e) {
            LogUtils.db(Tag + "_createOrUpdate: " + e.toString());
            LogUtils.exceptionCatch(e);
        }
    }
}
