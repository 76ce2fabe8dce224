// Stand-in for the JiGuang JAnalytics SDK's JAnalyticsInterface (cn.jiguang.analytics.android.api):
// analytics is not rebuilt here. It records the ids of the events the app reports.
package cn.jiguang.analytics.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class JAnalyticsInterface {
    /** Ids of the count events reported, in order. */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, CountEvent event) {
        events.add(event.eventId);
    }
}
