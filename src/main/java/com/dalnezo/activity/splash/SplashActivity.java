/*
 * Runs the splash-ad screen that comes before the configured next activity. doInit first checks
 * the stored privacy-agreement flag. Without agreement, a privacy dialog decides between starting
 * the flow and finishing; with it, the channel ad SDK is initialized and the splash ad is
 * requested. showSplashAd reads position, timeout, title and description from GameSettings and
 * places the ad view in splashContainer once it is ready. A failed ad leaves at once, while skip
 * and time-over go through tryGoNext, which uses hasResumed so the move only happens while the
 * activity is in the foreground.
 */
package com.dalnezo.activity.splash;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.meltaro.C7SDK;
import com.meltaro.GameSettings;
import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.activity.BaseActivity;
import com.dalnezo.sdk.api.YmDialogListener;
import com.dalnezo.sdk.channel.vivo.unionads.R;

public class SplashActivity extends BaseActivity {
    private static final String LOG_TAG = "SplashActivity";
    private ViewGroup splashContainer;
    private View splashView;
    /**
     * True while the activity is resumed: onResume sets it and onPause clears it. tryGoNext also
     * sets it to leave a deferred move pending for the next onResume.
     */
    public boolean hasResumed = false;

    private Activity activity;

    @Override
    protected void doInit() {
        activity = this;

        // The flag defaults to false, so a first launch with nothing stored always shows the
        // privacy dialog.
        if (!SettingSp.getInstance().getBooleanValue("privacy_policy_agree", false)) {
            showPrivacyDialog();
        } else {
            // 初始化渠道广告SDK
            C7SDK.initChannelAdSdk(activity.getApplication());

            // 核心开屏业务流程
            startSplashFlow();
        }
    }

    @Override
    protected int getLayoutRes() {
        // 无标题栏全屏显示
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.ym_activity_splash;
    }

    @Override
    protected void initView() {
        super.initView();
        splashContainer = findViewById(R.id.container_splash_ad_view);
    }

    /**
     * 开屏广告展示时屏蔽物理返回键
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while an ad view is attached. splashView goes back to null on skip,
        // time-over or failure, after which Back behaves normally.
        if (splashView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        C7SDK.onSplashDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key-downs are consumed without calling super at every stage of the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasResumed = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches show the ad. Because of the &&, checkPermissionResults, along with its
        // recording of a denial, only runs for request code 1024.
        if (requestCode == 1024 && checkPermissionResults(grantResults)) {
            // 权限获取成功时，再显示开屏广告。
            showSplashAd();
        } else {
            // 权限不足时，也显示开屏广告。
            showSplashAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从后台返回时尝试跳转下一页面
        if (hasResumed) {
            tryGoNext();
        }
        hasResumed = true;
    }

    @TargetApi(23)
    private void startSplashFlow() {
        showSplashAd();
    }

    private void showPrivacyDialog() {
        C7SDK.checkPrivacyPolicy(activity, new YmDialogListener() {
            @Override
            public void onConfirm() {
                // 初始化渠道广告SDK
                C7SDK.initChannelAdSdk(activity.getApplication());
                // 核心开屏业务流程
                startSplashFlow();
            }

            @Override
            public void onCancel() {
                // Declining finishes the splash without initializing the ad SDK or starting any
                // other activity.
                activity.finish();
            }
        });
    }

    /**
     * 判断是否可以跳转到下个页面
     */
    private void tryGoNext() {
        if (hasResumed) {
            goToNextActivity();
        } else {
            hasResumed = true;
        }
    }

    private void goToNextActivity() {
        String splashNextActivityAlias = GameSettings.getSplashNextActivity();
        // With no alias the method returns before finish(), so the splash screen stays open.
        if (TextUtils.isEmpty(splashNextActivityAlias)) {
            LogUtil.e(LOG_TAG, "SPLASH_NEXT_ACTIVITY Param not configured");
            return;
        }
        // The time is saved before the launch attempt, so it is recorded even when the class
        // lookup fails.
        GameSettings.saveSplashTime(System.currentTimeMillis());

        Intent intent = null;
        try {
            // The alias is loaded with Class.forName, so it must be a fully qualified class name.
            // If it is not found, the stack trace is printed and the activity still finishes.
            intent = new Intent(this, Class.forName(splashNextActivityAlias));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 展示开屏页
     */
    protected void showSplashAd() {
        try {
            String splashPosId = GameSettings.getSplashPosId();
            int fetchTimeout = GameSettings.getFetchTimeout();
            String appTitle = GameSettings.getAppTitle();
            String appDesc = GameSettings.getAppDesc();
            LogUtil.i(LOG_TAG, "开屏广告，" + "splashPosId->" + splashPosId + ", fetchTimeout->" + fetchTimeout + ", appTitle->" + appTitle
                    + ", appDesc->" + appDesc);
            C7SDK.showUnifiedSplashAd(this, new YmSplashAdParam.Builder()
                    .setFetchTimeout(fetchTimeout)
                    .setTitle(appTitle)
                    .setDesc(appDesc)
                    .setAdPosId(splashPosId)
                    .build(), new IUnifiedSplashAdListener() {
                @Override
                public void onAdShow() {
                    LogUtil.i(LOG_TAG, "onAdShow");
                }

                @Override
                public void onAdClick() {
                    LogUtil.i(LOG_TAG, "onAdClick");
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    LogUtil.e(LOG_TAG, "onAdFailed errorCode=" + code + ", errorMsg=" + msg);
                    // Failure bypasses tryGoNext and leaves immediately, even while the activity
                    // is paused.
                    if (splashView != null) {
                        splashView.setVisibility(View.GONE);
                        splashContainer.removeView(splashView);
                        splashContainer.setVisibility(View.GONE);
                        splashView = null;
                    }
                    goToNextActivity();
                }

                @Override
                public void onAdReady(@NonNull View adView) {
                    LogUtil.i(LOG_TAG, "onAdReady");
                    splashView = adView;
                    if (splashView != null) {
                        splashContainer.setVisibility(View.VISIBLE);
                        // Clearing the container first keeps at most one ad view in it if
                        // onAdReady is called more than once.
                        splashContainer.removeAllViews();
                        splashContainer.addView(splashView);
                    }
                }

                @Override
                public void onAdSkip() {
                    LogUtil.i(LOG_TAG, "onAdSkip");
                    if (splashView != null) {
                        splashView.setVisibility(View.GONE);
                        splashContainer.removeView(splashView);
                        splashContainer.setVisibility(View.GONE);
                        splashView = null;
                    }
                    tryGoNext();
                }

                @Override
                public void onAdTimeOver() {
                    LogUtil.i(LOG_TAG, "onAdTimeOver");
                    if (splashView != null) {
                        splashView.setVisibility(View.GONE);
                        splashContainer.removeView(splashView);
                        splashContainer.setVisibility(View.GONE);
                        splashView = null;
                    }
                    tryGoNext();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously while reading settings or issuing the request
            // land here. Later listener callbacks are not covered by this catch.
            e.printStackTrace();
            // 展示失败时直接跳转下一页面
            goToNextActivity();
        }
    }

    private boolean checkPermissionResults(int[] grantResults) {
        // An empty result array returns true. The first denied entry stops the scan and records
        // the denial in SDKUtils.
        for (int ret : grantResults) {
            if (ret == PackageManager.PERMISSION_DENIED) {
                SDKUtils.setUserDeniedPermission(true);
                return false;
            }
        }
        return true;
    }
}
