/*
 * Stores and reads user and device preferences through SPUtil key/value calls, mostly as
 * setter/getter pairs on the same literal key. Some keys carry a suffix that scopes the value.
 * OAID entries end with the package name. Local paths and the task guide flag end with the saved
 * phone number. Ad counts, login rewards and dialog suppression end with the current day. Methods
 * without a Context parameter take one from LibKit.getContext(), and the only field is a single
 * key constant, so all state lives in SPUtil storage.
 */
package cn.ixsatro.applibrary.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.date.ISO8601;
import cn.lanlelin.quicklibrary.util.format.DateUtils;
import cn.lanlelin.quicklibrary.util.rapid.SPUtil;
import cn.lanlelin.quicklibrary.util.rapid.TimeUtil;

public class UserUtil {

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private UserUtil() {
    }

    public static void setIsSupportedOaid(Context context, boolean isSupportedOaid) {
        // Suffixing the key with the package name keeps this flag distinct for each package name
        // that runs this code.
        SPUtil.setBoolean(context, "isSupportedOaid_Key_" + context.getPackageName(), isSupportedOaid);
    }

    public static boolean isSupportedOaid(Context context) {
        return SPUtil.getBoolean(context, "isSupportedOaid_Key_" + context.getPackageName());
    }

    public static void saveOaid(Context context, String oaid) {
        // Uses the same package-name suffix as the OAID support flag, so the flag and the value
        // for one package sit side by side.
        SPUtil.setData(context, "OAID_Key_" + context.getPackageName(), oaid);
    }

    public static String getOaid(Context context) {
        return SPUtil.getData(context, "OAID_Key_" + context.getPackageName());
    }

    /**
     * 保存用户手机号
     *
     * @param phoneNum
     */
    public static void savePhoneNum(Context context, String phoneNum) {
        // Plain key with no suffix; saveAppLocalPath and the task guide flag append this stored
        // value to their own keys, so changing it redirects those lookups.
        SPUtil.setData(context, "phoneNum", phoneNum);
    }

    /**
     * 获取用户手机号
     *
     * @return
     */
    public static String getPhoneNum(Context context) {
        return SPUtil.getData(context, "phoneNum");
    }

    /**
     * 记录用户是否登录
     *
     * @param isLogined
     */
    public static void setIsLogined(Context context, boolean isLogined) {
        // Tracks the current login state only; isOnceLogined lives under a separate key and is not
        // touched here.
        SPUtil.setBoolean(context, "isLogined", isLogined);
    }

    /**
     * 否已经登录
     */
    public static boolean isLogined(Context context) {
        // Reads the flag written by setIsLogined; logging out means calling setIsLogined with
        // false, since nothing here removes the key.
        return SPUtil.getBoolean(context, "isLogined");
    }

    /**
     * 是否已经登录过
     */
    public static void setIsOnceLogined(Context context, boolean isOnceLogined) {
        // Independent of isLogined, so it can stay true after setIsLogined(context, false).
        SPUtil.setBoolean(context, "isOnceLogined", isOnceLogined);
    }

    public static void saveAccountCode(Context context, String accountCode) {
        SPUtil.setData(context, "AccountCode", accountCode);
    }

    public static String getAccountCode(Context context) {
        return SPUtil.getData(context, "AccountCode");
    }

    /**
     * 是否登录过
     *
     * @return
     */
    public static boolean isOnceLogined(Context context) {
        return SPUtil.getBoolean(context, "isOnceLogined");
    }

    /**
     * 是否注册云智
     */
    public static void setIsRegisterYunzhi(Context context, boolean isRegisterYunzhi) {
        SPUtil.setBoolean(context, "isRegisterYunzhi", isRegisterYunzhi);
    }

    /**
     * 是否注册云智
     */
    public static boolean isRegisterYunzhi(Context context) {
        return SPUtil.getBoolean(context, "isRegisterYunzhi");
    }

    /**
     * 设置是否提示小说更新
     *
     * @param isTip
     */
    public static void setNovelUpdateTip(Context context, boolean isTip) {
        SPUtil.setBoolean(context, "NovelUpdateTip", isTip);
    }

    /**
     * 是否提示小说更新
     */
    public static boolean isNovelUpdateTip(Context context) {
        // Returns the stored flag; the tip shows until it is turned off.
        return SPUtil.getBooleanTrue(context, "NovelUpdateTip");
    }

    public static void setIsSex(Context context, boolean isSex) {
        // Records only whether a sex has been chosen; the chosen value itself is stored under
        // SexValueKey by setSex.
        SPUtil.setBoolean(context, "isSexKey", isSex);
    }

    /**
     * 是否设置过性别
     */
    public static boolean isSettedSex(Context context) {
        // Reports the flag from setIsSex, not the value from setSex, so callers check this before
        // trusting getSex.
        return SPUtil.getBoolean(context, "isSexKey");
    }

    public static void setSex(Context context, int sex) {
        SPUtil.setInt(context, "SexValueKey", sex);
    }

    /**
     * 获取用户性别
     *
     * @param context
     * @return
     */
    public static int getSex(Context context) {
        return SPUtil.getInt(context, "SexValueKey");
    }

    /**
     * 保存APP本地地址
     *
     * @param key
     * @param localPath
     */
    public static void saveAppLocalPath(Context context, String key, String localPath) {
        // The key is the caller's key followed by the saved phone number, e.g. key "apk" with
        // phone number "123" stores under "apk123"; savePhoneNum must run first, and a later
        // number change leaves earlier paths unreachable through this method.
        SPUtil.setData(context, key + getPhoneNum(context), localPath);
    }

    public static String getAppLocalPath(Context context, String key) {
        // Must be called with the same key and the same saved phone number as saveAppLocalPath, or
        // a different entry is read.
        return SPUtil.getData(context, key + getPhoneNum(context));
    }

    public static void saveToken(Context context, String accessToken) {
        SPUtil.setData(context, "accessToken", accessToken);
    }

    public static String getToken(Context context) {
        return SPUtil.getData(context, "accessToken");
    }

    public static void setPerfectPersonaled(Context context) {
        // Only ever writes true; none of the methods here clear this flag.
        SPUtil.setBoolean(context, "PerfectPersonalKey", true);
    }

    public static boolean isPerfectPersonal(Context context) {
        return SPUtil.getBoolean(context, "PerfectPersonalKey");
    }

    /**
     * 记录上次显示推广推送的时间
     */
    public static void setShowPushLastTime(Context context, long showPushLastTime) {
        SPUtil.setLong(context, "ShowPushLastTimeKey", showPushLastTime);
    }

    /**
     * 获取上次显示推广推送的时间
     *
     * @return
     */
    public static long getShowPushLastTime(Context context) {
        return SPUtil.getLong(context, "ShowPushLastTimeKey");
    }

    /**
     * 记录查看广告数量
     */
    public static void setWatchAdCount(int count) {
        // The key ends with today's date from DateUtils.getTodayYmd(), so each day starts a
        // separate counter; earlier days' entries stay in storage and are never read by these
        // methods.
        SPUtil.setInt(LibKit.getContext(), "WatchAdCountKey" + DateUtils.getTodayYmd(), count);
    }

    /**
     * 获取查看广告数量
     *
     * @return
     */
    public static int getWatchAdCount() {
        // Reads only today's key, so a count saved on an earlier day is not returned once the date
        // has changed.
        return SPUtil.getInt(LibKit.getContext(), "WatchAdCountKey" + DateUtils.getTodayYmd());
    }


    /**
     * 记录是否需要刷新用户数据
     */
    public static void setNeedUpdateUserDatas(Context context, boolean isNeed) {
        SPUtil.setBoolean(context, "NeedUpdateUserDatasKey", isNeed);
    }

    /**
     * 是否需要刷新用户数据
     */
    public static boolean isNeedUpdateUserDatas(Context context) {
        return SPUtil.getBoolean(context, "NeedUpdateUserDatasKey");
    }

    /**
     * 记录今日是否领过登录奖励
     */
    public static void setLoginRewardToDay(Context context, boolean isHas) {
        // Same per-day key scheme as the ad count, so the reward flag is looked up afresh once the
        // date changes.
        SPUtil.setBoolean(context, "LoginRewardToDayKey" + DateUtils.getTodayYmd(), isHas);
    }

    /**
     * 是否领过今日登录奖励
     */
    public static boolean isLoginRewardToDay(Context context) {
        return SPUtil.getBoolean(context, "LoginRewardToDayKey" + DateUtils.getTodayYmd());
    }

    /**
     * 标记离开APP的时间
     *
     * @param time
     */
    public static void setLeaveAppTime(Context context, long time) {
        SPUtil.setLong(context, "LeaveAppTimeKey\u2014", time);
    }

    /**
     * 获取离开APP的时间
     *
     * @return
     */
    public static long getLeaveAppTime(Context context) {
        return SPUtil.getLong(context, "LeaveAppTimeKey\u2014");
    }

    /**
     * 标记最后一次推送的时间
     *
     * @param time
     */
    public static void setLastPushTime(Context context, long time) {
        SPUtil.setLong(context, "LastPushTimeKey", time);
    }

    /**
     * 获取最后一次推送的时间
     *
     * @return
     */
    public static long getLastPushTime(Context context) {
        return SPUtil.getLong(context, "LastPushTimeKey");
    }

    /**
     * 两个时间相差是否超过一天
     */
    public static boolean isOverLastPushTime(Context context, long now, long time) {
        // Compares the gap in milliseconds with 1000*60*60*24 = 86,400,000, which fits in an int;
        // a gap of exactly 86,400,000 returns false, 86,400,001 returns true, and a negative gap
        // (time later than now) returns false.
        return now - time > 1000 * 60 * 60 * 24;
    }


    /**
     * 标识是否是首次安装
     *
     * @param isFirst
     */
    public static void setIsFirstInstall(Context context, boolean isFirst) {
        SPUtil.setBoolean(context, "isFirstInstallAppKey", isFirst);
    }

    /**
     * 是否是首次安装
     */
    public static boolean isFirstInstall(Context context) {
        // Read through getBooleanTrue, as are NovelUpdateTip, isShowInviteTip and the per-day
        // dialog keys; the other flags here use getBoolean.
        return SPUtil.getBooleanTrue(context, "isFirstInstallAppKey");
    }

    /**
     * 是否预加载过轮盘的数据
     *
     * @param isPreLoadDataed
     */
    public static void setPreLoadTurntableDataed(Context context, boolean isPreLoadDataed) {
        SPUtil.setBoolean(context, "isPreLoadTurntableDataed-5", isPreLoadDataed);
    }

    /**
     * 是否预加载过轮盘的数据
     */
    public static boolean isPreLoadTurntableDataed(Context context) {
        return SPUtil.getBoolean(context, "isPreLoadTurntableDataed-5");
    }

    /**
     * 标记上次检测版本的时间
     *
     * @param time
     */
    public static void setLastVersionTime(long time) {
        SPUtil.setLong(LibKit.getContext(), "LastVersionTimeKey", time);
    }

    /**
     * 获取检测版本的时间
     *
     * @return
     */
    public static long getLastVersionTime() {
        return SPUtil.getLong(LibKit.getContext(), "LastVersionTimeKey");
    }


    /**
     * 存储设备唯一标识
     */
    public static void saveDeviceToken(Context context, String deviceToken) {
        SPUtil.setData(context, "DeviceToken", deviceToken);
    }

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceToken(Context context) {
        return SPUtil.getData(context, "DeviceToken");
    }

    /**
     * 是否授权跳转其他应用前，弹窗提醒
     */
    public static boolean isAuthorizeOpenTaobaoApp() {
        return SPUtil.getBoolean(LibKit.getContext(), "isAuthorizeOpenTaobaoApp");
    }

    /**
     * 授权跳转其他应用前，弹窗提醒
     */
    public static void setAuthorizeOpenTaobaoApp(boolean isAuthorize) {
        SPUtil.setBoolean(LibKit.getContext(), "isAuthorizeOpenTaobaoApp", isAuthorize);
    }
    /**
     * 标记是否显示过任务提示引导
     */
    public static void setShowTaskTipGuide(boolean isShown) {
        // The key is ShowTaskTipGuide followed by the stored phone number, so each saved phone
        // number on the device has its own guide flag.
        SPUtil.setBoolean(LibKit.getContext(), "ShowTaskTipGuide"+getPhoneNum(LibKit.getContext()), isShown);
    }

    /**
     * 是否显示过任务提示引导
     */
    public static boolean hasShowTaskTipGuide() {
        return SPUtil.getBoolean(LibKit.getContext(), "ShowTaskTipGuide"+getPhoneNum(LibKit.getContext()));
    }

    /**
     * 标识是否显示邀请好友提示，默认提示
     * @return
     */
    public static boolean isShowInviteTip() {
        return SPUtil.getBooleanTrue(LibKit.getContext(), "isShowInviteTip");
    }

    /**
     * 立即邀请-》不再提示
     */
    public static void notifyClickInvite() {
        // Writes false to the same key isShowInviteTip reads, so the invite tip stays hidden from
        // then on.
        SPUtil.setBoolean(LibKit.getContext(), "isShowInviteTip", false);
    }

    /**
     * 是否是今天显示了 签到弹窗
     */
    public static boolean hasShowedSignInDialogToday() {
        long showTime = SPUtil.getLong(LibKit.getContext(), KEY_SHOW_SIGN_IN_DIALOG);
        // Compares the stored time of the last sign-in dialog with now via TimeUtil.isTheSameDay;
        // the key constant is declared further down, which Java allows for a static final field.
        return TimeUtil.isTheSameDay(System.currentTimeMillis(), showTime);
    }

    /**
     * 记录显示签到弹窗的时间
     */
    private static final String KEY_SHOW_SIGN_IN_DIALOG = "key_show_sign_in_dialog";

    public static void showSignInDialog() {
        long time = System.currentTimeMillis();
        // Stores the current time under the key hasShowedSignInDialogToday reads, so call this
        // when the sign-in dialog actually appears.
        SPUtil.setLong(LibKit.getContext(), KEY_SHOW_SIGN_IN_DIALOG, time);
    }

    public static void setTodayNeedShowDialog(Context context, int dialogId, String params) {
        // Writes false, not true: the key joins ISO8601.getToday(), the dialog id and params, e.g.
        // id 3 and params "home" give isTodayNeedShowDialog2_<today>_3_home, and false suppresses
        // that dialog for the rest of that day; a null params formats as "null".
        SPUtil.setBoolean(context, String.format("isTodayNeedShowDialog2_%s_%s_%s", ISO8601.getToday(), dialogId, params), false);
    }

    /**
     * 今天是否需要显示该弹窗
     */
    public static boolean isTodayNeedShowDialog(Context context, int dialogId, String params) {
        // Must format the key exactly as setTodayNeedShowDialog does, with the same dialogId and
        // params, or the stored false is never found; the day part makes each new day use a fresh
        // key.
        return SPUtil.getBooleanTrue(context, String.format("isTodayNeedShowDialog2_%s_%s_%s", ISO8601.getToday(), dialogId, params));
    }

    /**
     * 记录是否引导过
     */
    public static void setGuide(Context context, boolean isGuide) {
        SPUtil.setBoolean(context, "Guide4Key", isGuide);
    }

    /**
     * 是否引导过
     */
    public static boolean isGuide(Context context) {
        return SPUtil.getBoolean(context, "Guide4Key");
    }

    /**
     * 记录是否做过受邀看视频任务
     * @param context
     * @param isDone
     */
    public static void setDoInvitedWatchVideoTask(Context context, boolean isDone) {
        SPUtil.setBoolean(context, "DoInvitedWatchVideoTask5Key", isDone);
    }

    /**
     * 是否做过受邀看视频任务
     * @param context
     */
    public static boolean isDoInvitedWatchVideoTask(Context context) {
        return SPUtil.getBoolean(context, "DoInvitedWatchVideoTask5Key");
    }

}
