/*
 * First step of changing a password: the user enters a phone number, prefilled from the stored
 * "userid" preference, requests a verification code, and types it back. Requesting a code starts a
 * 60-second countdown on the request button and stores the number the code went to. It then posts
 * that number and a locally produced code to HttpUrl.YanHttPs on a background thread, and a
 * Handler on the UI thread reports any failure. The next button continues to XiuGaiMiMa1, passing
 * the number as "userid", only when the typed code and the number both match what was sent.
 */
package com.galrovex.XiongMao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.utils.ActivityCollector;
import com.galrovex.XiongMao.utils.HttpUtils;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XiuGaiMiMa extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private EditText username, etyan;
    private Button next;
    private Button yan;
    /**
     * Kept in a field so onDestroy can cancel the countdown.
     */
    private TimeCount time;
    private String mobile;
    private String inputCode;
    /**
     * Both code and codeMobile stay null until the first code request, so next cannot pass its
     * check before then, since a trimmed input string never equals null.
     */
    private String code;
    private String codeMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.xiugaimima);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        username = (EditText) findViewById(R.id.username);
        etyan = (EditText) findViewById(R.id.etyan);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        yan = (Button) findViewById(R.id.yan);
        yan.setOnClickListener(this);
        username.addTextChangedListener(textWatcher);
        etyan.addTextChangedListener(textWatcher);

        // The preference default is "", so with no stored user the field starts empty;
        // String.valueOf turns any stored value into text.
        username.setText(String.valueOf(SharedPreferencesUtil.get(getApplicationContext(),"userid","")));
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
            mobile = username.getText().toString().trim();
            inputCode = etyan.getText().toString().trim();
            if ((mobile.length() == 11) & (inputCode.length() > 0)) {
                next.setBackgroundResource(R.drawable.button);
            } else {
                next.setBackgroundResource(R.drawable.button_sure);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yan:
                // A new 60000 ms timer that ticks every 1000 ms is created on each press; each
                // tick makes the button unclickable, and onFinish restores it.
                time = new TimeCount(60000, 1000);
                time.start();
                // Captured on the UI thread before the request, so the check on next compares
                // against the number the code was actually sent to, even if the field is edited
                // later.
                codeMobile = username.getText().toString().trim();
                YanShow();//获取验证码
                break;
            case R.id.next:
                // Both tests must pass: the typed code must equal the last code produced, and the
                // number must still be the one it was sent to. Changing the number after
                // requesting a code therefore leads to the error toast.
                if(etyan.getText().toString().trim().equals(code) && username.getText().toString().trim().equals(codeMobile)) {
                    startActivity(new Intent(XiuGaiMiMa.this, XiuGaiMiMa1.class).putExtra("userid",username.getText().toString().trim()));
                }else{
                    Toast.makeText(this,"验证码填写错误",Toast.LENGTH_LONG).show();
                }
                break;


        }
    }
    public void YanShow(){
        // Created inside YanShow, which runs on the UI thread from onClick, so handleMessage also
        // runs there and may show toasts.
        Handler handler = new Handler() {//获取验证码
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String result_yan = msg.obj.toString().trim();
                        try {
                            // Only a resultCode of "88" ends without a message. Any other code, a
                            // missing key or unparsable JSON falls through to the failure toast.
                            if ("88".equals(new JSONObject(result_yan).getString("resultCode"))) break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(XiuGaiMiMa.this, "验证码发送失败", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        new Thread() {
            public void run() {

                // The code is stored before the post, so it is already set even when the send
                // fails and the failure toast appears.
                code = HttpUrl.randomNumber(4);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("mobile", codeMobile);
                map.put("num", code);
                Log.e("username", "用户名"+ username.getText().toString().trim());
                // This blocking call is why the request runs on its own thread; the response
                // string reaches the handler as message 1.
                String str = HttpUtils.newpost(map, HttpUrl.YanHttPs);
                Message message = new Message();
                message.what = 1;
                message.obj = str;
                handler.sendMessage(message);
            }
        }.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            yan.setText("重新获取");
            yan.setClickable(true);
            yan.setBackgroundResource(R.drawable.button);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            yan.setClickable(false);
            // Integer division shows whole seconds left; for example, 45999 ms displays as "45s".
            yan.setText((millisUntilFinished / 1000) + "s");
            yan.setBackgroundResource(R.drawable.button_sure);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time is null if no code was ever requested. Cancelling the timer stops further ticks
        // from touching the button after the activity is destroyed.
        if (time != null) time.cancel();
    }
}
