/*
 * Stand-in for the backend's account area: SMS codes (SmsAliyun), the picture captcha (UserExtend/verify),
 * phone checks (MobSms), register / login / password reset / quick and third-party login (UserAccount) and the
 * profile (User/getUserMsg). Callers: login/v2/*, CollectionPayActivity, SafePwdActivity.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.noUser;
import static standin.BackendStandIn.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;
import standin.State.User;

final class Accounts {
    /** MobSms/mobPhoneLogin: the phone is registered / is free. */
    static final int REGISTERED = 103;
    static final int NOT_REGISTERED = 109;

    private final State state;

    Accounts(BackendStandIn server, State state) {
        this.state = state;
        server.on("SmsAliyun/Send", this::sendSms);
        server.on("UserExtend/verify", this::captcha);
        server.on("MobSms/mobPhoneLogin", this::phoneStatus);
        server.on("UserAccount/smsValidation", this::smsValidation);
        server.on("UserAccount/register", this::register);
        server.on("UserAccount/login", this::login);
        server.on("UserAccount/findPwdByPhone", this::findPwdByPhone);
        server.on("UserAccount/loginMobPhone", this::loginMobPhone);
        server.on("UserAccount/loginOauth", this::loginOauth);
        server.on("User/getUserMsg", this::userMsg);
    }

    private static boolean isMobile(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** phone -> a new 6-digit code stored for it (the user reads it from the SMS; tests from State.smsCode). */
    private Reply sendSms(Request req) {
        String phone = req.p("phone").trim();
        if (!isMobile(phone)) {
            return fail(FAIL, "请输入正确的手机号");
        }
        state.issueSms(phone);
        return ok("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7), null);
    }

    /** device_id -> a PNG showing a new 4-digit captcha, remembered for that device. */
    private Reply captcha(Request req) {
        return BackendStandIn.png(Png.digits(state.issueCaptcha(req.p("device_id")), 6));
    }

    /** phone -> code 103 when registered, 109 when free. */
    private Reply phoneStatus(Request req) {
        String phone = req.p("phone").trim();
        if (!isMobile(phone)) {
            return fail(FAIL, "请输入正确的手机号");
        }
        return state.userByPhone(phone) != null
                ? fail(REGISTERED, "该手机号码已注册")
                : fail(NOT_REGISTERED, "该手机号码未注册");
    }

    /** phone, code -> data.status: "0" the phone is free to register, "1" it is registered. The code stays valid. */
    private Reply smsValidation(Request req) {
        String phone = req.p("phone").trim();
        if (!state.checkSms(phone, req.p("code"), false)) {
            return fail(FAIL, "验证码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", state.userByPhone(phone) != null ? "1" : "0");
        return ok("验证成功", data);
    }

    /** phone, code, pwd1, pwd2, referrer_phone | auth_code -> a new user (the code is used up). */
    private Reply register(Request req) {
        String phone = req.p("phone").trim();
        if (!isMobile(phone)) {
            return fail(FAIL, "请输入正确的手机号");
        }
        if (state.userByPhone(phone) != null) {
            return fail(FAIL, "该手机号码已被注册");
        }
        Reply bad = checkPasswords(req);
        if (bad == null) {
            bad = referrerProblem(req);
        }
        if (bad != null) {
            return bad;
        }
        if (!state.checkSms(phone, req.p("code"), true)) {
            return fail(FAIL, "验证码错误");
        }
        User u = state.addUser(phone, req.p("pwd1"));
        u.referrer_uid = referrer(req);
        state.justRegistered.add(phone);
        return ok("注册成功", null);
    }

    /**
     * account, pwd, device_id, auth -> uid, group_id, token (top level, as the callers read them; also in data),
     * and at top level the rate and agent_id LoginActivity keeps.
     * The captcha must be the one issued to device_id; only the first login right after registering (which
     * sends no device) goes without it.
     */
    private Reply login(Request req) {
        String phone = req.p("account").trim();
        String device = req.p("device_id");
        boolean fresh = device.isEmpty() && state.justRegistered.contains(phone);
        if (!fresh) {
            String issued = state.captcha(device);
            if (issued == null || !issued.equalsIgnoreCase(req.p("auth").trim())) {
                return fail(FAIL, "图片验证码错误");
            }
        }
        User u = state.userByPhone(phone);
        if (u == null) {
            return fail(FAIL, "该手机号码暂未注册");
        }
        if (req.p("pwd").isEmpty() || !req.p("pwd").equals(u.password)) {
            return fail(FAIL, "账号或密码错误");
        }
        state.justRegistered.remove(phone);
        if (!fresh) {
            state.dropCaptcha(device);
        }
        return signedIn(u, "登录成功");
    }

    /** phone, code, pwd -> the password is replaced (the code is used up). */
    private Reply findPwdByPhone(Request req) {
        String phone = req.p("phone").trim();
        User u = state.userByPhone(phone);
        if (u == null) {
            return fail(FAIL, "该手机号码暂未注册");
        }
        if (req.p("pwd").isEmpty()) {
            return fail(FAIL, "请输入密码");
        }
        if (!state.checkSms(phone, req.p("code"), true)) {
            return fail(FAIL, "验证码错误");
        }
        u.password = req.p("pwd");
        return ok("密码修改成功", null);
    }

    /**
     * Quick login of a phone the carrier has verified: phone, pwd1, pwd2, auth_code | referrer_phone.
     * A new phone gets an account with pwd1; a registered one must give its password.
     */
    private Reply loginMobPhone(Request req) {
        String phone = req.p("phone").trim();
        if (!isMobile(phone)) {
            return fail(FAIL, "请输入正确的手机号");
        }
        Reply bad = checkPasswords(req);
        if (bad != null) {
            return bad;
        }
        User u = state.userByPhone(phone);
        if (u != null) {
            if (!req.p("pwd1").equals(u.password)) {
                return fail(FAIL, "该手机号码已注册，密码错误");
            }
            return signedIn(u, "登录成功");
        }
        bad = referrerProblem(req);
        if (bad != null) {
            return bad;
        }
        u = state.addUser(phone, req.p("pwd1"));
        u.referrer_uid = referrer(req);
        return signedIn(u, "注册成功");
    }

    /**
     * Binds a WeChat / QQ account (type, openid, nickname, avatar, unionid) to phone, proven by its SMS code.
     * A new phone gets an account without a password (reset it by SMS to log in with one).
     */
    private Reply loginOauth(Request req) {
        String phone = req.p("phone").trim();
        if (!isMobile(phone)) {
            return fail(FAIL, "请输入正确的手机号");
        }
        if (req.p("openid").isEmpty()) {
            return fail(FAIL, "授权信息缺失");
        }
        User u = state.userByPhone(phone);
        if (u == null) {
            Reply bad = referrerProblem(req);
            if (bad != null) {
                return bad;
            }
        }
        if (!state.checkSms(phone, req.p("code"), true)) {
            return fail(FAIL, "验证码错误");
        }
        if (u == null) {
            u = state.addUser(phone, "");
            u.referrer_uid = referrer(req);
            if (!req.p("nickname").isEmpty()) {
                u.nickname = req.p("nickname");
            }
            u.avatar = req.p("avatar");
        }
        u.oauth.put(req.p("type"), req.p("openid"));
        return signedIn(u, "绑定成功");
    }

    /** token -> data.user_msg: the profile fields UserInfoBean and NewUserMsgBean read. */
    private Reply userMsg(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        JsonObject m = new JsonObject();
        m.addProperty("uid", u.uid);
        m.addProperty("phone", u.phone);
        m.addProperty("nickname", u.nickname);
        m.addProperty("avatar", u.avatar);
        m.addProperty("group_id", u.group_id);
        m.addProperty("auth_code", u.auth_code);
        m.addProperty("is_share_vip", u.is_share_vip);
        m.addProperty("actual_name", u.actual_name);
        m.addProperty("user_code", u.user_code);
        m.addProperty("bank_code", u.bank_code);
        m.addProperty("bank_name", u.bank_name);
        m.addProperty("points", String.valueOf(u.points));
        m.addProperty("sys_point", String.valueOf(u.points));
        m.addProperty("balance", u.balance.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        m.addProperty("tmp_exp", String.valueOf(u.tmp_exp));
        m.addProperty("sys_exp", String.valueOf(u.sys_exp));
        m.addProperty("star_level", u.star_level);
        m.addProperty("is_exam", u.is_exam);
        m.addProperty("is_associate_partner", u.is_associate_partner);
        m.addProperty("is_set_pwd", u.safe_pwd.isEmpty() ? "N" : "Y");
        m.addProperty("day_dividend", u.day_dividend);
        m.addProperty("week_dividend", u.week_dividend);
        m.addProperty("monthly_dividend", u.monthly_dividend);
        m.addProperty("monthly_estimate_dividend", u.monthly_estimate_dividend);
        m.addProperty("total_dividend", u.total_dividend);
        m.addProperty("long_dividend", u.long_dividend);
        User referrer = state.userByUid(u.referrer_uid);
        m.addProperty("referrer_phone", referrer == null ? "" : referrer.phone);
        m.addProperty("rate", rate(u));
        m.addProperty("agent_id", u.agent_id);
        // the invite pages (MyShareUrlActivity adds /h5/index.html#/?auth_code=...) are on this host
        m.addProperty("share_url_vip", "https://" + req.host);
        m.addProperty("share_url_register", "https://" + req.host);
        JsonObject data = new JsonObject();
        data.add("user_msg", m);
        return ok("获取成功", data);
    }

    // ---- shared rules ----

    private Reply signedIn(User u, String msg) {
        String token = state.newSession(u);
        JsonObject data = new JsonObject();
        data.addProperty("uid", u.uid);
        data.addProperty("group_id", u.group_id);
        data.addProperty("token", token);
        return ok(msg, data).with("uid", u.uid).with("group_id", u.group_id).with("token", token)
                .with("rate", rate(u)).with("agent_id", u.agent_id);
    }

    /** The user's share of a goods' commission, in %, set by their group (data.json "group_rates"). */
    private int rate(User u) {
        JsonElement r = state.seed.getAsJsonObject("group_rates").get(u.group_id);
        return r == null ? 0 : r.getAsInt();
    }

    private static Reply checkPasswords(Request req) {
        if (req.p("pwd1").isEmpty()) {
            return fail(FAIL, "请输入密码");
        }
        if (!req.p("pwd1").equals(req.p("pwd2"))) {
            return fail(FAIL, "两次输入密码不一致");
        }
        return null;
    }

    /** A given referrer_phone or auth_code (invite code) must name an existing user; both may be left out. */
    private Reply referrerProblem(Request req) {
        if (!req.p("referrer_phone").trim().isEmpty()) {
            return state.userByPhone(req.p("referrer_phone").trim()) == null ? fail(FAIL, "推荐人不存在") : null;
        }
        if (!req.p("auth_code").trim().isEmpty()) {
            return state.userByInviteCode(req.p("auth_code").trim()) == null ? fail(FAIL, "邀请码不存在") : null;
        }
        return null;
    }

    private String referrer(Request req) {
        User r = !req.p("referrer_phone").trim().isEmpty()
                ? state.userByPhone(req.p("referrer_phone").trim())
                : state.userByInviteCode(req.p("auth_code").trim());
        return r == null ? "" : r.uid;
    }
}
