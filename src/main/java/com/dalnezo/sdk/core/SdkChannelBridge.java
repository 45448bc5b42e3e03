/*
 * Returns the text of the user agreement or privacy policy when the configured address names a
 * file in assets rather than a web page. init must run first to keep a context; until then every
 * lookup gives null. The asset is read whole and decoded as UTF-8.
 */
package com.dalnezo.sdk.core;

import android.content.Context;

import com.dalnezo.common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 渠道协议文本：协议地址为打包在assets中的页面时，给出其文本
 */
public class SdkChannelBridge {
    private static final String TAG = "C7SDK@SdkChannelBridge";
    /**
     * Created eagerly; its context is filled in later by init.
     */
    private static final SdkChannelBridge instance = new SdkChannelBridge();
    private Context context;

    public static SdkChannelBridge getInstance() {
        return instance;
    }

    public void init(Context context, String gameCp) {
        // The application context is kept instead of the one passed in, so an activity is not held
        // for the life of the process.
        this.context = context.getApplicationContext();
        LogUtil.i(TAG, "init gameCp=" + gameCp);
    }

    /**
     * @param name "getUserAgreement" or "getPrivacyPolicy"
     * @return the bundled document's text, or null when the document is a web page (or unknown),
     * so the caller opens the page instead
     */
    public String getContent(String name) {
        String url;
        if ("getUserAgreement".equals(name)) {
            url = SdkConfig.getInstance().getAgreementUrl();
        } else if ("getPrivacyPolicy".equals(name)) {
            url = SdkConfig.getInstance().getPrivacyUrl();
        } else {
            return null;
        }
        // Addresses starting with http, which includes https, are pages; an empty setting has
        // nothing to open.
        if (context == null || url.isEmpty() || url.startsWith("http")) {
            return null;
        }
        try (InputStream is = context.getAssets().open(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing asset or a read error logs and returns null, the same result as a page, so
            // the caller falls back to opening the address.
            LogUtil.e(TAG, "getContent " + url + " failed: " + e);
            return null;
        }
    }
}
