/*
 * Stand-in for the backend's rebate-goods services: the Vipshop goods detail (Vip getGoodsDetail), the Taobao
 * goods detail and share token (Tbk getGoodsMsg / getTkl), the Taobao relation check (User whetherBindingTbRid) and
 * the relation authorisation page that records it (User authTbRid), the JD and PDD goods links (Jingdong / Pdd
 * getGoodsDetail) to the goods pages served here (Jingdong / Pdd goodsPage),
 * favourites per platform (VipCollect is_collect / collect, {Vip,Jd,Pdd,Sn}Collect getCollectList /
 * cancelCollect) and footprints (UserFootprint addFootprint / getFootprintList / delFootprint), kept per user.
 * Goods and the users' first favourites and footprints come from data.json's "cps_goods" section.
 * Callers: VipDetailsActivity, PromotionDetailsActivity, BkAdapter, WebViewActivity4, BaseActivity,
 * CollectionActivity, FootprintActivity.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.html;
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
import java.util.Locale;
import java.util.Map;

final class CpsGoods {
    /** How many footprints a platform keeps per user. */
    static final int FOOTPRINTS = 50;

    private final JsonObject seed;
    /** The home channels' (Haodanku) goods, which the Taobao detail also answers for. */
    private final JsonArray haodan;
    /** uid -> platform (vip, jd, pdd, sn) -> goods ids, newest first. */
    final Map<String, Map<String, List<String>>> favourites;
    final Map<String, Map<String, List<String>>> footprints;

    CpsGoods(BackendStandIn server, State state) {
        this.seed = state.seed.getAsJsonObject("cps_goods");
        this.haodan = state.seed.getAsJsonObject("home").getAsJsonArray("haodan");
        this.favourites = perUser(seed.getAsJsonObject("favourites"));
        this.footprints = perUser(seed.getAsJsonObject("footprints"));
        server.on("Vip/getGoodsDetail", this::vipDetail);
        server.on("Tbk/getGoodsMsg", this::tbDetail);
        server.on("Tbk/getTkl", this::tkl);
        server.on("User/whetherBindingTbRid", this::tbRid);
        server.on("User/authTbRid", this::authTbRid);
        server.on("Jingdong/getGoodsDetail", req -> goodsLink(req, "jd", "Jingdong"));
        server.on("Jingdong/goodsPage", req -> goodsPage(req, "jd"));
        server.on("Pdd/getGoodsDetail", req -> goodsLink(req, "pdd", "Pdd"));
        server.on("Pdd/goodsPage", req -> goodsPage(req, "pdd"));
        server.on("VipCollect/is_collect", this::isCollect);
        server.on("VipCollect/collect", this::collect);
        for (String platform : new String[]{"Vip", "Jd", "Pdd", "Sn"}) {
            String p = platform.toLowerCase(Locale.ROOT);
            server.on(platform + "Collect/getCollectList", req -> list(req, favourites, p));
            server.on(platform + "Collect/cancelCollect", req -> remove(req, favourites, p, "取消收藏成功", "未收藏该商品"));
        }
        server.on("UserFootprint/addFootprint", this::addFootprint);
        server.on("UserFootprint/getFootprintList", req -> list(req, footprints, req.p("goods_method")));
        server.on("UserFootprint/delFootprint", req -> remove(req, footprints, req.p("goods_method"), "删除成功", "足迹不存在"));
    }

    private static Map<String, Map<String, List<String>>> perUser(JsonObject seeded) {
        Map<String, Map<String, List<String>>> m = new HashMap<>();
        for (Map.Entry<String, JsonElement> user : seeded.entrySet()) {
            for (Map.Entry<String, JsonElement> platform : user.getValue().getAsJsonObject().entrySet()) {
                List<String> ids = new ArrayList<>();
                platform.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
                m.computeIfAbsent(user.getKey(), k -> new HashMap<>()).put(platform.getKey(), ids);
            }
        }
        return m;
    }

    /** The user's ids of the kind (favourites or footprints) on the platform. */
    List<String> ids(Map<String, Map<String, List<String>>> kind, String uid, String platform) {
        return kind.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(platform, k -> new ArrayList<>());
    }

    /** The id of a goods record as each platform names it. */
    private static String idOf(String platform, JsonObject g) {
        switch (platform) {
            case "vip":
                return g.get("goodsId").getAsString();
            case "jd":
                return g.get("skuId").getAsString();
            case "sn":
                return g.getAsJsonObject("commodityInfo").get("commodityCode").getAsString();
            case "tb":
                return g.get("num_iid").getAsString();
            default:
                return g.get("goods_id").getAsString();
        }
    }

    private JsonObject goods(String platform, String id) {
        if (!seed.has(platform) || !seed.get(platform).isJsonArray()) {
            return null;
        }
        for (JsonElement e : seed.getAsJsonArray(platform)) {
            if (idOf(platform, e.getAsJsonObject()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * goods_id -> data.list[0]: the goods (goodsId, goodsName, prices, storeInfo, ...; BaseActivity.getVipDetail opens
     * it) with commission_vip, the carousel and detail pictures, share_url, zg_url (coupon link).
     */
    private Reply vipDetail(Request req) {
        JsonObject g = goods("vip", req.p("goods_id"));
        if (g == null) {
            return fail(FAIL, "商品不存在");
        }
        JsonArray list = new JsonArray();
        list.add(g.deepCopy());
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok("获取成功", data);
    }

    /**
     * num_iid -> the Taobao goods (small_images, pict_url, title, prices, coupon, volume, shop); a channel's
     * Haodanku goods is given in the same fields.
     */
    private Reply tbDetail(Request req) {
        JsonObject g = goods("tb", req.p("num_iid"));
        String[][] names = {{"num_iid", "itemid"}, {"title", "itemtitle"}, {"pict_url", "itempic"},
                {"zk_final_price", "itemprice"}, {"coupon_amount", "couponmoney"}, {"volume", "itemsale"},
                {"shop_title", "shopname"}, {"commission_rate", "tkrates"}};
        for (int i = 0; g == null && i < haodan.size(); i++) {
            JsonObject h = haodan.get(i).getAsJsonObject();
            if (h.get("itemid").getAsString().equals(req.p("num_iid"))) {
                g = new JsonObject();
                for (String[] n : names) {
                    g.add(n[0], h.get(n[1]));
                }
            }
        }
        return g == null ? fail(FAIL, "商品不存在") : ok("获取成功", g.deepCopy());
    }

    /** num_iid -> data.new_tbk_pwd, the user's share token for the goods (¥...¥). */
    private Reply tkl(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if (goods("tb", req.p("num_iid")) == null) {
            return fail(FAIL, "该商品暂不支持推广");
        }
        String code = Long.toString(Math.abs((long) (req.p("num_iid") + "/" + u.uid).hashCode()), 36).toUpperCase(Locale.ROOT);
        JsonObject data = new JsonObject();
        data.addProperty("new_tbk_pwd", "¥" + code + "¥");
        return ok("获取成功", data);
    }

    /** -> data.is_binding: "Y" when the user's Taobao relation is bound. */
    private Reply tbRid(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_binding", u.relation_id.isEmpty() ? "N" : "Y");
        return ok("获取成功", data);
    }

    /** token -> the authorisation page: a user whose Taobao account is bound gets a relation id, kept in their record. */
    private Reply authTbRid(Request req) {
        User u = req.user();
        String taobao = u == null ? null : u.oauth.get("taobao");
        if (taobao == null) {
            return html("<html><body><h3>淘宝授权</h3><p>" + (u == null ? "请先登录" : "请先绑定淘宝账号") + "</p></body></html>");
        }
        if (u.relation_id.isEmpty()) {
            u.relation_id = Long.toString(Math.abs((long) (taobao + "/" + u.uid).hashCode()));
        }
        return html("<html><body><h3>淘宝授权</h3><p>授权成功</p><p>渠道关系ID：" + u.relation_id + "</p></body></html>");
    }

    /** The name, price and picture of a JD or PDD goods record. */
    private static String[] shown(String platform, JsonObject g) {
        if (platform.equals("jd")) {
            return new String[]{g.get("skuName").getAsString(),
                String.format(Locale.ROOT, "%.2f", g.getAsJsonArray("priceInfo").get(0).getAsJsonObject().get("price").getAsDouble()),
                g.getAsJsonArray("imageInfo").get(0).getAsJsonObject().getAsJsonArray("imageList").get(0).getAsJsonObject().get("url").getAsString()};
        }
        return new String[]{g.get("goods_name").getAsString(), g.get("min_group_price").getAsString(), g.get("goods_thumbnail_url").getAsString()};
    }

    /** goods_id -> data.goods_name and data.url, the goods' page served here. */
    private Reply goodsLink(Request req, String platform, String controller) {
        JsonObject g = goods(platform, req.p("goods_id"));
        if (g == null) {
            return fail(FAIL, "商品不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("goods_name", shown(platform, g)[0]);
        data.addProperty("url", "https://www.shop.example/wap.php?c=" + controller + "&a=goodsPage&goods_id=" + idOf(platform, g));
        return ok("获取成功", data);
    }

    /** goods_id -> a page with the goods' name, price and picture. */
    private Reply goodsPage(Request req, String platform) {
        JsonObject g = goods(platform, req.p("goods_id"));
        if (g == null) {
            return html("<html><body><p>商品不存在</p></body></html>");
        }
        String[] shown = shown(platform, g);
        return html("<html><body><img src=\"" + shown[2] + "\" width=\"100%\"><h3>" + shown[0] + "</h3><p>¥" + shown[1] + "</p></body></html>");
    }

    /** goods_id -> data.is_collect Y / N. */
    private Reply isCollect(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_collect", ids(favourites, u.uid, "vip").contains(req.p("goods_id")) ? "Y" : "N");
        return ok("获取成功", data);
    }

    /** goods_id -> the Vipshop goods joins the user's favourites. */
    private Reply collect(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if (goods("vip", req.p("goods_id")) == null) {
            return fail(FAIL, "商品不存在");
        }
        List<String> ids = ids(favourites, u.uid, "vip");
        if (ids.contains(req.p("goods_id"))) {
            return fail(FAIL, "您已收藏过该商品");
        }
        ids.add(0, req.p("goods_id"));
        return ok("收藏成功", null);
    }

    /** goods_id, goods_method (vip, jd, sn, pdd) -> the goods goes to the front of the user's footprints. */
    private Reply addFootprint(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        String platform = req.p("goods_method");
        if (goods(platform, req.p("goods_id")) == null) {
            return fail(FAIL, "商品不存在");
        }
        List<String> ids = ids(footprints, u.uid, platform);
        ids.remove(req.p("goods_id"));
        ids.add(0, req.p("goods_id"));
        while (ids.size() > FOOTPRINTS) {
            ids.remove(ids.size() - 1);
        }
        return ok("添加成功", null);
    }

    /** p, per (all when absent) -> data: the goods records of the user's ids, newest first. */
    private Reply list(Request req, Map<String, Map<String, List<String>>> kind, String platform) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        List<String> ids = ids(kind, u.uid, platform);
        int per = req.intP("per", Math.max(1, ids.size())), p = Math.max(1, req.intP("p", 1));
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * per; i < Math.min(ids.size(), p * per); i++) {
            JsonObject g = goods(platform, ids.get(i));
            if (g != null) {
                list.add(g.deepCopy());
            }
        }
        return ok("获取成功", list);
    }

    /** goods_id -> it leaves the user's list. */
    private Reply remove(Request req, Map<String, Map<String, List<String>>> kind, String platform, String done, String missing) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        return ids(kind, u.uid, platform).remove(req.p("goods_id")) ? ok(done, null) : fail(FAIL, missing);
    }
}
