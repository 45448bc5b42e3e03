/*
 * Bridges the Unity player to C7SDK. Lifecycle callbacks are forwarded to C7SDK. Public methods
 * wrap C7SDK ad, channel, dialog and exit calls, and report reward results back to Unity objects
 * through UnitySendMessage. onCreate stores the instance in the static mActivity, initializes
 * C7SDK with a bridge config built from this activity, and then requests a bottom banner.
 * Interstitial and game-mix checks read their state from the AdManager singleton. Many query
 * methods return fixed constants and several do nothing.
 */
package com.dalnezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import com.meltaro.C7SDK;
import com.unity3d.player.UnityPlayer;
import com.dalnezo.Config;
import com.dalnezo.ad.AdManager;
import com.dalnezo.ad.IAdListener;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;

public class YMBridgeActivity extends Activity implements IAdListener {
    /**
     * activity实例
     */
    public static YMBridgeActivity mActivity;

    private static final String TAG = "YMBridgeActivity";
    private String rewardStr;

    /**
     * 初始化SDK并展示Banner广告
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		mActivity = this;

        //SDK初始化
        C7SDK.onCreate(this, Config.buildBridgeConfig(this, this));
        showBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        C7SDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        C7SDK.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // C7SDK is notified before super.onDestroy here, and before super.onRestart below.
        // onResume and onPause call super first.
        C7SDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        C7SDK.onRestart();
        super.onRestart();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按下返回键时退出游戏
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A repeat count of 0 means holding Back calls quit() once per press. The event is
            // consumed here, so super never finishes the activity while the exit question is open.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                quit();
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onReward(boolean isReward) {
        // On true the method shows a toast, sends "1" to GameMgr.callByAndroid, and then sends
        // OnShowVideoSuccessed to SDKManager. On false it only sends OnShowVideoFailed, so GameMgr
        // gets no message on failure.
        LogUtil.i(TAG, "发放道具isReward:" + isReward);

        if (isReward) {
            SDKUtils.showToast(mActivity, "发放奖励成功！");
            UnityPlayer.UnitySendMessage("GameMgr", "callByAndroid", "1");
            javaCallUnity("SDKManager", "OnShowVideoSuccessed", "");
        } else {
            javaCallUnity("SDKManager", "OnShowVideoFailed", "");
        }

    }

    /**
     * 调用unity片段
     *
     * @param obj
     * @param method
     */
    private void javaCallUnity(String obj, String method, String str) {
        UnityPlayer.UnitySendMessage(obj, method, str);
    }


    /**
     * From here to IsGameCollectionEnum, each method returns a constant or has an empty body. None
     * of them reads SDK or AdManager state, so a value changed here is what every caller sees.
     */
    public String isChangeSplashTexture() {
        return "default";
    }

    public String showRightAgeWarnIndex() {
        return "0";
    }

    public void showRightAgeWarn() {

    }

    public boolean isOpenGiftCode() {
        return false;
    }

    public boolean isShowAdButton() {
        return true;
    }

    public boolean isOpenShare() {
        return false;
    }

    public boolean isShowShopButton() {
        return false;
    }

    public String isShowModeGame() {
        return "2";
    }

    public boolean isShowModeGameName() {
        return true;
    }

    public boolean isOPPO() {
        return false;
    }

    public boolean isShowMoreGame() {
        return false;
    }

    public boolean isOpenCollection() {
        return false;
    }

    public void showNativeBannerAd() {
    }

    public void showFloatIconAd() {

    }

    public void closeFloatIconAd() {
    }

    public boolean isShowPrivacyPolicy() {
        return false;
    }

    public void showPrivacyPolicy() {

    }

    public void showFeedback() {

    }

    public boolean isShowFeedback() {
        return false;
    }

    public void showPauseDialog() {

    }

    public void closePauseDialog() {

    }

    public void reportEvent(String type) {
    }

    public void reportUMEvent(String type, String adType) {
    }

    public boolean isShowISBN() {
        return false;
    }

    public String SetProductInformation() {
        return "20";
    }

    public boolean IsHidePrivacyPolicy() {
        return true;
    }

    public boolean IsGameCollectionEnum() {
        return false;
    }

    /**
     * 显示Banner广告
     *
     * @param bannerPosition
     */
    public void showBannerAd(String bannerPosition) {
        LogUtil.i(TAG, "展示Banner广告：" + bannerPosition);
        // bannerPosition must not be null. Only "TOP" uses the overload taking a gravity; any other
        // value uses the SDK default.
        if (bannerPosition.equals("TOP")) {
            C7SDK.showBannerAd(Gravity.TOP);
        } else {
            C7SDK.showBannerAd();
        }
    }

    /**
     * Both this overload and the int overload pass "BOTTOM", which takes the SDK default branch
     * rather than the gravity overload.
     */
    public void showBannerAd() {
        showBannerAd("BOTTOM");
    }

    public void showBannerAd(int i) {
        showBannerAd("BOTTOM");
    }

    /**
     * 关闭Banner广告
     */
    public void closeBannerAd() {
        LogUtil.i(TAG, "关闭Banner广告");
        C7SDK.closeBannerAd();
    }

    /**
     * 展示插屏广告
     *
     * @param adPosId
     */
    public void showInterstitialAd(int adPosId, String value) {
        LogUtil.i(TAG, "展示插屏广告位：adPosId=" + adPosId);

        // Position 1 shows an ad when the insert frequency is 1 or 2, and position 2 only when it
        // is 2. Any other id always shows one. Example: adPosId 2 with frequency 1 shows nothing,
        // while adPosId 5 with frequency 0 shows an ad.
        if (adPosId == 1) {
            if (AdManager.getInstance().getInsertFrequency() == 1 ||AdManager.getInstance().getInsertFrequency() == 2) {
                C7SDK.showInterstitialAd(value);
            }
        } else if (adPosId == 2) {
            if (AdManager.getInstance().getInsertFrequency() == 2) {
                C7SDK.showInterstitialAd(value);
            }
        } else {
            C7SDK.showInterstitialAd(value);
        }

        // This check is separate from the chain above. 123456 falls into the final else, so an
        // interstitial is requested and then onReward(true) runs at once, without waiting for any
        // ad result.
        if (adPosId == 123456) {
            onReward(true);
        }
    }

    public void showInterstitialAd(String adPosId) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id such as "abc" before
        // any ad call is made.
        showInterstitialAd(Integer.parseInt(adPosId), "");
    }

    public void showInterstitialAd(int adPosId) {
        showInterstitialAd(adPosId, "");
    }

    /**
     * 展示激励视频
     */
    public void showRewardVideoAd(String adPosId, String s) {
        LogUtil.i(TAG, "展示激励视频adPosId=" + adPosId);
        rewardStr = adPosId;
        C7SDK.showRewardVideoAd();
    }

    public void showRewardVideoAd(String adPosId) {
        showRewardVideoAd(adPosId, "");
    }

    public void showRewardVideoAd(int adPosId) {
        showRewardVideoAd(String.valueOf(adPosId), "");
    }

    /**
     * SDK获取广告控制频率
     */
    public String getAdFrequency() {
        return C7SDK.getAdFrequency().toString();
    }

    /**
     * 获取渠道参数配置
     */
    public String getChannel() {
        return C7SDK.getChannel(mActivity);
    }

    public void payOrderAttachStart() {

    }

    /**
     * 展示扩展对话框
     */
    public void showExtDialog(String ext) {
        C7SDK.showExtDialog(ext);
    }

    /**
     * 退出游戏
     */
    public void quit() {
        // Exit goes through C7SDK instead of finish(); dispatchKeyEvent routes each fresh Back
        // press here.
        C7SDK.exitGame(mActivity);
    }

    public static boolean enableGameLog() {
        return false;
    }

    public boolean isOpenGameBox() {
        LogUtil.e(TAG, "isOpenGame:" + AdManager.getInstance().getGameMixStatus());

        // Only status 1 counts as open, and IsOpenHeji applies the same test. getGameMixStatus
        // returns the raw value as text, so 1 becomes "1".
        return AdManager.getInstance().getGameMixStatus() == 1;
    }

    public boolean IsOpenHeji() {
        return AdManager.getInstance().getGameMixStatus() == 1;
    }

    public String getGameMixStatus() {
        LogUtil.e(TAG, "gameMixStatus:" + AdManager.getInstance().getGameMixStatus());
        return AdManager.getInstance().getGameMixStatus() + "";
    }


    public boolean IsVivo() {
        return false;
    }
}
