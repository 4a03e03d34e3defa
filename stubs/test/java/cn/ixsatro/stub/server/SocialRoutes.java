// Part of the stand-in backend (StubBackend): invitations, sign-in reward, ranks and WeChat bind.
package cn.ixsatro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class SocialRoutes implements StubBackend.Routes {

    /** What one invited friend brings to the inviter's invite balance, and one friend of a friend, in fen. */
    public int friendReward = 300;
    public int grandFriendReward = 100;
    /** The invite rule text of the invite list and the invite withdraw list. */
    public String inviteRule = "每邀请1位好友可得3元，好友再邀请的好友每位可得1元；每个档位每天可提现1次。";
    /** The invite withdraw options: id and amount in fen; each may be withdrawn once a day. */
    public String[][] inviteCashOptions = {{"21", "100"}, {"22", "500"}, {"23", "3000"}};
    /** The sign-in days, day n on row n: id, prize key, amount (fen for cash), videos needed before receiving. */
    public String[][] loginRewards = {{"31", "cash", "30", "0"}, {"32", "cash", "50", "1"}, {"33", "cash", "80", "2"},
            {"34", "cash", "100", "2"}, {"35", "cash", "120", "3"}, {"36", "cash", "150", "3"},
            {"37", "weChatWithdraw", "30", "3"}};
    /** The server's today (a test may move it): the login task counts one login day per day it arrives. */
    public LocalDate today = LocalDate.now();
    /** The newer gift a user is given at registration (the user info's cash) and claims once, in fen. */
    public int newerReward = 100;
    /** The other players on the ranks: name, coins, maps cleared. */
    public String[][] rankPlayers = {{"王者归来", "88000", "30"}, {"小旋风", "12000", "12"}, {"阿花", "3000", "4"}};

    private StubBackend backend;

    @Override
    public void register(StubBackend b) {
        backend = b;
        b.on("/invited_cash/get_invite_list", call -> inviteList(StubBackend.need(call)));
        b.on("/invited_cash/get_cash_list", call -> cashList(StubBackend.need(call)));
        b.on("/invited_cash/withdraw", call -> inviteWithdraw(StubBackend.need(call), call.str("withdrawConfigId")));
        b.on("/login_reward/get_reward_config", call -> rewardConfig(StubBackend.need(call)));
        b.on("/login_reward/watch_video", call -> {
            StubBackend.User u = StubBackend.need(call);
            String[] r = loginDay(u, call.str("rewardId"), 3);
            u.state.put("loginVideos:" + r[0], u.intState("loginVideos:" + r[0], 0) + 1);
            return AppRoutes.result("0", "成功");
        });
        b.on("/login_reward/login_task", call -> {
            StubBackend.User u = StubBackend.need(call);
            if (!today.equals(u.state.put("lastLoginDay", today))) {
                u.state.put("loginDays", activeDays(u) + 1);
            }
            return AppRoutes.result("0", "成功");
        });
        b.on("/login_reward/receive_reward", call -> receiveReward(StubBackend.need(call), call.str("rewardId")));
        b.on("/mapi/course/get_newer_reward", call -> {
            StubBackend.User u = StubBackend.need(call);
            Object gift = u.state.remove("newerGift");
            if (gift == null) {
                throw new StubBackend.Refusal(1, "新手红包已领取");
            }
            u.state.put("newerRewardMoney", String.valueOf(call.str("money")));
            u.balance += (Integer) gift;
            u.newUser = false;
            return AppRoutes.result("0", "领取成功");
        });
        b.on("/mapi/rank/coin_list", call -> rank(StubBackend.need(call), true));
        b.on("/mapi/rank/carnet_list", call -> rank(StubBackend.need(call), false));
        b.on("/mapi/user/bind_wechat", call -> {
            StubBackend.User u = StubBackend.need(call);
            String code = call.str("code");
            if (code == null || code.isEmpty()) {
                throw new StubBackend.Refusal(1, "微信授权失败");
            }
            u.weChatBound = true;
            u.state.put("wechatCode", code);
            return AppRoutes.result("0", "绑定成功");
        });
        b.on("/static/share.png", call -> new StubBackend.Raw(sharePng(), "image/png"));
    }

    // ---------------------------------------------------------------- invitations

    private List<StubBackend.User> invitedBy(List<StubBackend.User> inviters) {
        List<StubBackend.User> out = new ArrayList<>();
        for (StubBackend.User f : backend.users()) {
            for (StubBackend.User inviter : inviters) {
                if (inviter.id.equals(f.state.get("inviterAccountId"))) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** The invite balance in fen: what the friends brought, less what was withdrawn. */
    public int inviteBalance(StubBackend.User u) {
        List<StubBackend.User> me = new ArrayList<>();
        me.add(u);
        List<StubBackend.User> first = invitedBy(me);
        int earned = first.size() * friendReward + invitedBy(first).size() * grandFriendReward;
        int balance = earned - u.intState("inviteWithdrawn", 0);
        u.profile.addProperty("inviteBalance", AppRoutes.yuan(balance));
        return balance;
    }

    private JsonArray friends(List<StubBackend.User> list, int reward) {
        JsonArray out = new JsonArray();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (StubBackend.User f : list) {
            JsonObject o = new JsonObject();
            o.addProperty("invitedHeadAvatar", "");
            o.addProperty("invitedNickname", "玩家" + f.id);
            o.addProperty("inviteTime", (String) f.state.getOrDefault("inviteTime", today));
            o.addProperty("amount", reward);
            out.add(o);
        }
        return out;
    }

    private JsonObject inviteList(StubBackend.User u) {
        List<StubBackend.User> me = new ArrayList<>();
        me.add(u);
        List<StubBackend.User> first = invitedBy(me);
        List<StubBackend.User> second = invitedBy(first);
        JsonObject o = new JsonObject();
        o.addProperty("rule", inviteRule);
        o.addProperty("balance", inviteBalance(u));
        o.addProperty("firstNum", first.size() * friendReward);
        o.addProperty("firstSize", first.size());
        o.add("firstList", friends(first, friendReward));
        o.addProperty("secondNum", second.size() * grandFriendReward);
        o.addProperty("secondSize", second.size());
        o.add("secondList", friends(second, grandFriendReward));
        return o;
    }

    private JsonObject cashList(StubBackend.User u) {
        JsonArray list = new JsonArray();
        for (String[] a : inviteCashOptions) {
            int done = u.intState("inviteWithdrawCount:" + a[0], 0);
            JsonObject opt = new JsonObject();
            opt.addProperty("id", a[0]);
            opt.addProperty("amount", a[1]);
            opt.addProperty("cashNum", 1);
            opt.addProperty("totalCashNum", done);
            opt.addProperty("residueCashNum", Math.max(0, 1 - done));
            opt.addProperty("cashStatus", done < 1 ? 1 : 0);
            opt.addProperty("refuseDesc", done < 1 ? "" : "今日已提现");
            list.add(opt);
        }
        JsonObject o = new JsonObject();
        o.addProperty("rule", inviteRule);
        o.addProperty("balance", inviteBalance(u));
        o.add("list", list);
        return o;
    }

    private JsonObject inviteWithdraw(StubBackend.User u, String optionId) throws StubBackend.Refusal {
        String[] option = null;
        for (String[] a : inviteCashOptions) {
            option = a[0].equals(optionId) ? a : option;
        }
        if (option == null) {
            throw new StubBackend.Refusal(1, "提现档位不存在");
        }
        if (!u.weChatBound) {
            throw new StubBackend.Refusal(1, "请先绑定微信");
        }
        if (u.intState("inviteWithdrawCount:" + optionId, 0) >= 1) {
            throw new StubBackend.Refusal(1, "今日已提现");
        }
        int amount = Integer.parseInt(option[1]);
        if (inviteBalance(u) < amount) {
            throw new StubBackend.Refusal(1, "余额不足");
        }
        u.state.put("inviteWithdrawn", u.intState("inviteWithdrawn", 0) + amount);
        u.state.put("inviteWithdrawCount:" + optionId, 1);
        inviteBalance(u);
        return AppRoutes.result("0", "提现成功");
    }

    // ---------------------------------------------------------------- sign-in reward

    /** The index of the sign-in day with this id (day index+1), or -1. */
    private int day(String id) {
        for (int i = 0; i < loginRewards.length; i++) {
            if (loginRewards[i][0].equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private int activeDays(StubBackend.User u) {
        return u.intState("loginDays", 0);
    }

    /** 1 ready to receive, 2 received, 3 needs (more) videos first. */
    private int status(StubBackend.User u, String[] r) {
        if (u.state.containsKey("loginReceived:" + r[0])) {
            return 2;
        }
        return u.intState("loginVideos:" + r[0], 0) >= Integer.parseInt(r[3]) ? 1 : 3;
    }

    private JsonArray rewardConfig(StubBackend.User u) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < loginRewards.length; i++) {
            String[] r = loginRewards[i];
            JsonObject o = new JsonObject();
            o.addProperty("id", r[0]);
            o.addProperty("dayNum", i + 1);
            o.addProperty("businessKey", r[1]);
            o.addProperty("imgUrl", "");
            o.addProperty("videoNum", Integer.parseInt(r[3]));
            o.addProperty("watchNum", u.intState("loginVideos:" + r[0], 0));
            o.addProperty("status", status(u, r));
            o.addProperty("activeStatus", i < activeDays(u) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** The active sign-in day with this id whose status is the wanted one, else a refusal saying why. */
    private String[] loginDay(StubBackend.User u, String id, int wanted) throws StubBackend.Refusal {
        int i = day(id);
        if (i < 0 || i >= activeDays(u)) {
            throw new StubBackend.Refusal(1, "登录天数不足");
        }
        int status = status(u, loginRewards[i]);
        if (status != wanted) {
            throw new StubBackend.Refusal(1, status == 2 ? "已领取" : status == 1 ? "无需观看视频" : "请先观看视频");
        }
        return loginRewards[i];
    }

    private JsonArray receiveReward(StubBackend.User u, String rewardId) throws StubBackend.Refusal {
        String[] r = loginDay(u, rewardId, 1);
        if ("weChatWithdraw".equals(r[1]) && !u.weChatBound) {
            throw new StubBackend.Refusal(1, "请先绑定微信");
        }
        int amount = Integer.parseInt(r[2]);
        if ("cash".equals(r[1])) {
            u.balance += amount;
        }
        u.state.put("loginReceived:" + r[0], true);
        JsonObject prize = new JsonObject();
        prize.addProperty("prizeKey", r[1]);
        prize.addProperty("amount", amount);
        prize.addProperty("prizeName", "cash".equals(r[1]) ? "现金" : "微信零钱");
        prize.addProperty("prizeImg", "");
        JsonArray out = new JsonArray();
        out.add(prize);
        return out;
    }

    // ---------------------------------------------------------------- ranks

    private static int mapsCleared(StubBackend.User u) {
        JsonElement maps = u.profile.get("mapInfoDtoList");
        return maps != null && maps.isJsonArray() ? maps.getAsJsonArray().size() : 0;
    }

    /** The coin (or maps cleared) list, best first, of the other players and the users; num is the user's place, 0 when not on it. */
    private JsonObject rank(StubBackend.User u, boolean coins) {
        List<Object[]> rows = new ArrayList<>();
        for (String[] p : rankPlayers) {
            rows.add(new Object[]{p[0], Long.parseLong(coins ? p[1] : p[2]), null});
        }
        for (StubBackend.User x : backend.users()) {
            long score = coins ? x.gameCoin : mapsCleared(x);
            if (score > 0) {
                rows.add(new Object[]{"玩家" + x.id, score, x});
            }
        }
        rows.sort((a, c) -> Long.compare((Long) c[1], (Long) a[1]));
        JsonArray list = new JsonArray();
        int mine = 0;
        for (int i = 0; i < rows.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("headAvatar", "");
            o.addProperty("name", (String) rows.get(i)[0]);
            o.addProperty("num", String.valueOf(rows.get(i)[1]));
            list.add(o);
            mine = rows.get(i)[2] == u ? i + 1 : mine;
        }
        JsonObject o = new JsonObject();
        o.addProperty("num", mine);
        o.add(coins ? "coinListVoList" : "carnetListVoList", list);
        return o;
    }

    // ---------------------------------------------------------------- share image

    /** The invite share picture: 360x640, a warm red with a white field at the top left where the app draws the QR code. */
    private static byte[] sharePng() throws Exception {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 640; y++) {
            for (int x = 0; x < 360; x++) {
                boolean field = x >= 40 && x < 260 && y >= 40 && y < 260;
                img.setRGB(x, y, field ? 0xFFFFFF : (y < 320 ? 0xE8453C : 0xF6C343));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
