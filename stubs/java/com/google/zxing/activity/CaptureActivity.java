/*
 * Stand-in for the QR-scanner module's CaptureActivity, which drives the camera, a device these
 * machines lack. Its screen is a text field and a confirm button; confirm ends it with RESULT_OK
 * and the entered text under "qrcode_result", the extra the fragments read.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText code = new EditText(this);
        code.setHint("扫码结果");
        Button confirm = new Button(this);
        confirm.setText("确认");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("qrcode_result", code.getText().toString().trim()));
                finish();
            }
        });
        layout.addView(code);
        layout.addView(confirm);
        setContentView(layout);
    }
}
