// Stand-in for the KdCharge (快电) charging SDK's entrance (com.kd.charge.entrance): charging is not
// rebuilt here. It records the parameters of the last service start.
package com.kd.charge.entrance;

import java.util.HashMap;

public class KdCharge {
    private static final KdCharge INSTANCE = new KdCharge();

    /** The parameters of the last startService call (null until one is made). */
    public static HashMap<String, String> lastService;

    public static KdCharge getInstance() {
        return INSTANCE;
    }

    public void startService(HashMap<String, String> params) {
        lastService = params;
    }
}
