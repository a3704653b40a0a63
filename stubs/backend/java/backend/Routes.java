/*
 * Backend stand-in (test class path only): the endpoints the app calls, grouped by job. Each answer is
 * computed from the request and from Backend.data.
 */
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

final class Routes {
    private Routes() {
    }

    static void install(Backend b) throws Exception {
        AccountRoutes.install(b);
        HomeRoutes.install(b);
        BookRoutes.install(b);
        ListenRoutes.install(b);
        PayRoutes.install(b);
        GameRoutes.install(b);
        CommunityRoutes.install(b);
        MineRoutes.install(b);
        // first launch: review tag, app configuration, start-up page
        b.on("GET", "/usee/v1/other/version_tag", c -> Backend.ok(b.data.get("versionTag")));
        b.on("GET", "/device/app/config", c -> Backend.ok(b.data.get("appConfig")));
        b.on("GET", "/device/not/login/app/config", c -> {
            List<JsonElement> pairs = new ArrayList<>();
            for (JsonElement e : b.data.getAsJsonArray("loginAppConfig")) {
                String key = c.query.get("key");
                if (key == null || key.equals(e.getAsJsonObject().get("configKey").getAsString())) {
                    pairs.add(e);
                }
            }
            return Backend.ok(pairs);
        });
    }
}
