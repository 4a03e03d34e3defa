/*
 * Stores error-log rows (TErrorlogDto) and runs several queries over them: single lookups by
 * occurTime, batches still marked isUpload = 0 with ascription = 0, pages of rows that share a
 * contentMd5, and a grouped summary built as raw SQL. The singleton holds one ORMLite Dao. Most
 * queries time themselves and write the SQL, the elapsed milliseconds and the JSON result to the
 * database log. Failures are caught and logged, and the method then returns null or an empty list.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.custom.bean.LogSummaryDto;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.DatabaseHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TErrorlogDto;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据-错误日志业务
 *
 */
public class ErrorlogDao extends BaseDao {
    private final String Tag = ErrorlogDao.class.getSimpleName();

    private DatabaseHelper helper;
    private Dao<TErrorlogDto, Integer> mDao;

    private static ErrorlogDao instance;

    /**
     * If the Dao lookup throws, mDao stays null; most methods then catch the failure and return
     * their default, but getByConditions catches only SQLException, so there the failure
     * propagates.
     */
    private ErrorlogDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            mDao = helper.getDao(TErrorlogDto.class);

        } catch (Exception e) {
            LogUtils.db(e.toString());
            LogUtils.exceptionCatch(e);
        }
    }

    /**
     * Lazy singleton, built under the class lock from LibKit's context.
     */
    public static ErrorlogDao getInstance() {
        synchronized (ErrorlogDao.class) {
            if (null == instance) {
                synchronized (ErrorlogDao.class) {
                    if (null == instance) {
                        instance = new ErrorlogDao(LibKit.getContext());
                    }
                }
            }
            return instance;
        }
    }


    public void createOrUpdate(TErrorlogDto data) {
        super.createOrUpdate(data);
    }

    /********************************** Customer SQL ************************************/

    /**
     * 根据OccurTime 获取错误 @param strOccurTime Key
     *
     * @return
     */
    public TErrorlogDto getByOccurTime(String strOccurTime) {
        TErrorlogDto data = null;
        try {
            QueryBuilder<TErrorlogDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TErrorlogDto, Integer> where = queryBuilder.where();
            where.eq("occurTime", strOccurTime);
            // Same query as getTErrorlogByOccurTime but with no timing or SQL logging; returns the
            // first match or null.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_etByOccurTime: " + e.toString());
            LogUtils.exceptionCatch(e);
        }
        return data;
    }


    /**
     * 获取未同步到服务器的错误 @param limit 大小
     *
     * @return
     */
    public List<TErrorlogDto> getUnUploadErrors(int limit) {
        // The result starts as an empty list, so a failed query returns an empty list rather than
        // null.
        List<TErrorlogDto> data = new ArrayList<>();
        Long lgQueryTime = System.currentTimeMillis();
        try {
            QueryBuilder<TErrorlogDto, Integer> queryBuilder = mDao.queryBuilder().limit(limit);
            Where<TErrorlogDto, Integer> where = queryBuilder.where();
            where.eq("isUpload", 0).and().eq("ascription", 0);
            // Only rows with isUpload = 0 and ascription = 0 are returned, capped at limit; for
            // example, limit 20 with 50 pending rows gives 20. No order is set, so the database
            // chooses which pending rows fill the cap.
            data = where.query();

            // Logs the WHERE clause text, the elapsed milliseconds and the result as JSON; this is
            // skipped when the query throws.
            String strlog =  Tag + "_sql: " + where.getStatement() + "\n";
            strlog += "请求耗时: " + (System.currentTimeMillis() - lgQueryTime) + "\n";
            strlog += "请求结果: " + GsonUtils.toJson(data, new TypeToken<List<TErrorlogDto>>(){}.getType());
            LogUtils.dbLog(strlog);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getUnUploadErrors: " + e.toString());
        }
        return data;
    }


    /**
     * 获取 未同步到服务器的 第一笔错误
     *
     * @return
     */
    public TErrorlogDto getFirstUnUploadError() {
        TErrorlogDto data = null;
        try {
            QueryBuilder<TErrorlogDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TErrorlogDto, Integer> where = queryBuilder.where();
            where.eq("isUpload", 0).and().eq("ascription", 0);
            // Uses the same filter as getUnUploadErrors but returns one row: the first pending
            // one, or null when nothing is pending or the query fails.
            data = queryBuilder.queryForFirst();
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getFirstUnUploadError: " + e.toString());
        }
        return data;
    }


    /********************************** Override ************************************/


    @Override
    public void createOrUpdateData(BaseModel data) {
        try {
            // Failures here go to dbLog and exceptionCatchLog, not to the db and exceptionCatch
            // calls used elsewhere in this class.
            mDao.createOrUpdate((TErrorlogDto) data);
        } catch (Exception e) {
            LogUtils.dbLog(Tag + "_createOrUpdate: " + e.toString());
            LogUtils.exceptionCatchLog(e);
        }
    }


    /**
     * 条件查询
     *
     * @param appVersion     版本号
     * @param repairStatus   修复状态
     * @param errType        错误类型
     * @param ascription     日志归属
     * @param offset
     * @param limit
     * @return
     */
    public List<LogSummaryDto> getByConditions(int appVersion, int repairStatus, String errType, int ascription, int offset, int limit) {
        Long lgQueryTime = System.currentTimeMillis();
        StringBuilder whereClause = new StringBuilder();
        List<String> args = new ArrayList<>();
        // A filter is skipped by its sentinel: appVersion at 0 or below, repairStatus and
        // ascription at -1 or below, errType when it is null or empty. Numeric values are joined
        // into the SQL as ints; only errType is bound as a ? parameter through args.
        if (appVersion > 0) {
            whereClause.append(" AND appVersion = " + appVersion);
        }
        if (repairStatus > -1) {
            whereClause.append(" AND repairStatus = " + repairStatus);
        }
        if (!TextUtils.isEmpty(errType)) {
            // 错误类型作为参数传入
            whereClause.append(" AND errType = ?");
            args.add(errType);
        }
        if (ascription > -1) {
            whereClause.append(" AND ascription = " + ascription);
        }
        if (whereClause.length() > 0) {
            // Every fragment begins with " AND", and those first four characters are replaced by "
            // WHERE". For example, appVersion 3, repairStatus -1, an empty errType and ascription
            // 0 give " AND appVersion = 3 AND ascription = 0", which becomes " WHERE appVersion =
            // 3 AND ascription = 0".
            whereClause.replace(0, 4, " WHERE");
        }

        // Rows are grouped by contentMd5, and counts holds each group's row count; the other
        // columns are not aggregated, so the database decides which row of the group supplies
        // them. Groups sort by occurTime, and limit/offset page through them: limit 10 offset 20
        // gives groups 21 to 30.
        String sql = "SELECT appVersion,occurTime,errType,errorMsg,currentPageName,releaseTime,count(*) AS counts,contentMd5 FROM t_errorlog"
                + (whereClause.length() > 0 ? whereClause.toString() : "")
                + " GROUP BY contentMd5"
                + " ORDER BY occurTime"
                + " limit " + limit
                + " offset " + offset;
        List<LogSummaryDto> list = new ArrayList<>();
        GenericRawResults<LogSummaryDto> rawResults = null;
        try {
            rawResults = mDao.queryRaw(sql, new RawRowMapper<LogSummaryDto>() {
                @Override
                public LogSummaryDto mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    LogSummaryDto dto = new LogSummaryDto();
                    // The mapper reads by position, so indexes 0 to 7 must stay in step with the
                    // SELECT column order; every value, counts included, arrives as a string.
                    dto.setAppVersion(resultColumns[0]);
                    dto.setOccurTime(resultColumns[1]);
                    dto.setErrType(resultColumns[2]);
                    dto.setErrorMsg(resultColumns[3]);
                    dto.setCurrentPageName(resultColumns[4]);
                    dto.setReleaseTime(resultColumns[5]);
                    dto.setCounts(resultColumns[6]);
                    dto.setContentMd5(resultColumns[7]);
                    return dto;
                }
            }, args.toArray(new String[0]));
            // getResults reads every row into the list, and the finally block closes the raw
            // results whether or not this succeeds.
            list = rawResults.getResults();
        } catch (SQLException e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_select_Errors: " + e.toString());
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException e) {
                    LogUtils.exceptionCatch(e);
                }
            }
        }

        // This runs after the try, so a failed query still logs the SQL along with an empty list.
        String strlog =  Tag + "_sql: " + sql + "\n";
        strlog += "请求耗时: " + (System.currentTimeMillis() - lgQueryTime) + "\n";
        strlog += "请求结果: " + GsonUtils.toJson(list, new TypeToken<List<LogSummaryDto>>(){}.getType());
        LogUtils.dbLog(strlog);

        return list;
    }

    /**
     * 根据日志MD5 获取 日志列表
     *
     * @param contentMd5
     * @param offset
     * @param limit
     * @return
     */
    public List<TErrorlogDto> getErrorsByMd5(String contentMd5, int offset, int limit) {
        List<TErrorlogDto> list = new ArrayList<>();
        // A null or empty contentMd5 returns an empty list at once, with no query.
        if(TextUtils.isEmpty(contentMd5)) {
            return list;
        }
        Long lgQueryTime = System.currentTimeMillis();
        try {
            // offset and limit page through the rows that share the hash, e.g. offset 20 limit 10
            // gives the 21st to 30th row, in no set order.
            QueryBuilder<TErrorlogDto, Integer> queryBuilder = mDao.queryBuilder().offset(offset).limit(limit);
            Where<TErrorlogDto, Integer> where = queryBuilder.where();
            where.eq("contentMd5", contentMd5);
            list = where.query();

            String strlog =  Tag + "_sql: " + where.getStatement() + "\n";
            strlog += "请求耗时: " + (System.currentTimeMillis() - lgQueryTime) + "\n";
            strlog += "请求结果: " + GsonUtils.toJson(list, new TypeToken<List<TErrorlogDto>>(){}.getType());
            LogUtils.dbLog(strlog);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getErrorsByMd5: " + e.toString());
        }
        return list;
    }

    /**
     * 根据日志Key 获取 日志
     *
     * @param strOccurTime 错误出现时间Key
     * @return
     */
    public TErrorlogDto getTErrorlogByOccurTime(String strOccurTime) {
        TErrorlogDto data = null;
        Long lgQueryTime = System.currentTimeMillis();
        try {
            QueryBuilder<TErrorlogDto, Integer> queryBuilder = mDao.queryBuilder();
            Where<TErrorlogDto, Integer> where = queryBuilder.where();
            where.eq("occurTime", strOccurTime);
            // Returns the first match or null; the log line is written only when the query
            // succeeds.
            data = queryBuilder.queryForFirst();

            String strlog =  Tag + "_sql: " + where.getStatement() + "\n";
            strlog += "请求耗时: " + (System.currentTimeMillis() - lgQueryTime) + "\n";
            strlog += "请求结果: " + GsonUtils.toJson(data, TErrorlogDto.class);
            LogUtils.dbLog(strlog);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            LogUtils.db(Tag + "_getTErrorlogByOccurTime: " + e.toString());
        }
        return data;
    }
}
