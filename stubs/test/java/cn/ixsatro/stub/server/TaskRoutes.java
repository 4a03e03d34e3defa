// Part of the stand-in backend (StubBackend): tasks, turntable, cash packages and withdrawals.
package cn.ixsatro.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import cn.ixsatro.stub.server.StubBackend.Refusal;
import cn.ixsatro.stub.server.StubBackend.User;

public class TaskRoutes implements StubBackend.Routes {

    /**
     * The server's tasks (select_task_list) and the app's (select_app_task_list): {id, keyId, title, limit, reward
     * (fen for cash), prizeKey}. A user's progress is user state "task:<id>", the completions claimed "taskClaimed:<id>".
     */
    public String[][] serverTasks = {{"1", "watch_tv", "看视频领红包", "3", "10", "cash"},
            {"2", "share_task", "分享给好友", "1", "20", "cash"}, {"3", "sign_remind", "开启签到提醒", "1", "30", "cash"},
            {"4", "join_big_turn", "参与大转盘", "1", "10", "cash"}};
    public String[][] appTasks = {{"101", "carnet", "闯关3次", "3", "50", "cash"}, {"102", "sprint", "竞速1次", "1", "5", "gameCoin"}};
    /** Turntable slots: {id, description, rewardType, num (fen for cash)}. */
    public String[][] lattices = {{"11", "0.1元", "cash", "10"}, {"12", "谢谢参与", "none", "0"},
            {"13", "0.5元", "cash", "50"}, {"14", "金币x50", "gameCoin", "50"}, {"15", "1元", "cash", "100"},
            {"16", "谢谢参与", "none", "0"}, {"17", "0.2元", "cash", "20"}, {"18", "金币x100", "gameCoin", "100"}};
    /** Free turntable draws a user starts with, and the draws videos may add. */
    public int turntableFreeDraws = 1;
    public int turntableVideoDraws = 3;
    /** The slot (0..7) the draws stop on; -1 draws at random. */
    public int drawnSlot = -1;
    /** Random cash package: free draws, videos that add a draw. */
    public int packageFreeDraws = 0;
    public int packageVideoLimit = 3;
    /** The fen one package holds; -1 draws 1 to 100 fen at random. */
    public int packageFen = -1;
    /** Large-amount withdraw options, in yuan. */
    public String[] largeAmounts = {"50", "100"};
    /** Videos a user may watch for video withdrawals (then user info videoLimit). */
    public int withdrawVideoLimit = 30;

    private final Random random = new Random();
    private final JsonArray turntableWinners = new JsonArray();
    private StubBackend backend;

    @Override
    public void register(StubBackend b) {
        backend = b;
        b.on("/mapi/task/select_task_list", call -> taskList(StubBackend.need(call), serverTasks));
        b.on("/mapi/task/select_app_task_list", call -> taskList(StubBackend.need(call), appTasks));
        b.on("/mapi/task/do_task", call -> {
            User u = StubBackend.need(call);
            String[] t = task(call.num("taskId", -1), serverTasks, appTasks);
            refuseIf(u.intState("task:" + t[0], 0) >= n(t[3]), "任务已完成");
            int done = add(u, "task:" + t[0], 0, 1);
            return obj("amount", n(t[4]), "prizeKey", t[5], "isReceiveReward", 0, "status", done >= n(t[3]) ? 1 : 0,
                    "taskCompleteId", n(t[0]) * 1000 + done);
        });
        b.on("/mapi/task/receive_task_reward", call -> receive(call, serverTasks));
        b.on("/mapi/task/receive_app_task_reward", call -> receive(call, appTasks));

        b.on("/turntable/get_turntable_config", call -> {
            User u = StubBackend.need(call);
            JsonArray slots = new JsonArray();
            for (String[] l : lattices) {
                slots.add(obj("id", n(l[0]), "description", l[1]));
            }
            JsonObject o = obj("rule", "每天免费抽奖" + turntableFreeDraws + "次，看视频可再得" + turntableVideoDraws + "次",
                    "drawLimitNum", turntableFreeDraws + turntableVideoDraws,
                    "accountRemainDrawNum", u.intState("turntable:left", turntableFreeDraws),
                    "accountHasDrawNum", u.intState("turntable:drawn", 0),
                    // the draws videos can still add
                    "getDrawCount", turntableVideoDraws - u.intState("turntable:videos", 0));
            o.add("latticeInfoDtos", slots);
            return o;
        });
        b.on("/turntable/draw", call -> {
            User u = StubBackend.need(call);
            refuseIf(u.intState("turntable:left", turntableFreeDraws) < 1, "抽奖次数不足");
            add(u, "turntable:left", turntableFreeDraws, -1);
            add(u, "turntable:drawn", 0, 1);
            String[] l = lattices[drawnSlot >= 0 ? drawnSlot : random.nextInt(lattices.length)];
            reward(u, l[2], n(l[3]));
            progress(u, "join_big_turn");
            if (!"none".equals(l[2])) {
                turntableWinners.add(obj("accountName", "玩家" + u.id, "activityName", l[1]));
            }
            return list(obj("id", n(l[0]), "num", n(l[3]), "elementsName", l[1], "rewardType", l[2], "status", 1));
        });
        b.on("/turntable/get_draw_count", call -> {
            User u = StubBackend.need(call);
            refuseIf(u.intState("turntable:videos", 0) >= turntableVideoDraws, "今日次数已用完");
            add(u, "turntable:videos", 0, 1);
            add(u, "turntable:left", turntableFreeDraws, 1);
            return obj("drawCount", 1);
        });
        b.on("/turntable/reward_list", call -> turntableWinners);

        b.on("/probability/get_config", call -> {
            User u = StubBackend.need(call);
            int videos = u.intState("package:videos", 0);
            JsonObject o = obj("accountGetCount", videos, "drawCount", u.intState("package:left", packageFreeDraws),
                    "rule", "看视频可开红包，每天" + packageVideoLimit + "次", "videoCount", videos, "videoLimit", packageVideoLimit);
            o.add("elementKes", list("cash"));
            return o;
        });
        b.on("/probability/get_draw_count", call -> {
            User u = StubBackend.need(call);
            refuseIf(u.intState("package:videos", 0) >= packageVideoLimit, "今日次数已用完");
            add(u, "package:videos", 0, 1);
            add(u, "package:left", packageFreeDraws, 1);
            return obj("drawCount", 1);
        });
        b.on("/probability/draw", call -> {
            User u = StubBackend.need(call);
            refuseIf(u.intState("package:left", packageFreeDraws) < 1, "抽奖次数不足");
            add(u, "package:left", packageFreeDraws, -1);
            int fen = packageFen >= 0 ? packageFen : 1 + random.nextInt(100);
            u.balance += fen;
            return list(obj("rewardType", "cash", "num", String.valueOf(fen)));
        });
        b.on("/large_draw/list", call -> {
            StubBackend.need(call);
            JsonArray list = new JsonArray();
            for (int i = 0; i < largeAmounts.length; i++) {
                list.add(obj("id", String.valueOf(i + 1), "amount", largeAmounts[i], "status", "0", "weight", i,
                        "refuseDesc", "满" + largeAmounts[i] + "元且完成100次闯关后可提现"));
            }
            return list;
        });

        b.on("/mapi/withdraw/watch_video", call -> {
            User u = StubBackend.need(call);
            String id = option(call)[0];
            refuseIf(u.intState("withdrawVideos", 0) >= withdrawVideoLimit, "今日观看次数已达上限");
            int total = add(u, "withdrawVideos", 0, 1);
            u.profile.addProperty("residueVideoNum", add(u, "videos:" + id, 0, 1));
            u.profile.addProperty("videoLimit", total >= withdrawVideoLimit);
            return AppRoutes.result("0", "成功");
        });
        b.on("/mapi/withdraw/luck_money", call -> {
            User u = StubBackend.need(call);
            String[] opt = option(call);
            long fen = Math.round(Double.parseDouble(opt[1]) * 100);
            int lack = n(opt[2]) - u.intState("videos:" + opt[0], 0);
            refuseIf(!u.weChatBound, "请先绑定微信");
            refuseIf(u.intState("withdrawCount:" + opt[0], 0) >= 1, "今日已提现");
            refuseIf(lack > 0, "观看的广告数不足哦，还差" + lack + "个");
            refuseIf(u.balance < fen, "余额不足");
            u.balance -= fen;
            u.state.put("withdrawCount:" + opt[0], 1);
            u.state.put("videos:" + opt[0], 0);
            u.profile.addProperty("residueVideoNum", 0);
            progress(u, "get_cash");
            return AppRoutes.result("0", "提现成功");
        });
    }

    /**
     * A watch_tv task has a completion to claim after each video, the others one when done; taskCompleteId is
     * id*1000+completions.
     */
    private JsonArray taskList(User u, String[][] tasks) {
        JsonArray list = new JsonArray();
        for (String[] t : tasks) {
            int done = u.intState("task:" + t[0], 0);
            int claimed = u.intState("taskClaimed:" + t[0], 0);
            boolean each = "watch_tv".equals(t[1]);
            boolean complete = done >= n(t[3]);
            JsonObject o = obj("id", n(t[0]), "keyId", t[1], "taskTitle", t[2], "limitNum", n(t[3]),
                    "taskDesc", each ? "每看一次视频可领一次奖励" : "完成后可领取奖励",
                    "rewardDesc", "cash".equals(t[5]) ? "+" + AppRoutes.yuan(n(t[4])) + "元" : "+" + t[4] + "金币",
                    "complateNum", done, "completeNum", done, "amount", n(t[4]), "complateStatus", complete ? 1 : 0,
                    "isReceiveReward", (each ? done > 0 && claimed >= done : claimed > 0) ? 1 : 0);
            if (each ? done > 0 : complete) {
                o.addProperty("taskCompleteId", n(t[0]) * 1000 + done);
            }
            o.add("prizeInfoVos", list(obj("prizeKey", t[5])));
            list.add(o);
        }
        return list;
    }

    private JsonArray receive(StubBackend.Call call, String[][] tasks) throws Refusal {
        User u = StubBackend.need(call);
        String[] t = task(call.num("taskCompleteId", -1) / 1000, tasks);
        int done = u.intState("task:" + t[0], 0);
        int claimed = u.intState("taskClaimed:" + t[0], 0);
        boolean each = "watch_tv".equals(t[1]);
        refuseIf(each ? claimed >= done : done < n(t[3]) || claimed > 0, "任务未完成或奖励已领取");
        u.state.put("taskClaimed:" + t[0], each ? done : 1);
        reward(u, t[5], n(t[4]));
        return list(obj("prizeKey", t[5], "amount", n(t[4]), "prizeName", "cash".equals(t[5]) ? "现金" : "金币"));
    }

    private static String[] task(int id, String[][]... lists) throws Refusal {
        for (String[][] list : lists) {
            for (String[] t : list) {
                if (n(t[0]) == id) {
                    return t;
                }
            }
        }
        throw new Refusal(1, "任务不存在");
    }

    /** One more completion of the user's tasks of this kind, done on another screen (e.g. a turntable draw). */
    private void progress(User u, String keyId) {
        for (String[][] list : new String[][][]{serverTasks, appTasks}) {
            for (String[] t : list) {
                if (t[1].equals(keyId) && u.intState("task:" + t[0], 0) < n(t[3])) {
                    add(u, "task:" + t[0], 0, 1);
                }
            }
        }
    }

    private static void reward(User u, String kind, int amount) {
        if ("cash".equals(kind)) {
            u.balance += amount;
        } else if ("gameCoin".equals(kind)) {
            u.gameCoin += amount;
        }
    }

    /** The small-amount option ({id, yuan, ads} of AppRoutes) a withdraw call names. */
    private String[] option(StubBackend.Call call) throws Refusal {
        for (String[] a : backend.app.smallAmounts) {
            if (a[0].equals(call.str("withdrawConfigId"))) {
                return a;
            }
        }
        throw new Refusal(1, "提现档位不存在");
    }

    private static int add(User u, String key, int def, int delta) {
        int v = u.intState(key, def) + delta;
        u.state.put(key, v);
        return v;
    }

    private static void refuseIf(boolean refused, String msg) throws Refusal {
        if (refused) {
            throw new Refusal(1, msg);
        }
    }

    private static int n(String s) {
        return Integer.parseInt(s);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonArray list(Object item) {
        JsonArray a = new JsonArray();
        a.add(new Gson().toJsonTree(item));
        return a;
    }
}
