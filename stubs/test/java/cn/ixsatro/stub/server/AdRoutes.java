// Part of the stand-in backend (StubBackend): the ad server (advert.game-backend.example/api/): channel info with
// the excitation switch, the flow config (AdFlowVo with its price layers) per ad key or ad type, the event logs.
package cn.ixsatro.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdRoutes implements StubBackend.Routes {

    /** One price layer of a flow (FlowPolicyPriceDetailDto). */
    public static class Layer {
        public int leagueType;
        public String leagueCodeId;
        public int adType;
        public int hourLimit;
        public int dailyLimit;
        /** Seconds between two shows of this layer's ad. */
        public int intervalTime;
        public String price = "10";
        public int weight = 1;

        public Layer(int leagueType, String leagueCodeId, int adType) {
            this.leagueType = leagueType;
            this.leagueCodeId = leagueCodeId;
            this.adType = adType;
        }
    }

    /** The config of one ad place (AdFlowVo). */
    public static class Flow {
        public int leagueType;
        public String leagueCodeId;
        public int adType;
        /** Null: the channel's policy id. */
        public String policyId;
        /** 1: walk priceList (mini price); otherwise walk the layers. */
        public int policyType;
        /** Most layers tried per round; 0: all. */
        public int num;
        public List<String> priceList;
        public final List<Layer> layers = new ArrayList<>();

        public Flow(int leagueType, String leagueCodeId, int adType, Layer... layers) {
            this.leagueType = leagueType;
            this.leagueCodeId = leagueCodeId;
            this.adType = adType;
            this.layers.addAll(Arrays.asList(layers));
        }
    }

    /** The channel's excitation switch (ChannelInfo.excitationSwitch 1/0). */
    public boolean excitationSwitch = true;
    /** The channel's ad policy id. */
    public String policyId = "policy-1";
    /**
     * The flows by ad key ("kp001"), or by "adType=5" for a request that names only the ad type. A key not set
     * here gets its default on first request (see {@link #flow}), which a test may then change.
     */
    public final Map<String, Flow> flows = new HashMap<>();
    /** The operate_policy_log entries, oldest first: the request's fields plus "replyUuid", the uuid answered. */
    public final List<JsonObject> logs = new CopyOnWriteArrayList<>();
    public int wakeUps;

    @Override
    public void register(StubBackend b) {
        b.on("/api/get_channel_info", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("channelName", "默认渠道");
            o.addProperty("channelCode", "default");
            o.addProperty("excitationSwitch", excitationSwitch ? 1 : 0);
            o.addProperty("isSensitive", 0);
            o.addProperty("adChannelSchemeId", 1);
            o.addProperty("adPolicyId", policyId);
            return o;
        });
        b.on("/api/policy_advert_detail_v1", call -> {
            String adKey = call.str("adKey");
            String key = adKey != null && !adKey.isEmpty() ? adKey : "adType=" + call.str("adType");
            Flow f = flow(key);
            if (f == null) {
                throw new StubBackend.Refusal(1, "无此广告位: " + key);
            }
            JsonObject o = b.gson.toJsonTree(f).getAsJsonObject();
            o.remove("layers");
            o.addProperty("policyId", f.policyId != null ? f.policyId : policyId);
            o.add("priceDetailDtoList", b.gson.toJsonTree(f.layers));
            return o;
        });
        b.on("/api/operate_policy_log", call -> {
            JsonObject entry = call.data.deepCopy();
            String uuid = UUID.randomUUID().toString().replace("-", "");
            entry.addProperty("replyUuid", uuid);
            logs.add(entry);
            if (call.user != null) {
                call.user.state.put("adLogs", call.user.intState("adLogs", 0) + 1);
            }
            JsonObject o = new JsonObject();
            o.addProperty("uuid", uuid);
            return o;
        });
        b.on("/api/app_wake_up_log", call -> {
            wakeUps++;
            return "";
        });
    }

    /**
     * The flow of a key; the defaults: splash keys (kp…) on Pangle, banner keys (tp…) a Pangle banner, interstitial
     * keys (cp…) a Pangle interstitial, reward video (adType=5) two layers, Pangle then GDT. Other keys: none.
     */
    public Flow flow(String key) {
        Flow f = flows.get(key);
        if (f != null) {
            return f;
        }
        if (key.startsWith("kp")) {
            f = new Flow(1, "tt-" + key, 1);
        } else if (key.startsWith("tp")) {
            f = new Flow(1, "tt-" + key, 2);
        } else if (key.startsWith("cp")) {
            f = new Flow(1, "tt-" + key, 6);
        } else if (key.equals("adType=5")) {
            f = new Flow(1, "tt-reward", 5, new Layer(1, "tt-reward", 5), new Layer(2, "ylh-reward", 5));
        } else {
            return null;
        }
        flows.put(key, f);
        return f;
    }
}
