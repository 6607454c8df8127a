/*
 * Stand-in for the ad publish backend's strategy endpoint (PublishConstants.ServerApi.OPEN_API_URL's
 * path). Answers {"code":0,"data":<strategy>} with the strategy stored for the request's app_id
 * (store key STRATEGY_PREFIX + app id), else the one of the data file strategy.json beside this
 * class; no app_id gets code 1.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class PublishApi {
    public static final String PATH = "/v2/open/cp_app";
    public static final String STRATEGY_PREFIX = "publish.strategy.";
    static final String DATA_FILE = "stubs/server/stubserver/strategy.json";

    private PublishApi() {
    }

    public static void install(final StubServer server) {
        server.route(PATH, request -> {
            JsonObject answer = new JsonObject();
            String appId = request.params.get("app_id");
            if (appId == null || appId.isEmpty()) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "app_id is empty");
                return answer.toString();
            }
            Object strategy = server.store.get(STRATEGY_PREFIX + appId);
            String text = strategy != null ? strategy.toString() : readDataFile();
            answer.addProperty("code", 0);
            answer.add("data", JsonParser.parseString(text));
            return answer.toString();
        });
    }

    private static String readDataFile() throws Exception {
        Path path = Paths.get(DATA_FILE);
        if (!Files.exists(path)) {
            path = Paths.get(System.getProperty("user.dir")).resolve("..").resolve(DATA_FILE);
        }
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }
}
