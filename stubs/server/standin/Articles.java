/*
 * Stand-in for the backend's article page (Article/getArticle): one article of data.json's "articles" by its
 * id, as NewsActivity shows the user agreement and the privacy policy.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.ok;

import com.google.gson.JsonElement;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;

final class Articles {
    private final State state;

    Articles(BackendStandIn server, State state) {
        this.state = state;
        server.on("Article/getArticle", this::article);
    }

    /** id -> data: the article (id, title, pubtime, content). */
    private Reply article(Request req) {
        for (JsonElement e : state.seed.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.p("id").trim())) {
                return ok("获取成功", e);
            }
        }
        return fail(FAIL, "文章不存在");
    }
}
