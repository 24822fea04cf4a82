/*
 * Shows a dialog either from a layout resource set at construction or from one of three fixed
 * layouts that a builder method inflates into a given CustomDialog. Each builder sets the title
 * and visible rows, then wires a confirm and a cancel button that report through the stored
 * CallBack and then dismiss. Confirm hands queren a single string: the text of one field, or a
 * JSON string built from the order-number and company fields. Cancel calls quxiao. The callback
 * must be supplied through the four-argument constructor before either button is tapped.
 */
package com.galrovex.XiongMao.dialog;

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
 * 自定义dialog
 */

public class CustomDialog extends Dialog {

    private Context context;
    private CallBack callBack;
    /**
     * Layout shown by onCreate; it stays 0 when the one-argument constructor is used.
     */
    int layoutRes;


    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int layoutRes) {
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * The only constructor that stores a CallBack, which every button listener in the builder
     * methods calls.
     */
    public CustomDialog(Context context, int theme, int Res,CallBack callBack){
        super(context,theme);
        this.context = context;
        this.callBack=callBack;
        this.layoutRes=Res;
    }

    public CustomDialog(Context context, int theme,int Res) {
        super(context, theme);
        this.context = context;
        this.layoutRes=Res;
    }


    //加载布局文件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created, so the layout is chosen by whichever constructor
        // built this instance.
        setContentView(layoutRes);

    }

    /**
     * Calls Dialog.dismiss directly, skipping any dismiss override a subclass may add.
     */
    public void superDismiss() {
        super.dismiss();
    }

    public void show(int window) {
        // The animation style resource is applied before show() so it takes effect for this
        // showing.
        getWindow().setWindowAnimations(window);
        show();
    }


    /**
     * mView is not read. The layout is inflated with the stored context and set on the
     * customDialog argument.
     */
    public void getDialog(final View mView, final CustomDialog customDialog, Object title, final boolean isContent) {//Object内容对象 boolean是否显示编辑框
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_item, null);
        customDialog.setContentView(dialog);
        TextView tv_doalogTitle = (TextView) dialog.findViewById(R.id.tv_doalogTitle);//标题
        LinearLayout ll_content = (LinearLayout) dialog.findViewById(R.id.ll_content);//输入框被layout包裹，用来控制输入框显示或者隐藏
        final EditText et_dialogContent = (EditText) dialog.findViewById(R.id.et_dialogContent);//输入框
        TextView tv_queren = (TextView) dialog.findViewById(R.id.queren);
        TextView tv_quxiao = (TextView) dialog.findViewById(R.id.quxiao);
        // A String is shown as is and an Integer is treated as a string resource id; any other
        // type leaves the inflated title unchanged.
        if (title instanceof String) {
            tv_doalogTitle.setText((String) title);
        } else if (title instanceof Integer) {
            tv_doalogTitle.setText((Integer) title);
        }

        // isContent also decides, in the confirm listener, whether empty input is rejected.
        if (isContent) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
        }

        //确认按钮
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_dialogContent.getText().toString();
                if (isContent) {
                    // Only an exactly empty string is rejected. For example, input of a single
                    // space passes and is sent as " ".
                    if (!content.equals("")) {
                        callBack.queren(content);
                        dismiss();
                    } else {
                        // The dialog stays open so the user can type again.
                        Toast.makeText(context, "输入的内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With the input row hidden, whatever text the field holds is still passed,
                    // usually an empty string.
                    callBack.queren(content);//把输入框的文字作为一个字符串传出去
                    dismiss();
                }
            }
        });

        // 取消按钮
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.quxiao();
                dismiss();
            }
        });
    }


    /**
     * Uses the same flow as getDialog with a different layout. The content view is read as a plain
     * TextView, and confirm forwards its text with no empty check.
     */
    public void getjiuwuDialog(final View mView, final CustomDialog customDialog, Object title, final boolean isContent) {
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_item_jiuwuzhe, null);
        customDialog.setContentView(dialog);
        TextView tv_doalogTitle = (TextView) dialog.findViewById(R.id.tv_doalogTitle);//标题
        LinearLayout ll_content = (LinearLayout) dialog.findViewById(R.id.ll_content);
        final TextView et_dialogContent = (TextView) dialog.findViewById(R.id.et_dialogContent);
        TextView tv_queren = (TextView) dialog.findViewById(R.id.queren);
        TextView tv_quxiao = (TextView) dialog.findViewById(R.id.quxiao);
        if (title instanceof String) {
            tv_doalogTitle.setText((String) title);
        } else if (title instanceof Integer) {
            tv_doalogTitle.setText((Integer) title);
        }

        if (isContent) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
        }
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_dialogContent.getText().toString();
                callBack.queren(content);//把输入框的文字作为一个字符串传出去
                dismiss();
            }
        });

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.quxiao();
                dismiss();
            }
        });
    }

    //带条形码扫描功能
    public List<View> getAddOrderDialog(final View mView, final CustomDialog customDialog, Object title, final boolean isCommpony) {
        // title is not applied in this layout, and the mobile field is returned but never read
        // here.
        View dialog = LayoutInflater.from(context).inflate(R.layout.item_addorder_dialog, null);
        customDialog.setContentView(dialog);
        // The views are returned in a fixed order that callers index into: 0 order-number field, 1
        // its scan icon, 2 company field, 3 its icon, 4 mobile field, 5 its scan icon.
        List<View> viewList=new ArrayList<>();
        LinearLayout ll_content = (LinearLayout) dialog.findViewById(R.id.ll_content);
        final EditText et_dialogContent = (EditText) dialog.findViewById(R.id.et_dialogContent);//输入
        viewList.add(et_dialogContent);
        ImageView iv_saoma=(ImageView)dialog.findViewById(R.id.iv_saoma);//扫码
        viewList.add(iv_saoma);
        LinearLayout ll_company=(LinearLayout)dialog.findViewById(R.id.ll_company);
        final EditText et_dialogcompany = (EditText) dialog.findViewById(R.id.et_dialogcompany);//公司输入
        viewList.add(et_dialogcompany);
        ImageView iv_company=(ImageView)dialog.findViewById(R.id.iv_company);
        viewList.add(iv_company);


        EditText et_dialogMobile=(EditText)dialog.findViewById(R.id.et_dialogMobile);//手机号输入
        viewList.add(et_dialogMobile);
        ImageView mobile_saoma=(ImageView)dialog.findViewById(R.id.mobile_saoma);//扫码
        viewList.add(mobile_saoma);
        // One object is created per build and reused by every confirm tap, so put overwrites the
        // two keys rather than adding new ones.
        final JSONObject json = new JSONObject();
        TextView tv_queren = (TextView) dialog.findViewById(R.id.queren);
        TextView tv_quxiao = (TextView) dialog.findViewById(R.id.quxiao);

        if (title instanceof String) {
        } else if (title instanceof Integer) {
        }

        // The order-number and company rows are shown or hidden together.
        if (isCommpony) {
            ll_content.setVisibility(View.VISIBLE);
            ll_company.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
            ll_company.setVisibility(View.GONE);
        }
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Values are trimmed before they are stored. For example, an order of " A1 "
                    // and an empty company give {"ordernum":"A1","companyname":""}.
                    json.put("ordernum", et_dialogContent.getText().toString().trim());
                    json.put("companyname", et_dialogcompany.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The JSON text is passed even if put failed, in which case it holds whatever keys
                // were set before the failure.
                callBack.queren(json.toString());//把输入框的文字作为一个字符串传出去
                dismiss();
            }
        });

        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.quxiao();
                dismiss();
            }
        });

        // The caller gets these views so it can attach the scan and input handling this class does
        // not wire.
        return viewList;
    }

    /**
     * 点击回调
     */
    public interface CallBack {
        /**
         * Receives the confirmed result: the field text, or the JSON string from the order dialog.
         */
        void queren(String content);

        /**
         * Called before the dialog is dismissed by the cancel button.
         */
        void quxiao();
    }
}
