/*
 * Stand-in for the backend's own mall: goods with their SKU combinations (Goods getGoodsMsg / getGoodsList),
 * stores (Store getStoreMsg), the per-user cart (Shopcart add / getList / changeNum), the default address
 * (UserAddress getDefault) and orders (Order submitOrder: balance payment is made at once, Alipay / WeChat
 * orders stay unpaid; the order joins data.json's "mall_orders", which Orders lists). Seeded from data.json's
 * "mall" section. Callers: MallGoodsDetailsActivity,
 * ShopMallActivity, ShopDetailActivity, MallGoodsCartActivity, BuyGoodsActivity.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.noUser;
import static standin.BackendStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;
import standin.State.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Mall {
    /** One cart line: the goods, its SKU key (see skuKey, "" for goods without SKUs) and the quantity. */
    static final class Line {
        final String goodsId;
        final String sku;
        int num;

        Line(String goodsId, String sku, int num) {
            this.goodsId = goodsId;
            this.sku = sku;
            this.num = num;
        }
    }

    private final JsonObject seed;
    private final State state;
    private final Map<String, List<Line>> carts = new HashMap<>();
    private int orderNo = 1000;

    Mall(BackendStandIn server, State state) {
        this.state = state;
        this.seed = state.seed.getAsJsonObject("mall");
        server.on("Goods/getGoodsMsg", this::goodsMsg);
        server.on("Goods/getGoodsList", this::goodsList);
        server.on("Store/getStoreMsg", this::storeMsg);
        server.on("Shopcart/add", this::cartAdd);
        server.on("Shopcart/getList", this::cartList);
        server.on("Shopcart/changeNum", this::cartChange);
        server.on("UserAddress/getDefault", this::address);
        server.on("Order/submitOrder", this::submitOrder);
    }

    /** The cart of the user (tests read it). */
    List<Line> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private JsonObject goods(String id) {
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject store(String id) {
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("store_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean hasSku(JsonObject g) {
        return g.has("sku_arr") && g.getAsJsonArray("sku_arr").size() > 0;
    }

    /**
     * The text key of a SKU combination, as the app builds it: [{"attribute_id":3,"value":"红色"},...] in
     * attribute order.
     */
    private static String skuKey(JsonObject g, JsonArray values) {
        StringBuilder b = new StringBuilder("[");
        JsonArray attrs = g.getAsJsonArray("sku_arr");
        for (int i = 0; i < attrs.size(); i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append("{\"attribute_id\":").append(attrs.get(i).getAsJsonObject().get("attribute_id").getAsString())
                    .append(",\"value\":\"").append(values.get(i).getAsString()).append("\"}");
        }
        return b.append(']').toString();
    }

    /** The combination of the goods a posted goods_sku (JSON array of attribute_id / value) names, or null. */
    private static JsonObject combination(JsonObject g, String goodsSku) {
        if (!hasSku(g) || goodsSku.isEmpty()) {
            return null;
        }
        JsonArray chosen;
        try {
            chosen = JsonParser.parseString(goodsSku).getAsJsonArray();
        } catch (Exception e) {
            return null;
        }
        JsonArray attrs = g.getAsJsonArray("sku_arr");
        JsonArray values = new JsonArray();
        for (JsonElement a : attrs) {
            String id = a.getAsJsonObject().get("attribute_id").getAsString();
            for (JsonElement c : chosen) {
                if (c.getAsJsonObject().get("attribute_id").getAsString().equals(id)) {
                    values.add(c.getAsJsonObject().get("value").getAsString());
                }
            }
        }
        if (values.size() != attrs.size()) {
            return null;
        }
        for (JsonElement e : g.getAsJsonArray("skulist")) {
            if (e.getAsJsonObject().getAsJsonArray("values").equals(values)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ShopMallGoodsBean fields of a goods. */
    private static JsonObject listItem(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"goods_id", "img", "goods_name", "price", "old_price", "sales_volume", "give_point",
                "deduction_point", "deduction_money", "reward_basis", "inventory", "is_gift_goods", "custom_time", "group_name"}) {
            o.addProperty(k, s(g, k));
        }
        return o;
    }

    /** goods_id -> data {goodsMsg, imglist (null without a gallery), skulist}. */
    private Reply goodsMsg(Request req) {
        JsonObject g = goods(req.p("goods_id"));
        if (g == null) {
            return fail(FAIL, "商品不存在");
        }
        JsonObject msg = listItem(g);
        JsonObject st = store(s(g, "store_id"));
        for (String k : new String[]{"store_id", "postage", "content"}) {
            msg.addProperty(k, s(g, k));
        }
        msg.addProperty("store_name", st == null ? "" : s(st, "store_name"));
        msg.addProperty("store_img", st == null ? "" : s(st, "store_img"));
        msg.addProperty("merchant_id", st == null ? "" : s(st, "merchant_id"));
        msg.addProperty("is_sku", hasSku(g) ? "Y" : "N");
        msg.add("sku_arr", hasSku(g) ? g.get("sku_arr").deepCopy() : new JsonArray());
        JsonObject data = new JsonObject();
        data.add("goodsMsg", msg);
        if (g.has("imgs")) {
            JsonArray imgs = new JsonArray();
            for (JsonElement i : g.getAsJsonArray("imgs")) {
                JsonObject o = new JsonObject();
                o.addProperty("goods_id", s(g, "goods_id"));
                o.addProperty("img", i.getAsString());
                imgs.add(o);
            }
            data.add("imglist", imgs);
        }
        JsonArray skulist = new JsonArray();
        if (hasSku(g)) {
            int n = 0;
            for (JsonElement e : g.getAsJsonArray("skulist")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("sku", skuKey(g, c.getAsJsonArray("values")));
                o.addProperty("goods_sku_id", s(g, "goods_id") + "-" + (++n));
                o.addProperty("goods_id", s(g, "goods_id"));
                for (String k : new String[]{"img", "price", "deduction_point", "inventory"}) {
                    o.addProperty(k, s(c, k));
                }
                skulist.add(o);
            }
        }
        data.add("skulist", skulist);
        return ok("获取成功", data);
    }

    /**
     * p, per (10), keyword (in the name; with type 2, SearchMallActivity's 店铺 tab, in the store's name)
     * -> data {banner (first page only), list}.
     */
    private Reply goodsList(Request req) {
        int p = Math.max(1, req.intP("p", 1)), per = Math.max(1, req.intP("per", 10));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject st = store(s(e.getAsJsonObject(), "store_id"));
            String name = !"2".equals(req.p("type")) ? s(e.getAsJsonObject(), "goods_name") : st == null ? "" : s(st, "store_name");
            if (name.contains(req.p("keyword").trim())) {
                hits.add(listItem(e.getAsJsonObject()));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * per; i < Math.min(hits.size(), p * per); i++) {
            list.add(hits.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("banner", p == 1 ? seed.get("banner").deepCopy() : new JsonArray());
        data.add("list", list);
        return ok("获取成功", data);
    }

    /** store_id -> data {store_id, store_name, store_img, list (its goods)}. */
    private Reply storeMsg(Request req) {
        JsonObject st = store(req.p("store_id"));
        if (st == null) {
            return fail(FAIL, "店铺不存在");
        }
        JsonObject data = st.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            if (s(e.getAsJsonObject(), "store_id").equals(s(st, "store_id"))) {
                list.add(listItem(e.getAsJsonObject()));
            }
        }
        data.add("list", list);
        return ok("获取成功", data);
    }

    /** The goods and the chosen combination of a request, or the refusal. */
    private Object chosen(JsonObject g, String goodsSku) {
        if (g == null) {
            return fail(FAIL, "商品不存在");
        }
        if (!hasSku(g)) {
            return "";
        }
        JsonObject c = combination(g, goodsSku);
        if (c == null) {
            return fail(FAIL, "请选择商品属性");
        }
        return skuKey(g, c.getAsJsonArray("values"));
    }

    /** goods_id, goods_sku -> one more of that line in the user's cart. */
    private Reply cartAdd(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        Object sku = chosen(goods(req.p("goods_id")), req.p("goods_sku"));
        if (sku instanceof Reply) {
            return (Reply) sku;
        }
        for (Line l : cart(u.uid)) {
            if (l.goodsId.equals(req.p("goods_id")) && l.sku.equals(sku)) {
                l.num++;
                return ok("加入购物车成功", null);
            }
        }
        cart(u.uid).add(new Line(req.p("goods_id"), (String) sku, 1));
        return ok("加入购物车成功", null);
    }

    /** The price and points of a line: its combination's, or the goods' own. */
    private JsonObject priced(JsonObject g, String sku) {
        if (sku.isEmpty()) {
            return g;
        }
        for (JsonElement e : g.getAsJsonArray("skulist")) {
            if (skuKey(g, e.getAsJsonObject().getAsJsonArray("values")).equals(sku)) {
                return e.getAsJsonObject();
            }
        }
        return g;
    }

    /** -> data: the cart lines as BuyCarBean (with selectbeans). */
    private Reply cartList(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonArray list = new JsonArray();
        for (Line l : cart(u.uid)) {
            JsonObject g = goods(l.goodsId);
            JsonObject price = priced(g, l.sku);
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", l.goodsId);
            o.addProperty("goods_name", s(g, "goods_name"));
            o.addProperty("img", s(g, "img"));
            o.addProperty("merchant_id", s(store(s(g, "store_id")), "merchant_id"));
            o.addProperty("num", String.valueOf(l.num));
            o.addProperty("old_price", s(g, "old_price"));
            o.addProperty("price", s(price, "price"));
            o.addProperty("deduction_point", s(price, "deduction_point"));
            o.addProperty("postage", s(g, "postage"));
            o.add("selectbeans", l.sku.isEmpty() ? new JsonArray() : JsonParser.parseString(l.sku));
            list.add(o);
        }
        return ok("获取成功", list);
    }

    /** goods_id, goods_sku, type add | reduce -> the line's quantity changes; reduced to 0 it is removed. */
    private Reply cartChange(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonObject g = goods(req.p("goods_id"));
        Object sku = chosen(g, req.p("goods_sku"));
        for (Line l : cart(u.uid)) {
            if (l.goodsId.equals(req.p("goods_id")) && l.sku.equals(sku)) {
                l.num += "add".equals(req.p("type")) ? 1 : -1;
                if (l.num <= 0) {
                    cart(u.uid).remove(l);
                }
                return ok("修改成功", null);
            }
        }
        return fail(FAIL, "购物车中没有该商品");
    }

    /** -> data {consignee, mobile, address}, or code 1 when the user has none. */
    private Reply address(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonObject all = seed.getAsJsonObject("addresses");
        if (!all.has(u.uid)) {
            return fail(FAIL, "请先添加收货地址");
        }
        return ok("获取成功", all.get(u.uid).deepCopy());
    }

    /**
     * goods (JSON array of goods_id, num, goods_sku), pay_type ye | zfb | wx, express 1 (delivery, the highest
     * postage) | 2 (pick-up), is_point Y (100 points make 1 yuan), remark -> the order. Balance payment takes the
     * money (and points) at once; the ordered lines leave the cart.
     */
    private Reply submitOrder(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if (!seed.getAsJsonObject("addresses").has(u.uid)) {
            return fail(FAIL, "请先添加收货地址");
        }
        String payType = req.p("pay_type");
        if (!payType.equals("ye") && !payType.equals("zfb") && !payType.equals("wx")) {
            return fail(FAIL, "请选择支付方式");
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(req.p("goods")).getAsJsonArray();
        } catch (Exception e) {
            return fail(FAIL, "请选择商品");
        }
        if (items.size() == 0) {
            return fail(FAIL, "请选择商品");
        }
        BigDecimal money = BigDecimal.ZERO, postage = BigDecimal.ZERO;
        int points = 0, givePoints = 0;
        List<Line> bought = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = goods(s(item, "goods_id"));
            Object sku = chosen(g, item.has("goods_sku") ? item.get("goods_sku").toString() : "");
            if (sku instanceof Reply) {
                return (Reply) sku;
            }
            int num;
            try {
                num = Integer.parseInt(s(item, "num"));
            } catch (NumberFormatException ex) {
                num = 0;
            }
            if (num < 1) {
                return fail(FAIL, "购买数量有误");
            }
            JsonObject price = priced(g, (String) sku);
            if (Integer.parseInt(s(price, "inventory")) < num) {
                return fail(FAIL, s(g, "goods_name") + "库存不足");
            }
            money = money.add(new BigDecimal(s(price, "price")).multiply(BigDecimal.valueOf(num)));
            postage = postage.max(new BigDecimal(s(g, "postage")));
            points += Integer.parseInt(s(price, "deduction_point")) * num;
            givePoints += Integer.parseInt(s(g, "give_point")) * num;
            bought.add(new Line(s(g, "goods_id"), (String) sku, num));
        }
        if ("1".equals(req.p("express"))) {
            money = money.add(postage);
        }
        boolean usePoints = "Y".equals(req.p("is_point"));
        if (usePoints) {
            if (u.points < points) {
                return fail(FAIL, "积分不足");
            }
            money = money.subtract(BigDecimal.valueOf(points).divide(BigDecimal.valueOf(100))).max(BigDecimal.ZERO);
        }
        money = money.setScale(2, RoundingMode.HALF_UP);
        if (payType.equals("ye") && u.balance.compareTo(money) < 0) {
            return fail(FAIL, "余额不足");
        }
        // The order as the mall order list shows it: the first goods, the money, and the points it gives as profit.
        JsonObject first = goods(s(items.get(0).getAsJsonObject(), "goods_id"));
        BigDecimal profit = BigDecimal.valueOf(givePoints, 2);
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("order_num", "M" + (++orderNo));
        o.addProperty("title", s(first, "goods_name"));
        o.addProperty("img", s(first, "img"));
        o.addProperty("status_zh", payType.equals("ye") ? "待发货" : "待付款");
        o.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        o.addProperty("profit_price", profit.toPlainString());
        o.addProperty("order_price", money.toPlainString());
        o.addProperty("rate", money.signum() == 0 ? "0" : profit.multiply(BigDecimal.valueOf(1000)).divide(money, 0, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("remark", req.p("remark"));
        if (payType.equals("ye")) {
            u.balance = u.balance.subtract(money);
            if (usePoints) {
                u.points -= points;
            }
        }
        state.seed.getAsJsonArray("mall_orders").add(o);
        for (Line b : bought) {
            cart(u.uid).removeIf(l -> l.goodsId.equals(b.goodsId) && l.sku.equals(b.sku));
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", s(o, "order_num"));
        data.addProperty("pay_money", money.toPlainString());
        data.addProperty("status", payType.equals("ye") ? "paid" : "unpaid");
        return ok(payType.equals("ye") ? "支付成功" : "订单已提交，待支付", data);
    }
}
