/*
 * Starts C7SDK with the Application as soon as the process is created.
 */
package com.dalnezo;

import android.app.Application;

import com.meltaro.C7SDK;

/**
 * 应用入口：初始化SDK（本地存储、游戏配置、初始化参数）
 */
public class YmApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        C7SDK.init(this);
    }
}
