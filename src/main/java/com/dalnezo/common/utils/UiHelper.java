/*
 * Looks up resources by name in the context's own package and converts dp sizes to pixels, reading
 * screen size and orientation from the context's resources.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 资源及屏幕尺寸工具
 */
public class UiHelper {

    public static int getLayoutId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check the id before using it.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating in order to round: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Scales a size drawn for a screen designWidth dp wide to this screen's shorter side, in px.
     */
    public static int dpAdapt(Context context, float dp, float designWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter side gives the same result in either orientation: 36 dp on a 1080x2340
        // screen with designWidth 360 is 36*1080/360 = 108 px. With positive dp, a designWidth of
        // 0 gives infinity, which the cast turns into Integer.MAX_VALUE.
        return (int) (dp * Math.min(dm.widthPixels, dm.heightPixels) / designWidth + 0.5f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
