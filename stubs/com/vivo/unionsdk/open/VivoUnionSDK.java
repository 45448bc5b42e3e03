/*
 * Stand-in for the vivo union (pay) SDK (not available here). No one pays here: every pay call
 * answers unpaid, unless a test's own call to markPaid has marked that order paid. A paid order
 * that carries a notify address is told to that address (as vivo tells the game's server), and
 * stays missed until reportOrderComplete says it was delivered.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VivoUnionSDK {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_UNPAID = -1;
    public static final int PAY_BAD_ORDER = -2;
    private static final String TAG = "VivoUnionSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * cpOrderNo -> delivered
     */
    private static final Map<String, Boolean> paidOrders = new LinkedHashMap<>();

    public interface PayResultCallback {
        void onPayResult(int resultCode, String cpOrderNo);
    }

    public interface MissOrderCallback {
        void onMissOrders(List<String> cpOrderNumbers);
    }

    /**
     * Only logs, and appId and debug are ignored, whereas the real initSdk sets up vivo's SDK.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i(TAG, "initSdk appId=" + appId);
    }

    /**
     * For tests only: the player pays this order.
     */
    public static synchronized void markPaid(String cpOrderNo) {
        if (!paidOrders.containsKey(cpOrderNo)) {
            paidOrders.put(cpOrderNo, false);
        }
    }

    /**
     * An order without number, amount or signature is refused.
     */
    public static void payV2(Activity activity, final VivoPayInfo info, final PayResultCallback callback) {
        // No pay page is shown, unlike the real payV2: the answer depends only on markPaid and the
        // order's fields, and is posted to the main looper.
        final String cpOrderNo = info.getCpOrderNo();
        if (TextUtils.isEmpty(cpOrderNo) || TextUtils.isEmpty(info.getOrderAmount()) || TextUtils.isEmpty(info.getVivoSignature())) {
            answer(callback, PAY_BAD_ORDER, cpOrderNo);
            return;
        }
        final boolean paid;
        synchronized (VivoUnionSDK.class) {
            paid = paidOrders.containsKey(cpOrderNo);
        }
        if (!paid || TextUtils.isEmpty(info.getNotifyUrl())) {
            answer(callback, paid ? PAY_SUCCESS : PAY_UNPAID, cpOrderNo);
            return;
        }
        // The real SDK leaves notifying to vivo's server; here the device itself posts the order
        // number and a fixed trade status to the notify address before answering success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyPaid(info);
                answer(callback, PAY_SUCCESS, cpOrderNo);
            }
        }).start();
    }

    public static synchronized void reportOrderComplete(String cpOrderNo) {
        if (paidOrders.containsKey(cpOrderNo)) {
            paidOrders.put(cpOrderNo, true);
        }
    }

    public static void queryMissOrderResult(final MissOrderCallback callback) {
        final List<String> missed = new ArrayList<>();
        synchronized (VivoUnionSDK.class) {
            for (Map.Entry<String, Boolean> order : paidOrders.entrySet()) {
                if (!order.getValue()) {
                    missed.add(order.getKey());
                }
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onMissOrders(missed);
            }
        });
    }

    private static void answer(final PayResultCallback callback, final int resultCode, final String cpOrderNo) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(resultCode, cpOrderNo);
            }
        });
    }

    private static void notifyPaid(VivoPayInfo info) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getNotifyUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(("cpOrderNumber=" + URLEncoder.encode(info.getCpOrderNo(), StandardCharsets.UTF_8)
                        + "&tradeStatus=0000").getBytes(StandardCharsets.UTF_8));
            }
            Log.i(TAG, "notify " + info.getNotifyUrl() + " -> " + connection.getResponseCode());
        } catch (Exception e) {
            Log.e(TAG, "notify " + info.getNotifyUrl() + " failed: " + e);
        }
    }
}
