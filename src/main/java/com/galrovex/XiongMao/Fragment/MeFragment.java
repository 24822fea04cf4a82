/*
 * Profile tab that fills its header from values stored in SharedPreferences (nickname, userid and
 * the headimgurl avatar loaded with Glide) and opens the profile, courier management, settings and
 * history screens on click. ButterKnife binds the views in onCreateView before initViews reads
 * them. Both the profile row and the edit icon start the profile screen with request code 1, and
 * onActivityResult refreshes the header only when that screen answers with result code 101.
 */
package com.galrovex.XiongMao.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.activity.WebViewActivity;
import com.galrovex.XiongMao.utils.SharedPreferencesUtil;
import com.galrovex.XiongMao.view.KuaiDiGuanLiActivity;
import com.galrovex.XiongMao.view.SheZhiActivity;
import com.galrovex.XiongMao.view.ZQImageViewRoundOval;
import com.galrovex.XiongMao.view.ZiliaoActivity;

public class MeFragment extends TabFragment {


    @BindView(R.id.iv_avatar)
    ZQImageViewRoundOval ivavatar;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_pto)
    TextView title_pto;
    @BindView(R.id.re_ziliao)
    RelativeLayout re_ziliao;
    @BindView(R.id.re_guanli)
    RelativeLayout re_guanli;
    @BindView(R.id.shezhi)
    RelativeLayout shezhi;
    @BindView(R.id.re_history)
    RelativeLayout re_history;
    @BindView(R.id.xiugai)
    ImageView xiugai;
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.me_fragmnet, container, false);
        // Binding must come before initViews, since every @BindView field is null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        title_name.setText(String.valueOf(SharedPreferencesUtil.get(getActivity(), "nickname", "")));
        title_pto.setText(String.valueOf(SharedPreferencesUtil.get(getActivity(), "userid", "")));
        // The mipmap log image is shown while Glide fetches the stored avatar URL.
        Glide.with(getActivity()).load(String.valueOf(SharedPreferencesUtil.get(getActivity(), "headimgurl", ""))).placeholder(R.mipmap.log).into(ivavatar);
    }

    //     个   人  资  料
    @OnClick(R.id.re_ziliao)
    public void setRe_ziliao(View view) {
        // Request code 1 is the one onActivityResult checks; xiugai uses the same code, so either
        // entry refreshes the header.
        startActivityForResult(new Intent(getActivity(), ZiliaoActivity.class),1);
    }

    //    快  递  管  理
    @OnClick(R.id.re_guanli)
    public void setRe_guanli(View view) {
        startActivity(new Intent(getActivity(), KuaiDiGuanLiActivity.class));
    }

    //     设   置
    @OnClick(R.id.shezhi)
    public void setShezhi(View view) {
        startActivity(new Intent(getActivity(), SheZhiActivity.class));
    }
    @OnClick(R.id.xiugai)
    public void xiugai(View view){
        startActivityForResult(new Intent(getActivity(), ZiliaoActivity.class),1);
    }

    //    历   史  记  录
    @OnClick(R.id.re_history)
    public void history(View view) {
        startActivity(new Intent(getActivity(), WebViewActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 101 refreshes: the name is reread from preferences, while the
        // avatar comes from the returned headimgurl extra rather than from preferences.
        if(resultCode==101&&requestCode==1){
            title_name.setText(String.valueOf(SharedPreferencesUtil.get(getActivity(), "nickname", "")));
            Log.i("headimgurl_sendresult",data.getStringExtra("headimgurl"));
            Glide.with(getActivity()).load(data.getStringExtra("headimgurl")).placeholder(R.mipmap.log).into(ivavatar);
        }
        // super runs for every result, including the ones this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
