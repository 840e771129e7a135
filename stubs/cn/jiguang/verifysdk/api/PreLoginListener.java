// Stands in for JiGuang JVerification's pre-log-in listener.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
