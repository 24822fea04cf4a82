/*
 * Builds a popup menu from an array of labels and shows it either as a full-screen bottom menu or
 * as a full-height panel on the right, a third of the screen wide, placed over the control view.
 * Each item receives a view id from a static counter that every show method resets to 1 after
 * building its items. Items therefore carry ids 1..n in array order, and itemButton reports that
 * id. Tapping an item, the cancel button or the background dismisses one PopupWindow. That window
 * is created on the first show and then reused.
 */
package com.galrovex.XiongMao.dialog;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 菜单弹窗
 */

public class PopMenu {
    private PopupWindow mpopupWindow;
    private Context context;
    /**
     * Must be a View, since both show methods cast it to place the window.
     */
    private Object control;
    private CallBack callBack;

    public PopMenu(Context context, Object control, CallBack callBack) {
        this.context = context;
        this.control = control;
        this.callBack = callBack;
    }

    /**
     * Static, so it is shared by every PopMenu and every caller of generateViewId.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Compare-and-set loop: if another thread changed the counter between the get and the set,
        // the set fails and the loop retries with the new value.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // For example, a counter at 3 returns 3 and stores 4. A counter at 0x00FFFFFF returns
            // that value and stores 1.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 底部弹窗
     *
     * @param items 每个按钮的文字（String或字符串资源id）
     */
    public void showPopBottomMenu(Object[] items) {
        // An empty array logs and returns without showing anything. A null array throws on the
        // length read.
        if (items.length < 1) {
            Log.e("items", "传入的items数量问题");
            return;
        }
        final View popView = View.inflate(context, R.layout.pop_menu, null);
        TextView bt_cancel = (TextView) popView.findViewById(R.id.bt_cancel);
        LinearLayout ll_tv = (LinearLayout) popView.findViewById(R.id.ll_tv);
        //动态添加
        for (int i = 0; i < items.length; i++) {
            final TextView tv_item = new TextView(context);
            // These sizes are pixels, not dp: each item is 120 px tall with a 10 px top margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
            lp.setMargins(0, 10, 0, 0);
            tv_item.setLayoutParams(lp);
            tv_item.setBackgroundResource(R.drawable.button_no);
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv_item.setTextSize(14f);
            tv_item.setGravity(Gravity.CENTER);
            // With the counter at 1, three items get ids 1, 2 and 3.
            tv_item.setId(generateViewId());
            Log.e("ViewId", "ID=" + tv_item.getId());
            ll_tv.addView(tv_item);
            if (items[i] instanceof String) {
                tv_item.setText((String) items[i]);
            } else if (items[i] instanceof Integer) {
                tv_item.setText((Integer) items[i]);
            }

            tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id sent is the item's 1-based position in items, for example 2 for
                    // items[1].
                    callBack.itemButton(tv_item.getId());
                    mpopupWindow.dismiss();
                }
            });
        }
        // Resets the counter so the next menu numbers its items from 1 again. This also resets ids
        // for any other generateViewId caller.
        sNextGeneratedId.getAndSet(1);//初始化itemId
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.cancelButton();
                mpopupWindow.dismiss();
            }
        });

        //点击弹窗隐藏
        popView.setOnClickListener(new View.OnClickListener() {
            // Receives taps on the menu's background that are not handled by an item or the cancel
            // button, and closes the menu without calling the callback.
            @Override
            public void onClick(View v) {
                Log.i("弹窗", "aljd");
                mpopupWindow.dismiss();
            }
        });

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        popView.startAnimation(animation);

        LinearLayout ll_pop = (LinearLayout) popView.findViewById(R.id.ll_pop);
        // The item area slides in from the bottom while the whole view fades in.
        ll_pop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));

        // Width, height and touch settings are set only when the window is created. Later calls,
        // including showPopRightMenu, keep the size from the first creation.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//高
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }

        mpopupWindow.setContentView(popView);
        // With the default full-size window, left gravity and zero offsets make the menu cover the
        // screen.
        mpopupWindow.showAtLocation(((View) control), Gravity.LEFT, 0, 0);
        mpopupWindow.update();

    }


    public interface CallBack {
        /**
         * 按钮1回调
         *
         * @param ViewId ViewId，用于匹配对应itemButton的操作，例：ViewId=3
         */
        void itemButton(int ViewId);

        /**
         * 按钮2回调 取消按钮
         */
        void cancelButton();
    }


    /**
     * Same numbering and dismiss behaviour as showPopBottomMenu. The activity is used only to
     * measure the screen width when the window is first created.
     */
    public void showPopRightMenu(Activity activity, Object[] items) {
        if (items.length < 1) {
            LogUtils.e("items", "传入的items数量问题");
            return;
        }
        final View popView = View.inflate(context, R.layout.pop_menu, null);
        LinearLayout ll_tv = (LinearLayout) popView.findViewById(R.id.ll_tv);
        for (int i = 0; i < items.length; i++) {
            final TextView tv_item = new TextView(context);
            tv_item.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
            tv_item.setBackgroundResource(R.drawable.shape_label_orange);
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.no_click_button));
            tv_item.setGravity(Gravity.CENTER);
            tv_item.setId(generateViewId());
            tv_item.layout(0, 100, 0, 0);
            ll_tv.addView(tv_item);

            if (items[i] instanceof String) {
                tv_item.setText((String) items[i]);
            } else if (items[i] instanceof Integer) {
                tv_item.setText((Integer) items[i]);
            }

            tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.itemButton(tv_item.getId());
                    mpopupWindow.dismiss();
                }
            });
        }

        // Resets the counter, as in showPopBottomMenu, so the numbering starts at 1 for the next
        // menu.
        sNextGeneratedId.getAndSet(1);
        TextView bt_cancel = (TextView) popView.findViewById(R.id.bt_cancel);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.cancelButton();
                mpopupWindow.dismiss();
            }
        });

        //点击弹窗隐藏
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("弹窗", "aljd");
                mpopupWindow.dismiss();
            }
        });

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        popView.startAnimation(animation);

        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Integer division in pixels: for example, a 1080 px wide screen gives a 360 px wide
            // window.
            mpopupWindow.setWidth(width / 3);//宽
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//高
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }

        mpopupWindow.setContentView(popView);
        // Right gravity pins the panel to the right edge at full height.
        mpopupWindow.showAtLocation(((View) control), Gravity.RIGHT, 0, 0);
        mpopupWindow.update();

    }


}
