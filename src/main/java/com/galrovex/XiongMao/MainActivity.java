/*
 * Hosts four tab fragments in R.id.main_content and switches between them by hiding and showing
 * rather than replacing. onCreate registers the activity with ActivityCollector, adds all four
 * fragments in one transaction, sets each tab's click to showTab and opens the first tab. showTab
 * walks the fragments and the tabs by the same index, so the two arrays must stay in matching
 * order.
 */
package com.galrovex.XiongMao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.galrovex.XiongMao.Fragment.MeFragment;
import com.galrovex.XiongMao.Fragment.QiShouFragment;
import com.galrovex.XiongMao.Fragment.ZaiJiaFragment;
import com.galrovex.XiongMao.Fragment.ZaiKuFragment;
import com.galrovex.XiongMao.utils.ActivityCollector;

/**
 * 主界面：在库、在寄、签收、我的 四个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Fragment[] fragments;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_zaiku), (TextView) findViewById(R.id.tab_zaijia),
                (TextView) findViewById(R.id.tab_qishou), (TextView) findViewById(R.id.tab_me)};
        // 四个页面一开始都创建，签收的 notice 广播才能到达在寄页面
        fragments = new Fragment[]{new ZaiKuFragment(), new ZaiJiaFragment(), new QiShouFragment(), new MeFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_content, fragment);
        }
        // commitNow attaches the fragments synchronously, so they already exist when showTab's
        // hide/show transaction refers to them.
        transaction.commitNow();
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by identity, and the matching index names the fragment to show: a click
        // on tab_qishou shows fragments[2].
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.finder_laser : R.color.title));
        }
        transaction.commit();
    }
}
