/*
 * Settings screen with two actions: the back control closes it and the change-password row opens
 * the password screen.
 */
package com.galrovex.XiongMao.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrovex.XiongMao.BaseActivity;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.activity.XiuGaiMiMa;
import com.galrovex.XiongMao.utils.ActivityCollector;

/**
 * 设置
 */
public class SheZhiActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_shezhi);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.re_xiugaimima).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through and do nothing; only these two ids are given
        // this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.re_xiugaimima://修改密码
                // The settings screen stays under the new one, so leaving that screen comes back
                // here.
                startActivity(new Intent(SheZhiActivity.this, XiuGaiMiMa.class));
                break;
        }
    }
}
