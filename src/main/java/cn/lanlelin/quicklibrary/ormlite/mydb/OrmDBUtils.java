/*
 * Static facade over the local ORMLite DAOs for three kinds of record. Cache entries are stored as
 * JSON text under a key and read back either raw or converted to a given type with GsonUtils.
 * Unsent chat drafts are saved under a session id joined with the current user's id, with the
 * draft text and an optional JSON extra. The extra is parsed in two stages to recover mention
 * details. Error log entries are filled with device, app and page information plus an MD5 of the
 * message, then written and later queried for upload or lookup. Reads return null, "" or false
 * when nothing is stored.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.LogSummaryDto;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.dao.CacheDao;
import cn.lanlelin.quicklibrary.ormlite.mydb.dao.ErrorlogDao;
import cn.lanlelin.quicklibrary.ormlite.mydb.dao.nim.UnsentMessageDao;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TErrorlogDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.nim.Extra;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.nim.TUnsentMessageDto;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.nim.UnsentAitMessageDto;
import cn.lanlelin.quicklibrary.util.format.StringUtils;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.system.TimeManager;

import java.lang.reflect.Type;
import java.util.List;

public class OrmDBUtils {

    /**
     * Private constructor: the class exposes only static methods.
     */
    private OrmDBUtils() {
    }

    /**
     * 保存到对象到CacheDBUtil
     *
     * @param cacheKey
     * @param json
     */
    public static void saveTCacheDto(String cacheKey, String json) {
        TCacheDto tCacheDto = new TCacheDto();
        tCacheDto.cacheKey = cacheKey;
        tCacheDto.json = json;
        // The timestamp comes from TimeManager's service time rather than the local clock.
        tCacheDto.updateTime = TimeManager.getInstance().getServiceTime();

        CacheDao.getInstance().createOrUpdate(tCacheDto);
    }

    /**
     * 获取CacheDB中目标对象
     */
    public static <T> T getTCacheDto(TCacheDto tCacheDto, Type type) {
        T t = null ;
        if (tCacheDto != null) {
            // A null record gives null; otherwise the stored JSON is converted to the requested
            // type, and this class's name is passed to the converter as a tag.
            t = GsonUtils.covertTypeResultByInterface(tCacheDto.json, type, OrmDBUtils.class.getName());
        }
        return t;
    }

    /**
     * 通过关键字查询TCacheDto
     */
    public static TCacheDto getTCacheDtoByKey(String cacheKey) {
       return CacheDao.getInstance().getByCacheKey(cacheKey);
    }

    /**
     * 根据key获取本地缓存对象
     */
    public static <T> T getObjectByKey(String cacheKey,Type type){
        TCacheDto tCacheDto = getTCacheDtoByKey(cacheKey) ;
        return OrmDBUtils.getTCacheDto(tCacheDto,type) ;
    }
    /**
     * 缓存String对象
     */
    public static void saveStringCache(String cacheKey, String value) {
        // The string is stored unchanged in the json field, with no serialization.
        saveTCacheDto(cacheKey, value);
    }
    /**
     * 获取本地String字符串
     *
     */
    public static String getStringCache(String cacheKey) {
        TCacheDto tCacheDto = getTCacheDtoByKey(cacheKey);
        // A missing key yields "", the same result as a stored empty string.
        return tCacheDto == null ? "" : tCacheDto.json ;
    }

    /**
     * 获取私聊TargetId
     *
     */
    public static String getTargetId(String sessionId) {
        // Example: session "abc" with current user id "42" gives "abc_42", so each logged-in user
        // keeps separate drafts for the same session.
        return sessionId + "_" + LibKit.getMeId();
    }

    /**
     * 存储未发送消息
     *
     * @param sessionId
     * @param content
     */
    public static void saveUnsentMessage(String sessionId, String content) {
        // Saves a draft with an empty extra.
        saveUnsentMessage(sessionId, content, "");
    }

    /**
     * 存储未发送消息
     *
     * @param sessionId
     * @param content
     * @param extra
     */
    public static void saveUnsentMessage(String sessionId, String content, String extra) {
        // A null or empty session id saves nothing and triggers no UI refresh.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        TUnsentMessageDto unsentMessageDto = new TUnsentMessageDto();
        // Drafts are stored under the composite key, so every lookup must also go through
        // getTargetId, as getTUnsentMessageDtoBySessionId does.
        unsentMessageDto.sessionId = OrmDBUtils.getTargetId(sessionId);
        unsentMessageDto.content = content;
        unsentMessageDto.updateTime = TimeManager.getInstance().getServiceTime();
        unsentMessageDto.extra = extra;
        UnsentMessageDao.getInstance().createOrUpdate(unsentMessageDto);
        // The listener is called after the write, so a refresh reads the new draft.
        if (LibKit.getUnsendMessageUIListener() != null) {
            LibKit.getUnsendMessageUIListener().refreshUnsendMessageUI();
        }
    }

    /**
     * 根据会话ID获取未发送消息实体
     */
    public static TUnsentMessageDto getTUnsentMessageDtoBySessionId(String sessionId) {
        return UnsentMessageDao.getInstance().getBySessionId(OrmDBUtils.getTargetId(sessionId));
    }

    /**
     * 根据会话Id获取未发送成功的内容
     */
    public static String getUnsendMessage(String sessionId) {
        TUnsentMessageDto unsentMessageDto = getTUnsentMessageDtoBySessionId(sessionId);
        return unsentMessageDto == null ? "" : unsentMessageDto.content;
    }

    /**
     * 根据会话Id获取未发送消息扩展
     */
    public static String getUnsendMessageExtra(String sessionId) {
        TUnsentMessageDto unsentMessageDto = getTUnsentMessageDtoBySessionId(sessionId);
        return unsentMessageDto == null ? "" : unsentMessageDto.extra;
    }

    /**
     * Each call rereads the draft and reparses its extra; the result is "" when there is no draft
     * or no mention data.
     */
    public static String getUnsendAitMessageSelectedMembers(String sessionId) {
        TUnsentMessageDto unsentMessageDto = getTUnsentMessageDtoBySessionId(sessionId);
        if (unsentMessageDto == null) {
            return "";
        }
        UnsentAitMessageDto unsentAitMessageDto = formUnsentAitMessageDto(unsentMessageDto);
        if (unsentAitMessageDto == null) {
            return "";
        }
        return unsentAitMessageDto.selectedMembers;
    }

    /**
     * Returns false when the draft or its mention data is missing; otherwise it returns the parsed
     * aitAll flag.
     */
    public static boolean getUnsendAitMessageAllRemind(String sessionId) {
        TUnsentMessageDto unsentMessageDto = getTUnsentMessageDtoBySessionId(sessionId);
        if (unsentMessageDto == null) {
            return false;
        }
        UnsentAitMessageDto unsentAitMessageDto = formUnsentAitMessageDto(unsentMessageDto);
        if (unsentAitMessageDto == null) {
            return false;
        }
        return unsentAitMessageDto.aitAll;
    }

    /**
     * Returns false when the draft or its mention data is missing; otherwise it returns the parsed
     * ait flag.
     */
    public static boolean getUnsendAitMessageAit(String sessionId) {
        TUnsentMessageDto unsentMessageDto = getTUnsentMessageDtoBySessionId(sessionId);
        if (unsentMessageDto == null) {
            return false;
        }
        UnsentAitMessageDto unsentAitMessageDto = formUnsentAitMessageDto(unsentMessageDto);
        if (unsentAitMessageDto == null) {
            return false;
        }
        return unsentAitMessageDto.ait;
    }

    /**
     * The argument must be non-null, since its extra is read directly. The extra JSON becomes an
     * Extra, which must have type "ait" and a non-empty extraJson. That inner JSON is then parsed
     * as UnsentAitMessageDto, and any failed step returns null.
     */
    public static UnsentAitMessageDto formUnsentAitMessageDto(TUnsentMessageDto unsentMessageDto) {
        if (TextUtils.isEmpty(unsentMessageDto.extra)) {
            return null;
        }
        Extra extra = GsonUtils.covertTypeResultByInterface(unsentMessageDto.extra, Extra.class, OrmDBUtils.class.getName());
        if (extra == null) {
            return null;
        }
        if (!"ait".equals(extra.type)) {
            return null;
        }
        if (TextUtils.isEmpty(extra.extraJson)) {
            return null;
        }
        return GsonUtils.covertTypeResultByInterface(extra.extraJson, UnsentAitMessageDto.class, OrmDBUtils.class.getName());
    }


    /**
     * Any exception while gathering fields or writing is swallowed, so recording an error never
     * throws back to the caller.
     */
    private static void saveErrorMsg(final String errorMsg, final String extraInfo, String errType, int ascription) {
        try {
            final Context context = LibKit.getContext();
            TErrorlogDto tErrorlogDto = new TErrorlogDto();
            tErrorlogDto.phoneNum = LibKit.getPhoneNum();
            tErrorlogDto.phoneModel = StringUtils.getModelInfo();
            tErrorlogDto.appVersion = AppUtils.getVersion(context);
            tErrorlogDto.appVersionName = AppUtils.getVersionName(context);
            tErrorlogDto.errType = errType;
            tErrorlogDto.occurTime = String.valueOf(TimeManager.getInstance().getServiceTime());
            tErrorlogDto.errorMsg = errorMsg;
            tErrorlogDto.extra = extraInfo;
            tErrorlogDto.ascription = ascription;
            tErrorlogDto.currentPageName = AppUtils.getRunningTopActivityName(context);
            tErrorlogDto.releaseTime = LibKit.getReleaseTime();
            // The MD5 of the message gives identical errors the same contentMd5, which
            // getErrorsByMd5 queries.
            tErrorlogDto.contentMd5 = StringUtils.getMD5WithoutSpace(errorMsg);

            ErrorlogDao.getInstance().createOrUpdate(tErrorlogDto);
        } catch (Exception ignored) {
        }

    }

    public static void saveLocalErrorMsg(String errorMsg, String extraInfo, String errType) {
    }


    public static void saveErrorMsgWithExtra(String errorMsg, String extraInfo, String errType) {
        // Records the error with ascription 0.
        saveErrorMsg(errorMsg, extraInfo, errType, 0);
    }

    /**
     * 获取未上传的错误日志
     */
    public static List<TErrorlogDto> getUnUploadErrors(int limit) {
        // The limit is passed unchanged to ErrorlogDao.
        return ErrorlogDao.getInstance().getUnUploadErrors(limit);
    }

    /**
     * 获取为上传的错误日志的第一条
     */
    public static TErrorlogDto getFirstUnUploadError() {
        return ErrorlogDao.getInstance().getFirstUnUploadError();
    }

    public static void createOrUpdateErrorMsg(TErrorlogDto errorMsg) {
        ErrorlogDao.getInstance().createOrUpdate(errorMsg);
    }

    /**
     * 根据条件获取本地的日志记录
     */
    public static List<LogSummaryDto> getByConditions(int appVersion, int repairStatus, String errType, int ascription, int offset, int limit) {
        return ErrorlogDao.getInstance().getByConditions(appVersion, repairStatus, errType, ascription, offset, limit);
    }

    /**
     * 根据错误发生时间，查询本地日志记录
     */
    public static TErrorlogDto getTErrorlogByOccurTime(String occurTime) {
        return ErrorlogDao.getInstance().getTErrorlogByOccurTime(occurTime);
    }


    public static List<TErrorlogDto> getErrorsByMd5(String md5, int offset, int limit) {
        return ErrorlogDao.getInstance().getErrorsByMd5(md5, offset, limit);
    }

    public static void sendUmengLog(String title, String url, String jsonError, Type type, String tag) {
        // Only writes a multi-line HTTP log of title, url, response and type, with an empty type
        // when type is null; nothing is stored.
        LogUtils.http(title
                + "\nurl: " + url
                + "\nresponse: " + jsonError
                + "\ntype: " + ((type == null ? "" : type.toString())));

    }
}
