/*
 * Wraps a vivo unified splash ad. loadAd builds the request from the param's position id, a fetch
 * timeout and the orientation, and passes this object as the listener, so the SDK's callbacks
 * arrive here. Each callback logs, reports clicks, shows and failures to AdStatReporter, and
 * forwards the event to the caller's listener. setOrientation must be called before loadAd, and
 * the shown flag is static, so every instance shares it.
 */
package com.dalnezo.ad.vivo;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;

import com.meltaro.C7SDK;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.dalnezo.ad.YmSplashAdParam;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.stat.AdStatReporter;

/*
 * 开屏广告
 * */
public class UnifiedSplashAdWrapper implements UnifiedVivoSplashAdListener {

    private Activity activity;
    private UnifiedVivoSplashAd splashAd;
    private YmSplashAdParam adParam;
    private IUnifiedSplashAdListener listener;


    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Starts UNDEFINED; only ORIENTATION_PORTRAIT changes what loadAd sends, so set it before
     * loading.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    public UnifiedSplashAdWrapper(Activity activity, YmSplashAdParam param,
                                  IUnifiedSplashAdListener listener) {
        this.activity = activity;
        adParam = param;
        this.listener = listener;
    }

    /**
     * Shared by every wrapper: set true by any onAdShow, set back to false on skip or time-over,
     * and left unchanged by a failure.
     */
    private static boolean adShown;

    /**
     * Reads the static flag, so a new wrapper can return true because of another wrapper's splash.
     */
    public boolean isAdShown() {
        return adShown;
    }

    /**
     * 配置广告位并加载广告
     */
    public void loadAd() {
        LogUtil.i("C7SDK@UnifiedSplashAd", ">>>>>>>>>>>>>>>>>>>>>>>>loadAd");
        AdParams.Builder builder = new AdParams.Builder(adParam.getAdPosId());
        // The "splash_ad_time" setting overrides the param's timeout.
        builder.setFetchTimeout(SettingSp.getInstance().getInt("splash_ad_time", adParam.getFetchTimeout()));
        // The UNDEFINED default and landscape both send 2.
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }

        // Each call replaces the previous splash ad object, with this wrapper as the listener.
        splashAd = new UnifiedVivoSplashAd(activity, this, builder.build());
        splashAd.loadAd();
    }

    @Override
    public void onAdClick() {
        LogUtil.i("C7SDK@UnifiedSplashAd", ">>>>>>>>>>>>>>>>>>>>>>>>onAdClick");
        AdStatReporter.getInstance().reportEvent("SPLASH", "CLICK", adParam.getAdPosId(), 0, "");
        listener.onAdClick();
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError vivoAdError) {
        LogUtil.e("C7SDK@UnifiedSplashAd", ">>>>>>>>>>>>>>>>>>>>>>>>onAdFailed");
        // 该错误码时重新初始化渠道广告SDK
        if (vivoAdError.getCode() == 402111) {
            C7SDK.initChannelAdSdk(activity.getApplication());
        }
        // Failures are reported under SHOW with the SDK's code, while a successful show uses code
        // 0; the same code and message are then forwarded.
        AdStatReporter.getInstance().reportEvent("SPLASH", "SHOW", adParam.getAdPosId(), vivoAdError.getCode(), vivoAdError.getMsg());
        listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
    }

    @Override
    public void onAdReady(@NonNull View view) {
        LogUtil.i("C7SDK@UnifiedSplashAd", ">>>>>>>>>>>>>>>>>>>>>>>>onAdReady");
        // The splash view is handed to the caller to place; this class never adds it to the
        // activity.
        listener.onAdReady(view);
    }

    @Override
    public void onAdShow() {
        adShown = true;
        AdStatReporter.getInstance().reportEvent("SPLASH", "SHOW", adParam.getAdPosId(), 0, "");
        listener.onAdShow();
    }

    @Override
    public void onAdSkip() {
        LogUtil.i("C7SDK@UnifiedSplashAd", ">>>>>>>>>>>>>>>>>>>>>>>>onAdSkip");
        adShown = false;
        listener.onAdSkip();
    }

    @Override
    public void onAdTimeOver() {
        LogUtil.i("C7SDK@UnifiedSplashAd", ">>>>>>>>>>>>>>>>>>>>>>>>onAdTimeOver");
        adShown = false;
        listener.onAdTimeOver();
    }


}
