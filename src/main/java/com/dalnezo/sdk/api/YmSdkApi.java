/*
 * Static front that forwards SDK calls to one AdApiImpl and one PayApiImpl, both made when the
 * class loads. Ad, dialog, analytics, float-menu, exit and gift calls go straight to the ad side.
 * The three pay calls choose the server (V2) or client method by SDKUtils.isEnableServerPay() on
 * each call. initContext and releaseContext do nothing.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalnezo.ad.AdApi;
import com.dalnezo.ad.AdApiImpl;
import com.dalnezo.ad.GiftExchangeListener;
import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.ad.vivo.IUnifiedSplashAdListener;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayApi;
import com.dalnezo.pay.PayApiImpl;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayQueryMissOrderListener;

public final class YmSdkApi {

    /**
     * Created once at class load and shared by all callers; nothing here reassigns these fields.
     */
    private static AdApi adApi = new AdApiImpl();
    private static PayApi payApi = new PayApiImpl();

    /**
     * The private constructor keeps the class to static use.
     */
    private YmSdkApi() {
    }

    /**
     * Protected entries can be called only from this package, since the class is final and can't
     * be subclassed.
     */
    protected static void initContext(Context context) {
    }

    protected static void initChannelSdk(Application application) {
        adApi.initChannelAdSdk(application);
    }

    protected static void showExtDialog(Activity activity, String text) {
        adApi.onShowExtDialog(activity, text);
    }

    public static void checkPrivacyPolicy(Activity activity, YmDialogListener listener) {
        adApi.onCheckPrivacyPolicy(activity, listener);
    }

    public static void initUnifiedSplashAd(Activity activity, YmSplashAdParam param, IUnifiedSplashAdListener listener) {
        adApi.initUnifiedSplashAd(activity, param, listener);
    }

    public static void onEventAnalytics(Context context, String eventName, String data) {
        adApi.onEventAnalytics(context, eventName, data);
    }

    protected static void showFloatMenu(Activity activity, float x) {
        adApi.onShowFloatMenu(activity, x);
    }

    protected static void exitGame(Activity activity, YmDialogListener listener) {
        adApi.onExitGame(activity, listener);
    }

    protected static void pay(Activity activity, OrderInfo orderInfo, PayCallback callback) {
        // The flag is read anew on each call. paySendOk and queryMissOrder only reach the matching
        // V2 or client method if the setting hasn't changed since the pay call.
        if (SDKUtils.isEnableServerPay()) {
            // 服务端支付
            payApi.onPayV2(activity, orderInfo, callback);
        } else {
            // 客户端支付
            payApi.onPay(activity, orderInfo, callback);
        }
    }

    protected static void paySendOk(Activity activity, String cpOrderNo) {
        if (SDKUtils.isEnableServerPay()) {
            payApi.onPaySendOkV2(activity, cpOrderNo);
        } else {
            payApi.onPaySendOk(activity, cpOrderNo);
        }
    }

    protected static void queryMissOrder(Context context, PayQueryMissOrderListener listener) {
        if (SDKUtils.isEnableServerPay()) {
            payApi.onQueryMissOrderV2(context, listener);
        } else {
            payApi.onQueryMissOrder(context, listener);
        }
    }

    protected static void giftExchange(Context context, String code, GiftExchangeListener listener) {
        adApi.onGiftExchange(context, code, listener);
    }

    protected static void releaseContext(Context context) {
    }

}
