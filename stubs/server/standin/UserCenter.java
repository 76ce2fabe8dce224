/*
 * Stand-in for the backend's user centre: the safe password and bank details (UserExtend setPwd/changePwd,
 * user/setUserBankInfo), points, contribution and balance records and transfers (UserExtend getPointRecord/
 * getExpRecord/getSysPoint/pointTransfer/cmExchange/balanceTransfer, UserBalanceRecord drawStatistics/
 * getRecordList/draw), the partner exam (UserExtend examText/getQuestions/upgradeToPartner), the team
 * (User getTeamMsg_new/getTeamList_new/upUser), the referrer and Taobao bindings (User bingAuthCode/
 * bindingTaobao/whetherBindingTaobao), logout (User/loginout) and the "mine" page's service grid
 * (User/getServiceList). Seeded from data.json's "user_center". Callers: the account screens and VIPFragment.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class UserCenter {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY = 24L * 3600 * 1000;

    private final State state;
    private final JsonObject seed;
    /** Per uid, newest first. */
    private final Map<String, List<JsonObject>> points = new HashMap<>(), exps = new HashMap<>(), balances = new HashMap<>();
    private final Map<String, String> registerTime = new HashMap<>();
    /** Upgrades a user may still give to fans, and until when. */
    private final Map<String, Integer> upgradesLeft = new HashMap<>();
    private final Map<String, String> upgradeEnd = new HashMap<>();

    UserCenter(BackendStandIn server, State state) {
        this.state = state;
        this.seed = state.seed.getAsJsonObject("user_center");
        for (User u : state.users) {
            registerTime.put(u.uid, "2024-03-01 10:00:00");
        }
        for (JsonElement e : seed.getAsJsonArray("fans")) {
            JsonObject f = e.getAsJsonObject();
            User u = state.addUser(f.get("phone").getAsString(), "");
            u.nickname = f.get("nickname").getAsString();
            User ref = state.userByPhone(f.get("referrer_phone").getAsString());
            u.referrer_uid = ref == null ? "" : ref.uid;
            registerTime.put(u.uid, time(System.currentTimeMillis() - f.get("days_ago").getAsInt() * DAY));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("upgrades").entrySet()) {
            upgradesLeft.put(e.getKey(), e.getValue().getAsJsonArray().get(0).getAsInt());
            upgradeEnd.put(e.getKey(), e.getValue().getAsJsonArray().get(1).getAsString());
        }
        // records: [time, action, action_zh, symbol, amount, total(, real_money)]
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("point_records").entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                list(points, e.getKey()).add(pointRecord(r.getAsJsonArray()));
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("exp_records").entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonArray a = r.getAsJsonArray();
                JsonObject o = record(a);
                o.addProperty("exp", a.get(4).getAsDouble());
                o.addProperty("all_exp", a.get(5).getAsDouble());
                list(exps, e.getKey()).add(o);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("balance_records").entrySet()) {
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                JsonArray a = r.getAsJsonArray();
                list(balances, e.getKey()).add(balanceRecord(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(),
                        a.get(3).getAsString(), a.get(4).getAsString(), a.get(5).getAsString(), a.size() > 6 ? a.get(6).getAsString() : ""));
            }
        }
        server.on("UserExtend/setPwd", this::setPwd);
        server.on("UserExtend/changePwd", this::changePwd);
        server.on("user/setUserBankInfo", this::setBankInfo);
        server.on("UserExtend/getSysPoint", this::sysPoint);
        server.on("UserExtend/pointTransfer", r -> movePoints(r, 100, "最低100起转", "transfer"));
        server.on("UserExtend/cmExchange", r -> movePoints(r, 50, "最低50起兑", "exchange"));
        server.on("UserExtend/balanceTransfer", this::balanceTransfer);
        server.on("UserExtend/getPointRecord", r -> page(r, points, "page", "per"));
        server.on("UserExtend/getExpRecord", r -> page(r, exps, "page", "per"));
        server.on("UserBalanceRecord/getRecordList", this::recordList);
        server.on("UserBalanceRecord/drawStatistics", this::drawStatistics);
        server.on("UserBalanceRecord/draw", this::draw);
        server.on("UserExtend/examText", this::examText);
        server.on("UserExtend/getQuestions", this::questions);
        server.on("UserExtend/upgradeToPartner", this::upgradeToPartner);
        server.on("User/getTeamMsg_new", this::teamMsg);
        server.on("User/getTeamList_new", this::teamList);
        server.on("User/upUser", this::upUser);
        server.on("User/bingAuthCode", this::bindReferrer);
        server.on("User/bindingTaobao", this::bindTaobao);
        server.on("User/whetherBindingTaobao", this::taobaoStatus);
        server.on("User/loginout", this::logout);
        server.on("User/getServiceList", r -> ok("获取成功", list("list", seed.get("services"))));
    }

    // ---- safe password and bank details ----

    /** token, pwd1, pwd2 -> the first safe password. */
    private Reply setPwd(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        Reply bad = newPassword(req);
        if (bad != null) {
            return bad;
        }
        if (!u.safe_pwd.isEmpty()) {
            return fail(FAIL, "安全密码已设置，请修改");
        }
        u.safe_pwd = req.p("pwd1");
        return ok("设置成功", null);
    }

    /** token, code (SMS to the user's phone), pwd1, pwd2 -> the safe password is replaced. */
    private Reply changePwd(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if (u.safe_pwd.isEmpty()) {
            return fail(FAIL, "请先设置安全密码");
        }
        Reply bad = newPassword(req);
        if (bad != null) {
            return bad;
        }
        if (!state.checkSms(u.phone, req.p("code"), true)) {
            return fail(FAIL, "验证码错误");
        }
        u.safe_pwd = req.p("pwd1");
        return ok("修改成功", null);
    }

    private static Reply newPassword(Request req) {
        if (req.p("pwd1").isEmpty()) {
            return fail(FAIL, "请输入安全密码");
        }
        return req.p("pwd1").equals(req.p("pwd2")) ? null : fail(FAIL, "两次输入不一致");
    }

    /** token, code, actual_name, user_code (ID card), bank_code (card), bank_name -> saved on the user. */
    private Reply setBankInfo(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        for (String k : new String[]{"actual_name", "user_code", "bank_code", "bank_name"}) {
            if (req.p(k).trim().isEmpty()) {
                return fail(FAIL, "请填写完整的收款信息");
            }
        }
        if (!state.checkSms(u.phone, req.p("code"), true)) {
            return fail(FAIL, "验证码错误");
        }
        u.actual_name = req.p("actual_name").trim();
        u.user_code = req.p("user_code").trim();
        u.bank_code = req.p("bank_code").trim();
        u.bank_name = req.p("bank_name").trim();
        return ok("设置成功", null);
    }

    // ---- points and balance ----

    private Reply sysPoint(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonObject data = new JsonObject();
        data.addProperty("sys_point", String.valueOf(u.points));
        return ok("获取成功", data);
    }

    /** token, account (the receiver's phone), point, password (safe password): points move to the receiver. */
    private Reply movePoints(Request req, int min, String tooSmall, String action) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        int point = req.intP("point", -1);
        if (point < 0) {
            return fail(FAIL, "请输入正确的数量");
        }
        if (point < min) {
            return fail(FAIL, tooSmall);
        }
        Object to = receiver(req, u);
        if (to instanceof Reply) {
            return (Reply) to;
        }
        if (point > u.points) {
            return fail(FAIL, "积分不足");
        }
        User r = (User) to;
        u.points -= point;
        r.points += point;
        String zh = "exchange".equals(action) ? "宠米兑换" : "宠米转账";
        list(points, u.uid).add(0, pointRecord(now(), action + "_out", zh + "转出", "-", point, u.points));
        list(points, r.uid).add(0, pointRecord(now(), action + "_in", zh + "转入", "+", point, r.points));
        return ok("成功", null);
    }

    /** token, account, money (yuan, may be decimal), password: the balance moves to the receiver. */
    private Reply balanceTransfer(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        BigDecimal money = money(req.p("money"));
        if (money == null) {
            return fail(FAIL, "请输入正确的金额");
        }
        Object to = receiver(req, u);
        if (to instanceof Reply) {
            return (Reply) to;
        }
        if (money.compareTo(u.balance) > 0) {
            return fail(FAIL, "余额不足");
        }
        User r = (User) to;
        u.balance = u.balance.subtract(money);
        r.balance = r.balance.add(money);
        list(balances, u.uid).add(0, balanceRecord(now(), "transfer_out", "余额转出", "-", yuan(money), yuan(u.balance), ""));
        list(balances, r.uid).add(0, balanceRecord(now(), "transfer_in", "余额转入", "+", yuan(money), yuan(r.balance), ""));
        return ok("转账成功", null);
    }

    /** The receiver named by "account" (a phone), after the safe password check; or the refusal. */
    private Object receiver(Request req, User u) {
        if (u.safe_pwd.isEmpty()) {
            return fail(FAIL, "请先设置安全密码");
        }
        if (!u.safe_pwd.equals(req.p("password"))) {
            return fail(FAIL, "安全密码错误");
        }
        User r = state.userByPhone(req.p("account").trim());
        if (r == null) {
            return fail(FAIL, "到账账号不存在");
        }
        return r == u ? fail(FAIL, "不能转给自己") : r;
    }

    private Reply drawStatistics(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonObject data = new JsonObject();
        data.addProperty("amount", yuan(u.balance));
        return ok("获取成功", data);
    }

    /** token, money, pay_type ("zfb" | "card"): a withdrawal from the balance (a card needs the bank details). */
    private Reply draw(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        BigDecimal money = money(req.p("money"));
        if (money == null) {
            return fail(FAIL, "请输入正确的金额");
        }
        if (money.compareTo(BigDecimal.ONE) < 0) {
            return fail(FAIL, "最低提现1元");
        }
        if (money.compareTo(u.balance) > 0) {
            return fail(FAIL, "余额不足");
        }
        boolean card = "card".equals(req.p("pay_type"));
        if (card && u.bank_code.isEmpty()) {
            return fail(FAIL, "请先完成收款设置");
        }
        u.balance = u.balance.subtract(money);
        list(balances, u.uid).add(0, balanceRecord(now(), "draw", card ? "提现到银行卡" : "提现到支付宝", "-", yuan(money), yuan(u.balance), yuan(money)));
        return ok("提现申请已提交", null);
    }

    /** token, type ("2" withdrawals only, else all), p, per -> data: the page of balance records. */
    private Reply recordList(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : list(balances, u.uid)) {
            if (!"2".equals(req.p("type")) || "draw".equals(o.get("action").getAsString())) {
                all.add(o);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject o : slice(all, req.intP("p", 1), req.intP("per", 10))) {
            page.add(o);
        }
        return ok("获取成功", page);
    }

    /** token, page, per -> data.list: the page of the user's records of that kind, newest first. */
    private Reply page(Request req, Map<String, List<JsonObject>> records, String pageKey, String perKey) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonArray arr = new JsonArray();
        for (JsonObject o : slice(list(records, u.uid), req.intP(pageKey, 1), req.intP(perKey, 10))) {
            arr.add(o);
        }
        return ok("获取成功", list("list", arr));
    }

    // ---- exam ----

    private Reply examText(Request req) {
        if (req.user() == null) {
            return noUser();
        }
        JsonObject data = new JsonObject();
        data.add("res", seed.get("exam_text"));
        return ok("获取成功", data);
    }

    private Reply questions(Request req) {
        if (req.user() == null) {
            return noUser();
        }
        JsonObject data = new JsonObject();
        data.add("qualified_score", seed.get("qualified_score"));
        data.add("questions_list", seed.get("questions"));
        return ok("获取成功", data);
    }

    private Reply upgradeToPartner(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if ("Y".equals(u.is_associate_partner)) {
            return fail(FAIL, "您已是合伙人");
        }
        u.is_exam = "Y";
        u.is_associate_partner = "Y";
        return ok("升级成功", null);
    }

    // ---- team ----

    private Reply teamMsg(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        List<User> t1 = team(u, "t1"), t2 = team(u, "t2");
        List<User> all = new ArrayList<>(t1);
        all.addAll(t2);
        JsonObject d = new JsonObject();
        d.addProperty("fans_num", String.valueOf(all.size()));
        d.addProperty("team1_num", String.valueOf(t1.size()));
        d.addProperty("team2_num", String.valueOf(t2.size()));
        d.addProperty("fans_num_today", String.valueOf(registeredOn(all, 0).size()));
        d.addProperty("fans_num_yesterday", String.valueOf(registeredOn(all, 1).size()));
        int left = upgradesLeft.getOrDefault(u.uid, 0);
        d.addProperty("give_away", left > 0);
        d.addProperty("upgrade_count", String.valueOf(left));
        d.addProperty("end_date", upgradeEnd.getOrDefault(u.uid, ""));
        User ref = state.userByUid(u.referrer_uid);
        d.addProperty("is_referrer", ref == null ? "N" : "Y");
        if (ref != null) {
            d.addProperty("referrer_nickname", ref.nickname);
            d.addProperty("referrer_phone", ref.phone);
            d.addProperty("referrer_avatar", ref.avatar);
        }
        return ok("获取成功", d);
    }

    /** p, per, type (today | yesterday | t1 | t2), search (nickname or phone) -> that list's page. */
    private Reply teamList(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        String type = req.p("type").isEmpty() ? "t1" : req.p("type");
        List<User> members = new ArrayList<>();
        for (User m : team(u, type)) {
            String s = req.p("search").trim();
            if (s.isEmpty() || m.nickname.contains(s) || m.phone.contains(s)) {
                members.add(m);
            }
        }
        JsonArray rows = new JsonArray();
        for (User m : slice(members, req.intP("p", 1), req.intP("per", 6))) {
            rows.add(teamRow(m));
        }
        JsonObject d = new JsonObject();
        for (String[] k : new String[][]{{"today", "team_list_today"}, {"yesterday", "team_list_yesterday"}, {"t1", "teamlist1"}, {"t2", "teamlist2"}}) {
            d.add(k[1], k[0].equals(type) ? rows : new JsonArray());
        }
        return ok("获取成功", d);
    }

    /** uid: one of the user's direct fans, an ordinary member, becomes a VIP; uses up one upgrade. */
    private Reply upUser(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        User fan = state.userByUid(req.p("uid"));
        if (fan == null || !u.uid.equals(fan.referrer_uid)) {
            return fail(FAIL, "该用户不是您的直属粉丝");
        }
        if (!"1".equals(fan.group_id)) {
            return fail(FAIL, "该粉丝已是会员");
        }
        int left = upgradesLeft.getOrDefault(u.uid, 0);
        if (left <= 0) {
            return fail(FAIL, "升级名额已用完");
        }
        upgradesLeft.put(u.uid, left - 1);
        fan.group_id = "2";
        return ok("升级成功", null);
    }

    /** t1: direct fans; t2: their fans; today / yesterday: both tiers registered that day. Newest first. */
    private List<User> team(User u, String type) {
        List<User> t1 = new ArrayList<>(), t2 = new ArrayList<>();
        for (User m : state.users) {
            if (u.uid.equals(m.referrer_uid)) {
                t1.add(m);
            }
        }
        for (User m : state.users) {
            User ref = state.userByUid(m.referrer_uid);
            if (ref != null && t1.contains(ref)) {
                t2.add(m);
            }
        }
        List<User> out = "t1".equals(type) ? t1 : "t2".equals(type) ? t2 : new ArrayList<>(t1);
        if ("today".equals(type) || "yesterday".equals(type)) {
            out.addAll(t2);
            out = registeredOn(out, "today".equals(type) ? 0 : 1);
        }
        out.sort((a, b) -> registered(b).compareTo(registered(a)));
        return out;
    }

    private List<User> registeredOn(List<User> users, int daysAgo) {
        String day = time(System.currentTimeMillis() - daysAgo * DAY).substring(0, 10);
        List<User> out = new ArrayList<>();
        for (User m : users) {
            if (registered(m).startsWith(day)) {
                out.add(m);
            }
        }
        return out;
    }

    /** Users the stand-in did not start with registered during this run. */
    private String registered(User m) {
        return registerTime.computeIfAbsent(m.uid, k -> now());
    }

    private JsonObject teamRow(User m) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", m.uid);
        o.addProperty("name", m.nickname);
        o.addProperty("mobile", m.phone);
        o.addProperty("avatar", m.avatar);
        o.addProperty("group_id", m.group_id);
        o.addProperty("identity_title", "1".equals(m.group_id) ? "普通会员" : "VIP会员");
        o.addProperty("is_upgrade", "1".equals(m.group_id));
        o.addProperty("referrer_num", String.valueOf(team(m, "t1").size()));
        // the fan's platform orders: their count and commission last month, this month and today
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String[] periods = {new SimpleDateFormat("yyyy-MM").format(lastMonth.getTime()), now().substring(0, 7), now().substring(0, 10)};
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        int orders = 0;
        for (JsonElement e : state.seed.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (m.uid.equals(order.get("uid").getAsString())) {
                orders++;
                for (int i = 0; i < periods.length; i++) {
                    if (order.get("create_time").getAsString().startsWith(periods[i])) {
                        sums[i] = sums[i].add(order.get("commission").getAsBigDecimal());
                    }
                }
            }
        }
        o.addProperty("order_num", String.valueOf(orders));
        o.addProperty("amount_current", yuan(sums[1]));
        o.addProperty("amount_today", yuan(sums[2]));
        o.addProperty("amount_last_finish", yuan(sums[0]));
        o.addProperty("register_time", registered(m));
        return o;
    }

    // ---- bindings and logout ----

    /** referrer_phone | auth_code: the user's referrer, once. */
    private Reply bindReferrer(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if (!u.referrer_uid.isEmpty()) {
            return fail(FAIL, "您已绑定过推荐人");
        }
        User r = !req.p("referrer_phone").trim().isEmpty()
                ? state.userByPhone(req.p("referrer_phone").trim())
                : state.userByInviteCode(req.p("auth_code").trim());
        if (r == null) {
            return fail(FAIL, "推荐人不存在");
        }
        for (User up = r; up != null; up = state.userByUid(up.referrer_uid)) {
            if (up == u) {
                return fail(FAIL, r == u ? "不能绑定自己" : "不能绑定自己的粉丝");
            }
        }
        u.referrer_uid = r.uid;
        return ok("绑定成功", null);
    }

    private Reply bindTaobao(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if (req.p("tb_uid").isEmpty()) {
            return fail(FAIL, "淘宝授权信息缺失");
        }
        u.oauth.put("taobao", req.p("tb_uid"));
        return ok("绑定成功", null);
    }

    private Reply taobaoStatus(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_binding", u.oauth.containsKey("taobao") ? "Y" : "N");
        return ok("获取成功", data);
    }

    private Reply logout(Request req) {
        if (req.user() == null) {
            return noUser();
        }
        state.endSession(req.p("token"));
        return ok("退出成功", null);
    }

    // ---- helpers ----

    private static JsonObject record(JsonArray a) {
        JsonObject o = new JsonObject();
        o.addProperty("create_time", a.get(0).getAsString());
        o.addProperty("action", a.get(1).getAsString());
        o.addProperty("action_zh", a.get(2).getAsString());
        o.addProperty("action_symbol", a.get(3).getAsString());
        return o;
    }

    private static JsonObject pointRecord(JsonArray a) {
        return pointRecord(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(), a.get(3).getAsString(),
                a.get(4).getAsInt(), a.get(5).getAsInt());
    }

    private static JsonObject pointRecord(String time, String action, String zh, String symbol, int point, int total) {
        JsonArray a = new JsonArray();
        a.add(time);
        a.add(action);
        a.add(zh);
        a.add(symbol);
        JsonObject o = record(a);
        o.addProperty("point", point);
        o.addProperty("all_point", total);
        return o;
    }

    private static JsonObject balanceRecord(String time, String action, String zh, String symbol, String money, String total, String real) {
        JsonObject o = new JsonObject();
        o.addProperty("pay_time", time);
        o.addProperty("action", action);
        o.addProperty("action_zh", zh);
        o.addProperty("action_symbol", symbol);
        o.addProperty("money", money);
        o.addProperty("all_money", total);
        o.addProperty("real_money", real);
        return o;
    }

    private static JsonObject list(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static <T> List<T> list(Map<String, List<T>> m, String uid) {
        return m.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static <T> List<T> slice(List<T> all, int page, int per) {
        int from = Math.max(0, (page - 1) * per);
        return from >= all.size() || per <= 0 ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    /** A positive amount in yuan with at most two decimals, or null. */
    private static BigDecimal money(String s) {
        try {
            BigDecimal m = new BigDecimal(s.trim());
            return m.signum() > 0 && m.scale() <= 2 ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String yuan(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }
}
