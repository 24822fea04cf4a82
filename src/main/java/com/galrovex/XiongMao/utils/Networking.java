/*
 * Checks for a connected network and offers a dialog that leads to the system wireless settings.
 * isConn reads the ConnectivityManager's active network. setNetworkMethod only builds and shows
 * the dialog, so the caller decides when connectivity is missing.
 */
package com.galrovex.XiongMao.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态
 */
public class Networking {
    /**
     * @return 是否有已连接的网络
     */
    public static boolean isConn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 没有网络时提示，可打开系统的无线设置
     */
    public static void setNetworkMethod(final Context context) {
        // The context must be able to show a dialog, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the settings screen from the given context. The dialog closes by
                        // itself after either button is pressed.
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
