/*
 * Process-wide ORMLite SQLite helper for the library's local database. getHelper lazily builds one
 * instance bound to the application context. onCreate creates every mapped table if it is absent.
 * onUpgrade reruns that step and then adds t_errorlog columns according to the old schema version.
 * DAOs are cached by simple class name until close clears the cache.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.lanlelin.quicklibrary.ormlite.mydb.model.TAppointEmployeeTalksDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCompanyDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCompanyProductsDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TErrorlogDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TFriendDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TRelationshipDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TUploadFileEntity;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TUserSecretDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.nim.TUnsentMessageDto;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//ORMLite = Object Relational Mapping Lite(对象关系映射类)
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file for your application -- change to something appropriate for your app
    private static final String DATABASE_NAME = "fccn_fucheng.db";
    /**
     * Raising this value makes SQLite call onUpgrade with the stored version as oldVersion.
     */
    private static final int DB_VERSION = 8;

    /**
     * 当有数据表增加或修改的时候，则升级数据库
     * */
    private DatabaseHelper(Context context) {
        // The null argument means SQLite's default cursor factory is used.
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    // the DAO object we use to access the tables
    private Map<String, Dao> daos = new HashMap<String, Dao>();
    /**
     * 单例对象（静态）
     */
    private static DatabaseHelper instance;
    /**
     * 单例获取该Helper
     */
    public static DatabaseHelper getHelper(Context context) {
        // The helper is created from the application context rather than the caller's context, so
        // the singleton holds no reference to a short-lived screen.
        synchronized (DatabaseHelper.class) {
            Context applicationContext = context.getApplicationContext();
            if (instance == null) {
                synchronized (DatabaseHelper.class) {
                    if (instance == null)
                        instance = new DatabaseHelper(applicationContext);
                }
            }
            return instance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        createTables(connectionSource);
    }

    // 创建表的方法
    private void createTables(ConnectionSource connectionSource) {
        // createTableIfNotExists leaves existing tables untouched, which lets onUpgrade rerun this
        // method to add only the tables that are new.
        try {
            TableUtils.createTableIfNotExists(connectionSource, TFriendDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TRelationshipDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TCompanyDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TAppointEmployeeTalksDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TCompanyProductsDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TErrorlogDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TUserSecretDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TUnsentMessageDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TCacheDto.class);
            TableUtils.createTableIfNotExists(connectionSource, TUploadFileEntity.class);
        } catch (SQLException e) {
            // All creations share one try, so a failure is only logged and the tables after the
            // failing one are not created.
            LogUtils.exceptionCatch(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        //先调用onCreate创建表结构
        onCreate(database, connectionSource);
        // A version 1 database gets only the table creation step, with no column changes.
        if (oldVersion <= 1) {
            return;
        }
        // The blocks are cumulative, not exclusive: oldVersion 2 runs both ALTER blocks, while
        // oldVersion 5 runs only the second.
        if (oldVersion < 3) {
            database.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN currentPageName String;");
        }
        if (oldVersion < 7) {
            database.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN releaseTime String;");
            database.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN contentMd5 String;");
            database.execSQL("ALTER TABLE `t_errorlog` ADD COLUMN repairStatus INTEGER DEFAULT 0;");
        }
    }

    @Override
    public synchronized Dao getDao(Class aClass) throws SQLException {
        Dao dao = null;
        String className = aClass.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(aClass);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        Iterator it = daos.keySet().iterator();
        while (it.hasNext()) {
            Dao dao = daos.get((String) it.next());
            dao = null;
        }
        // Emptying the cache after the connection closes makes the next getDao build fresh DAOs
        // through super.getDao.
        daos.clear();
    }
}
