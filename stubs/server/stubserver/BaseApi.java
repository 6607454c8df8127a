/*
 * Stand-in for the backend of com.talrevo.base (part of StubServer): device registration, the ad
 * plan a device came through, the channel switch config (sealed with the project's AES key setting,
 * as the backend does) and the device tags. It answers from what it receives and what it stores:
 *   "device:<fingerprint>"  the registration (fid, id_a, id_b)
 *   "click:<oaid or fingerprint>"  the ad plan a device came through (aid, adxId, platform), as the ad
 *                           network reported it
 *   "switch:<channel>"      a channel's switch config ("switch:*" for every other channel)
 *   "tags:<fingerprint>"    a device's tags
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BaseApi {
    static final Gson gson = new Gson();
    /** The app's settings file, where the AES key shared with the app is kept. */
    static final String SETTINGS = "src/main/res/values/settings.xml";

    public static void install(StubServer server) {
        Map<String, Object> defaults = new LinkedHashMap<>();
        defaults.put("realName", 0);
        defaults.put("protocolStatus", 1);
        defaults.put("applyAuth", 0);
        defaults.put("channelSwitchStatus", 0);
        server.store.put("switch:*", defaults);
        server.route("/base/device/active", r -> register(server, r));
        server.route("/base/ad/isAdPlan", r -> ok("{\"isAdPlan\":" + (click(server, r) != null) + "}"));
        server.route("/base/ad/play", r -> ok(gson.toJson(Objects.requireNonNullElse(click(server, r), Map.of()))));
        server.route("/base/switch", r -> switchConfig(server, r));
        server.route("/base/track/tags", r -> tags(server, r));
    }

    @SuppressWarnings("unchecked")
    static String register(StubServer server, StubServer.Request r) {
        String fingerprint = r.params.getOrDefault("fingerprint", "");
        if (fingerprint.isEmpty()) return fail(400, "fingerprint missing");
        Map<String, Object> device = (Map<String, Object>) server.store.computeIfAbsent("device:" + fingerprint, k -> {
            String fid = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> created = new LinkedHashMap<>();
            created.put("fid", fid);
            created.put("id_a", Math.floorMod(fid.hashCode(), 2));
            created.put("id_b", Math.floorMod(fid.hashCode() / 2, 100));
            return created;
        });
        device.put("oaid", r.params.getOrDefault("oaid", ""));
        device.put("sm_id", r.params.getOrDefault("sm_id", ""));
        device.put("td_id", r.params.getOrDefault("td_id", ""));
        device.put("app_source", r.params.getOrDefault("app_source", ""));
        device.put("channel", r.params.getOrDefault("channel", ""));
        device.put("ua", r.params.getOrDefault("ua", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("fid", device.get("fid"));
        answer.put("id_a", device.get("id_a"));
        answer.put("id_b", device.get("id_b"));
        return ok(gson.toJson(answer));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> click(StubServer server, StubServer.Request r) {
        Object byOaid = server.store.get("click:" + r.params.getOrDefault("oaid", ""));
        return (Map<String, Object>) (byOaid != null ? byOaid : server.store.get("click:" + r.params.getOrDefault("fingerprint", "")));
    }

    @SuppressWarnings("unchecked")
    static String switchConfig(StubServer server, StubServer.Request r) throws Exception {
        String channel = r.params.getOrDefault("phone", "");
        if (channel.isEmpty()) return fail(400, "channel missing");
        Object config = server.store.getOrDefault("switch:" + channel, server.store.get("switch:*"));
        return seal("{\"channelSwitchReview\":" + gson.toJson(config) + "}");
    }

    @SuppressWarnings("unchecked")
    static String tags(StubServer server, StubServer.Request r) {
        String fingerprint = r.params.getOrDefault("fingerprint", r.params.getOrDefault("muid", ""));
        if (fingerprint.isEmpty()) return fail(400, "device missing");
        Map<String, Object> tags = new LinkedHashMap<>((Map<String, Object>) server.store.getOrDefault("tags:" + fingerprint, Map.of()));
        tags.putIfAbsent("isMarker", server.store.containsKey("device:" + fingerprint) ? 1 : 0);
        return ok(gson.toJson(tags));
    }

    /** Seals text with the AES key of the app's settings, as the app's XAESEncrypt opens it. */
    public static String seal(String text) throws Exception {
        Matcher m = Pattern.compile("name=\"aes_key\"[^>]*>([^<]*)<").matcher(Files.readString(Paths.get(SETTINGS)));
        if (!m.find()) throw new IllegalStateException("aes_key missing in " + SETTINGS);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(m.group(1).getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String ok(String data) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
