/*
 * Turns the game's GameSettings entries into one YmBridgeConfig. buildBridgeConfig reads each
 * setting by its key with a fallback and passes it to the builder. It uses list to split
 * comma-separated position ids and gravity to map position names to Gravity constants. Absent keys
 * fall back to empty ids, zero offsets and margins, gravity 0, and the load mode RANDOM.
 */
package com.dalnezo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.dalnezo.ad.IAdListener;
import com.dalnezo.sdk.api.YmBridgeConfig;
import com.dalnezo.sdk.api.YmFloatMenuConfig;
import com.meltaro.GameSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的桥接配置，来自游戏配置文件
 */
public class Config {

    public static YmBridgeConfig buildBridgeConfig(Activity activity, IAdListener listener) {
        // Interstitial and native icon positions are single ids read as plain strings; every other
        // position setting is parsed into a list.
        return new YmBridgeConfig.Builder()
                .setAdCallbackListener(listener)
                .setBannerPosIds(list("BANNER_POS_IDS"))
                .setBannerPosition(gravity("BANNER_POSITION"))
                .setInterstitialPosId(GameSettings.getString("INTERSTITIAL_POS_ID", ""))
                .setInterstitialVideoPosIds(list("INTERSTITIAL_VIDEO_POS_IDS"))
                .setRewardVideoPosIds(list("REWARD_VIDEO_POS_IDS"))
                .setNativeIconPosId(GameSettings.getString("NATIVE_ICON_POS_ID", ""))
                .setNativeIconOffsetX(GameSettings.getInt("NATIVE_ICON_OFFSET_X", 0))
                .setNativeIconOffsetY(GameSettings.getInt("NATIVE_ICON_OFFSET_Y", 0))
                .setNativeInterstitialTplPosIds(list("NATIVE_INTERSTITIAL_TPL_POS_IDS"))
                .setNativeInterstitialTplSingleImgPosIds(list("NATIVE_INTERSTITIAL_TPL_SINGLE_IMG_POS_IDS"))
                .setNativeInterstitialTplPosition(gravity("NATIVE_INTERSTITIAL_TPL_POSITION"))
                .setNativeBannerTplPosIds(list("NATIVE_BANNER_TPL_POS_IDS"))
                .setNativeBannerFeePosIds(list("NATIVE_BANNER_FEE_POS_IDS"))
                .setNativeInterstitialFeePosIds(list("NATIVE_INTERSTITIAL_FEE_POS_IDS"))
                .setLoadMode(GameSettings.getString("LOAD_MODE", "RANDOM"))
                .setFloatMenuConfig(new YmFloatMenuConfig(GameSettings.getBoolean("FLOAT_MENU_ENABLE"),
                        GameSettings.getInt("FLOAT_MENU_MARGIN_TOP", 0)))
                .build();
    }

    /**
     * A comma separated list of position ids; empty when unset.
     */
    private static List<String> list(String key) {
        // Example: the value " 101, ,102," splits into " 101", " " and "102" (split drops the
        // trailing empty piece), and trimming keeps [101, 102]. An unset key yields one empty
        // piece and so an empty list.
        List<String> ids = new ArrayList<>();
        for (String id : GameSettings.getString(key, "").split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /**
     * TOP, CENTER or BOTTOM; anything else (or unset) is 0, which the bridge reads as its default.
     */
    private static int gravity(String key) {
        // Matching is exact and case-sensitive, so "top" or " TOP" also falls through to 0.
        switch (GameSettings.getString(key, "")) {
            case "TOP":
                return Gravity.TOP;
            case "CENTER":
                return Gravity.CENTER;
            case "BOTTOM":
                return Gravity.BOTTOM;
            default:
                return 0;
        }
    }
}
