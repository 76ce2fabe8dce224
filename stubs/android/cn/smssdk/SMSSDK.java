// Stand-in for the MobTech SMSSDK (cn.smssdk): SMS verification is not rebuilt here and sends no SMS.
// It records each code request and tells the registered handlers the request completed, or failed
// with the Throwable a test puts in `failure`.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new ArrayList<>();

    /** The last request: zone, phone and template (null when the request named none). */
    public static String lastZone;
    public static String lastPhone;
    public static String lastTemplate;
    /** When set, code requests fail with it. */
    public static Throwable failure;

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String zone, String phone) {
        getVerificationCode(null, zone, phone);
    }

    public static void getVerificationCode(String template, String zone, String phone) {
        lastTemplate = template;
        lastZone = zone;
        lastPhone = phone;
        // Handlers run at once on the caller's thread. MobTech SMSSDK calls them later from a
        // background thread, after its server answers.
        for (EventHandler handler : new ArrayList<>(handlers)) {
            if (failure != null) {
                handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, failure);
            } else {
                handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
            }
        }
    }
}
