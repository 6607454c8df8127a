/*
 * Stand-in for the backend of com.sdk.jumeng (part of StubServer): login per device, the account,
 * the request key, the game login, ad watch counts and risk, eCPM, agreements, feedback, account
 * deletion, WeChat binding and the two billing calls (which answer unpaid). It answers from what it
 * receives and what it stores, in the SDK's envelope {code, msg, data}:
 *   "jm.user:<deviceId>"     a device's user (one per device), found again by its login token
 *   "jm.blacklist:<deviceId>"  present when the risk check refuses the device
 *   "jm.ecpmMax:<appSource>"  a project's highest believable eCPM (1000 when unset)
 *   "jm.feedback", "jm.audit:<deviceId>", "jm.order:<orderId>"  what was submitted
 * The channel switches (zero_luck_load) are com.talrevo.base's ("switch:<channel>"), sealed the same way.
 */
package stubserver;

import static stubserver.BaseApi.fail;
import static stubserver.BaseApi.gson;
import static stubserver.BaseApi.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JumengApi {
    private static final AtomicLong nextUserId = new AtomicLong(10001);
    private static final SecureRandom random = new SecureRandom();

    /** One device's user. */
    public static class User {
        public long userId;
        public String token;
        public String deviceId;
        public String fingerprint;
        public String pkg;
        public String createTime;
        public boolean bindWx;
        public double userECPM;
        public String key;
        public String iv;
        /** Today's date and the ads watched on it, by type and by ad id. */
        public String watchDay = "";
        public final Map<String, Integer> watchByType = new ConcurrentHashMap<>();
        public final Map<String, Integer> placementTimes = new ConcurrentHashMap<>();
        public final Set<String> loginDays = ConcurrentHashMap.newKeySet();
    }

    private static final String[] WATCH_TYPES = {"openScreenValue", "incentiveVideoValue", "informationStreamValue", "insertScreenValue"};

    public static void install(StubServer server) {
        server.route("/jm/user/loginById", r -> loginById(server, r));
        server.route("/jm/user/account/getUserAccount", r -> withUser(server, r, u -> ok(gson.toJson(account(server, u, r)))));
        server.route("/jm/jmGameUser/user_k", r -> withUser(server, r, JumengApi::userKey));
        server.route("/jm/jmGameUser/login", r -> withUser(server, r, u -> gameLogin(u, r)));
        server.route("/jm/jmGameUser/get_project_ecpm", r -> projectEcpm(server, r));
        server.route("/jm/app/v1/protocolConfig/list", JumengApi::protocols);
        server.route("/jm/app/v1/feedback/submit", r -> feedback(server, r));
        server.route("/jm/v1/user/logOff", r -> withUser(server, r, u -> logOff(server, u)));
        server.route("/jm/v1/user/bindWx", r -> withUser(server, r, u -> bindWx(u, r)));
        server.route("/jm/pay/v1/pay", r -> withUser(server, r, u -> withdraw(server, u, r)));
        server.route("/jm/iap/pay", r -> withUser(server, r, u -> iapPay(server, u, r)));
        server.route("/jm/zero/luck/load", r -> switches(server, r));
        server.route("/jm/user/ad/get_user_ad_watch", r -> withUser(server, r, u -> ok(gson.toJson(watch(u)))));
        server.route("/jm/user/ad/update_user_ad_watch_v2", r -> withUser(server, r, u -> updateWatch(u, r)));
        server.route("/jm/user/ad/get_user_ad_risk", r -> risk(server, r));
        server.route("/jm/user/ad/update_user_ecpm", r -> withUser(server, r, u -> updateEcpm(u, r)));
        server.route("/jm/zt/smRiskAudit", r -> audit(server, r));
    }

    interface UserHandler {
        String handle(User user) throws Exception;
    }

    /** Runs the handler for the user whose login token the request carries; 501 without one. */
    static String withUser(StubServer server, StubServer.Request r, UserHandler handler) throws Exception {
        String token = r.headers.getOrDefault("token", "");
        for (Object value : server.store.values()) {
            if (value instanceof User && !token.isEmpty() && token.equals(((User) value).token)) {
                return handler.handle((User) value);
            }
        }
        return fail(501, "您的账号登录信息失败,请重新登录");
    }

    static String loginById(StubServer server, StubServer.Request r) {
        JsonObject body = body(r);
        String deviceId = text(body, "deviceId");
        if (deviceId.isEmpty()) return fail(5001, "参数错误");
        User user = (User) server.store.computeIfAbsent("jm.user:" + deviceId, k -> {
            User created = new User();
            created.userId = nextUserId.getAndIncrement();
            created.token = UUID.randomUUID().toString().replace("-", "");
            created.deviceId = deviceId;
            created.createTime = now("yyyy-MM-dd HH:mm:ss");
            return created;
        });
        user.fingerprint = text(body, "fingerprint");
        user.pkg = text(body, "pkg");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.userId);
        data.put("token", user.token);
        data.put("createTime", user.createTime);
        return ok(gson.toJson(data));
    }

    /** The account record (the SDK's JMUser). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> account(StubServer server, User u, StubServer.Request r) {
        Object device = server.store.get("device:" + u.fingerprint);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", u.userId);
        data.put("token", u.token);
        data.put("pkg", u.pkg);
        data.put("smId", u.deviceId);
        data.put("figerprint", u.fingerprint);
        data.put("registerId", device instanceof Map ? ((Map<String, Object>) device).getOrDefault("fid", "") : "");
        data.put("createTime", u.createTime);
        data.put("useDays", u.loginDays.size());
        data.put("bindWx", u.bindWx);
        data.put("userECPM", u.userECPM);
        data.put("channelCd", r.headers.getOrDefault("channel", ""));
        data.put("version", r.headers.getOrDefault("appversion", ""));
        return data;
    }

    /** The key and iv the user's encrypted request data uses; the same ones each time. */
    static String userKey(User u) {
        synchronized (u) {
            if (u.key == null) {
                u.key = randomText(16);
                u.iv = randomText(16);
            }
        }
        return ok("{\"key\":\"" + u.key + "\",\"iv\":\"" + u.iv + "\"}");
    }

    static String gameLogin(User u, StubServer.Request r) {
        JsonObject body = body(r);
        if (!body.has("userInfo")) return fail(5001, "参数错误");
        u.loginDays.add(now("yyyy-MM-dd"));
        return ok("{\"ts\":\"" + System.currentTimeMillis() + "\",\"loginDays\":" + u.loginDays.size() + "}");
    }

    static String projectEcpm(StubServer server, StubServer.Request r) {
        String appSource = text(body(r), "appSource");
        if (appSource.isEmpty()) return fail(5001, "参数错误");
        return ok("{\"ecpmMax\":" + server.store.getOrDefault("jm.ecpmMax:" + appSource, 1000.0) + "}");
    }

    /** The agreement links of the asking app and channel, on this server. */
    static String protocols(StubServer.Request r) {
        String appSource = r.headers.getOrDefault("reqappsource", "");
        if (appSource.isEmpty()) return fail(5001, "参数错误");
        String base = "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/jm/agreement/";
        String query = "?appSource=" + appSource + "&channel=" + r.headers.getOrDefault("channel", "");
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(Map.of("protocolType", 1, "protocolUrl", base + "privacy" + query));
        list.add(Map.of("protocolType", 2, "protocolUrl", base + "user" + query));
        return ok(gson.toJson(list));
    }

    @SuppressWarnings("unchecked")
    static String feedback(StubServer server, StubServer.Request r) {
        JsonObject body = body(r);
        if (text(body, "content").isEmpty() || text(body, "contact").isEmpty()) return fail(5001, "参数错误");
        List<String> all = (List<String>) server.store.computeIfAbsent("jm.feedback", k -> new ArrayList<String>());
        synchronized (all) {
            all.add(body.toString());
            return ok("{\"id\":" + all.size() + "}");
        }
    }

    static String logOff(StubServer server, User u) {
        server.store.remove("jm.user:" + u.deviceId);
        return ok("{}");
    }

    static String bindWx(User u, StubServer.Request r) {
        if (text(body(r), "code").isEmpty()) return fail(5001, "参数错误");
        u.bindWx = true;
        return ok("{}");
    }

    /** A withdrawal: the order is taken, and never paid out here (status 1). */
    static String withdraw(StubServer server, User u, StubServer.Request r) {
        JsonObject body = body(r);
        if (text(body, "business_type").isEmpty() || !body.has("config_id")) return fail(5001, "参数错误");
        String orderId = "W" + UUID.randomUUID().toString().replace("-", "");
        server.store.put("jm.order:" + orderId, body.toString());
        return ok("{\"status\":1,\"orderId\":\"" + orderId + "\"}");
    }

    /** An Alipay order: taken, with the order string Alipay would get; never paid here. */
    static String iapPay(StubServer server, User u, StubServer.Request r) {
        JsonObject body = body(r);
        if (text(body, "businessType").isEmpty()) return fail(5001, "参数错误");
        if (!"alipay_app".equals(text(body, "platformType"))) return fail(5001, "不支持的支付方式");
        String orderId = "A" + UUID.randomUUID().toString().replace("-", "");
        server.store.put("jm.order:" + orderId, body.toString());
        String launch = "out_trade_no=" + orderId + "&biz_type=" + text(body, "businessType") + "&config_id=" + body.get("configId");
        return ok("{\"launchPayData\":\"" + launch + "\",\"orderId\":\"" + orderId + "\"}");
    }

    /** The channel switches, sealed (base's BaseApi.seal), as data text. */
    static String switches(StubServer server, StubServer.Request r) throws Exception {
        String channel = r.params.getOrDefault("channel", "");
        if (channel.isEmpty()) return fail(5001, "参数错误");
        Object config = server.store.getOrDefault("switch:" + channel, server.store.get("switch:*"));
        return ok(gson.toJson(BaseApi.seal("{\"channelSwitchReview\":" + gson.toJson(config) + "}")));
    }

    /** Today's watch counts; placementTimes is JSON text {adId: count}. */
    static Map<String, Object> watch(User u) {
        today(u);
        Map<String, Object> data = new LinkedHashMap<>();
        int all = 0;
        for (String type : WATCH_TYPES) {
            int n = u.watchByType.getOrDefault(type, 0);
            data.put(type, n);
            all += n;
        }
        data.put("adWatch", all);
        data.put("placementTimes", gson.toJson(u.placementTimes));
        return data;
    }

    /** One shown ad; the Data header must be the body, encrypted with the user's key and iv. */
    static String updateWatch(User u, StubServer.Request r) {
        JsonObject body = body(r);
        if (u.key == null || !body.equals(parse(open(r.headers.getOrDefault("data", ""), u)))) {
            return fail(5001, "数据校验失败");
        }
        if (!body.has("adId")) return fail(5001, "参数错误");
        today(u);
        for (String type : WATCH_TYPES) {
            if (body.has(type)) u.watchByType.merge(type, body.get(type).getAsInt(), Integer::sum);
        }
        u.placementTimes.merge(body.get("adId").getAsString(), 1, Integer::sum);
        return ok(gson.toJson(watch(u)));
    }

    static String risk(StubServer server, StubServer.Request r) {
        String deviceId = r.headers.getOrDefault("deviceid", "");
        if (deviceId.isEmpty()) return fail(5001, "参数错误");
        if (server.store.containsKey("jm.blacklist:" + deviceId)) return fail(5000, "风控拒绝");
        return ok("{}");
    }

    static String updateEcpm(User u, StubServer.Request r) {
        JsonObject body = body(r);
        if (!body.has("ecpm")) return fail(5001, "参数错误");
        double ecpm = body.get("ecpm").getAsDouble();
        boolean updated = ecpm > u.userECPM;
        if (updated) u.userECPM = ecpm;
        return ok("{\"ecpm\":" + u.userECPM + ",\"isUpdated\":" + updated + ",\"updatedConfig\":false}");
    }

    static String audit(StubServer server, StubServer.Request r) {
        JsonObject body = body(r);
        String device = text(body, "smFingerprint");
        if (text(body, "sessionId").isEmpty() || device.isEmpty()) return fail(5001, "参数错误");
        server.store.merge("jm.audit:" + device, 1, (a, b) -> (Integer) a + (Integer) b);
        return ok("{}");
    }

    private static void today(User u) {
        String day = now("yyyy-MM-dd");
        synchronized (u) {
            if (!day.equals(u.watchDay)) {
                u.watchDay = day;
                u.watchByType.clear();
                u.placementTimes.clear();
            }
        }
    }

    /** The text the client encrypted with the user's key and iv; "" when it doesn't open. */
    private static String open(String data, User u) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(u.key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(u.iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static JsonObject body(StubServer.Request r) {
        return parse(r.body);
    }

    /** The JSON object the text holds; an empty one when it holds none. */
    private static JsonObject parse(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(chars.charAt(random.nextInt(chars.length())));
        return s.toString();
    }
}
