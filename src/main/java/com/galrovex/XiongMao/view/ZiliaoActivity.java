/*
 * Edits the user's nickname. The field starts with the stored nickname. Save trims the text and
 * posts it, with the stored user id, from a worker thread, and a Handler brings the reply back to
 * the main thread. On an accepted reply the new nickname is stored locally and the screen closes
 * with result 101; any other outcome shows a failure toast and keeps the screen open.
 */
package com.galrovex.XiongMao.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.utils.ActivityCollector;
import com.galrovex.XiongMao.utils.HttpUtils;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人资料：修改昵称
 */
public class ZiliaoActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_ziliao);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_nickname.setText(String.valueOf(SharedPreferencesUtil.get(this, "nickname", "")));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                save(et_nickname.getText().toString().trim());
                break;
        }
    }

    private void save(final String nickname) {
        // The Handler is created inside onClick on the main thread, so handleMessage also runs
        // there, where toasts, setResult and finish belong.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                String result = msg.obj.toString().trim();
                Log.i("xiugaiziliao_result", result);
                try {
                    // Only the exact string "88" in resultCode counts; invalid JSON or a missing
                    // key throws, is caught, and ends at the toast below.
                    if ("88".equals(new JSONObject(result).getString("resultCode"))) {
                        SharedPreferencesUtil.put(getApplicationContext(), "nickname", nickname);
                        Intent intent = new Intent();
                        // The caller gets the stored head image address back along with result
                        // 101.
                        intent.putExtra("headimgurl", String.valueOf(SharedPreferencesUtil.get(getApplicationContext(), "headimgurl", "")));
                        setResult(101, intent);
                        finish();
                        // Returning here skips the failure toast.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(ZiliaoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        };
        // The user id is read before the thread starts, so the worker only uses final local
        // copies.
        final String userid = String.valueOf(SharedPreferencesUtil.get(getApplicationContext(), "userid", ""));
        // The post runs on its own thread, and whatever newpost returns reaches the handler as
        // msg.obj.
        new Thread() {
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userid", userid);
                map.put("nickname", nickname);
                Message message = new Message();
                message.obj = HttpUtils.newpost(map, HttpUrl.xiugaiziliao);
                handler.sendMessage(message);
            }
        }.start();
    }
}
