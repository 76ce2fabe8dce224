/*
 * Stand-in for the backend's merchant applications (StoreReview): check takes a signed-in user's application
 * (a multipart form with the ID-card photos, and for a company its name, code and licence photo) and keeps it
 * per user; isCheck tells whether the user may apply (code 0) or already has an application under review
 * (code 2, with the service contact). Callers: ResidenceActivity, QyResidenceActivity, RouterUtils.
 */
package standin;

import static standin.BackendStandIn.FAIL;
import static standin.BackendStandIn.fail;
import static standin.BackendStandIn.noUser;
import static standin.BackendStandIn.ok;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.BackendStandIn.Reply;
import standin.BackendStandIn.Request;
import standin.BackendStandIn.Upload;
import standin.State.User;

final class StoreReview {
    static final int UNDER_REVIEW = 2;

    private final State state;
    /** uid -> the application's fields and the names of its uploaded photos. */
    private final Map<String, Map<String, String>> applications = new HashMap<>();

    StoreReview(BackendStandIn server, State state) {
        this.state = state;
        server.on("StoreReview/check", this::check);
        server.on("StoreReview/isCheck", this::isCheck);
    }

    /**
     * mobile, is_company ("1" company, "2" person), seller_name, seller_code, id_card_front, id_card_backend
     * (files); for a company also company_name, business_license_code, business_license (file).
     */
    private Reply check(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if (applications.containsKey(u.uid)) {
            return fail(FAIL, "您已提交过入驻申请，请耐心等待审核");
        }
        boolean company = "1".equals(req.p("is_company"));
        String[] fields = company
                ? new String[]{"mobile", "seller_name", "seller_code", "company_name", "business_license_code"}
                : new String[]{"mobile", "seller_name", "seller_code"};
        String[] photos = company
                ? new String[]{"id_card_front", "id_card_backend", "business_license"}
                : new String[]{"id_card_front", "id_card_backend"};
        Map<String, String> application = new LinkedHashMap<>();
        application.put("is_company", company ? "1" : "2");
        for (String f : fields) {
            if (req.p(f).trim().isEmpty()) {
                return fail(FAIL, "请填写完整的入驻资料");
            }
            application.put(f, req.p(f).trim());
        }
        if (!req.p("mobile").trim().matches("1\\d{10}")) {
            return fail(FAIL, "请输入正确的手机号");
        }
        for (String f : photos) {
            Upload photo = req.files.get(f);
            if (photo == null || photo.size == 0) {
                return fail(FAIL, "请上传完整的证件照片");
            }
            application.put(f, photo.filename);
        }
        applications.put(u.uid, application);
        return ok("提交成功，请等待审核", null);
    }

    /** -> code 0 when the user may apply, code 2 with the service contact when an application is under review. */
    private Reply isCheck(Request req) {
        User u = req.user();
        if (u == null) {
            return noUser();
        }
        if (applications.containsKey(u.uid)) {
            String weixin = state.seed.has("service") ? state.seed.getAsJsonObject("service").get("weixin").getAsString() : "";
            return fail(UNDER_REVIEW, "您的入驻申请正在审核中，如有疑问请联系客服微信：" + weixin);
        }
        return ok("可以申请入驻", null);
    }
}
