// Stand-in for the Easemob (Hyphenate) IM SDK 4.x callback com.hyphenate.EMValueCallBack (in-process, no server).
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
