/*
 * Produces a lowercase hex MD5 signature from a parameter map and an app key: getVivoSign builds
 * the text to sign, and md5 hashes both the key and that text.
 */
package com.dalnezo.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo支付订单签名：参数按键名升序、去掉空值和签名字段，以 key=value 用 & 连接，
 * 再接上 "&" + md5(appKey)，整体取 md5（小写十六进制）。
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the entries by key; a null key would throw there.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null || value.isEmpty() || key.equals("signature") || key.equals("signMethod")) {
                continue;
            }
            sb.append(key).append('=').append(value).append('&');
        }
        // The trailing '&' left by the loop separates the key hash from the parameters; a null
        // appKey is hashed as empty text.
        sb.append(md5(appKey == null ? "" : appKey));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so each byte prints as exactly
                // two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
