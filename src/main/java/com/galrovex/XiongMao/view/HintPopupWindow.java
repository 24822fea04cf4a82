/*
 * Builds a popup menu from two parallel lists. Each string becomes a centered white row on a dark
 * gray background. Tapping a row runs the listener at the same index and then closes the popup.
 */
package com.galrovex.XiongMao.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 提示菜单弹窗：每项一行，点击一行调用它的监听
 */
public class HintPopupWindow extends PopupWindow {

    public HintPopupWindow(Activity activity, ArrayList<String> items, final ArrayList<View.OnClickListener> listeners) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 12 dp to pixels and cuts the result down to an int; at density 2.0 each side
        // gets 24 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView row = new TextView(activity);
            row.setText(items.get(i));
            row.setTextColor(Color.WHITE);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // listeners must hold at least as many entries as items, since row i takes listener i.
            final View.OnClickListener listener = listeners.get(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
            layout.addView(row);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
