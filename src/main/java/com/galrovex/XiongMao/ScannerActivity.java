package com.galrovex.XiongMao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galrovex.XiongMao.utils.ActivityCollector;

/**
 * 手机号扫描。Stand-in: the camera and text recognition that would read the number are a device
 * these machines lack, so a text field stands in for the camera and 确认 returns what was entered,
 * with result code 1 and the number under "mobile".
 */
public class ScannerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_scanner);
        final EditText et_mobile = (EditText) findViewById(R.id.et_mobile);
        findViewById(R.id.queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1, new Intent().putExtra("mobile", et_mobile.getText().toString().trim()));
                finish();
            }
        });
    }
}
