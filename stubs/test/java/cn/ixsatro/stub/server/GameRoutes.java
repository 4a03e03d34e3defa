// Part of the stand-in backend (StubBackend): break-through, racing, offline reward, upgrades and unlocks.
// The user's game data (maps, owned skins, buffs, skin tasks, whether a game start needs a video) lives in
// User.profile, which the user info reply carries; the game config (limits, skins) is AppRoutes' app global info.
package cn.ixsatro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GameRoutes implements StubBackend.Routes {

    /** Game coins a passed break-through map gives. */
    public int breakThroughReward = 100;
    /** Game coins a race gives by rank (1st, 2nd, …); ranks past the end get the last. */
    public int[] racingRewards = {300, 200, 100, 50};
    /** Resurrections a user has per day. */
    public int resurrectionsPerDay = 1;
    /** Games a user may start a day before each start needs a video (isWatchAdverCarnet / isWatchAdverSprint). */
    public int freeBreakThroughJoins = 3;
    public int freeRacingJoins = 3;
    /** The race the racing join answers with. */
    public int trackId = 2;
    public int laps = 3;

    private StubBackend backend;

    @Override
    public void register(StubBackend b) {
        backend = b;
        String bt = "/mapi/breakthroughGame/";
        b.on(bt + "join_game", call -> {
            JsonObject p = userGame(StubBackend.need(call));
            int map = call.num("map", 0);
            if (mapInfo(p, map) == null) {
                throw new StubBackend.Refusal(1, "该地图未解锁");
            }
            join(call.user, p, "BreakThrough", "isWatchAdverCarnet", freeBreakThroughJoins);
            call.user.state.put("playingMap", map);
            return reward(0, 0);
        });
        b.on(bt + "reward", call -> {
            StubBackend.User u = StubBackend.need(call);
            JsonObject p = userGame(u);
            int map = call.num("map", 0);
            if (!Integer.valueOf(map).equals(u.state.remove("playingMap"))) {
                throw new StubBackend.Refusal(1, "未参与该地图");
            }
            JsonObject info = mapInfo(p, map);
            info.addProperty("hignRecord", Math.max(info.get("hignRecord").getAsInt(), 1));
            return flow(u, "BreakThrough", breakThroughReward);
        });
        b.on(bt + "double_reward", call -> doubleFlow(StubBackend.need(call), "BreakThrough", call.num("flowId", 0)));
        b.on(bt + "resurrectionStatus", call -> status(StubBackend.need(call)));
        b.on(bt + "resurrection", call -> {
            StubBackend.User u = StubBackend.need(call);
            if (!status(u).get("status").getAsBoolean()) {
                throw new StubBackend.Refusal(1, "今日复活次数已用完");
            }
            u.state.put("resurrections", u.intState("resurrections", 0) + 1);
            return status(u);
        });
        b.on(bt + "unlock_map", call -> {
            JsonObject p = userGame(StubBackend.need(call));
            int map = call.num("map", 0);
            if (mapInfo(p, map) == null) {
                JsonObject info = new JsonObject();
                info.addProperty("map", map);
                info.addProperty("hignRecord", 0);
                p.getAsJsonArray("mapInfoDtoList").add(info);
            }
            return reward(0, 0);
        });

        String rc = "/mapi/racinGame/";
        b.on(rc + "join_game", call -> {
            StubBackend.User u = StubBackend.need(call);
            join(u, userGame(u), "Racing", "isWatchAdverSprint", freeRacingJoins);
            u.state.put("racing", true);
            JsonObject o = new JsonObject();
            o.addProperty("trackId", trackId);
            o.addProperty("laps", laps);
            return o;
        });
        b.on(rc + "reward", call -> {
            StubBackend.User u = StubBackend.need(call);
            if (u.state.remove("racing") == null) {
                throw new StubBackend.Refusal(1, "未参与比赛");
            }
            int rank = Math.max(1, call.num("result", racingRewards.length));
            u.state.put("lastRace", call.num("closeNumber", 0) + "/" + call.num("entryTime", 0));
            return flow(u, "Racing", racingRewards[Math.min(rank, racingRewards.length) - 1]);
        });
        b.on(rc + "double_reward", call -> doubleFlow(StubBackend.need(call), "Racing", call.num("flowId", 0)));

        b.on("/mapi/offline/get_reward", call -> {
            int coins = call.num("gameCoin", 0);
            if (coins <= 0) {
                throw new StubBackend.Refusal(1, "没有离线奖励");
            }
            return flow(StubBackend.need(call), "Offline", coins);
        });
        b.on("/mapi/offline/double_reward", call -> doubleFlow(StubBackend.need(call), "Offline", call.num("flowId", 0)));

        b.on("/mapi/game/property_upgrade", call -> {
            StubBackend.User u = StubBackend.need(call);
            JsonObject buff = userGame(u).getAsJsonObject("buffData");
            int type = call.num("type", 0);
            String[][] kinds = {{"hp", "bloodUpgradeNum"}, {"atk", "attackUpgradeNum"}, {"offline", "offlineUpgradeNum"}};
            int[] role = backend.app.roleProperty;
            int[] limits = {role[1], role[0], role[2]};
            if (type < 1 || type > 3) {
                throw new StubBackend.Refusal(1, "升级类型错误");
            }
            int done = buff.get(kinds[type - 1][1]).getAsInt();
            int cost = call.num("consumeGameCoin", 0);
            if (done >= limits[type - 1]) {
                throw new StubBackend.Refusal(1, "今日升级次数已达上限");
            }
            if (cost > u.gameCoin) {
                throw new StubBackend.Refusal(1, "游戏币不足");
            }
            u.gameCoin -= cost;
            buff.addProperty(kinds[type - 1][1], done + 1);
            buff.addProperty(kinds[type - 1][0], call.num("level", 0));
            return AppRoutes.result("0", "升级成功");
        });
        b.on("/mapi/game/unlock_skin", call -> {
            StubBackend.User u = StubBackend.need(call);
            JsonObject p = userGame(u);
            int skinId = call.num("skinId", 0);
            int skinType = call.num("skinType", 0);
            int cost = call.num("gameCoinNum", 0);
            if (skinType < 2 || skinType > 4) {
                throw new StubBackend.Refusal(1, "皮肤类型错误");
            }
            for (JsonElement e : p.getAsJsonArray("ctmSkinInfoDtoList")) {
                JsonObject owned = e.getAsJsonObject();
                if (owned.get("type").getAsInt() == skinType - 1 && owned.get("skinId").getAsInt() == skinId) {
                    throw new StubBackend.Refusal(1, "已拥有该皮肤");
                }
            }
            if (cost > u.gameCoin) {
                throw new StubBackend.Refusal(1, "游戏币不足");
            }
            u.gameCoin -= cost;
            JsonObject owned = new JsonObject();
            owned.addProperty("type", skinType - 1);
            owned.addProperty("skinId", skinId);
            owned.addProperty("status", 1);
            p.getAsJsonArray("ctmSkinInfoDtoList").add(owned);
            JsonObject o = new JsonObject();
            o.addProperty("unLock", true);
            return o;
        });
    }

    /** The game data of a user, in the user info's shape, made with a new account's values on first use. */
    public static JsonObject userGame(StubBackend.User u) {
        JsonObject p = u.profile;
        if (!p.has("mapInfoDtoList")) {
            JsonArray maps = new JsonArray();
            JsonObject first = new JsonObject();
            first.addProperty("map", 1);
            first.addProperty("hignRecord", 0);
            maps.add(first);
            p.add("mapInfoDtoList", maps);
            p.add("ctmSkinInfoDtoList", new JsonArray());
            p.add("skinTaskCompleteInfoDtoList", new JsonArray());
            JsonObject buff = new JsonObject();
            for (String k : new String[]{"offline", "hp", "atk", "offlineUpgradeNum", "attackUpgradeNum", "bloodUpgradeNum"}) {
                buff.addProperty(k, 0);
            }
            p.add("buffData", buff);
            p.addProperty("isWatchAdverCarnet", 0);
            p.addProperty("isWatchAdverSprint", 0);
        }
        return p;
    }

    private static JsonObject mapInfo(JsonObject p, int map) {
        for (JsonElement e : p.getAsJsonArray("mapInfoDtoList")) {
            if (e.getAsJsonObject().get("map").getAsInt() == map) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Counts a game start; once the free starts are used up, the next start needs a video. */
    private static void join(StubBackend.User u, JsonObject p, String game, String watchFlag, int free) {
        int joins = u.intState("joins" + game, 0) + 1;
        u.state.put("joins" + game, joins);
        p.addProperty(watchFlag, joins >= free ? 1 : 0);
    }

    /** A ResurrectionStatusDto: whether the user has a resurrection left today. */
    private JsonObject status(StubBackend.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("status", u.intState("resurrections", 0) < resurrectionsPerDay);
        return o;
    }

    /** Pays a game reward in game coins and keeps it under a new flow id of that game, for its double. */
    private static JsonObject flow(StubBackend.User u, String game, int coins) {
        int id = u.intState("flows" + game, 0) + 1;
        u.state.put("flows" + game, id);
        u.state.put("flow" + game + ":" + id, coins);
        u.gameCoin += coins;
        return reward(id, coins);
    }

    private static JsonObject doubleFlow(StubBackend.User u, String game, int flowId) throws StubBackend.Refusal {
        Object coins = u.state.get("flow" + game + ":" + flowId);
        if (coins == null) {
            throw new StubBackend.Refusal(1, "奖励不存在");
        }
        if (u.state.put("doubled" + game + ":" + flowId, true) != null) {
            throw new StubBackend.Refusal(1, "奖励已翻倍");
        }
        u.gameCoin += (Integer) coins;
        return reward(flowId, (Integer) coins);
    }

    /** A GameRewardDto: the flow id and its game coins (none for 0). */
    private static JsonObject reward(int flowId, int coins) {
        JsonObject o = new JsonObject();
        o.addProperty("flowId", flowId);
        JsonArray list = new JsonArray();
        if (coins > 0) {
            JsonObject r = new JsonObject();
            r.addProperty("rewardType", "gameCoin");
            r.addProperty("num", String.valueOf(coins));
            list.add(r);
        }
        o.add("rewardDtoList", list);
        return o;
    }
}
