/*
 * Stand-in for the backend's article lists (Article/getArticleList): the articles of one category from the data
 * file's "articles", a page at a time (p counts from 1, per items a page). Callers: NewClassActivity (the novice
 * tutorial videos, Constants.novice_tutorial) and HelpProvinceFrament (the help articles, Constants.college).
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;

final class ArticleLists {
    private final State state;

    ArticleLists(BackendStandIn server, State state) {
        this.state = state;
        server.on("Article/getArticleList", this::list);
    }

    /**
     * cat_id, p, per -> data.list: that page of the category's articles (id, title, pubtime, img, href), in data
     * order. A category no article has is refused.
     */
    private Reply list(Request req) {
        int per = Math.max(1, req.intP("per", 10));
        int from = (Math.max(1, req.intP("p", 1)) - 1) * per;
        JsonArray page = new JsonArray();
        int i = 0;
        for (JsonElement e : state.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("cat_id").getAsString().equals(req.p("cat_id").trim())) {
                continue;
            }
            if (i++ >= from && page.size() < per) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "title", "pubtime", "img", "href"}) {
                    row.addProperty(key, a.has(key) ? a.get(key).getAsString() : "");
                }
                page.add(row);
            }
        }
        if (i == 0) {
            return fail(FAIL, "文章分类不存在");
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        return ok("获取成功", data);
    }
}
