/*
 * Sends each API call as a form POST through OkHttpUtils to an endpoint from HttpUrl and reports
 * the outcome asynchronously through EventBus rather than by return value. Every network error
 * posts a MessageEvent carrying "-1"; login, registration, user check, password change and version
 * check post the raw response body, so subscribers must tell the result types apart themselves.
 * token instead parses the body and stores userToken in the shared static DBdata.token, posting
 * "-1" only when parsing fails, while YanApi posts nothing on success. Instances are obtained from
 * MessageFactory.
 */
package com.galrovex.XiongMao.api;

import android.util.Log;

import com.galrovex.XiongMao.eventbus.MessageEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiActionImp implements ApiAction {
    /**
     * Written by the login response callback, which runs after the request completes, not inside
     * LoginIn itself.
     */
    private String loginresult;

    @Override
    public String LoginIn(String userId, String password) {
        // Cleared on each call so a previous login's body is not carried over.
        loginresult = null;
        OkHttpUtils
                .post()
                .url(HttpUrl.LoginHttPs)
                .addParams("userid", userId)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        EventBus.getDefault().post(new MessageEvent("-1"));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Subscribers receive the login body unchanged here; "-1" from onError is
                        // the only failure marker they get.
                        EventBus.getDefault().post(new MessageEvent(s));
                        Log.i("login_result", s);
                        loginresult = s;
                    }
                });
        return loginresult;
    }

    @Override
    public void Register(final String userId, final String password, final String unitId) {
        OkHttpUtils
                .post()
                .url(HttpUrl.ZhuceHttPs)
                .addParams("userid", userId)
                .addParams("password", password)
                .addParams("unitid", unitId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        EventBus.getDefault().post(new MessageEvent("-1"));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                            // Same event type as login, so a subscriber cannot tell the two apart
                            // by class alone.
                            EventBus.getDefault().post(new MessageEvent(s));
                    }
                });
    }

    @Override
    public void panduan(String userId) {
        OkHttpUtils
                .post()
                .url(HttpUrl.Yanuser)
                .addParams("userid", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        EventBus.getDefault().post(new MessageEvent("-1"));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        EventBus.getDefault().post(new MessageEvent(s));
                    }
                });
    }

    @Override
    public void YanApi(String mobile, String num) {
        OkHttpUtils
                .post()
                .url(HttpUrl.YanHttPs)
                .addParams("mobile", mobile)
                .addParams("num", num)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        EventBus.getDefault().post(new MessageEvent("-1"));
                    }

                    // A successful send produces no event, so listeners only hear from this call
                    // when it fails.
                    @Override
                    public void onResponse(String s, int i) {

                    }
                });
    }

    @Override
    public void token(String userId) {
        OkHttpUtils
                .post()
                .url(HttpUrl.gettoken)
                .addParams("userid", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        EventBus.getDefault().post(new MessageEvent("-1"));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // If the body is not JSON or lacks "userToken", JSONException is
                            // caught below and "-1" is posted; DBdata.token keeps its previous
                            // value.
                            DBdata.token = object.getString("userToken");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            EventBus.getDefault().post(new MessageEvent("-1"));
                        }
                    }
                });
    }

    @Override
    public void xiugaimima(final String table, final String userId, final String password) {
        OkHttpUtils
                .post()
                .url(HttpUrl.tongyong)
                .addParams("t", table)
                .addParams("t.c_userid", userId)
                .addParams("t.c_password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        EventBus.getDefault().post(new MessageEvent("-1"));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        EventBus.getDefault().post(new MessageEvent(s));
                    }
                });
    }

    @Override
    public void upbanben(String unitId) {
        OkHttpUtils
                .post()
                .url(HttpUrl.gengxin)
                .addParams("unitid", unitId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        EventBus.getDefault().post(new MessageEvent("-1"));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        EventBus.getDefault().post(new MessageEvent(s));
                    }
                });
    }

}
