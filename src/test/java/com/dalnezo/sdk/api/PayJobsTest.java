/*
 * Exercises payment, missed-order queries, delivery confirmation and gift code redemption through
 * YmSdkApi against a local pay server process launched once for the class. The server's port is
 * read from PAY_SERVER_URL in the app's settings file, so the app and the server meet without
 * extra setup. Answers arrive on the main looper from worker threads, so each helper stores the
 * answer in an AtomicReference and await pumps the looper in real time until it appears. The
 * enable_server_pay flag, set before a pay call, switches payment to server mode.
 */
package com.dalnezo.sdk.api;

import android.app.Activity;
import android.os.Looper;

import com.dalnezo.TestSettings;
import com.dalnezo.ad.GiftExchangeListener;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VivoSignUtils;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.pay.PayService;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay, delivered, missed orders (client and server mode), gift codes, against the
 * pay server stand-in, started here as the README's command starts it, at the port of PAY_SERVER_URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Shared by every test in the class: started before the first and destroyed after the last.
     */
    private static Process server;
    private Activity activity;

    @BeforeClass
    public static void startPayServer() throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/game_settings.properties")) {
            settings.load(in);
        }
        // Only the port is used; the readiness probe below always connects to 127.0.0.1.
        int port = URI.create(settings.getProperty("PAY_SERVER_URL")).getPort();
        // Runs the server source file with the JDK running the tests, passing the port, the gift
        // code file and two more arguments; all output goes to a log file for diagnosis.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/payserver/PayServer.java", String.valueOf(port), "stubs/payserver/gift_codes.properties",
                "105600001", "")
                .redirectErrorStream(true).redirectOutput(new File("target/payserver.log")).start();
        // Polls up to 300 times, each try waiting up to 200 ms to connect and then sleeping 100
        // ms; it fails early if the process has already exited.
        for (int i = 0; i < 300; i++) {
            assertTrue("pay server stopped, see target/payserver.log", server.isAlive());
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("pay server not listening on " + port);
    }

    @AfterClass
    public static void stopPayServer() throws InterruptedException {
        server.destroy();
        // Waiting for the exit ensures the process has ended before the class is done.
        server.waitFor();
    }

    @Before
    public void activity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits (real time, for the worker threads) until the answer comes on the main looper.
     */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s of real time; each idle delivers callbacks posted
        // from the worker threads. A null answer counts as none yet.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    private static OrderInfo order(String cpOrderNumber, String amount) {
        // Only the order number and the amount vary; an empty amount is what the error test uses.
        return new OrderInfo(cpOrderNumber, "钻石", "100钻石", amount, "ext", "", new RoleInfoBean("r1", "勇者"));
    }

    /**
     * "ok" or "failed <code>"
     */
    private String pay(OrderInfo order) throws InterruptedException {
        final AtomicReference<String> answer = new AtomicReference<>();
        YmSdkApi.pay(activity, order, new PayCallback() {
            @Override
            public void onSuccess(String cpOrderNumber) {
                answer.set("ok " + cpOrderNumber);
            }

            @Override
            public void onFailed(String cpOrderNumber, int code, String message) {
                // Keeps only the code, so tests compare against the SDK's error constants.
                answer.set("failed " + code);
            }
        });
        return await(answer);
    }

    private static List<String> missed() throws InterruptedException {
        final AtomicReference<List<String>> answer = new AtomicReference<>();
        YmSdkApi.queryMissOrder(null, new PayQueryMissOrderListener() {
            @Override
            public void onResult(List<String> cpOrderNumbers) {
                answer.set(cpOrderNumbers);
            }

            @Override
            public void onFailed(int code, String message) {
                // Throwing here fails the test from inside await's looper idle.
                throw new AssertionError(code + " " + message);
            }
        });
        return await(answer);
    }

    private static String gift(String code) throws InterruptedException {
        final AtomicReference<String> answer = new AtomicReference<>();
        YmSdkApi.giftExchange(null, code, new GiftExchangeListener() {
            @Override
            public void onSuccess(String reward) {
                answer.set(reward);
            }

            @Override
            public void onFailed(int code, String message) {
                answer.set("failed " + code);
            }
        });
        return await(answer);
    }

    /**
     * Pays, marks paid, pays again, and delivers: the order is missed only between the two.
     */
    private void payMissedAndDelivered(String cpOrderNumber) throws InterruptedException {
        // Before markPaid the pay fails as unpaid and leaves no missed order; after it the pay
        // succeeds and the order stays missed until paySendOk confirms delivery.
        assertEquals("failed " + VivoUnionSDK.PAY_UNPAID, pay(order(cpOrderNumber, "600")));
        assertFalse(missed().contains(cpOrderNumber));
        VivoUnionSDK.markPaid(cpOrderNumber);
        assertEquals("ok " + cpOrderNumber, pay(order(cpOrderNumber, "600")));
        assertTrue(missed().contains(cpOrderNumber));
        YmSdkApi.paySendOk(activity, cpOrderNumber);
        assertFalse(missed().contains(cpOrderNumber));
    }

    @Test
    public void clientModePayDeliveredAndMissedOrders() throws Exception {
        // Expects an empty list at the start and at the end, which holds because each order number
        // is made unique with nanoTime and delivered in between.
        assertEquals(List.of(), missed());
        payMissedAndDelivered("client-" + System.nanoTime());
        assertEquals(List.of(), missed());
    }

    @Test
    public void serverModePayDeliveredAndMissedOrders() throws Exception {
        // Runs the same flow with payment routed through the pay server.
        SettingSp.getInstance().setBooleanValue("enable_server_pay", true);
        payMissedAndDelivered("server-" + System.nanoTime());
    }

    @Test
    public void giftCodeRedeemedOnce() throws Exception {
        // The first redemption returns the reward; a repeat gives code 3, an unknown code 2, and
        // an empty code 1.
        assertEquals("金币x500", gift("WELCOME"));
        assertEquals("failed 3", gift("WELCOME"));
        assertEquals("failed 2", gift("NO-SUCH-CODE"));
        assertEquals("failed 1", gift(""));
    }

    @Test
    public void orderSignatureFollowsVivosRule() {
        Map<String, String> params = new HashMap<>();
        params.put("productName", "n");
        params.put("appId", "105600001");
        params.put("orderAmount", "600");
        params.put("notifyUrl", "");
        params.put("cpOrderNumber", "c1");
        params.put("productDesc", "d");
        // The same six parameters and key "k" go through the signing utility directly and then
        // through OrderBean with the stored app key, so both paths must give the same signature.
        assertEquals("4458566612283ae2f5c7771fb10a95d9", VivoSignUtils.getVivoSign(params, "k"));

        SettingSp.getInstance().setStringValue("vivo_app_key", "k");
        OrderBean bean = new OrderBean("c1", "", "", "600", "n", "d", null);
        assertEquals("4458566612283ae2f5c7771fb10a95d9", VivoPayUtils.buildVivoPayInfo("", bean).getVivoSignature());
    }

    @Test
    public void payErrorsReachTheCallback() throws Exception {
        // An empty amount fails in client mode with the SDK's bad-order code, and in server mode
        // with 400 from the server.
        assertEquals("failed " + VivoUnionSDK.PAY_BAD_ORDER, pay(order("client-" + System.nanoTime(), "")));
        SettingSp.getInstance().setBooleanValue("enable_server_pay", true);
        assertEquals("failed 400", pay(order("server-" + System.nanoTime(), "")));
        // Pointing the server URL at port 1 of the local host makes both pay and gift fail with
        // the network error code.
        TestSettings.set("PAY_SERVER_URL", "http://127.0.0.1:1");
        assertEquals("failed " + PayService.ERROR_NETWORK, pay(order("server-" + System.nanoTime(), "600")));
        assertEquals("failed " + PayService.ERROR_NETWORK, gift("WELCOME"));
    }
}
