// Stand-in for the Easemob (Hyphenate) IM SDK 4.x callback com.hyphenate.EMCallBack (in-process, no server).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
