// Stands in for JiGuang JVerification (carrier one-click log-in; JCore is native): the SDK is
// never initialised and verification is never enabled, so the app takes its SMS log-in path.
// A log-in or pre-log-in asked for anyway reports failure.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static boolean isInitSuccess() { return false; }

    public static boolean checkVerifyEnable(Context context) { return false; }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {}

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) listener.onResult(7001, "verify not enabled", null);
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        if (listener != null) listener.onResult(6001, "verify not enabled", null, null);
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        if (callback != null) callback.onResult(0, "");
    }
}
