/*
 * Keeps one process-wide copy of the app config, the business config, the signed-in user and a
 * list of widget ids, each held in a field and backed by persistent storage. Config and user
 * objects are saved as JSON through SPUtil and parsed back lazily on the first get while the field
 * is empty, so later gets return the same in-memory object. Widget ids go through OrmDBUtils under
 * a key that includes the current account code. The many small user getters all go through
 * getUserDto and return a fixed default when no user is stored.
 */
package cn.ixsatro.applibrary.util;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.ormlite.mydb.OrmDBUtils;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.SPUtil;
import cn.ixsatro.applibrary.data.bean.AppGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.ResourceSiteListVo;
import cn.ixsatro.applibrary.data.bean.UserDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @className: 数据缓存类
 */

public class CacheHelper {

    private static CacheHelper ourInstance;
    private AppGlobalInfoDto mAppConfig;
    private BusinessGlobalInfoDto mBusinessConfig;
    private static final String KEY_APP_GLOBAL_INFO = "AppGlobalInfoDtoKey";
    private static final String KEY_BUSINESS_GLOBAL_INFO = "BusinessGlobalInfoDtoKey";
    private static final String KEY_USER_INFO = "userDtoKey";

    private UserDto userDto;
    private List<Integer> widgetIdDatas;

    public static CacheHelper getInstance() {
        // 双重检验锁
        if (ourInstance == null) {
            synchronized (CacheHelper.class) {
                // Checked again inside the lock so a thread that waited on the lock does not
                // create a second instance after another thread already did.
                if (ourInstance == null) {
                    ourInstance = new CacheHelper();
                }
            }
        }
        return ourInstance;
    }

    private CacheHelper() {
    }


    /**
     * Replaces the cached config and writes its JSON under KEY_APP_GLOBAL_INFO, so
     * getAppGlobalInfoDto can restore it after the field is empty, such as in a new process.
     */
    public void saveAppGlobalInfoDto(AppGlobalInfoDto appConfig) {
        this.mAppConfig = appConfig;
        SPUtil.setData(LibKit.getContext(), KEY_APP_GLOBAL_INFO, GsonUtils.toJson(appConfig, AppGlobalInfoDto.class));
    }

    /**
     * Returns the cached object if present; otherwise reads the stored JSON, returns null when
     * nothing was stored, and parses and caches it so storage is read only while the field is
     * empty.
     */
    public AppGlobalInfoDto getAppGlobalInfoDto() {
        if (mAppConfig != null) {
            return mAppConfig;
        }
        String data = SPUtil.getData(KEY_APP_GLOBAL_INFO);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        mAppConfig = (AppGlobalInfoDto) GsonUtils.covertTypeResultByInterface(data, AppGlobalInfoDto.class, "getAppGlobalInfoDto");
        return mAppConfig;
    }

    public int getTotalRaceGameClose() {
        // Called only so that mAppConfig is loaded from storage before the next line reads the
        // field directly.
        getAppGlobalInfoDto();
        AppGlobalInfoDto appGlobalInfoDto = mAppConfig;
        // Falls back to 5 when no app config has been saved.
        return appGlobalInfoDto == null ? 5 : appGlobalInfoDto.racinGameCloseNum;
    }


    public void saveBusinessGlobalInfoDto(BusinessGlobalInfoDto businessGlobalInfoDto) {
        this.mBusinessConfig = businessGlobalInfoDto;
        SPUtil.setData(LibKit.getContext(), KEY_BUSINESS_GLOBAL_INFO, GsonUtils.toJson(businessGlobalInfoDto, BusinessGlobalInfoDto.class));
    }

    /**
     * Same lazy load as getAppGlobalInfoDto; when nothing is stored the field is still null here,
     * so null is returned.
     */
    public BusinessGlobalInfoDto getBusinessGlobalInfoDto() {
        if (mBusinessConfig != null) {
            return mBusinessConfig;
        }
        String data = SPUtil.getData(KEY_BUSINESS_GLOBAL_INFO);
        if (TextUtils.isEmpty(data)) {
            return mBusinessConfig;
        }
        mBusinessConfig = (BusinessGlobalInfoDto) GsonUtils.covertTypeResultByInterface(data, BusinessGlobalInfoDto.class, "getBusinessGlobalInfoDto");
        return mBusinessConfig;
    }

    /**
     * Collects every resource whose ad site id equals adSite and whose isCurrentTime check passes,
     * in list order; returns an empty list, not null, when no business config is stored or nothing
     * matches.
     */
    public List<ResourceSiteListVo> getResourceSiteByAdSite(int adSite) {

        List<ResourceSiteListVo> resourceSiteListVos = new ArrayList<>();
        BusinessGlobalInfoDto info = getBusinessGlobalInfoDto();
        if (info == null) return resourceSiteListVos;
        List<ResourceSiteListVo> list = info.getResourceSiteListVoList();

        for (ResourceSiteListVo rs : list) {
            // 返回拥有相同广告位的列表
            if (rs.getAdSiteId() == adSite && rs.isCurrentTime()) {
                resourceSiteListVos.add(rs);
            }
        }
        return resourceSiteListVos;
    }

    /**
     * Like getResourceSiteByAdSite but stops at the first match, and returns null when there is
     * none or no config is stored.
     */
    public ResourceSiteListVo getResourceByAdSite(int adSite) {

        BusinessGlobalInfoDto info = getBusinessGlobalInfoDto();
        if (info == null) return null;
        List<ResourceSiteListVo> list = info.getResourceSiteListVoList();
        for (ResourceSiteListVo rs : list) {
            // 返回第一个拥有相同广告位的资源
            if (rs.getAdSiteId() == adSite && rs.isCurrentTime()) {
                return rs;
            }
        }
        return null;
    }

    public long getAdvertTimeAgain() {
        BusinessGlobalInfoDto businessGlobalInfoDto = getBusinessGlobalInfoDto();
        if (businessGlobalInfoDto == null) return 0;
        return businessGlobalInfoDto.advertTimeAgain;
    }

    /**
     * Caches the user and stores its JSON under KEY_USER_INFO. For a non-null user the account
     * code is also saved through UserUtil and copied to AdConfig.userID; passing null saves an
     * empty account code and leaves AdConfig.userID as it was.
     */
    public void saveUserDto(Context context, UserDto userDto) {
        this.userDto = userDto;

        SPUtil.setData(context, KEY_USER_INFO, GsonUtils.toJson(userDto, UserDto.class));
        if (userDto != null) {
            UserUtil.saveAccountCode(context, userDto.getAccountCode());
            AdConfig.userID = userDto.getAccountCode();
        } else {
            UserUtil.saveAccountCode(context, "");
        }
    }

    /**
     * Lazy load from KEY_USER_INFO like the config getters; each user accessor below calls this
     * first and returns its own default (empty string, 0, "0" or false) when no user is stored.
     */
    public UserDto getUserDto() {
        if (userDto != null) {
            return userDto;
        }
        String data = SPUtil.getData(KEY_USER_INFO);
        if (TextUtils.isEmpty(data)) {
            return userDto;
        }
        userDto = (UserDto) GsonUtils.covertTypeResultByInterface(data, UserDto.class, "getuserDto");
        return userDto;
    }

    public String getExclusiveInviteCode() {
        UserDto userDto = getUserDto();
        if (userDto == null) return "";
        return userDto.getExclusiveInviteCode();
    }

    public String getRegisterTime() {
        UserDto user = getUserDto();
        if (user == null) return "";
        return user.registerTime;
    }

    public int getUserActivityNum() {
        UserDto userDto = getUserDto();
        if (userDto == null) return 0;
        return userDto.getActivityNum();
    }


    public int getResidueVideoNum() {
        UserDto userDto = getUserDto();
        if (userDto == null) return 0;
        return userDto.residueVideoNum;
    }

    public int getWinOrFailure() {
        UserDto userDto = getUserDto();
        if (userDto == null) return 0;
        // Maps the boolean flag to 1 for true and 0 for false.
        return userDto.winOrFailure ? 1 : 0;
    }

    public boolean isWithdrawLuckmoneyLimit() {
        UserDto userDto = getUserDto();
        if (userDto == null) return false;
        return userDto.videoLimit;
    }

    /**
     * Changes only the in-memory user; nothing is written to storage until saveUserDto is called,
     * so getUserJson keeps returning the earlier value.
     */
    public void setUserActivityNumber(int activityNumber) {
        UserDto userDto = getUserDto();
        if (userDto != null)
            userDto.setActivityNum(activityNumber);
    }

    public int getUserRealActivityNum() {
        UserDto userDto = getUserDto();
        if (userDto == null) return 0;
        return userDto.realActivityNum;
    }

    public String getNewerLuckmoney() {
        // Called for its side effect of filling the userDto field, which the following lines read
        // directly instead of using the return value.
        getUserDto();
        if (userDto == null) return "";
        return userDto.cash;
    }

    public boolean isNewUser() {
        getUserDto();
        if (userDto == null) return false;
        return userDto.isNewUser == 1;
    }


    public String getUserName() {
        getUserDto();
        if (userDto == null) return "";
        return userDto.getNickname();
    }

    public String getCashBalance() {
        getUserDto();
        if (userDto == null) return "0";
        return userDto.cashBalance;
    }

    /**
     * Returns the raw stored JSON, not the cached object, so in-memory changes made after the last
     * save are not included.
     */
    public String getUserJson() {
        return SPUtil.getData(KEY_USER_INFO);
    }


    public int getMiniPoint() {
        getUserDto();
        if (userDto == null) return 0;
        return userDto.miniPointNum;
    }

    public void addUserMiniPoint(int point) {
        getUserDto();
        if (userDto == null) return;
        // Adds to the in-memory count only, e.g. 10 plus 5 gives 15; the stored JSON stays at 10
        // until the user is saved again.
        userDto.miniPointNum = userDto.miniPointNum + point;
    }

    public boolean isWatchAdverSprint() {
        getUserDto();
        if (userDto == null) return false;
        return userDto.isWatchAdverSprint == 1;
    }

    public boolean isWatchAdverCarnet() {
        getUserDto();
        if (userDto == null) return false;
        return userDto.isWatchAdverCarnet == 1;
    }

    public boolean hasBindWeChat() {
        getUserDto();
        if (userDto == null) return false;
        return userDto.hasBindWeChat();
    }

    /**
     * Reads from OrmDBUtils only while the field is null, using a fixed prefix plus the current
     * account code as key, so each account has its own stored list; the TypeToken lets the value
     * come back as a List of Integer.
     */
    public List<Integer> getWidgetIdDatasDtos(Context context) {
        if (widgetIdDatas == null) {
            final Type listType = new TypeToken<List<Integer>>() {
            }.getType();
            widgetIdDatas = (List<Integer>) OrmDBUtils.getObjectByKey("WidgetIdDatasDtosKey_" + UserUtil.getAccountCode(context), listType);
        }
        return widgetIdDatas;
    }
    public void saveWidgetIdDatasDtos(Context context, List<Integer> dtos) {
        this.widgetIdDatas = dtos;
        final Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        // Written with the same list type and the same account-based key that getWidgetIdDatasDtos
        // reads.
        OrmDBUtils.saveTCacheDto("WidgetIdDatasDtosKey_" + UserUtil.getAccountCode(context), GsonUtils.toJson(dtos, listType));
    }

    // 判断widgetId是否存在
    public boolean isContainsWidgetIdDatas(Integer id) {
        // Looks only at the in-memory list and does not load it, so it returns false until a get,
        // add or remove has filled the field.
        if (widgetIdDatas == null) return false;
        for (Integer key : widgetIdDatas) {
            if(key.equals(id)){
                return true;
            }
        }
        return false;
    }

    // 添加widgetId
    public void addWidgetIdDatas(Context context,Integer id){
        // Loads the stored list first so the new id is appended to it instead of replacing what
        // was saved.
        getWidgetIdDatasDtos(context);
        if(widgetIdDatas == null){
            widgetIdDatas = new ArrayList<>();
        }
        // No check for an existing entry is made, so the same id can be stored twice unless the
        // caller tests isContainsWidgetIdDatas first.
        widgetIdDatas.add(id);
        saveWidgetIdDatasDtos(context,widgetIdDatas);
    }

    // 移除widgetId
    public void removeWidgetIdDatas(Context context,Integer id){
        getWidgetIdDatasDtos(context);
        if(widgetIdDatas == null){
            return;
        }
        // Only the first match is removed. The break is needed because modifying the list inside a
        // for-each makes the next iteration throw ConcurrentModificationException. The list is
        // then stored, as addWidgetIdDatas does.
        for (Integer key : widgetIdDatas) {
            if(key.equals(id)){
                widgetIdDatas.remove(key);
                break;
            }
        }
        saveWidgetIdDatasDtos(context,widgetIdDatas);
    }

}
