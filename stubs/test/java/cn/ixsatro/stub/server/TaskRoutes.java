// Part of the stand-in backend (StubBackend): tasks, turntable, cash packages and withdrawals.
package cn.ixsatro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TaskRoutes implements StubBackend.Routes {

    /** One task as the server defines it; a user's progress is kept in user state "task:<id>" / "taskClaimed:<id>". */
    public static class Task {
        public final int id;
        public final String keyId;
        public final String title;
        public final int limit;
        /** The reward of one completion: fen for "cash", else a count of prizeKey. */
        public final int amount;
        public final String prizeKey;

        public Task(int id, String keyId, String title, int limit, int amount, String prizeKey) {
            this.id = id;
            this.keyId = keyId;
            this.title = title;
            this.limit = limit;
            this.amount = amount;
            this.prizeKey = prizeKey;
        }
    }

    /** The server's tasks (task/select_task_list) and the app's tasks (select_app_task_list). */
    public final List<Task> serverTasks = new ArrayList<>(Arrays.asList(
            new Task(1, "watch_tv", "看视频领红包", 3, 10, "cash"),
            new Task(2, "share_task", "分享给好友", 1, 20, "cash"),
            new Task(3, "sign_remind", "开启签到提醒", 1, 30, "cash"),
            new Task(4, "join_big_turn", "参与大转盘", 1, 10, "cash")));
    public final List<Task> appTasks = new ArrayList<>(Arrays.asList(
            new Task(101, "carnet", "闯关3次", 3, 50, "cash"),
            new Task(102, "sprint", "竞速1次", 1, 5, "gameCoin")));

    /** Turntable slots: {id, description, rewardType, num (fen for cash)}. */
    public String[][] lattices = {{"11", "0.1元", "cash", "10"}, {"12", "谢谢参与", "none", "0"},
            {"13", "0.5元", "cash", "50"}, {"14", "金币x50", "gameCoin", "50"}, {"15", "1元", "cash", "100"},
            {"16", "谢谢参与", "none", "0"}, {"17", "0.2元", "cash", "20"}, {"18", "金币x100", "gameCoin", "100"}};
    /** Free turntable draws a user starts with, and the draws a user may add by videos. */
    public int turntableFreeDraws = 1;
    public int turntableVideoDraws = 3;
    /** The slot (0..7) the next draws stop on; -1 draws at random. */
    public int drawnSlot = -1;

    /** Random cash package: draws a user starts with, videos that add a draw, the fen one package holds. */
    public int packageFreeDraws = 0;
    public int packageVideoLimit = 3;
    public int packageFen = 66;
    /** Large-amount withdraw options, in yuan. */
    public String[] largeAmounts = {"50", "100"};
    /** Videos a user may watch for video withdrawals in a day (user info videoLimit). */
    public int withdrawVideoLimit = 30;

    private final Random random = new Random();
    private final List<JsonObject> turntableWinners = new ArrayList<>();
    private StubBackend backend;

    @Override
    public void register(StubBackend b) {
        backend = b;
        b.on("/mapi/task/select_task_list", call -> taskList(StubBackend.need(call), serverTasks));
        b.on("/mapi/task/select_app_task_list", call -> taskList(StubBackend.need(call), appTasks));
        b.on("/mapi/task/do_task", call -> {
            StubBackend.User u = StubBackend.need(call);
            Task t = task(call.num("taskId", -1));
            if (t == null) {
                throw new StubBackend.Refusal(1, "任务不存在");
            }
            int done = u.intState("task:" + t.id, 0);
            if (done >= t.limit) {
                throw new StubBackend.Refusal(1, "任务已完成");
            }
            u.state.put("task:" + t.id, done + 1);
            JsonObject o = new JsonObject();
            o.addProperty("amount", t.amount);
            o.addProperty("prizeKey", t.prizeKey);
            o.addProperty("isReceiveReward", 0);
            o.addProperty("status", done + 1 >= t.limit ? 1 : 0);
            o.addProperty("taskCompleteId", t.id * 1000 + done + 1);
            return o;
        });
        b.on("/mapi/task/receive_task_reward", call -> receive(call, serverTasks));
        b.on("/mapi/task/receive_app_task_reward", call -> receive(call, appTasks));

        b.on("/turntable/get_turntable_config", call -> turntableConfig(StubBackend.need(call)));
        b.on("/turntable/draw", call -> {
            StubBackend.User u = StubBackend.need(call);
            int left = u.intState("turntable:left", turntableFreeDraws);
            if (left < 1) {
                throw new StubBackend.Refusal(1, "抽奖次数不足");
            }
            u.state.put("turntable:left", left - 1);
            u.state.put("turntable:drawn", u.intState("turntable:drawn", 0) + 1);
            String[] l = lattices[drawnSlot >= 0 ? drawnSlot : random.nextInt(lattices.length)];
            reward(u, l[2], Integer.parseInt(l[3]));
            progress(u, "join_big_turn");
            if (!"none".equals(l[2])) {
                JsonObject w = new JsonObject();
                w.addProperty("accountName", "玩家" + u.id);
                w.addProperty("activityName", l[1]);
                turntableWinners.add(0, w);
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", Integer.parseInt(l[0]));
            p.addProperty("num", Integer.parseInt(l[3]));
            p.addProperty("elementsName", l[1]);
            p.addProperty("rewardType", l[2]);
            p.addProperty("status", 1);
            JsonArray list = new JsonArray();
            list.add(p);
            return list;
        });
        b.on("/turntable/get_draw_count", call -> {
            StubBackend.User u = StubBackend.need(call);
            int videos = u.intState("turntable:videos", 0);
            if (videos >= turntableVideoDraws) {
                throw new StubBackend.Refusal(1, "今日次数已用完");
            }
            u.state.put("turntable:videos", videos + 1);
            u.state.put("turntable:left", u.intState("turntable:left", turntableFreeDraws) + 1);
            return drawCount(1);
        });
        b.on("/turntable/reward_list", call -> turntableWinners);

        b.on("/probability/get_config", call -> {
            StubBackend.User u = StubBackend.need(call);
            int videos = u.intState("package:videos", 0);
            JsonObject o = new JsonObject();
            o.addProperty("accountGetCount", videos);
            o.addProperty("drawCount", u.intState("package:left", packageFreeDraws));
            o.addProperty("rule", "看视频可获得开红包次数，每天最多" + packageVideoLimit + "次");
            o.addProperty("videoCount", videos);
            o.addProperty("videoLimit", packageVideoLimit);
            JsonArray keys = new JsonArray();
            keys.add("cash");
            o.add("elementKes", keys);
            return o;
        });
        b.on("/probability/get_draw_count", call -> {
            StubBackend.User u = StubBackend.need(call);
            int videos = u.intState("package:videos", 0);
            if (videos >= packageVideoLimit) {
                throw new StubBackend.Refusal(1, "今日次数已用完");
            }
            u.state.put("package:videos", videos + 1);
            u.state.put("package:left", u.intState("package:left", packageFreeDraws) + 1);
            return drawCount(1);
        });
        b.on("/probability/draw", call -> {
            StubBackend.User u = StubBackend.need(call);
            int left = u.intState("package:left", packageFreeDraws);
            if (left < 1) {
                throw new StubBackend.Refusal(1, "抽奖次数不足");
            }
            u.state.put("package:left", left - 1);
            u.balance += packageFen;
            JsonObject p = new JsonObject();
            p.addProperty("rewardType", "cash");
            p.addProperty("num", String.valueOf(packageFen));
            JsonArray list = new JsonArray();
            list.add(p);
            return list;
        });
        b.on("/large_draw/list", call -> {
            StubBackend.need(call);
            JsonArray list = new JsonArray();
            for (int i = 0; i < largeAmounts.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(i + 1));
                o.addProperty("amount", largeAmounts[i]);
                o.addProperty("status", "0");
                o.addProperty("refuseDesc", "满" + largeAmounts[i] + "元且完成100次闯关后可提现");
                o.addProperty("weight", String.valueOf(i));
                list.add(o);
            }
            return list;
        });

        b.on("/mapi/withdraw/watch_video", call -> {
            StubBackend.User u = StubBackend.need(call);
            String id = option(call)[0];
            int watched = u.intState("videos:" + id, 0) + 1;
            int total = u.intState("withdrawVideos", 0) + 1;
            if (total > withdrawVideoLimit) {
                throw new StubBackend.Refusal(1, "今日观看次数已达上限");
            }
            u.state.put("videos:" + id, watched);
            u.state.put("withdrawVideos", total);
            u.profile.addProperty("residueVideoNum", watched);
            u.profile.addProperty("videoLimit", total >= withdrawVideoLimit);
            return AppRoutes.result("0", "成功");
        });
        b.on("/mapi/withdraw/luck_money", call -> {
            StubBackend.User u = StubBackend.need(call);
            String[] opt = option(call);
            long amount = fen(opt[1]);
            if (!u.weChatBound) {
                throw new StubBackend.Refusal(1, "请先绑定微信");
            }
            if (u.intState("withdrawCount:" + opt[0], 0) >= 1) {
                throw new StubBackend.Refusal(1, "今日已提现");
            }
            int watched = u.intState("videos:" + opt[0], 0);
            if (watched < Integer.parseInt(opt[2])) {
                throw new StubBackend.Refusal(1, "观看的广告数不足哦，还差" + (Integer.parseInt(opt[2]) - watched) + "个");
            }
            if (u.balance < amount) {
                throw new StubBackend.Refusal(1, "余额不足");
            }
            u.balance -= amount;
            u.state.put("withdrawCount:" + opt[0], 1);
            u.state.put("videos:" + opt[0], 0);
            u.profile.addProperty("residueVideoNum", 0);
            JsonArray infos = new JsonArray();
            for (String[] a : backend.app.smallAmounts) {
                JsonObject info = new JsonObject();
                info.addProperty("id", a[0]);
                info.addProperty("residueCashNum", 1 - u.intState("withdrawCount:" + a[0], 0));
                infos.add(info);
            }
            u.profile.add("ctmWithdrawInfoDtoList", infos);
            progress(u, "get_cash");
            return AppRoutes.result("0", "提现成功");
        });
    }

    private Task task(int id) {
        for (Task t : serverTasks) {
            if (t.id == id) {
                return t;
            }
        }
        for (Task t : appTasks) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** Counts one completion of the user's tasks of this kind (done by another screen, e.g. a turntable draw). */
    private void progress(StubBackend.User u, String keyId) {
        for (List<Task> list : Arrays.asList(serverTasks, appTasks)) {
            for (Task t : list) {
                if (t.keyId.equals(keyId) && u.intState("task:" + t.id, 0) < t.limit) {
                    u.state.put("task:" + t.id, u.intState("task:" + t.id, 0) + 1);
                }
            }
        }
    }

    /**
     * A watch_tv task has a completion record to claim after each video; the other tasks one record when done.
     * taskCompleteId is id*1000+completions.
     */
    private JsonArray taskList(StubBackend.User u, List<Task> tasks) {
        JsonArray list = new JsonArray();
        int sort = 0;
        for (Task t : tasks) {
            int done = u.intState("task:" + t.id, 0);
            int claimed = u.intState("taskClaimed:" + t.id, 0);
            boolean perCompletion = "watch_tv".equals(t.keyId);
            boolean complete = done >= t.limit;
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("keyId", t.keyId);
            o.addProperty("taskTitle", t.title);
            o.addProperty("taskDesc", perCompletion ? "每看一次视频可领一次奖励" : "完成后可领取奖励");
            o.addProperty("rewardDesc", "cash".equals(t.prizeKey) ? "+" + AppRoutes.yuan(t.amount) + "元" : "+" + t.amount + "金币");
            o.addProperty("limitNum", t.limit);
            o.addProperty("complateNum", done);
            o.addProperty("completeNum", done);
            o.addProperty("amount", t.amount);
            o.addProperty("complateStatus", complete ? 1 : 0);
            o.addProperty("dailyType", 1);
            o.addProperty("sort", sort++);
            o.addProperty("isReceiveReward", (perCompletion ? done > 0 && claimed >= done : claimed > 0) ? 1 : 0);
            if (perCompletion ? done > 0 : complete) {
                o.addProperty("taskCompleteId", t.id * 1000 + done);
            }
            o.addProperty("taskUrl", backend.url() + "/h5/task_" + t.id + ".html");
            JsonArray prizes = new JsonArray();
            JsonObject prize = new JsonObject();
            prize.addProperty("prizeKey", t.prizeKey);
            prizes.add(prize);
            o.add("prizeInfoVos", prizes);
            list.add(o);
        }
        return list;
    }

    private JsonArray receive(StubBackend.Call call, List<Task> tasks) throws StubBackend.Refusal {
        StubBackend.User u = StubBackend.need(call);
        int completeId = call.num("taskCompleteId", -1);
        Task t = null;
        for (Task c : tasks) {
            if (c.id == completeId / 1000) {
                t = c;
            }
        }
        if (t == null) {
            throw new StubBackend.Refusal(1, "任务记录不存在");
        }
        int done = u.intState("task:" + t.id, 0);
        int claimed = u.intState("taskClaimed:" + t.id, 0);
        boolean claimable = "watch_tv".equals(t.keyId) ? claimed < done : done >= t.limit && claimed == 0;
        if (!claimable) {
            throw new StubBackend.Refusal(1, "任务未完成或奖励已领取");
        }
        u.state.put("taskClaimed:" + t.id, "watch_tv".equals(t.keyId) ? done : 1);
        reward(u, t.prizeKey, t.amount);
        JsonObject r = new JsonObject();
        r.addProperty("prizeKey", t.prizeKey);
        r.addProperty("amount", t.amount);
        r.addProperty("prizeName", "cash".equals(t.prizeKey) ? "现金" : "金币");
        JsonArray list = new JsonArray();
        list.add(r);
        return list;
    }

    private static void reward(StubBackend.User u, String kind, int amount) {
        if ("cash".equals(kind)) {
            u.balance += amount;
        } else if ("gameCoin".equals(kind)) {
            u.gameCoin += amount;
        }
    }

    private JsonObject turntableConfig(StubBackend.User u) {
        int left = u.intState("turntable:left", turntableFreeDraws);
        int drawn = u.intState("turntable:drawn", 0);
        JsonObject o = new JsonObject();
        o.addProperty("rule", "每天免费抽奖" + turntableFreeDraws + "次，看视频可再得" + turntableVideoDraws + "次");
        o.addProperty("drawLimitNum", turntableFreeDraws + turntableVideoDraws);
        o.addProperty("accountRemainDrawNum", left);
        o.addProperty("accountHasDrawNum", drawn);
        // the draws the user can still get by videos
        o.addProperty("getDrawCount", turntableVideoDraws - u.intState("turntable:videos", 0));
        JsonArray slots = new JsonArray();
        for (String[] l : lattices) {
            JsonObject s = new JsonObject();
            s.addProperty("id", Integer.parseInt(l[0]));
            s.addProperty("description", l[1]);
            slots.add(s);
        }
        o.add("latticeInfoDtos", slots);
        return o;
    }

    private static JsonObject drawCount(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("drawCount", n);
        return o;
    }

    /** The small-amount option (AppRoutes' {id, yuan, ads}) a withdraw call names. */
    private String[] option(StubBackend.Call call) throws StubBackend.Refusal {
        String id = call.str("withdrawConfigId");
        for (String[] a : backend.app.smallAmounts) {
            if (a[0].equals(id)) {
                return a;
            }
        }
        throw new StubBackend.Refusal(1, "提现档位不存在");
    }

    private static long fen(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }
}
