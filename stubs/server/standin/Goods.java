/*
 * Stand-in for the backend's goods area: the goods channels and searches the app lists: Taobao sub-categories
 * (TaobaoCat), Haodanku goods (supersearch by keyword, the Douquan categories and their goods), Taobao hot goods
 * and keyword search (Tbk), Pinduoduo, JD (Jingdong), Suning (Sn) and Vipshop (Vip) keyword searches, and the
 * Meituan coupon panels (MeiTuan). The goods are the platforms' catalogues of data.json's "cps_goods" section
 * (the ones their detail screens look up); its "goods" section holds the categories, the Haodanku facts of some
 * Taobao goods (their category and Douquan category) and the Meituan panels. Every list is filtered by the
 * request's keyword or category, ordered by its sort code and cut to the requested page.
 * Callers: ShopKindFragment, DouquanActivity/QuanFragment, HaoWuActivity, SnFragment, VphFragment, MeiTuanActivity
 * and the search screens (SearchResultActivity, Tb/Pdd/Jd/Vip/SnSearchResultActivity).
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
import standin.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

final class Goods {
    /** Haodanku answers success with code 1 (ShopKindFragment tests "1"). */
    static final int HAODANKU_OK = 1;
    /** The most the 0元购 subsidy pays for one goods. */
    static final double ZERO_BUY_SUBSIDY = 30;

    private final JsonObject goods;
    private final JsonObject catalogue;
    /** The home tabs' categories (data.json "home.cats"): the parents (pid = cat_id) of the Taobao sub-categories. */
    private final JsonArray parents;

    Goods(BackendStandIn server, State state) {
        this.goods = state.seed.getAsJsonObject("goods");
        this.parents = state.seed.getAsJsonObject("home").getAsJsonArray("cats");
        this.catalogue = state.seed.getAsJsonObject("cps_goods");
        server.on("TaobaoCat/getSubListByParent", this::subCategories);
        server.on("Haodanku/supersearch", this::superSearch);
        server.on("Haodanku/getDouHuoCat", req -> ok("", listOf(goods.getAsJsonArray("douhuo_cats"))));
        server.on("Haodanku/getDouHuoList", this::douHuoList);
        server.on("Tbk/getHotGoodsList", this::hotGoods);
        server.on("Tbk/getKeywordGoods", this::tbGoods);
        server.on("Pdd/getKeywordGoods", this::pddGoods);
        server.on("Pdd/getGoodsList", this::pddGoods);
        server.on("Tbk/getZeroBuyList", this::zeroBuy);
        server.on("Jingdong/getKeywordGoods", this::jdGoods);
        server.on("Sn/getKeywordGoods", this::snGoods);
        server.on("Vip/getKeywordGoods", this::vipGoods);
        server.on("MeiTuan/meituan", req -> meituan(req, "mt_code", "mt_des", "mt_link", "wenan"));
        server.on("MeiTuan/mtPoster", req -> meituan(req, "poster"));
    }

    // ---- helpers ----

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double d(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean matches(String keyword, String... texts) {
        if (keyword.trim().isEmpty()) {
            return true;
        }
        for (String t : texts) {
            if (t.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Items [from, from + per) of the list, as a new array. */
    private static JsonArray page(List<JsonObject> items, int page, int per) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * per);
        for (int i = from; i < items.size() && i < from + per; i++) {
            out.add(items.get(i).deepCopy());
        }
        return out;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static List<JsonObject> items(JsonArray array) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    /** A platform's goods (tb, vip, jd, sn, pdd) in "cps_goods". */
    private List<JsonObject> platform(String name) {
        return items(catalogue.getAsJsonArray(name));
    }

    /**
     * The Haodanku goods: each "goods.haodan" entry joined with its Taobao goods, in the fields HaoDanBean has
     * (price after coupon and commission amount worked out), plus cat and dou_cat to filter on.
     */
    private List<JsonObject> haodan() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : items(goods.getAsJsonArray("haodan"))) {
            for (JsonObject t : platform("tb")) {
                if (s(t, "num_iid").equals(s(h, "itemid"))) {
                    double price = d(s(t, "zk_final_price")), coupon = d(s(t, "coupon_amount"));
                    JsonObject o = h.deepCopy();
                    o.addProperty("itemtitle", s(t, "title"));
                    o.addProperty("itempic", s(t, "pict_url"));
                    o.addProperty("itemprice", s(t, "zk_final_price"));
                    o.addProperty("itemendprice", String.format(Locale.ROOT, "%.2f", price - coupon));
                    o.addProperty("couponmoney", s(t, "coupon_amount"));
                    if (t.has("volume")) { // goods without a sales figure come without itemsale
                        o.addProperty("itemsale", s(t, "volume"));
                    }
                    o.addProperty("tkrates", s(t, "commission_rate"));
                    o.addProperty("tkmoney", String.format(Locale.ROOT, "%.2f", (price - coupon) * d(s(t, "commission_rate")) / 100));
                    o.addProperty("shoptype", "1".equals(s(t, "user_type")) ? "B" : "C");
                    o.addProperty("shopname", s(t, "shop_title"));
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** The name of the parent category of the sub-category named cat, or "". */
    private String parentOf(String cat) {
        for (JsonObject c : items(goods.getAsJsonArray("taobao_cats"))) {
            for (JsonObject p : items(parents)) {
                if (s(c, "name").equals(cat) && s(p, "cat_id").equals(s(c, "pid"))) {
                    return s(p, "name");
                }
            }
        }
        return "";
    }

    /** Orders the items by a number read from each, ascending or descending; stable, so ties keep seed order. */
    private static void order(List<JsonObject> items, Function<JsonObject, Double> key, boolean ascending) {
        Comparator<JsonObject> c = Comparator.comparing(key);
        items.sort(ascending ? c : c.reversed());
    }

    // ---- endpoints ----

    /** pid -> {list: [{name, icon}]} of that parent's sub-categories. */
    private Reply subCategories(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : items(goods.getAsJsonArray("taobao_cats"))) {
            if (s(c, "pid").equals(req.p("pid"))) {
                JsonObject o = c.deepCopy();
                o.remove("pid");
                list.add(o);
            }
        }
        return list.size() == 0 ? fail(FAIL, "没有该分类") : ok("", listOf(list));
    }

    /**
     * keyword (a category or sub-category name, or words of the title), sort, min_id (the page cursor: "1" first), back (per page)
     * -> {code: 1, data: [HaoDan goods], min_id: next cursor, tb_p}. Sort: 0 seed order, 2/3 sales down/up,
     * 4/5 price after coupon up/down, 6/7 commission rate down/up, 13 commission amount down.
     */
    private Reply superSearch(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : haodan()) {
            if (matches(req.p("keyword"), s(g, "cat"), parentOf(s(g, "cat")), s(g, "itemtitle"))) {
                items.add(g);
            }
        }
        switch (req.p("sort")) {
            case "2": order(items, g -> d(s(g, "itemsale")), false); break;
            case "3": order(items, g -> d(s(g, "itemsale")), true); break;
            case "4": order(items, g -> d(s(g, "itemendprice")), true); break;
            case "5": order(items, g -> d(s(g, "itemendprice")), false); break;
            case "6": order(items, g -> d(s(g, "tkrates")), false); break;
            case "7": order(items, g -> d(s(g, "tkrates")), true); break;
            case "13": order(items, g -> d(s(g, "tkmoney")), false); break;
            default: break;
        }
        int page = Math.max(1, req.intP("min_id", 1));
        JsonArray data = page(items, page, Math.max(1, req.intP("back", 10)));
        String next = String.valueOf(data.size() == 0 ? page : page + 1);
        return fail(HAODANKU_OK, "SUCCESS").with("data", data).with("min_id", next).with("tb_p", next);
    }

    /** cat_id, p, per -> [HaoDan goods of that Douquan category]. */
    private Reply douHuoList(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : haodan()) {
            if (s(g, "dou_cat").equals(req.p("cat_id"))) {
                items.add(g);
            }
        }
        return ok("", page(items, Math.max(1, req.intP("p", 1)), Math.max(1, req.intP("per", 10))));
    }

    /** p, per -> {list: [hot Taobao goods]} in the field names HaoWuActivity reads, best sellers first. */
    private Reply hotGoods(Request req) {
        List<JsonObject> items = platform("tb");
        order(items, g -> d(s(g, "volume")), false);
        JsonArray list = new JsonArray();
        for (JsonElement e : page(items, Math.max(1, req.intP("p", 1)), Math.max(1, req.intP("per", 20)))) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("goods_id", s(g, "num_iid"));
            o.addProperty("goods_name", s(g, "title"));
            o.addProperty("pict_url", s(g, "pict_url"));
            o.addProperty("zk_final_price", s(g, "zk_final_price"));
            o.addProperty("coupon_amount", s(g, "coupon_amount"));
            o.addProperty("commission_rate", String.valueOf(d(s(g, "commission_rate")) / 100));
            o.addProperty("volume", s(g, "volume"));
            o.addProperty("user_type", s(g, "user_type"));
            list.add(o);
        }
        return ok("", listOf(list));
    }

    /**
     * keyword, sort, p, per -> [Taobao goods whose title has the keyword]. Sort: price_asc / price_des (price
     * after coupon), total_sales_des, tk_rate_des; anything else keeps seed order. commission_rate is sent in
     * hundredths of a percent, as the search rows read it, and the shop as shop_name.
     */
    private Reply tbGoods(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : platform("tb")) {
            if (matches(req.p("keyword"), s(g, "title"))) {
                items.add(g);
            }
        }
        Function<JsonObject, Double> price = g -> d(s(g, "zk_final_price")) - d(s(g, "coupon_amount"));
        switch (req.p("sort")) {
            case "price_asc": order(items, price, true); break;
            case "price_des": order(items, price, false); break;
            case "total_sales_des": order(items, g -> d(s(g, "volume")), false); break;
            case "tk_rate_des": order(items, g -> d(s(g, "commission_rate")), false); break;
            default: break;
        }
        JsonArray out = page(items, Math.max(1, req.intP("p", 1)), Math.max(1, req.intP("per", 20)));
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("commission_rate", String.valueOf((long) (d(s(o, "commission_rate")) * 100)));
            o.addProperty("shop_name", s(o, "shop_title"));
        }
        return ok("", out);
    }

    /**
     * p, per (10) -> [the Taobao goods the 0元购 subsidy makes free: those whose price after coupon is at most
     * ZERO_BUY_SUBSIDY, with that price as their subsidy_amount], in the fields ZeroBuyBean.Item has.
     */
    private Reply zeroBuy(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : platform("tb")) {
            double price = d(s(g, "zk_final_price")) - d(s(g, "coupon_amount"));
            if (price <= ZERO_BUY_SUBSIDY) {
                JsonObject o = g.deepCopy();
                o.addProperty("goods_name", s(g, "title"));
                o.addProperty("subsidy_amount", String.format(Locale.ROOT, "%.2f", price));
                items.add(o);
            }
        }
        return ok("", page(items, Math.max(1, req.intP("p", 1)), Math.max(1, req.intP("per", 10))));
    }

    /** keyword, p, per -> [Pinduoduo goods whose name has the keyword]; the 拼多多 channel (no keyword) lists them all. */
    private Reply pddGoods(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : platform("pdd")) {
            if (matches(req.p("keyword"), s(g, "goods_name"))) {
                items.add(g);
            }
        }
        return ok("", page(items, Math.max(1, req.intP("p", 1)), Math.max(1, req.intP("per", 20))));
    }

    /** keyword, p, per -> [JD goods whose name has the keyword]. */
    private Reply jdGoods(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : platform("jd")) {
            if (matches(req.p("keyword"), s(g, "skuName"))) {
                items.add(g);
            }
        }
        return ok("", page(items, Math.max(1, req.intP("p", 1)), Math.max(1, req.intP("per", 20))));
    }

    /**
     * keyword, sort_type (SnFragment) or sortType (SnSearchResultActivity), pageIndex, page_size (10) ->
     * {list: [Suning goods]}. Sort: 3 price up, 4 price down, 5 commission down, 6 commission up, 14 biggest
     * discount (price against the Suning list price) first; 0 / 1 keep seed order.
     */
    private Reply snGoods(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : platform("sn")) {
            JsonObject info = g.getAsJsonObject("commodityInfo");
            if (matches(req.p("keyword"), s(info, "commodityName"), s(info, "supplierName"))) {
                items.add(g);
            }
        }
        Function<JsonObject, Double> price = g -> d(s(g.getAsJsonObject("commodityInfo"), "commodityPrice"));
        String sort = req.params.containsKey("sortType") ? req.p("sortType") : req.p("sort_type");
        switch (sort) {
            case "3": order(items, price, true); break;
            case "4": order(items, price, false); break;
            case "5": order(items, g -> d(s(g, "commission")), false); break;
            case "6": order(items, g -> d(s(g, "commission")), true); break;
            case "14": order(items, g -> price.apply(g) / d(s(g.getAsJsonObject("commodityInfo"), "snPrice")), true); break;
            default: break;
        }
        return ok("", listOf(page(items, Math.max(1, req.intP("pageIndex", 1)), Math.max(1, req.intP("page_size", 10)))));
    }

    /**
     * keyword, field_name (PRICE, SALES, DISCOUNT; "" = seed order), order (0 up, 1 down), page, page_size (10)
     * -> {list: [Vipshop goods]}.
     */
    private Reply vipGoods(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : platform("vip")) {
            if (matches(req.p("keyword"), s(g, "goodsName"))) {
                items.add(g);
            }
        }
        String field = req.p("field_name");
        String key = "PRICE".equals(field) ? "vipPrice" : "SALES".equals(field) ? "sales" : "DISCOUNT".equals(field) ? "discount" : null;
        if (key != null) {
            order(items, g -> d(s(g, key)), "0".equals(req.p("order")));
        }
        return ok("", listOf(page(items, Math.max(1, req.intP("page", 1)), Math.max(1, req.intP("page_size", 10)))));
    }

    /** type (wm = takeaway, sc = supermarket) -> the panel's fields; the signed-in user's links carry their uid. */
    private Reply meituan(Request req, String... fields) {
        JsonObject panel = goods.getAsJsonObject("meituan").getAsJsonObject(req.p("type"));
        if (panel == null) {
            return fail(FAIL, "类型错误");
        }
        User u = req.user();
        JsonObject data = new JsonObject();
        for (String f : fields) {
            String v = s(panel, f);
            data.addProperty(f, u != null && "mt_link".equals(f) ? v + "?sid=" + u.uid : v);
        }
        return ok("", data);
    }
}
