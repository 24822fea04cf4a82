/*
 * Runs the registration screen with phone, SMS-code and password fields. When the phone reaches 11
 * characters, the watcher asks the server whether it is already registered, and the answer comes
 * back on EventBus as "1" or "0", which gates the SMS button. Pressing that button generates a
 * 4-digit code locally, sends it with the phone through YanApi, and starts a 60-second countdown.
 * Registering requires the typed code and phone to match the ones sent; a later JSON event with
 * resultScode "01" or "88" closes the screen. EventBus is registered in onCreate and unregistered
 * in onDestroy, where the timer is also cancelled.
 */
package com.galrovex.XiongMao.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.api.DBdata;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.api.MessageFactory;
import com.galrovex.XiongMao.eventbus.MessageEvent;
import com.galrovex.XiongMao.utils.ActivityCollector;
import com.galrovex.XiongMao.web.BeasWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Registration lasts from here until onDestroy, so replies are delivered even while the
        // screen is stopped.
        EventBus.getDefault().register(this);
        init();
    }

    private void init(){


        // One watcher serves all three fields, so any edit re-evaluates the phone lookup and the
        // button state.
        etyan.addTextChangedListener(textWatcher);
        username.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);

        fuw.setOnClickListener(this);
        tiaokuan.setOnClickListener(this);
        yan.setOnClickListener(this);
        zhuche.setOnClickListener(this);
        fu.setImageResource(R.mipmap.tiaokuan3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_yan://短信验证码
                Log.e("yanzz","222"+isuser);
                // isuser becomes "0" only through an event, and it is reset to "" on each new
                // lookup, so pressing before the answer arrives does nothing.
                if(isuser.equals("0")){
                    Log.e("yanzz",isuser);
                    // 60000 ms in 1000 ms steps gives roughly one tick per second for a minute.
                    time=new TimeCount(60000,1000);
                    time.start();
                    // Both the code and the phone are remembered here, to be compared against the
                    // fields when registering.
                    code= HttpUrl.randomNumber(4);
                    codeMobile=username.getText().toString().trim();
                    MessageFactory.getApiActionInstance().YanApi(codeMobile,code);
                }
                break;
            case R.id.tiaokuan://服务条款
                startActivity(new Intent(Register.this, BeasWeb.class).putExtra("URL", HttpUrl.TiaoKuan).putExtra("tops", "服务"));
                break;
            case R.id.zhuche://注册
                Log.e("yanzz","333"+isuser);
                //验证码
                if(etyan.getText().toString().trim().equals(code) && username.getText().toString().trim().equals(codeMobile)){
                    DBdata.y_usid=username.getText().toString().trim();
                    // The emptiness check uses the untrimmed password, while the trimmed value is
                    // sent, so a password of only spaces passes the check but sends "".
                    if (!TextUtils.isEmpty(DBdata.y_usid) && !TextUtils.isEmpty(password.getText().toString())) {
                        pd = new ProgressDialog(this);
                        pd.setMessage(getResources().getString(R.string.Is_the_registered));
                        pd.show();
                        MessageFactory.getApiActionInstance().Register(DBdata.y_usid,password.getText().toString().trim(), DBdata.unitid);
                    }
                }else{
                    Toast.makeText(Register.this,"验证码不正确",Toast.LENGTH_LONG).show();
                }



                break;
            case R.id.fuw://同意服务条款
                if(fuwu){
                    fuwu = false;
                    fu.setImageResource(R.mipmap.tiaokuan1);
                    zhuche.setBackgroundResource(R.drawable.button_sure);
                    zhuche.setClickable(false);
                }
                else {
                    fuwu = true;
                    fu.setImageResource(R.mipmap.tiaokuan3);
                    try {
                        // na and wo stay null until the watcher first runs, and the caught
                        // NullPointerException then skips re-enabling. Unlike the watcher, this
                        // path does not check the SMS code field.
                        if(na.length()==11 & wo.length()>0){
                            zhuche.setBackgroundResource(R.drawable.button);
                            zhuche.setClickable(true);
                        }
                    }catch (NullPointerException e){}
                }
                break;
        }
    }
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            na=username.getText().toString().trim();
            wo=password.getText().toString().trim();
            yans=etyan.getText().toString().trim();
            Log.e("yanzz1","555"+na.length());
            // 每个满 11 位的手机号只查询一次是否已注册
            if(na.length() != 11){
                checkCount=1;
            }else if(na.length()==11 & (checkCount==1 | !na.equals(checkedMobile))){
                           Log.e("yanzz1","5555");
                checkCount++;
                checkedMobile=na;
                // Clearing isuser blocks the SMS button until the new answer arrives.
                isuser="";
                MessageFactory.getApiActionInstance().panduan(username.getText().toString().trim());
            }
            // The register button is enabled only with an 11-character phone, a non-empty password
            // and code, and the terms agreed.
            if(na.length()==11 & wo.length()>0 & yans.length()>0 &fuwu){
                zhuche.setBackgroundResource(R.drawable.button);
                zhuche.setClickable(true);
            }else{
                zhuche.setBackgroundResource(R.drawable.button_sure);
                zhuche.setClickable(false);
            }
        }
    };
    private int checkCount=1;

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        Log.e("dfc11", "onEventMainThread收到了消息：" + event.getMsg());
        if(event.getMsg().equals("-1")){
            Toast.makeText(Register.this,"网络异常",Toast.LENGTH_LONG).show();
        }else {
            // Every message other than "-1" is stored in isuser, including the JSON registration
            // reply, so afterwards isuser is no longer "0".
            isuser = event.getMsg();
            if (isuser.equals("1")) {
                yan.setClickable(false);
                Toast.makeText(Register.this,"该手机号已被注册",Toast.LENGTH_LONG).show();
            }
            if (isuser.equals("0")) {
                yan.setClickable(true);
                Toast.makeText(Register.this,"该手机号可以注册",Toast.LENGTH_LONG).show();
            }
            try {
                // The plain "0" and "1" answers are not JSON objects. Parsing them throws, and the
                // catch only prints the trace.
                JSONObject jsonObject=new JSONObject(isuser);
                String resultScode=jsonObject.getString("resultScode");
                // Both "01" and "88" are treated as success. pd exists only if the register button
                // started a request.
                if(resultScode.equals("01")){
                    pd.dismiss();
                    finish();
                    Toast.makeText(Register.this,"注册成功",Toast.LENGTH_SHORT).show();
                }else if(resultScode.equals("88")){
                    pd.dismiss();
                    Toast.makeText(Register.this,"注册成功",Toast.LENGTH_SHORT).show();
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @BindView(R.id.etyan)
    EditText etyan;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.zhuche)
    Button zhuche;
    @BindView(R.id.fu)
    ImageView fu;
    @BindView(R.id.fuw)
    LinearLayout fuw;
    @BindView(R.id.tiaokuan)
    TextView tiaokuan;
    @BindView(R.id.bt_yan)
    Button yan;
    ProgressDialog pd;

    /**
     * code is the generated SMS code, codeMobile the phone it was sent to, and checkedMobile the
     * last phone looked up. na, wo and yans are snapshots taken by the watcher.
     */
    private String code,na,wo,yans,codeMobile,checkedMobile;
    private TimeCount time;
    private boolean fuwu=true;
    private String isuser="";
    /**
     * The countdown drives the SMS button: disabled with a seconds label while it runs, and
     * re-enabled when it finishes.
     */
    class TimeCount extends CountDownTimer {
        //验证码获取计时器
        public TimeCount(long millisInFuture, long countDownInterval) {
            // 参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            yan.setText("重新获取");
            yan.setClickable(true);
            yan.setBackgroundResource(R.drawable.button_sure);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程
            yan.setClickable(false);
            // Integer division truncates the remainder, so 59400 ms shows "59s".
            yan.setText(millisUntilFinished / 1000 + "s");
            yan.setBackgroundResource(R.drawable.button_sure);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops ticks from updating the button after the activity is destroyed.
        if (time != null) time.cancel();
    }
}
