/*
 * Implements PayApi on VivoUnionSDK. The client methods call the SDK directly: onPay builds the
 * pay info from the order, onPaySendOk reports completion to the SDK, and onQueryMissOrder
 * forwards the SDK's list. The V2 methods go through PayService first: preOrder returns server
 * data that becomes the vivo pay info, sendOk confirms delivery with logging only, and
 * queryMissOrders returns a JSON array of order numbers. Both pay paths end in payResult, which
 * turns the vivo result code into success or failure on the game's PayCallback.
 */
package com.dalnezo.pay;

import android.app.Activity;
import android.content.Context;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.sdk.api.OrderBean;
import com.dalnezo.sdk.api.VivoPayUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * vivo支付：客户端模式直接签名下单，服务端模式（V2）由SDK服务端预下单并签名
 */
public class PayApiImpl implements PayApi {
    private static final String TAG = "C7SDK@PayApiImpl";

    @Override
    public void onPay(Activity activity, OrderInfo orderInfo, PayCallback callback) {
        // The argument order differs from OrderInfo's constructor: ext info and notify URL come
        // before amount, name and description.
        OrderBean orderBean = new OrderBean(orderInfo.getCpOrderNumber(), orderInfo.getExtInfo(), orderInfo.getNotifyUrl(),
                orderInfo.getOrderAmount(), orderInfo.getProductName(), orderInfo.getProductDesc(), orderInfo.getRoleInfoBean());
        LogUtil.i(TAG, "onPay " + orderBean);
        VivoUnionSDK.payV2(activity, VivoPayUtils.buildVivoPayInfo("", orderBean), payResult(callback));
    }

    @Override
    public void onPayV2(final Activity activity, final OrderInfo orderInfo, final PayCallback callback) {
        PayService.getInstance().preOrder(orderInfo, new PayService.Answer() {
            @Override
            public void onData(JSONObject json) {
                // optJSONObject gives null when "data" is missing or is not an object, and that
                // null is passed to PreOrderInfo as is.
                PreOrderInfo preOrderInfo = new PreOrderInfo(json.optJSONObject("data"));
                VivoUnionSDK.payV2(activity, VivoPayUtils.buildVivoPayInfoFromPreOrder(preOrderInfo), payResult(callback));
            }

            @Override
            public void onError(int code, String message) {
                // A pre-order failure never reaches vivo; the game gets onFailed with its own
                // order number and the service's code and message.
                callback.onFailed(orderInfo.getCpOrderNumber(), code, message);
            }
        });
    }

    @Override
    public void onPaySendOk(Activity activity, String cpOrderNo) {
        VivoUnionSDK.reportOrderComplete(cpOrderNo);
    }

    @Override
    public void onPaySendOkV2(Activity activity, final String cpOrderNo) {
        PayService.getInstance().sendOk(cpOrderNo, new PayService.Answer() {
            @Override
            public void onData(JSONObject json) {
                // Delivery confirmation has no caller callback, so success and failure are only
                // logged.
                LogUtil.i(TAG, "delivered " + cpOrderNo);
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "delivered " + cpOrderNo + " failed: " + code + " " + message);
            }
        });
    }

    @Override
    public void onQueryMissOrder(Context context, final PayQueryMissOrderListener listener) {
        VivoUnionSDK.queryMissOrderResult(new VivoUnionSDK.MissOrderCallback() {
            @Override
            public void onMissOrders(List<String> cpOrderNumbers) {
                listener.onResult(cpOrderNumbers);
            }
        });
    }

    @Override
    public void onQueryMissOrderV2(Context context, final PayQueryMissOrderListener listener) {
        PayService.getInstance().queryMissOrders(new PayService.Answer() {
            @Override
            public void onData(JSONObject json) {
                List<String> orders = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                // A missing or non-array "data" gives null, which ends the loop at once, so an
                // empty list is reported.
                for (int i = 0; data != null && i < data.length(); i++) {
                    orders.add(data.optString(i));
                }
                listener.onResult(orders);
            }

            @Override
            public void onError(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    private static VivoUnionSDK.PayResultCallback payResult(final PayCallback callback) {
        return new VivoUnionSDK.PayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String cpOrderNo) {
                // Only PAY_SUCCESS counts as paid; any other code, cancel or error alike, goes to
                // onFailed with the raw code and the message "unpaid".
                if (resultCode == VivoUnionSDK.PAY_SUCCESS) {
                    callback.onSuccess(cpOrderNo);
                } else {
                    callback.onFailed(cpOrderNo, resultCode, "unpaid");
                }
            }
        };
    }
}
