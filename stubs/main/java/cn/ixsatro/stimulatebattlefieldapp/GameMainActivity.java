// Stand-in for the host game's main screen (the game engine is not rebuilt): it does the game's part of the
// contract — initMainActivity, setDelegate, onActivityResult and the permission results — and shows one plain
// button per HuiduAppKit entry that the game would call, with the delegate's calls and the entries' answers below.
package cn.ixsatro.stimulatebattlefieldapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.permission.NimPermission;

public class GameMainActivity extends Activity implements HuiduAppKit.GameDelegate {

    private LinearLayout list;
    /** What the library told the game, newest last. */
    public TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        setContentView(scroll);
        log = new TextView(this);
        log.setText("游戏主界面");
        list.addView(log);

        HuiduAppKit.setDelegate(this);
        HuiduAppKit.initMainActivity(this);

        button("任务", () -> HuiduAppKit.showTaskDialog(this));
        button("签到", () -> HuiduAppKit.showSigninDialog(this));
        button("大转盘", () -> HuiduAppKit.startTurntableActivity(this));
        button("个人资料", () -> HuiduAppKit.showPersonalDialog(this));
        button("排行榜", () -> HuiduAppKit.showRankDialog(this));
        button("邀请好友", () -> HuiduAppKit.startInviteFriendsActivity(this));
        button("视频提现", () -> HuiduAppKit.withDrawLuckMoney(this));
        button("大额提现", () -> HuiduAppKit.withdrawCash(this));
        button("随机红包", () -> HuiduAppKit.receiveCash(this));
        button("横幅广告", () -> HuiduAppKit.showBannerAd(this, "tp001"));
        button("移除横幅", HuiduAppKit::removeBanner);
        button("插屏广告", () -> HuiduAppKit.showInteractionAd(this, "cp001"));
        button("闯关开始", () -> HuiduAppKit.joinBreakThroughGame(this, 1));
        button("闯关结算", () -> HuiduAppKit.breakThroughResult(this, 1, 2, answer("闯关结算")));
        button("闯关双倍", () -> HuiduAppKit.receiveBreakThroughReward(this, 1, answer("闯关双倍")));
        button("闯关复活", () -> HuiduAppKit.resurrectionBreakThrough(this, answer("闯关复活")));
        button("解锁地图", () -> HuiduAppKit.unlockMap(this, 2));
        button("闯关横幅", () -> HuiduAppKit.showBreakThroughBannerAd(this));
        button("闯关插屏", () -> HuiduAppKit.showBreakThroughInteractionAd(this));
        button("竞速开始", () -> HuiduAppKit.joinRacingGame(this));
        button("竞速结算", () -> HuiduAppKit.racingResult(this, 1, 1, 60, answer("竞速结算")));
        button("竞速双倍", () -> HuiduAppKit.receiveRacingReward(this, 1, answer("竞速双倍")));
        button("竞速复活", () -> HuiduAppKit.resurrectionRacing(this, answer("竞速复活")));
        button("竞速横幅", () -> HuiduAppKit.showRacingBannerAd(this));
        button("竞速插屏", () -> HuiduAppKit.showRacingInteractionAd(this));
        button("离线奖励", () -> HuiduAppKit.getOfflineReward(this, 100, answer("离线奖励")));
        button("离线双倍", () -> HuiduAppKit.receiveOfflineReward(this, 1, answer("离线双倍")));
        button("属性升级", () -> HuiduAppKit.propertyUpgrade(this, 1, 10, 0, answer("属性升级")));
        button("解锁皮肤", () -> HuiduAppKit.unlockSTW(this, 3, 2, 0, 2, "狙击手", answer("解锁皮肤")));
        button("AHO视频", () -> HuiduAppKit.showAHOVideoAd(this, answer("AHO视频")));
        button("STW视频", () -> HuiduAppKit.showSTWVideoAd(this, answer("STW视频")));
        button("游戏配置", () -> say("游戏配置: " + HuiduAppKit.getGameConfig()));
        button("玩家数据", () -> say("玩家数据: " + HuiduAppKit.getGameUserData()));
        button("用户状态", () -> say("新用户=" + HuiduAppKit.isNewUser() + " 激励开关=" + HuiduAppKit.isExcitationSwitch()
                + " 隐藏签到=" + HuiduAppKit.isHideLoginReward() + " 攻击上限=" + HuiduAppKit.isAttackUpgradeLimited()
                + " 血量上限=" + HuiduAppKit.isBloodUpgradeLimited() + " 离线上限=" + HuiduAppKit.isOfflineUpgradeLimited()
                + " 请求头=" + HuiduAppKit.getHeaderString()));
        button("广告测试", () -> startActivity(new Intent(this, AdTestActivity.class)));
    }

    private void button(String text, Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> action.run());
        list.addView(b);
    }

    private void say(String text) {
        log.setText(log.getText() + "\n" + text);
    }

    private ResponseInterface answer(String entry) {
        return new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                say(entry + " 成功: " + data);
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                say(entry + " 失败: " + bean.getErrorDesc());
            }
        };
    }

    @Override
    public void startBreakThroughGame(Activity activity, int mapId) {
        say("开始闯关 地图" + mapId);
    }

    @Override
    public void startRacingGame(Activity activity, int trackId, int laps) {
        say("开始竞速 赛道" + trackId + " 圈数" + laps);
    }

    @Override
    public void onUserDataChanged() {
        say("玩家数据已更新");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NimPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HuiduAppKit.onActivityResult(requestCode, resultCode, data);
    }
}
