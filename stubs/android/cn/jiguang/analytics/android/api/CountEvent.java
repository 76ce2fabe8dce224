// Stand-in for the JiGuang JAnalytics SDK's CountEvent (cn.jiguang.analytics.android.api): an event id.
package cn.jiguang.analytics.android.api;

public class CountEvent {
    final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }
}
