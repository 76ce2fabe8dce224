/*
 * Public fields mirror the tracking reply. Traces, AcceptTime and AcceptStation keep their
 * capitals to match the reply's keys, and every value is text.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Shipment tracking result. sub_code "1" means the parcel is on its way; logisticsMsg.Traces holds
 * the trace steps, oldest first.
 */
public class ExpressDetailBean {

    public String sub_code;
    public String logistics;
    public String express_number;

    public Item logisticsMsg;

    public static class Item {

        public List<Child> Traces;

        /**
         * One trace step.
         */
        public static class Child {
            public String AcceptTime;
            public String AcceptStation;
        }
    }
}
