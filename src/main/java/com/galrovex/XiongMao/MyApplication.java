/*
 * Keeps the running Application in a static field set in onCreate. getInstance returns null until
 * onCreate has run.
 */
package com.galrovex.XiongMao;

import android.app.Application;

/**
 * Application；getInstance() 返回正在运行的实例
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
