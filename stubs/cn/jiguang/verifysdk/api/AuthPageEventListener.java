// Stands in for JiGuang JVerification's authorization page event listener.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
