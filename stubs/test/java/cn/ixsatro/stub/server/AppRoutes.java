// Part of the stand-in backend (StubBackend): register, user info, invite binding, the app's and the business's
// global info (options, version, h5 pages, invite settings, resource sites), the invite video reports.
package cn.ixsatro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class AppRoutes implements StubBackend.Routes {

    /** The latest version; the business info offers it when newer than the version the app sends (null: the app's own). */
    public String latest;
    /** Whether an offered version must be installed. */
    public boolean forced;
    /** How many new players a user has invited when it registers (bound to it then). */
    public int invited;
    /** The small-amount withdraw options of the app info, in yuan, with the ads each needs. */
    public String[][] smallAmounts = {{"1", "0.3", "1"}, {"2", "1", "3"}, {"3", "5", "10"}};
    /**
     * The resource sites (ad dialogs) of the business info: {id, adSiteId, pic, openType, h5Url}, pic and h5Url paths
     * on this server. By default the game screen's countdown dialog (ad site 2): its picture opens its page in the
     * app's web view (openType 2).
     */
    public String[][] resourceSites = {{"rs-2", "2", "/static/ad.png", "2", "/h5/ad.html"}};
    /** The game's daily limits of the app info (RolePropertyConfigDto): attack, blood, offline seconds, coins a video gives. */
    public int[] roleProperty = {5, 5, 7200, 100};
    /** The skins of the app info, per kind (roles, tails, weapons): {skinId, skinName, price, getWay}. */
    public String[][] roleSkins = {{"1", "新兵", "0", "0"}, {"2", "特种兵", "500", "1"}, {"3", "狙击手", "3", "2"}};
    public String[][] tailSkins = {{"1", "火焰尾迹", "300", "1"}, {"2", "彩虹尾迹", "2", "2"}};
    public String[][] weaponSkins = {{"1", "手枪", "0", "0"}, {"2", "步枪", "800", "1"}};

    private StubBackend backend;

    @Override
    public void register(StubBackend b) {
        backend = b;
        b.on("/mapi/user/register", call -> {
            StubBackend.User u = b.newUser();
            u.state.put("phoneType", call.str("phoneType"));
            u.state.put("channel", call.headers.get("channel"));
            u.state.put("registerTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            u.state.put("newerGift", b.social.newerReward);
            for (int i = 0; i < invited; i++) {
                b.newUser().state.put("inviterAccountId", u.id);
            }
            return user(u);
        });
        b.on("/mapi/user/get_user_info", call -> userInfo(StubBackend.need(call)));
        b.on("/mapi/user/bind_invite", call -> {
            StubBackend.User u = StubBackend.need(call);
            String code = call.str("inviteCode");
            if (u.state.containsKey("inviterAccountId")) {
                throw new StubBackend.Refusal(1, "已绑定邀请人");
            }
            for (StubBackend.User inviter : b.users()) {
                if (inviter != u && code != null && code.equals(inviteCode(inviter))) {
                    u.state.put("inviterAccountId", inviter.id);
                    return result("0", "绑定成功");
                }
            }
            throw new StubBackend.Refusal(1, "邀请码不存在");
        });
        b.on("/mapi/app/get_global_info", call -> appGlobalInfo(StubBackend.need(call)));
        b.on("/mapi/business/get_global_info", call -> businessGlobalInfo(StubBackend.need(call), call.headers.get("version")));
        b.on("/mapi/invite/do_watch_video_task", call -> {
            StubBackend.need(call).state.put("invitedWatchVideoTask", true);
            return result("0", "成功");
        });
        b.on("/mapi/invite/report_watch_video", call -> {
            StubBackend.User u = StubBackend.need(call);
            u.state.put("inviteVideoReports", u.intState("inviteVideoReports", 0) + 1);
            return result("0", "成功");
        });
    }

    static JsonObject result(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    static String inviteCode(StubBackend.User u) {
        return "IV" + u.id;
    }

    /** The user info as the app reads it (UserDto), from what the server keeps of the user. */
    static JsonObject user(StubBackend.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("accountId", u.id);
        o.addProperty("token", u.token);
        o.addProperty("isRegister", 1);
        o.addProperty("nickname", "玩家" + u.id);
        o.addProperty("accountCode", u.id);
        o.addProperty("exclusiveInviteCode", inviteCode(u));
        o.addProperty("accessChannelCode", (String) u.state.get("channel"));
        o.addProperty("registerTime", (String) u.state.get("registerTime"));
        Object inviter = u.state.get("inviterAccountId");
        if (inviter != null) {
            o.addProperty("inviterAccountId", (String) inviter);
        }
        // the newer gift not yet claimed
        o.addProperty("cash", yuan(u.intState("newerGift", 0)));
        o.addProperty("cashBalance", yuan(u.balance));
        o.addProperty("cashLuckmoney", yuan(u.balance));
        o.addProperty("gameCoin", u.gameCoin);
        o.addProperty("isNewUser", u.newUser ? 1 : 0);
        o.addProperty("isBindingWechatAccount", u.weChatBound ? 1 : 0);
        GameRoutes.userGame(u);
        for (Map.Entry<String, com.google.gson.JsonElement> e : u.profile.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    /** The user info with the withdrawals left to the user per small amount (ctmWithdrawInfoDtoList). */
    JsonObject userInfo(StubBackend.User u) {
        JsonObject o = user(u);
        JsonArray left = new JsonArray();
        for (String[] a : smallAmounts) {
            JsonObject info = new JsonObject();
            info.addProperty("id", a[0]);
            info.addProperty("residueCashNum", withdrawalsLeft(u, a[0]));
            left.add(info);
        }
        o.add("ctmWithdrawInfoDtoList", left);
        return o;
    }

    /** One withdrawal a day per small amount: what the user has left of the amount with this id. */
    static int withdrawalsLeft(StubBackend.User u, String id) {
        return Math.max(0, 1 - u.intState("withdrawCount:" + id, 0));
    }

    JsonObject appGlobalInfo(StubBackend.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("openAdDisplayTime", 5);
        JsonArray options = new JsonArray();
        for (String[] a : smallAmounts) {
            JsonObject opt = new JsonObject();
            opt.addProperty("id", a[0]);
            opt.addProperty("amount", a[1]);
            opt.addProperty("advertNum", Integer.parseInt(a[2]));
            opt.addProperty("cashNum", 1);
            int done = u.intState("withdrawCount:" + a[0], 0);
            opt.addProperty("totalCashNum", done);
            opt.addProperty("residueCashNum", withdrawalsLeft(u, a[0]));
            opt.addProperty("cashStatus", done < 1 ? 1 : 0);
            opt.addProperty("refuseDesc", done < 1 ? "" : "今日已提现");
            options.add(opt);
        }
        o.add("ctmSmallAmountDtoList", options);
        o.addProperty("racinGameCloseNum", 5);
        JsonObject limits = new JsonObject();
        limits.addProperty("dailyAttackAddLimit", roleProperty[0]);
        limits.addProperty("dailyBloodAddLimit", roleProperty[1]);
        limits.addProperty("dailyOfflineRewardAddLimit", roleProperty[2]);
        limits.addProperty("videoGameCoin", roleProperty[3]);
        o.add("rolePropertyConfigDto", limits);
        o.add("roleSkinManageDtoList", skins(roleSkins));
        o.add("specialSkinManageDtoList", skins(tailSkins));
        o.add("weaponSkinManageDtoList", skins(weaponSkins));
        return o;
    }

    private static JsonArray skins(String[][] list) {
        JsonArray out = new JsonArray();
        for (String[] a : list) {
            JsonObject skin = new JsonObject();
            skin.addProperty("skinId", Integer.parseInt(a[0]));
            skin.addProperty("skinName", a[1]);
            skin.addProperty("num", Integer.parseInt(a[2]));
            skin.addProperty("getWay", Integer.parseInt(a[3]));
            out.add(skin);
        }
        return out;
    }

    /** Compares dotted versions number by number, e.g. 1.0.10 after 1.0.9. */
    static int compareVersions(String a, String c) {
        String[] x = a.split("\\."), y = c.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    JsonObject businessGlobalInfo(StubBackend.User u, String appVersion) {
        String base = backend.url();
        boolean newer = latest != null && !latest.isEmpty() && appVersion != null && compareVersions(latest, appVersion) > 0;
        JsonObject o = new JsonObject();
        JsonObject v = new JsonObject();
        v.addProperty("noVersion", !newer);
        v.addProperty("needForceUpdate", newer && forced);
        v.addProperty("versionDesc", newer ? "1. 新增玩法\n2. 修复问题" : "");
        v.addProperty("url", base + "/static/app-release.apk");
        o.add("versionInfo", v);
        JsonObject h5 = new JsonObject();
        h5.addProperty("invite_user", base + "/h5/invite.html");
        h5.addProperty("project_file", base + "/h5/offline_config");
        h5.addProperty("user_agreement", base + "/h5/user_agreement.html");
        h5.addProperty("privacy_statement", base + "/h5/privacy.html");
        h5.addProperty("contact_customer", base + "/h5/contact.html");
        o.add("h5UrlMap", h5);
        JsonObject invite = new JsonObject();
        invite.addProperty("activatedCount", u.intState("inviteVideoReports", 0));
        invite.addProperty("activationConditionCount", 3);
        invite.addProperty("isNeedActivation", 1);
        invite.addProperty("rule", "<p>邀请好友下载游戏，好友完成任务后双方都可获得奖励。</p>");
        invite.addProperty("reward", 1);
        invite.addProperty("shareImg", base + "/static/share.png");
        invite.addProperty("shareUrl", base + "/h5/invite.html");
        o.add("inviteFriendSettingVo", invite);
        JsonArray sites = new JsonArray();
        for (String[] r : resourceSites) {
            JsonObject site = new JsonObject();
            site.addProperty("id", r[0]);
            site.addProperty("adSiteId", Integer.parseInt(r[1]));
            site.addProperty("pic", base + r[2]);
            site.addProperty("openType", Integer.parseInt(r[3]));
            site.addProperty("h5Url", base + r[4]);
            sites.add(site);
        }
        o.add("resourceSiteListVoList", sites);
        o.addProperty("advertTimeAgain", 0);
        return o;
    }
}
