/*
 * Builds a popup menu of tappable labels from an array of Strings or string resource IDs and
 * reports the tapped one through CallBack. Each label gets an ID from a shared counter that is
 * reset to 1 after every menu is built. The ID passed to itemButton is therefore the item's
 * zero-based position plus one, provided nothing else calls generateViewId in between.
 * showPopBottomMenu fills the whole window while showPopRightMenu sizes the panel to a third of
 * the screen width. The PopupWindow is created by whichever runs first and reused afterwards,
 * keeping that first size.
 */
package com.galrovex.XiongMao.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 底部弹出的美化菜单
 */
public class PopMenu {
    /**
     * Next ID to hand out; shared by both show methods and any outside caller of generateViewId.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId(){
        // Compare-and-set retry loop: if another thread changed the counter between get and set,
        // the loop reads again, so concurrent calls never receive the same value.
        for (;;){
            final int result=sNextGeneratedId.get();
            int newValue=result+1;
            // Wraps back to 1 past 0x00ffffff, keeping IDs below the 0x01000000-and-up range that
            // resource IDs occupy; at 0x00ffffff the call returns 0x00ffffff and stores 1.
            if(newValue>0x00ffffff){
                newValue=1;
            }
            if(sNextGeneratedId.compareAndSet(result,newValue))
                return result;
        }

    }

    private Context context;
    private CallBack callBack;//回调函数，用于在Activity等调用中返回参数
    private PopupWindow mpopupWindow;//定义弹窗类
    /**
     * Cast to View in showAtLocation, so it must be a View attached to a window when a menu is
     * shown.
     */
    private Object control;//弹窗显示依赖的View

    public PopMenu(Context context,Object control ,CallBack callBack) {
        this.context=context;
        this.control= control;
        this.callBack = callBack;
    }

    public interface CallBack {
        public void itemButton(int itemButtonInId);
        public void cancelButton();
    }

    private String strTag="items";
    public void showPopBottomMenu(Object[] items){
        // An empty array only logs and returns without showing anything; items must not be null.
        if(items.length<1) {
            Log.e(strTag, "传入的items数量问题");
            return;
        }
        View view= View.inflate(context, R.layout.pop_menu,null);
        TextView bt1_cancel=(TextView) view.findViewById(R.id.bt_cancel);
        final LinearLayout ll_tv = (LinearLayout) view.findViewById(R.id.ll_tv);
       for (int i = 0; i < items.length; i++) {
            final TextView textView = new TextView(context);
            // Sizes are raw pixels, 120 px tall with a 10 px top gap, while setTextSize(14) is in
            // sp.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    120);
            textParams.setMargins(0,10,0,0);
            textView.setLayoutParams(textParams);
            textView.setBackgroundResource(R.drawable.button_no);
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setId(generateViewId());
            Log.e("ViewId","ID="+textView.getId());
            ll_tv.addView(textView);
           // A String is shown as is and an Integer is read as a string resource ID; any other
           // element leaves the label blank but still clickable with its ID.
           if (items[i] instanceof String){
               textView.setText((String)items[i]);
           } else if (items[i] instanceof Integer) {
               textView.setText((int)items[i]);
           }
           textView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Passes the generated ID, so items {"A","B","C"} get IDs 1, 2, 3 and tapping
                   // "B" reports 2.
                   callBack.itemButton(textView.getId());
                   mpopupWindow.dismiss();
               }
           });
        }
       // Reset after the loop so the next menu numbers its items from 1 again.
       sNextGeneratedId.getAndSet(1);
        //取消键
        bt1_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.cancelButton();
                mpopupWindow.dismiss();
            }
        });
        //整个布局点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("弹窗", "aljd");
                // A background tap dismisses without calling cancelButton, unlike the cancel
                // button.
                mpopupWindow.dismiss();
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        LinearLayout ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
        ll_pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        // Created once and kept; later calls only swap the content view, so size, focus and
        // outside-touch settings from the first creation remain.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);

        }
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation((View)control, Gravity.LEFT , 0, 0);
        mpopupWindow.update();
    }


    public void showPopRightMenu(Activity activity,Object [] items){
        if(items.length<1) {
            LogUtils.e(strTag, "传入的items数量问题");
            return;
        }
        View view= View.inflate(context, R.layout.pop_menu,null);
        final LinearLayout ll_tv = (LinearLayout) view.findViewById(R.id.ll_tv);
        for (int i = 0; i < items.length; i++) {
            final TextView textView = new TextView(context);
            textView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,80));
            textView.setBackgroundResource(R.drawable.shape_label_orange);
            textView.setTextColor(ContextCompat.getColor(context, R.color.no_click_button));
            textView.setGravity(Gravity.CENTER);
            textView.layout(0,100,0,0);
            textView.setId(generateViewId());
            ll_tv.addView(textView);
            if (items[i] instanceof String){
                textView.setText((String)items[i]);
            } else if (items[i] instanceof Integer) {
                textView.setText((int)items[i]);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.itemButton(textView.getId());
                    mpopupWindow.dismiss();
                }
            });
        }
        sNextGeneratedId.getAndSet(1);
        TextView bt1_cancel=(TextView) view.findViewById(R.id.bt_cancel);
        //取消键
        bt1_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.cancelButton();
                mpopupWindow.dismiss();
            }
        });
        //整个布局点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("弹窗", "aljd");
                mpopupWindow.dismiss();
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);

            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindow().getWindowManager()
                    .getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;     // 屏幕宽度（像素）

            // Width in pixels is a third of the screen, e.g. 1080 gives 360; integer division
            // drops any remainder.
            mpopupWindow.setWidth(width/3);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);

        }
        mpopupWindow.setContentView(view);
        // Placed against the right edge of control's window at full height, with no offset.
        mpopupWindow.showAtLocation((View)control, Gravity.RIGHT, 0, 0);
        mpopupWindow.update();
    }


}
