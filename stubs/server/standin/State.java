/*
 * Stand-in for the backend's database: the in-memory state of the backend stand-in, seeded from data.json.
 * Holds the users, the sessions (token -> uid), the SMS codes and picture captchas issued. Areas read their own
 * sections of the data file from `seed`. Endpoints run while holding this object's lock.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class State {
    /** A user as stored; the data file's "users" entries have these fields. */
    public static final class User {
        public String uid;
        public String phone;
        public String password;
        public String group_id = "1";
        public String nickname = "";
        public String avatar = "";
        /** The user's own invite code. */
        public String auth_code;
        public String referrer_uid = "";
        /** The agent (operator) the user belongs to; 1 is the platform's own. */
        public String agent_id = "1";
        public int points;
        public BigDecimal balance = BigDecimal.ZERO;
        public String actual_name = "";
        public String user_code = "";
        public String bank_code = "";
        public String bank_name = "";
        public String is_share_vip = "N";
        public String star_level = "0";
        public String is_exam = "N";
        public String is_associate_partner = "N";
        public int tmp_exp;
        public int sys_exp;
        public String day_dividend = "0.00";
        public String week_dividend = "0.00";
        public String monthly_dividend = "0.00";
        public String monthly_estimate_dividend = "0.00";
        public String total_dividend = "0.00";
        public String long_dividend = "0.00";
        /** The safe password of transfers (UserExtend setPwd/changePwd); "" while not set. */
        public String safe_pwd = "";
        /** Third-party accounts bound to this user: type ("wx", "qq") -> openid. */
        public Map<String, String> oauth = new HashMap<>();
        /** The Taobao relation id, recorded by the relation authorisation page; "" while not authorised. */
        public String relation_id = "";
    }

    /** The data file as read; each area takes its section (e.g. seed.getAsJsonArray("articles")). */
    public final JsonObject seed;
    public final List<User> users;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    /** Phones registered and not yet logged in: their first login (right after registering) needs no captcha. */
    final Set<String> justRegistered = new HashSet<>();
    private final Random random = new SecureRandom();

    State(JsonObject seed) {
        this.seed = seed;
        List<User> seeded = new Gson().fromJson(seed.get("users"), new TypeToken<List<User>>() { }.getType());
        this.users = seeded == null ? new ArrayList<>() : new ArrayList<>(seeded);
    }

    // ---- accessors, also for in-process tests ----

    /** The last SMS code issued to the phone (SmsAliyun/Send), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The picture captcha last issued to the device (UserExtend/verify?device_id=...), or null. */
    public synchronized String captcha(String deviceId) {
        return captchas.get(deviceId == null ? "" : deviceId);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByUid(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByToken(String token) {
        String uid = token == null ? null : sessions.get(token);
        return uid == null ? null : userByUid(uid);
    }

    public synchronized User userByInviteCode(String code) {
        for (User u : users) {
            if (u.auth_code != null && u.auth_code.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    // ---- changes, used by the endpoints ----

    /** Opens a session for the user and returns its token. */
    synchronized String newSession(User u) {
        String token;
        do {
            token = randomString("0123456789abcdef", 32);
        } while (sessions.containsKey(token));
        sessions.put(token, u.uid);
        return token;
    }

    /** Ends the session of the token (User/loginout). */
    synchronized void endSession(String token) {
        sessions.remove(token);
    }

    synchronized String issueSms(String phone) {
        String code = randomString("0123456789", 6);
        smsCodes.put(phone, code);
        return code;
    }

    /** True when code is the one issued to phone; consume removes it then, so it can't be used twice. */
    synchronized boolean checkSms(String phone, String code, boolean consume) {
        String issued = smsCodes.get(phone);
        boolean ok = issued != null && issued.equals(code.trim());
        if (ok && consume) {
            smsCodes.remove(phone);
        }
        return ok;
    }

    synchronized String issueCaptcha(String deviceId) {
        String code = randomString("0123456789", 4);
        captchas.put(deviceId == null ? "" : deviceId, code);
        return code;
    }

    synchronized void dropCaptcha(String deviceId) {
        captchas.remove(deviceId == null ? "" : deviceId);
    }

    /** Adds a user with the next uid and a fresh invite code. */
    synchronized User addUser(String phone, String password) {
        long max = 1000;
        for (User u : users) {
            try {
                max = Math.max(max, Long.parseLong(u.uid));
            } catch (NumberFormatException ignored) {
                // a non-numeric uid in the data file takes no part in numbering
            }
        }
        User u = new User();
        u.uid = String.valueOf(max + 1);
        u.phone = phone;
        u.password = password;
        u.nickname = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        do {
            u.auth_code = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        } while (userByInviteCode(u.auth_code) != null);
        users.add(u);
        return u;
    }

    private String randomString(String alphabet, int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return b.toString();
    }
}
