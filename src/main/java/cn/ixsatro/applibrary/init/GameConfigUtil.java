/*
 * Builds the game's config and player-data objects from the AppGlobalInfoDto and UserDto cached in
 * CacheHelper, and forwards reward, upgrade and unlock actions to GameConfigHttpBusiness. Each
 * read method returns a new DTO and leaves a field unset when the cache or its source list is
 * null, so callers must expect null lists. doubleReward plays a rewarded video before making the
 * server call. getRewardConfig fetches the login-reward list and records the outcome in two static
 * flags.
 */
package cn.ixsatro.applibrary.init;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.login.reward.bean.LoginRewardDto;
import cn.lanlelin.login.reward.util.LoginRewadsHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.data.bean.AppGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.game.bean.CtmPropertyDto;
import cn.ixsatro.applibrary.game.bean.MapInfoDto;
import cn.ixsatro.applibrary.game.bean.RoleSkinManage;
import cn.ixsatro.applibrary.game.bean.SkinTaskCompleteInfo;
import cn.ixsatro.applibrary.game.bean.SpecialSkinManage;
import cn.ixsatro.applibrary.game.bean.WeaponSkinManage;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.GameConfigDto;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.GameDataDto;
import cn.ixsatro.applibrary.game.bean.gamedeveloper.LevelDataDto;
import cn.ixsatro.applibrary.game.config.GameConfigHttpBusiness;
import cn.ixsatro.applibrary.util.CacheHelper;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.ArrayList;
import java.util.List;

public class GameConfigUtil {

    /**
     * Set true by getRewardConfig when a fetched login reward reports isCanReive().
     */
    public static boolean isCanReceiveLoginReward;
    /**
     * Set true by getRewardConfig when the count of rewards reporting isReceived() equals the list
     * size.
     */
    public static boolean isHideLoginReward;
    public static boolean isInitRewardConfig;

    /**
     * 获得游戏皮肤尾巴武器配置
     */
    public static GameConfigDto getTailWeaponSkinConfig() {
        // Always a fresh object; with no cached global info, only its defaults are returned.
        GameConfigDto gameConfigDto = new GameConfigDto();

        AppGlobalInfoDto appGlobalInfoDto = CacheHelper.getInstance().getAppGlobalInfoDto();
        if (appGlobalInfoDto != null) {
            //racinGameCloseNum
            gameConfigDto.racinGameCloseNum = appGlobalInfoDto.racinGameCloseNum;

            //游戏配置
            if (appGlobalInfoDto.rolePropertyConfigDto != null) {
                gameConfigDto.videoGameCoin = appGlobalInfoDto.rolePropertyConfigDto.videoGameCoin;
                gameConfigDto.dailyBloodAddLimit = appGlobalInfoDto.rolePropertyConfigDto.dailyBloodAddLimit;
                gameConfigDto.dailyAttackAddLimit = appGlobalInfoDto.rolePropertyConfigDto.dailyAttackAddLimit;
                gameConfigDto.dailyOfflineRewardAddLimit = appGlobalInfoDto.rolePropertyConfigDto.dailyOfflineRewardAddLimit;
            }

            //皮肤Config
            if (appGlobalInfoDto.roleSkinManageDtoList != null) {
                // Each list is created only when its source list exists, so a null source leaves
                // the target list null, not empty.
                gameConfigDto.SkinConfig = new ArrayList<>();
                for (RoleSkinManage skinManage : appGlobalInfoDto.roleSkinManageDtoList) {
                    // Adds one converted entry per server entry, keeping the server's order.
                    gameConfigDto.SkinConfig.add(skinManage.convert());
                }
            }

            //尾巴Config
            if (appGlobalInfoDto.specialSkinManageDtoList != null) {
                gameConfigDto.TailConfig = new ArrayList<>();
                for (SpecialSkinManage specialSkinManage : appGlobalInfoDto.specialSkinManageDtoList) {
                    gameConfigDto.TailConfig.add(specialSkinManage.convert());
                }
            }

            //武器Config
            if (appGlobalInfoDto.weaponSkinManageDtoList != null) {
                gameConfigDto.WeaponConfig = new ArrayList<>();
                for (WeaponSkinManage weaponSkinManage : appGlobalInfoDto.weaponSkinManageDtoList) {
                    gameConfigDto.WeaponConfig.add(weaponSkinManage.convert());
                }
            }
        }

        return gameConfigDto;
    }

    /**
     * 获得游戏数据
     */
    public static GameDataDto getGameData() {
        // Always a fresh object; with no cached user, only its defaults are returned.
        GameDataDto gameDataDto = new GameDataDto();

        UserDto userDto = CacheHelper.getInstance().getUserDto();
        if (userDto != null) {
            //money
            gameDataDto.money = userDto.gameCoin;//游戏币数量
            //LevelData
            if (userDto.mapInfoDtoList != null) {
                List<MapInfoDto> mapInfoDtos = userDto.mapInfoDtoList;
                LevelDataDto levelDataDto = new LevelDataDto();
                for (MapInfoDto mapInfoDto : mapInfoDtos) {
                    // Map numbers 1 to 4 fill theme0 to theme3. For example, map 3 with hignRecord
                    // 12 sets theme2 to 12. Other map numbers are skipped, and a repeated map
                    // number is overwritten by the later record.
                    if (mapInfoDto.map == 1) {
                        levelDataDto.theme0 = mapInfoDto.hignRecord;
                    } else if (mapInfoDto.map == 2) {
                        levelDataDto.theme1 = mapInfoDto.hignRecord;
                    } else if (mapInfoDto.map == 3) {
                        levelDataDto.theme2 = mapInfoDto.hignRecord;
                    } else if (mapInfoDto.map == 4) {
                        levelDataDto.theme3 = mapInfoDto.hignRecord;
                    }
                }
                // Assigned even for an empty list, which gives a LevelDataDto with all four themes
                // at their defaults.
                gameDataDto.LevelData = levelDataDto;
            }

            //SkinData + WeaponData+ TailData
            if (userDto.ctmSkinInfoDtoList != null) {
                // The three lists are created together, so they are either all null or all
                // non-null. The first check that matches wins, and an entry matching none of
                // isRole, isWeapon or isTail is dropped.
                gameDataDto.SkinData = new ArrayList<>();
                gameDataDto.WeaponData = new ArrayList<>();
                gameDataDto.TailData = new ArrayList<>();
                for (CtmPropertyDto ctmPropertyDto : userDto.ctmSkinInfoDtoList) {
                    if (ctmPropertyDto.isRole()) {
                        gameDataDto.SkinData.add(ctmPropertyDto.convert());
                    } else if (ctmPropertyDto.isWeapon()) {
                        gameDataDto.WeaponData.add(ctmPropertyDto.convert());
                    } else if (ctmPropertyDto.isTail()) {
                        gameDataDto.TailData.add(ctmPropertyDto.convert());
                    }
                }
            }

            //BuffData
            gameDataDto.BuffData = userDto.buffData;
        }

        return gameDataDto;
    }

    /**
     * Returns the map number of the first entry in list order with a positive hignRecord. For [map
     * 1 record 0, map 2 record 5, map 3 record 9] it returns 2. It returns 1 when there is no
     * cached user, no list or no such entry.
     */
    public static int getCurrentMap() {
        UserDto userDto = CacheHelper.getInstance().getUserDto();
        if (userDto == null) return 1;
        if (userDto.mapInfoDtoList != null) {
            for (MapInfoDto mapInfoDto : userDto.mapInfoDtoList) {
                if (mapInfoDto.hignRecord > 0) {
                    return mapInfoDto.map;
                }
            }
        }

        return 1;
    }

    /**
     * reward
     * 奖励
     *
     * @param activity Activity
     * @param gameCoin gameCoin
     * @param ri       ResponseInterface
     */
    public static void reward(Activity activity, int gameCoin, final ResponseInterface ri) {
        // Forwards without an ad; ri receives the server result.
        GameConfigHttpBusiness.reward(activity, gameCoin, ri);
    }

    /**
     * doubleReward
     * 双倍奖励
     *
     * @param activity Activity
     * @param flowId   flowId
     * @param delegate ResponseInterface
     */
    public static void doubleReward(final Activity activity, final int flowId, final ResponseInterface delegate) {
        // The video must succeed before the doubling request is sent. If it fails, the error goes
        // to delegate and no request is made.
        TTAdSdkUtil.playAdVideo(activity, "sp007", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                GameConfigHttpBusiness.doubleReward(activity, flowId, delegate);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                if (delegate != null) {
                    delegate.onErrorResponse(responseBean);
                }
            }
        });
    }

    public static void propertyUpgrade(Context context, int propertyType, int level, int needCost, final ResponseInterface ri) {
        // The argument order changes here: the business call receives level and needCost before
        // propertyType.
        GameConfigHttpBusiness.propertyUpgrade(context, level, needCost, propertyType, ri);
    }

    /**
     * @param skinId       皮肤ID
     * @param getWay       获得方式
     * @param needCost     需要的花费，游戏币
     * @param skinType     皮肤类型
     * @param skinName     皮肤名称
     * @param ri
     */
    public static void unlockSTW(Context context, final int skinId, final int getWay, final int needCost, int skinType, String skinName, ResponseInterface ri) {
        // Finds the first completed skin task whose skinId and skinType both match and passes its
        // taskCompleteId. With no cached user, no list or no match, null is passed instead.
        UserDto userDto = CacheHelper.getInstance().getUserDto();
        Integer taskCompleteId = null;
        if (userDto != null && userDto.skinTaskCompleteInfoDtoList != null) {
            SkinTaskCompleteInfo skinTaskCompleteInfo = null;
            for (SkinTaskCompleteInfo info : userDto.skinTaskCompleteInfoDtoList) {
                if (info.skinId == skinId && skinType == info.skinType) {
                    skinTaskCompleteInfo = info;
                    break;
                }
            }

            taskCompleteId = skinTaskCompleteInfo != null ? skinTaskCompleteInfo.taskCompleteId : null;
        }
        GameConfigHttpBusiness.unlockSkin(context, taskCompleteId, skinId, getWay, skinType, needCost, skinName, ri);
    }

    /**
     * 获取登录奖励配置
     *
     * @param context
     */
    public static void getRewardConfig(Context context) {
        LoginRewadsHttpBusiness.getRewardConfig(context, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                // A null response or null data returns early, leaving both static flags as they
                // were.
                AppResponseDto<List<LoginRewardDto>> rewardDto = (AppResponseDto<List<LoginRewardDto>>) data;
                if (rewardDto == null || rewardDto.data == null) return;
                int receivedNumber = 0;
                // The loop stops at the first claimable reward, so receivedNumber then falls short
                // of the size. For [received, received, claimable], the loop sets
                // isCanReceiveLoginReward and leaves receivedNumber at 2 of 3, so the hide flag
                // stays unset.
                for (LoginRewardDto loginRewardDto : rewardDto.data) {
                    if (loginRewardDto.isCanReive()) {
                        GameConfigUtil.isCanReceiveLoginReward = true;
                        break;
                    } else if (loginRewardDto.isReceived()) {
                        receivedNumber += 1;
                    }
                }

                // True only when every entry was received, or when the list is empty (0 equals 0);
                // either case sets the hide flag.
                if (receivedNumber == rewardDto.data.size()) {
                    GameConfigUtil.isHideLoginReward = true;
                }
            }

            // Failures are ignored, so both flags keep whatever values they already had.
            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }
}
