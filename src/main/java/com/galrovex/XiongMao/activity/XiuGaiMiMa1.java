/*
 * Second step of changing a password: the user types a new password twice, and a confirm button
 * posts it for the "userid" passed by XiuGaiMiMa. A shared TextWatcher caches both trimmed entries
 * and switches the button background when they are non-empty and equal. onClick repeats that check
 * before calling xiugai, which posts "t_user" with the user id and password to HttpUrl.tongyong on
 * a background thread. A UI-thread Handler reads resultCode: on "88" it finishes the activities
 * registered with ActivityCollector, opens Login and blanks the stored "password" preference, and
 * otherwise it shows a failure toast.
 */
package com.galrovex.XiongMao.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.galrovex.XiongMao.utils.SPUtil;
import com.galrovex.XiongMao.view.Login;

import java.util.HashMap;

import org.json.JSONObject;

public class XiuGaiMiMa1 extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    /**
     * Cached by the watcher after each edit; both stay null until a field is first changed, which
     * is why onClick checks for null.
     */
    private String newPassword, confirmPassword;
    private EditText password, password1;
    private Button sure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.xiugaimima1);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        password = (EditText) findViewById(R.id.password);
        password1 = (EditText) findViewById(R.id.password1);
        password.addTextChangedListener(textWatcher);
        password1.addTextChangedListener(textWatcher);
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);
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
            newPassword = password.getText().toString().trim();
            confirmPassword = password1.getText().toString().trim();
            // For example, "abc" and "abc" give the button drawable, while "abc" and "abd", or two
            // empty fields, give button_sure.
            if ((newPassword.length() > 0) & (newPassword.equals(confirmPassword))) {
                sure.setBackgroundResource(R.drawable.button);
            } else {
                sure.setBackgroundResource(R.drawable.button_sure);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                // & binds tighter than &&, so the null check guards both the length test and the
                // equality test.
                if (newPassword != null && (newPassword.length() > 0) & (newPassword.equals(confirmPassword))) {
                    xiugai(confirmPassword);
                } else {
                    Toast.makeText(XiuGaiMiMa1.this, "密码不一致或为空", Toast.LENGTH_LONG).show();
                }
                break;


        }
    }
    /**
     * The parameter shadows the password EditText field, which is why the thread reaches the field
     * as XiuGaiMiMa1.this.password.
     */
    public void xiugai(final String password) {
        // Created on the UI thread from onClick, so handleMessage can finish activities and show
        // toasts. A non-JSON response or a missing resultCode throws into the catch and shows the
        // same failure toast.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 2:
                            String result = msg.obj.toString().trim();
                            Log.i("xiugaimima_result",result);
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.getString("resultCode");
                            if ("88".equals(resultCode)) {
                                // The registered activities, which include both password screens,
                                // are finished before Login is started.
                                ActivityCollector.finishAll();
                                startActivity(new Intent(XiuGaiMiMa1.this,Login.class));
                                Toast.makeText(XiuGaiMiMa1.this,"修改成功！",Toast.LENGTH_SHORT).show();
                                // Blanks the stored "password" preference, which no longer matches
                                // after the change.
                                SPUtil.put(getApplicationContext(), "password", "");
                            } else {
                                Toast.makeText(XiuGaiMiMa1.this, "修改失败", Toast.LENGTH_LONG).show();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(XiuGaiMiMa1.this, "修改失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        new Thread() {
            public void run() {
                // The "userid" extra was set by XiuGaiMiMa when it started this screen.
                Bundle extras = getIntent().getExtras();
                String username = extras.getString("userid");
                // Parameter t carries "t_user", and the values sent with it use the "t." prefix,
                // here c_userid and c_password.
                String config = "t_user";
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("t", config);
                map1.put("t.c_userid",username);
                map1.put("t.c_password", XiuGaiMiMa1.this.password.getText().toString().trim());
                // This blocking post runs off the UI thread; the response string reaches the
                // handler as message 2.
                String str = HttpUtils.newpost(map1, HttpUrl.tongyong);
                Message message = new Message();
                message.what = 2;
                message.obj = str;
                handler.sendMessage(message);
            }
        }.start();
    }
}
