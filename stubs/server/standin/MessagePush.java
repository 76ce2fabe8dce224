/*
 * Stand-in for the backend's pushed messages (MessagePush): the data file's "messages" (type 1 goods picks,
 * 2 fans, 3 system notices, 4 order alerts; uid "" = sent to every user), listed per signed-in user newest first
 * with their read state, and marked read per user. Callers: MessageActivity, MsgListActivity, MsgListAdapter.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.noUser;
import static standin.BackendStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;
import standin.State.User;

final class MessagePush {
    private final State state;
    /** uid -> ids of the messages that user has read. */
    private final Map<String, Set<String>> read = new HashMap<>();

    MessagePush(BackendStandIn server, State state) {
        this.state = state;
        server.on("MessagePush/messagePushList", this::list);
        server.on("MessagePush/clickMessage", this::click);
    }

    /** The user's messages of the type (all types when type is ""), newest first. */
    private List<JsonObject> messages(User u, String type) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            String to = m.get("uid").getAsString();
            if ((to.isEmpty() || to.equals(u.uid)) && (type.isEmpty() || m.get("type").getAsString().equals(type))) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        return mine;
    }

    /** type, p, per -> data.list: that page of the user's messages with is_read "Y"/"N"; data.unread: the type's unread count. */
    private Reply list(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        Set<String> seen = read.getOrDefault(u.uid, new HashSet<>());
        List<JsonObject> all = messages(u, req.p("type").trim());
        int per = Math.max(1, req.intP("per", 10));
        int from = (Math.max(1, req.intP("p", 1)) - 1) * per;
        JsonArray page = new JsonArray();
        int unread = 0;
        for (int i = 0; i < all.size(); i++) {
            JsonObject m = all.get(i).deepCopy();
            boolean isRead = seen.contains(m.get("id").getAsString());
            unread += isRead ? 0 : 1;
            if (i >= from && i < from + per) {
                m.remove("uid");
                m.addProperty("is_read", isRead ? "Y" : "N");
                page.add(m);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        data.addProperty("unread", unread);
        return ok("获取成功", data);
    }

    /** id -> the user's message is marked read. */
    private Reply click(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        for (JsonObject m : messages(u, "")) {
            if (m.get("id").getAsString().equals(req.p("id").trim())) {
                read.computeIfAbsent(u.uid, k -> new HashSet<>()).add(req.p("id").trim());
                return ok("操作成功", null);
            }
        }
        return fail(FAIL, "消息不存在");
    }
}
