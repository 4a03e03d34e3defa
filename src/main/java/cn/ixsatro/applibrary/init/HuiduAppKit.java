/*
 * A static facade that game code calls to reach the app's ads, dialogs, screens, reward flows and
 * cached user data, with each public method forwarding to one helper or reading one cached value.
 * It holds two pieces of shared static state: the main Activity, recorded by initMainActivity, and
 * one GameDelegate that the host sets and reads back. The limit and new-user checks read the
 * UserDto and AppGlobalInfoDto cached by CacheHelper at call time and answer false when that data
 * is missing. The config and user-data getters return GsonUtils JSON strings built fresh on each
 * call.
 */
package cn.ixsatro.applibrary.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.talrolor.personaldata.ui.dialog.PersonalDialog;
import cn.talrolor.personaldata.ui.dialog.RanksDialog;
import cn.lanlelin.adunion.util.AdConfig;
import cn.lanlelin.invitefriends.ui.activity.InviteFriendsActivity;
import cn.lanlelin.login.reward.dialog.LoginRewardDialog;
import cn.lanlelin.luckmoney.util.LuckMoneyUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.task.ui.dialog.TaskDialog;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import cn.lanlelin.version_update.business.VersionUpdateBusiness;
import cn.ixsatro.applibrary.data.bean.AppGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.RolePropertyConfigDto;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.data.constant.AdSite;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.GameConfigDto;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.GameDataDto;
import cn.ixsatro.applibrary.ui.activity.WelcomeActivity;
import cn.ixsatro.applibrary.util.AppUtil;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.CountDownTimerAdHelper;
import cn.ixsatro.applibrary.util.GuideUtil;
import cn.ixsatro.applibrary.util.QQHelper;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

public class HuiduAppKit {

    /**
     * Null until initMainActivity stores an Activity here; nothing in this class clears it, so it
     * keeps the last Activity passed in.
     */
    public static Activity mainActivity= null;
    /**
     * Callbacks supplied by the game side; this class only stores it through setDelegate and
     * returns it through getDelegate, and makes no call on it itself.
     */
    public interface GameDelegate {
        /**
         * 开始闯关游戏
         */
        void startBreakThroughGame(Activity activity,int mapId);

        /**
         * 开始赛跑游戏
         * trackId 赛道id
         * laps 赛跑几圈
         */
        void startRacingGame(Activity activity,int trackId,int laps);

        /**
         * 用户数据发生变化
         */
        void onUserDataChanged();
    }

    /**
     * Only one delegate is held; a second setDelegate replaces the first, and getDelegate returns
     * null until one is set.
     */
    private static GameDelegate mDelegate;

    public static void setDelegate(GameDelegate mDelegate) {
        HuiduAppKit.mDelegate = mDelegate;
    }

    public static GameDelegate getDelegate() {
        return mDelegate;
    }

    public static void startWelcomeActivity(Activity activity){
        WelcomeActivity.start(activity);
    }

    /**
     * 请求头token
     */
    public static String getHeaderString() {
        // Not cached here; every call asks QuickLibraryInit again, so a header that has changed is
        // picked up.
        return QuickLibraryInit.getHeaderString();
    }


    /**
     * 插屏广告展示
     */
    public static void showInteractionAd(Activity activity,String positionId) {
        GameAdUtil.showInteractionAd(activity, positionId);
    }

    /**
     * 首页Banner广告展示
     */
    public static void showBannerAd(Activity activity,String positionId) {
        GameAdUtil.showBannerAd(activity, positionId);
    }

    public static void removeBanner(){
        GameAdUtil.removeBannerAd();
    }

    /**
     * qq 相关
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forward the host Activity's onActivityResult here so the helper singleton sees the
        // result; every request code is passed through without filtering.
        QQHelper.getInstance().onQQActivityResult(requestCode, resultCode, data);
    }

    /**
     * 隐藏登录奖励
     */
    public static boolean isHideLoginReward() {
        // Reads the static flag at call time, so the answer follows whatever GameConfigUtil holds
        // at that moment.
        return GameConfigUtil.isHideLoginReward;
    }


    /**
     * 转盘界面入口
     */
    public static void startTurntableActivity(Context context) {
        TurntableActivity.start(context);
    }

    /**
     * 任务对话框
     */
    public static void showTaskDialog(Activity activity) {
        new TaskDialog(activity).show();
    }

    /**
     * 签到对话框
     */
    public static void showSigninDialog(Activity activity) {
        LoginRewardDialog dialog = new LoginRewardDialog(activity);
        // The fixed ad key is set before show() so the dialog already has it when it appears.
        dialog.setAdKey("tp001");
        dialog.show();
    }

    /**
     * 个人资料对话框
     */
    public static void showPersonalDialog(Activity activity) {
        new PersonalDialog(activity).show();
    }

    /**
     * 提现
     */
    public static void withDrawLuckMoney(Activity activity) {
        LuckMoneyUtil.withDrawLuckMoney(activity);
    }

    /**
     * 提现
     */
    public static void withdrawCash(Activity activity) {
        LuckMoneyUtil.withdrawCash(activity);
    }

    /**
     * 领取现金
     */
    public static void receiveCash(Activity activity) {
        LuckMoneyUtil.receiveCash(activity);
    }

    /**
     * 邀请好友
     */
    public static void startInviteFriendsActivity(Activity activity) {
        InviteFriendsActivity.start(activity);
    }

    /**
     * 排行榜对话框
     */
    public static void showRankDialog(Activity activity) {
        new RanksDialog(activity).show();
    }

    /**
     * 初始化主界面
     */
    public static void initMainActivity(Activity activity) {
        // Recorded first so later callers can reach the main screen; each step below is also
        // handed the same Activity directly.
        mainActivity = activity;
        // Set to true here; no method in this class sets it back to false.
        AdConfig.isMainActivityExist = true;
        //初始化x5内核
        AppUtil.iniQbSdk(activity);
        //检测更新
        VersionUpdateBusiness.checkVersion(activity, false);
        //倒计时弹框
        CountDownTimerAdHelper.getInstance().showAdDialog(activity, AdSite.MENU_FIRST_DIALOG);
        //弹出引导页面
        GuideUtil.show(activity);

        //检测剪切板
        AppUtil.checkClipboardText(activity, LibKit.getHandler());
    }


    //***********************************************************************
    //开始游戏接口---闯关 start
    //***********************************************************************

    /**
     * 首页Banner广告展示
     */
    public static void showBreakThroughBannerAd(Activity activity) {
        // The break-through methods forward to BreakThroughGameUtil one to one, with arguments
        // unchanged.
        BreakThroughGameUtil.showBannerAd(activity);
    }


    /**
     * 插屏广告展示
     */
    public static void showBreakThroughInteractionAd(Activity activity) {
        BreakThroughGameUtil.showInteractionAd(activity);
    }


    /**
     * 复活
     */
    public static void resurrectionBreakThrough(Activity activity, ResponseInterface responseInterface) {
        // The outcome of the resurrection is reported through responseInterface, not by a return
        // value.
        BreakThroughGameUtil.resurrection(activity, responseInterface);
    }

    /**
     * 参与
     */
    public static void joinBreakThroughGame(Activity activity, int mapId) {
        BreakThroughGameUtil.join(activity, mapId);
    }

    /**
     * 通关成功结算
     */
    public static void breakThroughResult(Activity activity, int mapId, int duration, ResponseInterface responseInterface) {
        // Settlement takes the map id and the play duration; the result comes back through
        // responseInterface.
        BreakThroughGameUtil.reward(activity, mapId, duration, responseInterface);
    }

    /**
     * 领取奖励
     */
    public static void receiveBreakThroughReward(Activity activity, int reward, ResponseInterface responseInterface) {
        // Goes to doubleReward rather than reward, passing the reward amount given by the caller.
        BreakThroughGameUtil.doubleReward(activity, reward, responseInterface);
    }

    /**
     * 解锁地图
     */
    public static void unlockMap(Activity activity, int map) {
        BreakThroughGameUtil.unlockMap(activity, map);
    }
    //***********************************************************************
    //开始游戏接口---闯关 end
    //***********************************************************************

    //***********************************************************************
    //开始游戏接口---赛车 start
    //***********************************************************************

    /**
     * 赛车游戏
     */
    public static void joinRacingGame(Activity activity) {
        // The racing methods forward to RacingGameUtil one to one, mirroring the break-through
        // group.
        RacingGameUtil.join(activity);
    }

    /**
     * 首页Banner广告展示
     */
    public static void showRacingBannerAd(Activity activity) {
        RacingGameUtil.showBannerAd(activity);
    }


    /**
     * 插屏广告展示
     */
    public static void showRacingInteractionAd(Activity activity) {
        RacingGameUtil.showInteractionAd(activity);
    }


    /**
     * 复活
     */
    public static void resurrectionRacing(Activity activity, ResponseInterface responseInterface) {
        RacingGameUtil.resurrection(activity, responseInterface);
    }


    /**
     * 比赛结束结算
     */
    public static void racingResult(Activity activity, int rank, int mapId, int duration, ResponseInterface responseInterface) {
        // Unlike break-through settlement, this also passes the finishing rank ahead of map id and
        // duration.
        RacingGameUtil.reward(activity, rank, mapId, duration, responseInterface);
    }

    /**
     * 领取奖励
     */
    public static void receiveRacingReward(Activity activity, int reward, ResponseInterface responseInterface) {
        RacingGameUtil.doubleReward(activity, reward, responseInterface);
    }

//***********************************************************************
//开始游戏接口---赛车 end
//***********************************************************************

    /**
     * 获取用户信息
     */

    public static UserDto getUser() {
        // Read from the cache on every call; the checks below treat a null user as "not limited"
        // or "not new".
        return CacheHelper.getInstance().getUserDto();
    }

    /**
     * 加攻 =上限
     */
    public static boolean isAttackUpgradeLimited() {
        // True only when today's attack upgrade count has reached the daily limit: with
        // attackUpgradeNum 5 and dailyAttackAddLimit 5 the result is true, and with 4 it is false.
        // If the user, buffData, global info or role config is missing, the result is false.
        boolean isAttackLimited = false;//弹窗
        AppGlobalInfoDto appGlobalInfoDto = CacheHelper.getInstance().getAppGlobalInfoDto();
        UserDto userDto = CacheHelper.getInstance().getUserDto();
        if (userDto != null && userDto.buffData != null && appGlobalInfoDto != null && appGlobalInfoDto.rolePropertyConfigDto != null) {
            RolePropertyConfigDto rolePropertyConfigDto = appGlobalInfoDto.rolePropertyConfigDto;

            //加攻
            if (userDto.buffData.attackUpgradeNum >= rolePropertyConfigDto.dailyAttackAddLimit) {
                isAttackLimited = true;
            }
        }
        return isAttackLimited;
    }

    /**
     * 加血 =上限
     */
    public static boolean isBloodUpgradeLimited() {

        // Same rule as the attack check, applied to bloodUpgradeNum and dailyBloodAddLimit; for
        // example, a count of 3 against a limit of 3 gives true.
        boolean isBloodUpgradeLimited = false;//弹窗

        AppGlobalInfoDto appGlobalInfoDto = CacheHelper.getInstance().getAppGlobalInfoDto();

        UserDto userDto = CacheHelper.getInstance().getUserDto();

        if (userDto != null && userDto.buffData != null && appGlobalInfoDto != null && appGlobalInfoDto.rolePropertyConfigDto != null){
            RolePropertyConfigDto rolePropertyConfigDto = appGlobalInfoDto.rolePropertyConfigDto;

            //加血
            if (userDto.buffData.bloodUpgradeNum >= rolePropertyConfigDto.dailyBloodAddLimit){
                //出提示框
                isBloodUpgradeLimited = true;
            }
        }

        return isBloodUpgradeLimited;
    }

    /**
     * 离线奖励 =上限
     */
    public static boolean isOfflineUpgradeLimited() {

        // Same rule again, applied to offlineUpgradeNum and dailyOfflineRewardAddLimit, with
        // missing data giving false.
        boolean isOfflineUpgradeLimited = false;//弹窗

        AppGlobalInfoDto appGlobalInfoDto = CacheHelper.getInstance().getAppGlobalInfoDto();

        UserDto userDto = CacheHelper.getInstance().getUserDto();

        if (userDto != null && userDto.buffData != null && appGlobalInfoDto != null && appGlobalInfoDto.rolePropertyConfigDto != null){
            RolePropertyConfigDto rolePropertyConfigDto = appGlobalInfoDto.rolePropertyConfigDto;

            //离线奖励
            if (userDto.buffData.offlineUpgradeNum >= rolePropertyConfigDto.dailyOfflineRewardAddLimit){
                //出提示框
                isOfflineUpgradeLimited = true;
            }
        }

        return isOfflineUpgradeLimited;
    }

    /**
     * 是否新用户
     */
    public static boolean isNewUser() {
        // Only isNewUser == 1 counts as new; 0, any other value, or no cached user gives false.
        boolean isNewUser = false;

        UserDto userDto = CacheHelper.getInstance().getUserDto();

        if (userDto == null){
            return isNewUser;
        }

        //0老用户，1新用户
        if (userDto.isNewUser == 1){
            isNewUser = true;
        }

        return isNewUser;
    }


    /**
     * 激励开关
     */
    public static int isExcitationSwitch(){
        // Returns an int rather than a boolean: a true flag gives 1 and a false flag gives 0.
        return AdConfig.isExcitationSwitch?1:0;
    }


//***********************************************************************
// 点子-------------------start
//***********************************************************************

    /**
     * 尾巴,武器,皮肤的配置信息
     */

    private static GameConfigDto getTailWeaponSkinConfig() {
        // Private counterpart of getGameConfig that returns the object without serializing it.
        return GameConfigUtil.getTailWeaponSkinConfig();
    }


    /**
     * 给游戏开发所需的数据
     */
    public static String getGameConfig() {
       // Serialized on every call with GameConfigDto as the declared type, so the string reflects
       // the current config.
       return GsonUtils.toJson(GameConfigUtil.getTailWeaponSkinConfig(), GameConfigDto.class);
    }

    /**
     * 给游戏开发所需的用户信息包含了   尾巴 , 武器,皮肤
     */
    private static GameDataDto getGameData() {
        return GameConfigUtil.getGameData();
    }

    /**
     * 给游戏开发所需的用户信息包含了   尾巴 , 武器,皮肤
     */
    public static String getGameUserData() {
        // Serialized on every call with GameDataDto as the declared type.
        return GsonUtils.toJson(GameConfigUtil.getGameData(), GameDataDto.class);
    }

    /**
     * 获取离线奖励
     */
    public static void getOfflineReward(Activity activity, int gameCoin, ResponseInterface responseInterface) {
        // The gameCoin amount is forwarded as given; success or failure arrives through
        // responseInterface.
        GameConfigUtil.reward(activity, gameCoin, responseInterface);
    }

    /**
     * 升级（攻击力增长，血量增长）
     */
    public static void propertyUpgrade(Context context, int upgradeType, int level, int needCost, ResponseInterface responseInterface) {
        // upgradeType selects the upgrade; the target level and its cost are always forwarded.
        GameConfigUtil.propertyUpgrade(context, upgradeType, level, needCost, responseInterface);
    }

    /**
     * 解锁尾巴，武器，皮肤
     */
    public static void unlockSTW(Context context, int skinId, int getWay, int needCost, int skinType, String skinName, ResponseInterface responseInterface) {
        // All seven arguments are passed through unchanged; the outcome arrives through
        // responseInterface.
        GameConfigUtil.unlockSTW(context, skinId, getWay, needCost, skinType, skinName, responseInterface);
    }


    /**
     * 领取离线奖励
     */

    public static void receiveOfflineReward(Activity activity,int doubleValue,ResponseInterface responseInterface){
        // doubleValue is forwarded to doubleReward as given.
        GameConfigUtil.doubleReward(activity,doubleValue,responseInterface);
    }


    /**
     * 看视频广告
     */
    public static void showAHOVideoAd(Activity context,ResponseInterface responseInterface){
        // Plays a video ad under a fixed position key; the outcome reaches responseInterface.
        TTAdSdkUtil.playAdVideo(context, "sp009",responseInterface);
    }

    /**
     * 看皮肤广告  视频
     */
    public static void showSTWVideoAd(Activity context,ResponseInterface responseInterface){
        // Same as showAHOVideoAd but under a different fixed position key.
        TTAdSdkUtil.playAdVideo(context, "sp010",responseInterface);
    }


//***********************************************************************
// 点子-------------------end
//***********************************************************************

}
