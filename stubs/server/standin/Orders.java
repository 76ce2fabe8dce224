/*
 * Stand-in for the backend's order area: the user's orders from each platform (TaobaoOrder getOrderList_new,
 * PddOrder / JingdongOrder / VipOrder / SnOrder / MeiTuan getOrderList) and a shipment's tracking
 * (Order getLogisticsMsg), and the commission orders of the app's own mall (Order getOrderList). Orders are seeded
 * in data.json "orders", each with its platform, owner (uid), order number, platform status code and, when
 * shipped, courier and traces; mall orders in "mall_orders", which the orders submitted at the mall (Mall) join.
 * Callers: my/*OrderFragment, my/MyOrderActivity, adapter/*OrderNewAdapter, activity/ExpressActivity.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.noUser;
import static standin.BackendStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;
import standin.State.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Orders {
    /** Each platform's status codes, as its order lists filter by them, and their names on the rows. */
    private static final Map<String, String> STATUS = new HashMap<>();

    static {
        String[] names = {
            "tb:12", "已付款", "tb:3", "已结算", "tb:13", "已失效",
            "pdd:0", "已支付", "pdd:5", "已结算", "pdd:4", "审核失败",
            "jd:16", "已付款", "jd:18", "已结算", "jd:3", "已取消",
            "sn:2", "已付款", "sn:4", "已结算", "sn:5", "已失效",
            "mt:2", "已付款", "mt:9", "已结算", "mt:4", "已取消",
        };
        for (int i = 0; i < names.length; i += 2) {
            STATUS.put(names[i], names[i + 1]);
        }
    }

    private final State state;

    Orders(BackendStandIn server, State state) {
        this.state = state;
        server.on("TaobaoOrder/getOrderList_new", req -> list(req, "tb", "tk_status", "trade_id"));
        server.on("PddOrder/getOrderList", req -> list(req, "pdd", "order_status", "order_sn"));
        server.on("JingdongOrder/getOrderList", req -> list(req, "jd", "order_status", "order_sn"));
        server.on("VipOrder/getOrderList", req -> list(req, "vip", "order_status", "order_sn"));
        server.on("SnOrder/getOrderList", req -> list(req, "sn", "order_status", "order_sn"));
        server.on("MeiTuan/getOrderList", req -> list(req, "mt", "order_status", "order_sn"));
        server.on("Order/getLogisticsMsg", this::logistics);
        server.on("Order/getOrderList", this::mallOrders);
    }

    private JsonArray seeded() {
        JsonArray orders = state.seed.getAsJsonArray("orders");
        return orders == null ? new JsonArray() : orders;
    }

    /**
     * The user's orders of one platform, newest first, page p of per: type 2 the orders of the users they
     * invited, 3 of the users those invited, else their own; filtered by status and by order number when given.
     */
    private Reply list(Request req, String platform, String statusParam, String snParam) {
        User me = req.user();
        if (me == null) {
            return noUser();
        }
        int type = req.intP("type", 1);
        String status = req.p(statusParam).trim();
        String sn = req.p(snParam).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seeded()) {
            JsonObject o = e.getAsJsonObject();
            User owner = state.userByUid(o.get("uid").getAsString());
            if (!platform.equals(o.get("platform").getAsString()) || owner == null || !belongs(owner, me, type)) {
                continue;
            }
            if ((!status.isEmpty() && !status.equals(o.get("status").getAsString()))
                    || (!sn.isEmpty() && !sn.equals(o.get("order_sn").getAsString()))) {
                continue;
            }
            found.add(o);
        }
        found.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        int per = Math.max(1, req.intP("per", 10));
        int from = (Math.max(1, req.intP("p", 1)) - 1) * per;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + per); i++) {
            page.add(row(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        return ok("获取成功", data);
    }

    /** The mall orders of the user (type as for the lists), newest first, with order_num when given; data is the list. */
    private Reply mallOrders(Request req) {
        User me = req.user();
        if (me == null) {
            return noUser();
        }
        String sn = req.p("order_sn").trim();
        JsonArray all = state.seed.getAsJsonArray("mall_orders");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all == null ? new JsonArray() : all) {
            JsonObject o = e.getAsJsonObject();
            User owner = state.userByUid(o.get("uid").getAsString());
            if (owner != null && belongs(owner, me, req.intP("type", 1))
                    && (sn.isEmpty() || sn.equals(o.get("order_num").getAsString()))) {
                JsonObject r = o.deepCopy();
                r.remove("uid");
                found.add(r);
            }
        }
        found.sort((a, b) -> b.get("add_time").getAsString().compareTo(a.get("add_time").getAsString()));
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        return ok("获取成功", data);
    }

    private boolean belongs(User owner, User me, int type) {
        if (type == 2) {
            return me.uid.equals(owner.referrer_uid);
        }
        if (type == 3) {
            User referrer = state.userByUid(owner.referrer_uid);
            return referrer != null && me.uid.equals(referrer.referrer_uid);
        }
        return me.uid.equals(owner.uid);
    }

    /** An order as the lists show it: without its owner and traces, with its status named. */
    private static JsonObject row(JsonObject o) {
        JsonObject r = o.deepCopy();
        r.remove("uid");
        r.remove("platform");
        r.remove("traces");
        r.remove("logistics_name");
        String status = o.get("status").getAsString();
        String name = STATUS.get(o.get("platform").getAsString() + ":" + status);
        r.addProperty("status_text", name == null ? status : name);
        return r;
    }

    /**
     * logistics (courier code), express_number -> the courier's name and its traces, oldest first; sub_code "1"
     * while the courier has reported nothing yet (the parcel is on its way), "0" otherwise.
     */
    private Reply logistics(Request req) {
        if (req.user() == null) {
            return noUser();
        }
        String number = req.p("express_number").trim();
        for (JsonElement e : seeded()) {
            JsonObject o = e.getAsJsonObject();
            if (number.isEmpty() || !o.has("express_number") || !number.equals(o.get("express_number").getAsString())
                    || !req.p("logistics").trim().equalsIgnoreCase(o.get("logistics").getAsString())) {
                continue;
            }
            JsonArray traces = o.has("traces") ? o.getAsJsonArray("traces") : new JsonArray();
            JsonObject msg = new JsonObject();
            msg.add("Traces", traces);
            JsonObject data = new JsonObject();
            data.addProperty("sub_code", traces.size() == 0 ? "1" : "0");
            data.addProperty("logistics", o.get("logistics_name").getAsString());
            data.addProperty("express_number", number);
            data.add("logisticsMsg", msg);
            return ok("获取成功", data);
        }
        return fail(FAIL, "暂无物流信息");
    }
}
