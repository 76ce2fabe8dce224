/*
 * Stand-in for the backend's home area: the home page (categories and its routed entries), the daily feed, the
 * channel goods lists (Haodanku, Jingdong), the settings icons, the sign-in records and the new-year red packet.
 * Callers: MainActivity's fragments, RouterUtils and the channel screens (BaoYou, TqgNew, Jd, DailyBonus, Set).
 * Seed: the "home" section of data.json.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.noUser;
import static standin.BackendStandIn.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;
import standin.State.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Home {
    static final int PER_PAGE = 10;
    /** The key the app signs its signed calls with (PddClient). */
    private static final String SIGN_SECRET = "zalmetor";

    private final State state;
    private final JsonObject seed;
    /** Users who took the new-year red packet. */
    private final Set<String> bonusTaken = new HashSet<>();

    Home(BackendStandIn server, State state) {
        this.state = state;
        this.seed = state.seed.getAsJsonObject("home");
        server.on("Index/getIndex", this::index);
        server.on("Tbk/getBkList", this::bkList);
        server.on("Haodanku/getItemList", this::itemList);
        server.on("Jingdong/getGoodsList", this::jdList);
        server.on("Index/getSetIcon", this::setIcons);
        server.on("UserSign/getSignList", this::signList);
        server.on("UserBalanceRecord/receiveBonus", this::receiveBonus);
    }

    /** The entries of a seed list whose field equals value ("" matches all). */
    private static JsonArray where(JsonArray from, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : from) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (value.isEmpty() || (v != null && (v.isJsonArray() ? v.getAsJsonArray().contains(new JsonPrimitive(value)) : v.getAsString().equals(value)))) {
                out.add(e);
            }
        }
        return out;
    }

    /** Page p (from 1) of PER_PAGE entries. */
    private static JsonArray page(JsonArray all, int p) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(p, 1) - 1) * PER_PAGE; i < all.size() && out.size() < PER_PAGE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** cat_id -> data.cats (every category) and data.grid (the entries of that category, of the first when none). */
    private Reply index(Request req) {
        JsonArray cats = seed.getAsJsonArray("cats");
        String cat = req.p("cat_id").isEmpty() ? cats.get(0).getAsJsonObject().get("cat_id").getAsString() : req.p("cat_id");
        if (where(cats, "cat_id", cat).size() == 0) {
            return fail(FAIL, "分类不存在");
        }
        JsonObject data = new JsonObject();
        data.add("cats", cats);
        data.add("grid", where(seed.getAsJsonArray("grid"), "cat_id", cat));
        return ok("获取成功", data);
    }

    /** p -> a page of the feed posts, newest first (the data file keeps them in that order). */
    private Reply bkList(Request req) {
        return ok("获取成功", page(seed.getAsJsonArray("bk"), req.intP("p", 1)));
    }

    /** type, p -> a page of the goods of that channel. */
    private Reply itemList(Request req) {
        if (req.p("type").isEmpty()) {
            return fail(FAIL, "缺少频道");
        }
        return ok("获取成功", page(where(seed.getAsJsonArray("haodan"), "types", req.p("type")), req.intP("p", 1)));
    }

    /** p -> a page of JD goods. */
    private Reply jdList(Request req) {
        return ok("获取成功", page(seed.getAsJsonArray("jd"), req.intP("p", 1)));
    }

    private Reply setIcons(Request req) {
        return ok("获取成功", seed.getAsJsonArray("set_icons"));
    }

    /** token -> the user's sign-ins, newest first, one group per month: [{header, list}]. */
    private Reply signList(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        Map<String, JsonArray> months = new TreeMap<>(Collections.reverseOrder());
        for (JsonElement e : where(seed.getAsJsonArray("signs"), "uid", u.uid)) {
            String time = e.getAsJsonObject().get("sign_time").getAsString();
            months.computeIfAbsent(time.substring(0, 4) + "年" + time.substring(5, 7) + "月", k -> new JsonArray()).add(e);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> m : months.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("header", m.getKey());
            g.add("list", m.getValue());
            out.add(g);
        }
        return ok("获取成功", out);
    }

    /**
     * Signed (data_type, version, timestamp, token, type; sign) -> the red packet goes to the user's balance once;
     * money is in the reply both times, the second time with code 1 and why.
     */
    private Reply receiveBonus(Request req) throws Exception {
        Map<String, String> signed = new TreeMap<>();
        for (String k : new String[] {"data_type", "version", "timestamp", "token", "type"}) {
            signed.put(k, req.p(k));
        }
        StringBuilder sb = new StringBuilder(SIGN_SECRET);
        signed.forEach((k, v) -> sb.append(k).append(v));
        sb.append(SIGN_SECRET);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        if (!hex.toString().equals(req.p("sign"))) {
            return fail(FAIL, "签名错误");
        }
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        String money = seed.get("bonus").getAsString();
        if (!bonusTaken.add(u.uid)) {
            return fail(FAIL, "您已领取过新年红包").with("money", money);
        }
        u.balance = u.balance.add(new BigDecimal(money));
        return ok("领取成功", null).with("money", money);
    }
}
