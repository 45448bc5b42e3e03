/*
 * Shows the logo screen from SplashBaseLogoActivity for 3000 ms, then starts SplashActivity and
 * finishes itself.
 */
package com.dalnezo.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 带年龄图标的启动页
 */
public class SplashLogoActivity extends SplashBaseLogoActivity {
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashLogoActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            try {
                // Passing null removes every pending callback, so a logo screen destroyed before
                // the delay ends never launches the splash.
                mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
