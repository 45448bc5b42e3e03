/*
 * Sends the SDK server's pay calls (pre-order, delivery confirmation, missed-order query) and the
 * gift-code exchange, each as a form POST or a bare GET to PAY_SERVER_URL plus a path. request()
 * queues every call on one worker thread, so they go out one at a time in the order made. The
 * worker reads the body as JSON and posts the outcome to the UI thread. The answer's code field
 * picks the branch: 0 goes to onData, and any other code, or no JSON at all, goes to onError. The
 * static instance is whichever PayService was constructed last, and getInstance gives null before
 * the first one.
 */
package com.dalnezo.pay;

import com.dalnezo.ad.GiftExchangeListener;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MainHandlerManager;
import com.dalnezo.common.utils.SettingSp;
import com.meltaro.GameSettings;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 支付服务：SDK服务端（PAY_SERVER_URL）的预下单、发货、掉单查询和礼包码兑换。
 * Requests run one after another on a worker thread; answers come on the UI thread.
 */
public class PayService {
    private static final String TAG = "C7SDK@PayService";
    /**
     * Code of an answer that never came: the server was not reachable or answered no JSON.
     */
    public static final int ERROR_NETWORK = -1;
    /**
     * Set by the constructor; null until some PayService has been made.
     */
    private static PayService instance;
    /**
     * A single worker per service, so requests run strictly in submission order, and a slow one
     * delays those queued behind it, since connect and read may each wait up to 5 s.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The newest service made is the one the pay calls use.
     */
    public PayService() {
        instance = this;
    }

    public static PayService getInstance() {
        return instance;
    }

    /**
     * Result hook for request(): exactly one of the two methods is called per request, through
     * runOnUIThread.
     */
    interface Answer {
        void onData(JSONObject json);

        void onError(int code, String message);
    }

    /**
     * Sends the order fields plus the uid stored under login_uid (empty when there is none) as one
     * form POST to /preorder.
     */
    void preOrder(OrderInfo orderInfo, Answer answer) {
        request("/preorder", form("cpOrderNumber", orderInfo.getCpOrderNumber(), "productName", orderInfo.getProductName(),
                "productDesc", orderInfo.getProductDesc(), "orderAmount", orderInfo.getOrderAmount(),
                "extInfo", orderInfo.getExtInfo(), "userId", SettingSp.getInstance().getStringValue("login_uid", "")), answer);
    }

    void sendOk(String cpOrderNumber, Answer answer) {
        request("/delivered", form("cpOrderNumber", cpOrderNumber), answer);
    }

    /**
     * A null form makes this a GET with no body.
     */
    void queryMissOrders(Answer answer) {
        request("/missorders", null, answer);
    }

    public void giftExchange(String code, final GiftExchangeListener listener) {
        request("/gift", form("code", code), new Answer() {
            @Override
            public void onData(JSONObject json) {
                // On success the reward text is read from data.reward in the answer.
                listener.onSuccess(json.optJSONObject("data").optString("reward"));
            }

            @Override
            public void onError(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    /**
     * Builds an application/x-www-form-urlencoded body from alternating keys and values. Only the
     * values are URL-encoded in UTF-8, and keys are appended as given; for example form("code", "a
     * b") gives code=a+b.
     */
    private static String form(String... keysAndValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // A null value becomes an empty one, so ("userId", null) gives userId=.
            String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
            // The & separator goes before every pair except the first.
            sb.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /**
     * POSTs the form, or GETs without one. An answer whose code is 0 is data, any other an error.
     */
    private void request(final String path, final String form, final Answer answer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    // The base URL is read from the settings again on each request. With no
                    // PAY_SERVER_URL the address is just the path, which has no protocol, so
                    // opening it throws and the request ends as ERROR_NETWORK.
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            GameSettings.getString("PAY_SERVER_URL", "") + path).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Only a non-null form switches to POST; setDoOutput has to come before
                    // getOutputStream.
                    if (form != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream os = connection.getOutputStream()) {
                            os.write(form.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // Status 400 and above is read from the error stream, so an error body that is
                    // still JSON reaches the code check below instead of throwing.
                    try (InputStream is = connection.getResponseCode() < 400
                            ? connection.getInputStream() : connection.getErrorStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Collects the whole body until read() stops returning bytes, then parses
                        // it once.
                        for (int n; (n = is.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, path + " failed: " + e);
                    // Any failure here (connect, timeout, or a body that is not JSON) collapses to
                    // null, which the UI side reports as ERROR_NETWORK.
                    json = null;
                }
                // Copied into a final local so the UI runnable can capture it.
                final JSONObject result = json;
                MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing code field counts as ERROR_NETWORK, so {"msg":"x"} becomes
                        // onError(-1, "x"); only an answer whose code is 0 counts as data.
                        if (result == null) {
                            answer.onError(ERROR_NETWORK, "pay server not reachable");
                        } else if (result.optInt("code", ERROR_NETWORK) == 0) {
                            answer.onData(result);
                        } else {
                            // optString gives an empty message when msg is absent.
                            answer.onError(result.optInt("code", ERROR_NETWORK), result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
