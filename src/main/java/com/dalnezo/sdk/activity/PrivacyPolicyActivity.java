/*
 * Shows a policy page in a full-screen WebView under a white bar that holds a back arrow, the page
 * title and a close mark. onCreate takes the address from the "url" extra. An address starting
 * with "http" is loaded from the network; anything else is read as an asset file and loaded as
 * HTML text. back() walks the WebView history before closing, and cancel() stops loading and
 * finishes. When the main page itself fails, the web client hands the start address to an outside
 * viewer and closes the screen.
 */
package com.dalnezo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SettingSp;

import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 隐私政策 Activity
 */
public class PrivacyPolicyActivity extends Activity {

    private static final String TAG = "C7SDK@PrivacyPolicyActivity";

    private TextView titleView;
    /**
     * Start address from the intent. The error handler reads it as well, so it stays the address
     * the screen opened with even after the user follows links.
     */
    private String url;
    private WebView webView;
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            callback.invoke(origin, true, false);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Fills the bar with the loaded page's own title; the title is empty until this fires.
            titleView.setText(title);
        }
    };
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The platform calls this overload only on Android 6.0 (API 23) and later.
            super.onReceivedError(view, request, error);
            // Only a web page that fails itself goes to the browser; a failed picture or script
            // keeps the page, and a bundled page has no address a browser can open.
            if (!request.isForMainFrame() || !url.startsWith("http")) {
                return;
            }
            // Opens the starting address, not the failed request's, in a new task, then closes
            // this screen.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            cancel();
        }
    };

    /**
     * Both the system back key and the "＜" button lead here. It steps back one page while the
     * WebView has history, and closes the screen only from the first page.
     */
    public void back() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        cancel();
    }

    /**
     * The null check matters because onCreate calls this before the WebView is built when the url
     * extra is missing or empty.
     */
    public void cancel() {
        if (webView != null) {
            webView.stopLoading();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置横竖屏
        int screenOrientation = SettingSp.getInstance().getInt("app_screen_orientation", 0);
        setRequestedOrientation(screenOrientation);

        url = getIntent().getStringExtra("url");
        // A null or empty extra closes the screen at once, before any view is set.
        if (TextUtils.isEmpty(url)) {
            cancel();
            return;
        }

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // Sizes scale with the font-scaled density. At 3.0, padding is 6 px, the bar and each
        // button are 120 px, and fontSize is 18, which setTextSize reads as sp.
        float density = getResources().getDisplayMetrics().scaledDensity;
        int padding = (int) (2 * density);
        int barHeight = (int) (40 * density);
        float fontSize = 6 * density;
        RelativeLayout relativeLayout = new RelativeLayout(this);

        TextView cancelText = new TextView(this);
        cancelText.setText("＜");
        cancelText.setTextSize(fontSize);
        cancelText.setGravity(Gravity.CENTER);
        cancelText.setTextColor(Color.BLACK);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The button is as wide as the bar is tall and sits at the bar's left edge by
        // RelativeLayout's default.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(barHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = padding;
        layoutParams.topMargin = padding;
        layoutParams.bottomMargin = padding;
        relativeLayout.addView(cancelText, layoutParams);

        titleView = new TextView(this);
        titleView.setText("");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(fontSize);

        // The title fills the whole bar, so its centred text sits in the middle of the screen
        // width whatever the buttons take.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(titleView, layoutParams);

        TextView closeText = new TextView(this);
        closeText.setText("✕");
        closeText.setGravity(Gravity.CENTER);
        closeText.setTextColor(Color.BLACK);
        closeText.setTextSize(fontSize);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        layoutParams = new RelativeLayout.LayoutParams(barHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = padding;
        layoutParams.topMargin = padding;
        layoutParams.bottomMargin = padding;
        // Only this rule moves the close mark to the right end; the other two children keep the
        // default top-left place.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(closeText, layoutParams);

        ViewGroup.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        relativeLayout.setBackgroundColor(Color.WHITE);
        rootLayout.addView(relativeLayout, layoutParams2);

        // 底部的webview
        webView = new WebView(this);
        // The prefix test also matches "https". Anything else is treated as a path under the app's
        // assets.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            // 本地的链接
            String content = loadAssetText(url);
            if (content == null) {
                cancel();
                return;
            }
            // With a null base the page gets about:blank as its address, so relative links inside
            // the asset have nothing to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 启用html5本地存储，localStorage
        settings.setDomStorageEnabled(true);
        // 不显示内置缩放控件
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Method method = null;
            try {
                // Looked up by reflection and called statically. It passes true only when the app
                // is marked debuggable, and any failure is swallowed so the page still opens.
                method = Class.forName("android.webkit.WebView").getMethod("setWebContentsDebuggingEnabled", boolean.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                }
            } catch (Exception e) {
            }
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(webView, layoutParams2);
        setContentView(rootLayout);
    }

    /**
     * Sizes one buffer by available(), fills it with a single read and decodes it as UTF-8. If
     * opening or reading throws, it logs and returns null, and onCreate then closes the screen.
     */
    private String loadAssetText(String assetName) {
        try {
            InputStream is = getResources().getAssets().open(assetName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "asset " + assetName + " not read: " + e);
        }
        return null;
    }
}
