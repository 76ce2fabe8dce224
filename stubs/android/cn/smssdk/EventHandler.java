// Stand-in for the MobTech SMSSDK's EventHandler (cn.smssdk): the answer to an SMS request.
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
