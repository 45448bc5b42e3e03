package com.dalnezo.activity.splash;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltaro.GameSettings;
import com.dalnezo.common.utils.AgeIconUtil;
import com.dalnezo.sdk.channel.vivo.unionads.R;

public class SplashBaseLogoActivity extends Activity {
    private TextView copyrightView;
    private TextView copyrightSrView;
    private ImageView ageIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window attributes are set before super.onCreate so the short-edge cutout layout
            // is in place when the window is built. This field exists only from API 28.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode lets the bars reappear briefly on a swipe and hide again
            // without any app code.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        int orientation = GameSettings.getLogoOrientation();
        if (orientation == 0) {// 横竖屏 0横屏 1竖屏
            setContentView(R.layout.activity_splash_logo_landscape);
        } else {
            setContentView(R.layout.activity_splash_logo_portrait);
        }

        try {
            RelativeLayout relativeLayout = findViewById(R.id.splash_logo_bottom_ly);
            // 是否使用启动图样式
            if (GameSettings.isFullScreenSplash()) {
                RelativeLayout ly = findViewById(R.id.activity_splash_logo_ly);
                ly.setBackgroundResource(R.drawable.splash);

                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            } else {
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }

                //年龄图标
                ageIconView = findViewById(R.id.img_age);
                //版权信息
                copyrightView = findViewById(R.id.text_copyright);

                String ageLevel = GameSettings.getAgeLevel();
                // When no age level is configured, the icon keeps its layout's default visibility.
                // Spaces around the level are trimmed before the lookup.
                if (ageIconView != null && !TextUtils.isEmpty(ageLevel)) {
                    ageIconView.setImageResource(AgeIconUtil.getAgeIcon(ageLevel.trim()));
                    ageIconView.setVisibility(View.VISIBLE);
                }

                String copyright = GameSettings.getCopyrightText();
                String version = GameSettings.getCopyrightSubText();

                if (GameSettings.getLogoOrientation() == 0) {
                    // Landscape puts both strings on one line joined by three spaces, so "A" and
                    // "B" give "A   B". If either string is empty, the line is blanked.
                    if (copyrightView != null && !TextUtils.isEmpty(copyright) && !TextUtils.isEmpty(version)) {
                        copyrightView.setText(copyright + "   " + version);
                    } else {
                        copyrightView.setText("");
                    }
                } else {
                    copyrightSrView = findViewById(R.id.text_copyright_sr);
                    copyrightView.setText(copyright);
                    copyrightSrView.setText(version);
                }
            }
        } catch (Exception e) {
            // Any exception in this block is printed, and the screen keeps whatever was set before
            // it was thrown.
            e.printStackTrace();
        }
    }
}
