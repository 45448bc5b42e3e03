package com.dalnezo.common.utils;

import com.dalnezo.sdk.channel.vivo.unionads.R;

/**
 * 适龄提示图标
 */
public class AgeIconUtil {

    /**
     * @param ageLevel "8", "12" or "16" (a trailing "+" is allowed)
     * @return the drawable id, 0 for an unknown level
     */
    public static int getAgeIcon(String ageLevel) {
        switch (ageLevel.replace("+", "")) {
            case "8":
                return R.drawable.ym_age_8;
            case "12":
                return R.drawable.ym_age_12;
            case "16":
                return R.drawable.ym_age_16;
            default:
                return 0;
        }
    }
}
