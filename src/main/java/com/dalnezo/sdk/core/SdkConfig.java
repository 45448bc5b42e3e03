package com.dalnezo.sdk.core;

import com.meltaro.GameSettings;

/**
 * 协议展示配置，来自游戏配置
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public static SdkConfig getInstance() {
        return instance;
    }

    /**
     * 2: the documents are shown in place as text; otherwise as a page.
     */
    public int getShowStyle() {
        return GameSettings.getInt("PROTOCOL_SHOW_STYLE", 1);
    }

    /**
     * A web address, or the name of a page bundled in assets.
     */
    public String getAgreementUrl() {
        return GameSettings.getString("AGREEMENT_URL", "");
    }

    public String getPrivacyUrl() {
        return GameSettings.getString("PRIVACY_URL", "");
    }
}
