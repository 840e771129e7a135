// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall: one OkHttp call, run asynchronously.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;
    private final int id;
    private Call call;

    public RequestCall(String url, int id) {
        this.url = url;
        this.id = id;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(Callback callback) {
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // Always a plain GET of the URL with no headers, body or timeouts, where the library's
        // RequestCall builds its request from the OkHttpRequest it wraps.
        final Request req = new Request.Builder().url(url).build();
        utils.post(() -> cb.onBefore(req, id));
        call = utils.getOkHttpClient().newCall(req);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                utils.post(() -> { cb.onError(c, e, id); cb.onAfter(id); });
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (c.isCanceled()) throw new IOException("Canceled!");
                    if (!r.isSuccessful()) throw new IOException("request failed , reponse's code is : " + r.code());
                    final Object result = cb.parseNetworkResponse(r, id);
                    utils.post(() -> { cb.onResponse(result, id); cb.onAfter(id); });
                } catch (Exception e) {
                    utils.post(() -> { cb.onError(c, e, id); cb.onAfter(id); });
                }
            }
        });
    }
}
