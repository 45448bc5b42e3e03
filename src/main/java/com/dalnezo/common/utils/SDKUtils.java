/*
 * Static SDK helpers: flags kept in SettingSp, a network check, toasts run on the main thread, and
 * the agreement and privacy addresses from SdkConfig. The SettingSp helpers need SettingSp.init to
 * have run first.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dalnezo.sdk.core.SdkConfig;

/**
 * SDK通用工具
 */
public class SDKUtils {

    /**
     * The settings' server pay flag, stored from the init param by initApplication.
     */
    public static boolean isEnableServerPay() {
        return SettingSp.getInstance().getBooleanValue("enable_server_pay", false);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and a missing active network both lead to false instead of an
        // exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(final Context context, final String msg) {
        // A Toast needs the UI thread, so the call goes through runOnUIThread, which lets any
        // thread call showToast.
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setUserDeniedPermission(boolean denied) {
        SettingSp.getInstance().setBooleanValue("user_denied_permission", denied);
    }

    /**
     * One game cp a build: the address is the settings' one.
     */
    public static String getAgreementUrl(String gameCp) {
        return SdkConfig.getInstance().getAgreementUrl();
    }

    public static String getPrivacyUrl(String gameCp) {
        // Like getAgreementUrl, it ignores gameCp and returns the single address from SdkConfig.
        return SdkConfig.getInstance().getPrivacyUrl();
    }
}
