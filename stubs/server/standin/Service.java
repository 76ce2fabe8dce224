/*
 * Stand-in for the backend's customer-service contact (User/getService): data.weixin, the service WeChat id
 * from the data file's "service". Caller: KfActivity.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.ok;

import com.google.gson.JsonObject;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;

final class Service {
    private final State state;

    Service(BackendStandIn server, State state) {
        this.state = state;
        server.on("User/getService", this::contact);
    }

    /** -> data.weixin; refused when no service account is set up. */
    private Reply contact(Request req) {
        JsonObject service = state.seed.getAsJsonObject("service");
        if (service == null || !service.has("weixin")) {
            return fail(FAIL, "暂无客服微信");
        }
        JsonObject data = new JsonObject();
        data.addProperty("weixin", service.get("weixin").getAsString());
        return ok("获取成功", data);
    }
}
