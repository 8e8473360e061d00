// Stand-in for MobTech SMSSDK (not served): receives the results of SMSSDK's requests, off the main thread.
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
