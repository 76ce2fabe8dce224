/*
 * Stand-in for the backend's banners (Banner/getBannerList): the data file's "banners" of the requested cat_id
 * (10 = the customer-service poster, 4 = the invite posters), img a path relative to the host. Callers:
 * KfActivity, MyShareUrlActivity.
 */
package standin;

import static standin.BackendStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;

final class Banners {
    private final State state;

    Banners(BackendStandIn server, State state) {
        this.state = state;
        server.on("Banner/getBannerList", this::list);
    }

    /** cat_id -> data.list: the banners of that category (id, title, img, href), in data order. */
    private Reply list(Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("banners")) {
            if (e.getAsJsonObject().get("cat_id").getAsString().equals(req.p("cat_id").trim())) {
                list.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok("获取成功", data);
    }
}
