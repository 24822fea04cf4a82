/*
 * Stand-in for okhttputils' StringCallback (see OkHttpUtils): the answer of a request as text.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
