/*
 * Dialog whose content comes either from a layout resource applied in onCreate or from one of
 * three builder methods. Each builder inflates a fixed layout into a given CustomDialog and hooks
 * its confirm and cancel buttons to CallBack. Only the four-argument constructor sets callBack,
 * and every button handler calls it, so the builders need an instance made that way. Builder views
 * go onto customDialog while clicks use this instance's callBack, context and dismiss, so the two
 * only match when customDialog is the receiver itself. onCreate runs on the first show and sets
 * layoutRes as content, replacing a builder view set before that show but not one set after it.
 */
package com.galrovex.XiongMao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrovex.XiongMao.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Dialog
 */
public class CustomDialog extends Dialog {
    private Context context;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int layoutRes) {
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;
    }


    public CustomDialog(Context context, int theme, int resLayout, CallBack callBack) {
        super(context, theme);
        this.context = context;
        this.callBack = callBack;
        this.layoutRes = resLayout;
    }

    public CustomDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    /**
     * Stays 0 with the one- and two-argument... no: stays 0 only with the one-argument
     * constructor; onCreate passes it to setContentView unchanged.
     */
    int layoutRes;//布局文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
    }

    /**
     * queren receives the confirmed text, or a JSON string from the order dialog; quxiao carries
     * no data.
     */
    public interface CallBack {
        public void queren(String str);
        public void quxiao();
    }

    private CallBack callBack;

    /**
     * Calls Dialog.dismiss directly, bypassing any dismiss override a subclass may add.
     */
    public void superDismiss() {
        super.dismiss();
    }

    /**
     * style is a window animation style resource, set before show so it applies to this
     * appearance.
     */
    public void show(int style) {
        getWindow().setWindowAnimations(style);
        show();
    }

    /**
     * 获得默认dialog
     *
     * @param title 标题，字符串或字符串资源ID
     */
    public void getDialog(
            View view, CustomDialog customDialog, Object title, final boolean showContent) {
        View conview = LayoutInflater.from(context).inflate(R.layout.dialog_item, null);
        customDialog.setContentView(conview);
        //标题
        TextView tv_title = (TextView) conview.findViewById(R.id.tv_doalogTitle);
        //内容
        LinearLayout ll_content = (LinearLayout) conview.findViewById(R.id.ll_content);
        final EditText et_dialogContent = (EditText) conview.findViewById(R.id.et_dialogContent);
        //确认
        TextView queren = (TextView) conview.findViewById(R.id.queren);
        //取消
        TextView quxiao = (TextView) conview.findViewById(R.id.quxiao);

        // A String is shown as is and an Integer is looked up as a string resource ID; any other
        // type, or null, leaves the title from dialog_item unchanged.
        if (title instanceof String){
            tv_title.setText((String)title);
        }else if (title instanceof Integer) {
            tv_title.setText((int)title);
        }

        //显示内容
        if (showContent) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
        }

        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str=et_dialogContent.getText().toString();
                if(showContent) {
                    // No trim is applied, so input of only spaces passes and is delivered; an
                    // empty field shows the toast and keeps the dialog open for another try.
                    if (!str.equals("")) {
                        callBack.queren(str);
                        dismiss();
                    } else {
                        Toast.makeText(context, "输入的内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // With the content row hidden, the hidden field's text is still read and
                    // passed on, possibly empty.
                    callBack.queren(str);
                    dismiss();
                }
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.quxiao();
                dismiss();
            }
        });
    }


    /**
     * 获得jiuwuzhe布局的dialog
     *
     * @param title 标题，字符串或字符串资源ID
     */
    public void getjiuwuDialog(
            View view, CustomDialog customDialog, Object title, final boolean showContent) {
        View conview = LayoutInflater.from(context).inflate(R.layout.dialog_item_jiuwuzhe, null);
        customDialog.setContentView(conview);
        //标题
        TextView tv_title = (TextView) conview.findViewById(R.id.tv_doalogTitle);
        //内容
        LinearLayout ll_content = (LinearLayout) conview.findViewById(R.id.ll_content);
        // Here the field is a plain TextView, and confirm passes its text with no emptiness check
        // even when showContent is true.
        final TextView et_dialogContent = (TextView) conview.findViewById(R.id.et_dialogContent);
        //确认
        TextView queren = (TextView) conview.findViewById(R.id.queren);
        //取消
        TextView quxiao = (TextView) conview.findViewById(R.id.quxiao);

        if (title instanceof String){
            tv_title.setText((String)title);
        }else if (title instanceof Integer) {
            tv_title.setText((int)title);
        }

        //显示内容
        if (showContent) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
        }

        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str=et_dialogContent.getText().toString();
                callBack.queren(str);
                dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.quxiao();
                dismiss();
            }
        });
    }

    /**
     * 获得添加订单dialog，返回其中的输入框和扫码图标
     *
     * @param title 标题（未使用）
     */
    public List<View> getAddOrderDialog(
            View view, CustomDialog customDialog, Object title, final boolean showContent) {
        View conview = LayoutInflater.from(context).inflate(R.layout.item_addorder_dialog, null);
        customDialog.setContentView(conview);
        // Views are added in a fixed order, and position is the only way to tell them apart: 0
        // order number field, 1 its scan icon, 2 company field, 3 its icon, 4 mobile field, 5 its
        // scan icon, 6 location, 7 gui_et, 8 ceng_et, 9 code_et, 10 goods_number_et.
        List<View> list=new ArrayList<>();
        //内容
        LinearLayout ll_content = (LinearLayout) conview.findViewById(R.id.ll_content);
        final EditText et_dialogContent = (EditText) conview.findViewById(R.id.et_dialogContent);
        list.add(et_dialogContent);
        ImageView    iv_saoma= (ImageView) conview.findViewById(R.id.iv_saoma);
        list.add(iv_saoma);

        LinearLayout ll_company = (LinearLayout) conview.findViewById(R.id.ll_company);
        final EditText et_dialogcompany = (EditText) conview.findViewById(R.id.et_dialogcompany);
        list.add(et_dialogcompany);
        ImageView    iv_company= (ImageView) conview.findViewById(R.id.iv_company);
        list.add(iv_company);

        EditText et_dialogMobile = (EditText) conview.findViewById(R.id.et_dialogMobile);
        list.add(et_dialogMobile);
        ImageView mobile_saoma = (ImageView) conview.findViewById(R.id.mobile_saoma);
        list.add(mobile_saoma);
        EditText et_location = (EditText) conview.findViewById(R.id.et_location);
        list.add(et_location);
        EditText gui_et = (EditText) conview.findViewById(R.id.gui_et);
        list.add(gui_et);
        EditText ceng_et = (EditText) conview.findViewById(R.id.ceng_et);
        list.add(ceng_et);
        EditText code_et = (EditText) conview.findViewById(R.id.code_et);
        list.add(code_et);
        EditText goods_number_et = (EditText) conview.findViewById(R.id.goods_number_et);
        list.add(goods_number_et);

        // One object per builder call, reused on every confirm click; put replaces the same two
        // keys each time.
        final JSONObject obj = new JSONObject();

        //确认
        TextView queren = (TextView) conview.findViewById(R.id.queren);
        //取消
        TextView quxiao = (TextView) conview.findViewById(R.id.quxiao);
        if (title instanceof String){
        }else if (title instanceof Integer) {

        }

        //显示内容
        if (showContent) {
            // showContent toggles the order-number and company rows together; the other inputs are
            // not touched.
            ll_content.setVisibility(View.VISIBLE);
            ll_company.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
            ll_company.setVisibility(View.GONE);
        }

        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only these two trimmed fields go into the JSON, so " A12 " and "" give
                    // {"ordernum":"A12","companyname":""}; the other inputs reach the caller only
                    // through the returned list.
                    obj.put("ordernum", et_dialogContent.getText().toString().trim());
                    obj.put("companyname", et_dialogcompany.getText().toString().trim());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The callback and dismiss run even if building the JSON threw, passing whatever
                // keys were set before that.
                callBack.queren(obj.toString());
                dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.quxiao();
                dismiss();
            }
        });
        return list;
    }
}
