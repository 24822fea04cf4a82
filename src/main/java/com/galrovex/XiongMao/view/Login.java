/*
 * Runs the login screen. It fills the phone and password fields from saved preferences, lets the
 * user toggle agreement to the terms, and opens the register, forgot-password and terms pages. On
 * submit it checks the network and the input, shows a progress dialog, and posts the credentials
 * on an AsyncTask; the JSON reply is handled on the main thread. A sticky main-thread EventBus
 * subscriber, registered between onStart and onStop, handles login replies of the same shape that
 * are posted elsewhere. A text watcher switches the avatar to the saved head image when the typed
 * phone matches the stored userid, and the back key sends the user to the home screen.
 */
package com.galrovex.XiongMao.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.MainActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.activity.XiuGaiMiMa;
import com.galrovex.XiongMao.api.DBdata;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.eventbus.MessageEvent;
import com.galrovex.XiongMao.utils.ActivityCollector;
import com.galrovex.XiongMao.utils.HttpUtils;
import com.galrovex.XiongMao.utils.Networking;
import com.galrovex.XiongMao.utils.SPUtil;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;
import com.galrovex.XiongMao.web.BeasWeb;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * Activity
 */

public class Login extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout, and init() relies on those fields.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events arrive only while the screen
        // is visible. Because the subscriber is sticky, an event posted before registration is
        // still delivered when this runs.
        EventBus.getDefault().register(this);//EventBus
    }



    private void init() {
        // The fields are prefilled only when both the saved userid and the saved password are
        // non-empty.
        if(!"".equals(String.valueOf(SharedPreferencesUtil.get(getApplicationContext(), "userid", ""))) && !"".equals(SharedPreferencesUtil.get(getApplicationContext(),"password",""))){
            name.setText(String.valueOf(SharedPreferencesUtil.get(getApplicationContext(), "userid", "")));
            word.setText(String.valueOf(SharedPreferencesUtil.get(getApplicationContext(),"password","")));
        }

        // The watcher is attached after the prefill, so the setText calls above do not trigger the
        // avatar lookup.
        name.addTextChangedListener(textWatcher);

        other.setOnClickListener(this);
        sure.setOnClickListener(this);
        fuw.setOnClickListener(this);
        tiaokuan.setOnClickListener(this);
        wangji.setOnClickListener(this);

        // na and wo hold a snapshot of the field text, refreshed again only when the terms box is
        // re-ticked.
        na=name.getText().toString();
        wo=word.getText().toString();

        // fuwu starts as true, so the ticked image is shown to match it.
        fu.setImageResource(R.mipmap.tiaokuan3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.other://注册
                startActivity(new Intent(Login.this,Register.class));
                break;
            case R.id.sure://登录
                // With no connection, control passes to Networking.setNetworkMethod and no request
                // is made.
                if(!Networking.isConn(getApplicationContext())){
                    Networking.setNetworkMethod(this);
                }else{
                    if (TextUtils.isEmpty(name.getText().toString().trim())) {
                        Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(word.getText().toString().trim())) {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The phone must be exactly 11 characters, measured before trimming, and the
                    // terms must be agreed. Otherwise this returns with no message, so
                    // "1381234567" (10 characters) sends nothing.
                    if(name.getText().toString().length()!=11 || word.getText().toString().length()==0 || !fuwu){
                        return;
                    }else {
                        progressShow = true;
                        pd = new ProgressDialog(this);
                        // Touching outside does not close the dialog, but cancelling it with back
                        // still clears progressShow through the listener.
                        pd.setCanceledOnTouchOutside(false);
                        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                progressShow = false;
                            }
                        });
                        pd.setMessage(getString(R.string.Is_landing));
                        pd.show();
                        Log.i("处理登录","用户名："+name.getText().toString().trim()+"\n密码：******");
                        // Both values are trimmed before they are sent.
                        login(name.getText().toString().trim(),word.getText().toString().trim());
                    }
                }
                break;
            case R.id.fuw://同意服务条款
                // Unticking greys the button. Re-ticking restores the active background only when
                // the phone has 11 characters and the password is non-empty, using the snapshots
                // taken just below.
                if(fuwu){
                    fuwu = false;
                    fu.setImageResource(R.mipmap.tiaokuan1);
                    sure.setBackgroundResource(R.drawable.button_sure);
                }
                else {
                    fuwu = true;
                    fu.setImageResource(R.mipmap.tiaokuan3);
                    na=name.getText().toString();
                    wo=word.getText().toString();
                    // The single & is a non-short-circuit boolean AND, so both lengths are
                    // evaluated.
                    if(na.length()==11 & wo.length()>0){
                        sure.setBackgroundResource(R.drawable.button);
                    }
                }
                break;
            case R.id.tiaokuan:
                Intent intent=new Intent(Login.this,BeasWeb.class);
                // BeasWeb receives the terms URL and the title "服务" as extras.
                intent.putExtra("URL", HttpUrl.TiaoKuan);
                intent.putExtra("tops","服务");
                startActivity(intent);
                break;
            case R.id.wangji://忘记密码
                startActivity(new Intent(Login.this, XiuGaiMiMa.class));
                break;
        }
    }




    /**
     * 使用 AsyncTask 登录
     * @param name
     * @param word
     */
    private void login(final String name, final String word){

        // doInBackground runs the blocking POST off the main thread, and onPostExecute runs on the
        // main thread, so the dialog and toasts there can touch the UI.
        new AsyncTask<Void,Void,String>(){

            @Override
            protected String doInBackground(Void... params) {
                return dealwithLogin(name, word);
            }

            @Override
            protected void onPostExecute(String s) {
                dealwithUserLoginInfo(s);
                super.onPostExecute(s);
            }
        }.execute();

    }

    /**
     * 返回登录信息
     * @param userName 用户名
     * @param pwd 密码
     * @return
     */
    private String dealwithLogin(String userName, String pwd){
        HashMap<String ,String> map = new HashMap<String ,String>();
        // The form keys userid and password are posted to HttpUrl.LoginHttPs, and the raw response
        // string is returned unparsed.
        map.put("userid",userName);
        map.put("password",pwd);
        String result = HttpUtils.newpost(map, HttpUrl.LoginHttPs);

        Log.i("loginresult",result);
        return result;
    }

    /**
     * 处理登录信息
     * @param s
     */
    private void dealwithUserLoginInfo(String s){
        // The dialog is dismissed first, so it closes whatever follows, including a parse failure.
        pd.dismiss();
        try {

            Log.i("登录信息",s);
            if("".equals(s) || s == null) {
                Toast.makeText(Login.this,"网络异常",Toast.LENGTH_LONG).show();
                return;
            }

            // getString throws if resultScode is missing. The outer catch only prints the trace,
            // so the user sees no message in that case.
            JSONObject js=new JSONObject(s);
            String resultScode=js.getString("resultScode");
            // Codes "02" and "01" both produce the wrong-credentials toast. Any code other than
            // 01, 02 or 88 falls through with no message.
            if(resultScode.equals("02")){
                Toast.makeText(Login.this,"用户名或密码有误",Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                return;
            }
            if(resultScode.equals("01")){
                Toast.makeText(Login.this,"用户名或密码有误",Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                return;
            }
            // On "88", MainActivity is started before the profile is saved, and this screen
            // finishes afterwards.
            if("88".equals(resultScode)){
                pd.dismiss();
                startActivity(new Intent(Login.this, MainActivity.class));

                // A missing key stops the saves that follow it but still leads to success. If
                // "nickname" is absent, headimgurl and userid are saved, while nickname, userids,
                // password and yindao are not.
                try {
                    SharedPreferencesUtil.put(getApplicationContext(), "headimgurl", js.getString("headimgurl"));//用户头像
                    SharedPreferencesUtil.put(getApplicationContext(), "userid", js.getString("userid"));//保存用户id
                    SharedPreferencesUtil.put(getApplicationContext(), "nickname", js.getString("nickname"));//用户昵称
                    SharedPreferencesUtil.put(getApplicationContext(), "userids", js.getString("userids"));
                    // The password saved is the trimmed field text, not a value from the response.
                    SharedPreferencesUtil.put(getApplicationContext(), "password", word.getText().toString().trim());//用户密码
                    SharedPreferencesUtil.put(getApplicationContext(), "yindao", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(Login.this, "登陆成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The typed phone is compared with the userid read through SPUtil. The "88" path above
            // writes only through SharedPreferencesUtil, while the event path below writes to
            // both.
            if(!String.valueOf(SPUtil.get(getApplicationContext(), "userid", "")).equals(name.getText().toString().trim())){
                home_image.setImageResource(R.mipmap.log);
            }else {
                // Glide loads the saved head image, showing the default log image until it arrives
                // or if it fails.
                Glide.with(Login.this).load(String.valueOf(SPUtil.get(getApplicationContext(), "headimgurl", ""))).placeholder(R.mipmap.log).into(home_image);
            }
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        String TAG="onEventMainThread";
        Log.i(TAG,TAG+"收到了消息：" + event.getMsg());
        // A message of "-1" signals a network failure. Anything else is parsed as a login reply.
        if(event.getMsg().equals("-1")){
            Toast.makeText(Login.this,"网络异常",Toast.LENGTH_LONG).show();
        }else{
            String str = event.getMsg();
            Log.i("登录信息",str);

            try {
                JSONObject js=new JSONObject(str);
                String resultScode=js.getString("resultScode");
                // optString yields "" for a missing key. DBdata.y_usid is overwritten before the
                // code is checked, so even a failure reply replaces it.
                String headimgurl=js.optString("headimgurl");
                String userids=js.optString("userids");
                DBdata.y_usid=js.optString("userid");

                if (resultScode==null  || resultScode.equals("")) {
                    return;
                }
                if(resultScode.equals("02")){
                    Toast.makeText(Login.this,"用户名或密码有误",Toast.LENGTH_SHORT).show();
                    // pd is null if no login was started on this screen, hence the null checks.
                    if (pd!=null) pd.dismiss();
                    return;
                }
                if(resultScode.equals("01")){
                    Toast.makeText(Login.this,"用户名或密码有误",Toast.LENGTH_SHORT).show();
                    if (pd!=null) pd.dismiss();
                    return;
                }
                // Success here is decided by a non-empty userids, not by "88". So
                // {"resultScode":"88","userids":""} does nothing and leaves any dialog showing.
                if (userids!=null && !userids.equals("")) {
                    if (!isFinishing()&&pd!=null&&pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (pd!=null) {
                        pd.dismiss();
                    }

                    startActivity(new Intent(Login.this, MainActivity.class));

                    try {
                        // The reply is parsed again. As above, the first missing key among
                        // headimgurl, userid, password, nickname, userids, access and xin skips
                        // the remaining writes.
                        JSONObject jsonObject = new JSONObject(str);
                        SharedPreferencesUtil.put(getApplicationContext(), "headimgurl", jsonObject.getString("headimgurl"));//用户头像
                        SharedPreferencesUtil.put(getApplicationContext(), "userid", jsonObject.getString("userid"));//保存用户id
                        // In SharedPreferencesUtil the password comes from the reply, while the
                        // SPUtil copy below takes the trimmed field text.
                        SharedPreferencesUtil.put(getApplicationContext(), "password", jsonObject.getString("password"));//用户密码
                        SharedPreferencesUtil.put(getApplicationContext(), "nickname", jsonObject.getString("nickname"));//用户昵称
                        SharedPreferencesUtil.put(getApplicationContext(), "userids", jsonObject.getString("userids"));
                        SharedPreferencesUtil.put(getApplicationContext(), "access", jsonObject.getString("access"));
                        SharedPreferencesUtil.put(getApplicationContext(), "xin", jsonObject.getString("xin"));
                        SharedPreferencesUtil.put(getApplicationContext(), "yindao", "1");
                        // These SPUtil values are what the avatar watcher compares against and
                        // loads.
                        SPUtil.put(getApplicationContext(), "userid", jsonObject.getString("userid"));//账号
                        SPUtil.put(getApplicationContext(), "password", word.getText().toString().trim());//密码
                        SPUtil.put(getApplicationContext(), "headimgurl", jsonObject.getString("headimgurl"));//头像
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(Login.this, "登陆成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    //图片圆角+描边
    @BindView(R.id.home_image)
    ZQImageViewRoundOval home_image;

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.word)
    EditText word;
    @BindView(R.id.sure)
    Button sure;
    @BindView(R.id.wangji)
    TextView wangji;
    @BindView(R.id.other)
    TextView other;
    @BindView(R.id.fu)
    ImageView fu;
    @BindView(R.id.fuw)
    LinearLayout fuw;
    @BindView(R.id.tiaokuan)
    TextView tiaokuan;
    /**
     * pd is created anew for each submitted login and stays null until the first one.
     */
    private ProgressDialog pd;
    private boolean progressShow=false;
    /**
     * fuwu is the terms-agreed flag. The login button does nothing while it is false.
     */
    private boolean fuwu=true;
    private String na,wo;


    @Override
    protected void onStop() {
        super.onStop();

        // This unregistration pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键回到桌面
            //返回真值表示返回键被屏蔽掉
            Intent home = new Intent(Intent.ACTION_MAIN);
            // Returning true below consumes the back key, so this activity is not finished and
            // remains in the task while home is shown.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
