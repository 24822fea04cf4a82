/*
 * Shows the courier management web page for the stored user id, with an empty id if none is saved.
 */
package com.galrovex.XiongMao.view;

import android.os.Bundle;

import com.galrovex.XiongMao.activity.WebViewActivity_zaiku;
import com.galrovex.XiongMao.api.HttpUrl;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;

/**
 * 快递管理：当前用户的快递管理页面
 */
public class KuaiDiGuanLiActivity extends WebViewActivity_zaiku {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is set before super.onCreate so it already exists when the parent's onCreate
        // runs.
        getIntent().putExtra("url", HttpUrl.kuaidimanager + "?userid=" + SharedPreferencesUtil.get(this, "userid", ""));
        super.onCreate(savedInstanceState);
    }
}
