// Stands in for Mob SMSSDK's event handler base class.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {}
}
