/*
 * Loads a vivo native express ad for a position id and, once it is ready, shows it as a strip
 * along the bottom of the activity's content view. loadAd sizes the request and passes this object
 * as the load listener. onAdReady also sets this object as the media listener, so SDK callbacks
 * drive everything after that. onAdReady rebuilds the containers through addBannerContainer,
 * mounts the express view, then adds a close icon and a corner icon to its first child. A click, a
 * failure, hideBanner or the close icon tear the views down; ad events are reported to
 * AdStatReporter and forwarded to the caller's listener, while most video callbacks only log.
 */
package com.dalnezo.ad.vivo;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.dalnezo.ad.AdManager;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.UiHelper;
import com.dalnezo.sdk.stat.AdStatReporter;

import java.util.Random;

/**
 * 原生模板广告条
 */
public class NativeTplBannerAd implements UnifiedVivoNativeExpressAdListener, MediaListener {


    private Activity activity;
    /**
     * Created anew on each loadAd call, replacing the previous request object.
     */
    private UnifiedVivoNativeExpressAd nativeAd = null;
    /**
     * Set and decorated in onAdReady; hideBanner does not clear it.
     */
    private VivoNativeExpressView expressView;
    private RelativeLayout templateContainer;
    /**
     * Static, so every instance shares it: building a banner in one instance removes the container
     * another instance added, and hideBanner on any instance acts on that same container.
     */
    private static RelativeLayout bannerContainer;

    private INativeTplBannerAdListener listener;
    private String posId;
    /**
     * Inflated layout that holds templateContainer; rebuilt on every addBannerContainer call.
     */
    private View layoutView;

    /**
     * Only stores the references; nothing is requested until loadAd.
     */
    public NativeTplBannerAd(Activity activity, String posId, int width, int height, INativeTplBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }


    /**
     * Builds a fresh banner each time. Old containers are emptied and dropped only when they have
     * children, and the old banner container is taken off the activity.
     */
    private void addBannerContainer() {
        if (templateContainer != null && templateContainer.getChildCount() > 0) {
            try {
                templateContainer.removeAllViews();
                templateContainer = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // If the container is already detached, getParent returns null and the cast call throws;
        // the catch prints it and the field is then overwritten below.
        if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
            try {
                bannerContainer.removeAllViews();
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                bannerContainer = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            bannerContainer = new RelativeLayout(activity);
            // Inflated with a null root, so its size comes from the addView call below rather than
            // from the XML root's layout params.
            layoutView = LayoutInflater.from(activity).inflate(UiHelper.getLayoutId(activity, "ym_native_tpl_new_banner_layout"), null);
            // onAdReady adds the express view to this container, so this lookup must run before
            // it.
            templateContainer = layoutView.findViewById(UiHelper.getViewId(activity, "nativeNewTemplateBanner"));
            // Same dpAdapt(80, 360) call as in onAdReady, so the row and the ad's inner child get
            // equal heights.
            int height = UiHelper.dpAdapt(activity, 80, 360.0f);
            LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅 dpAdapt=" + height);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            bannerContainer.addView(layoutView, rlp);

            // Bottom gravity pins the container to the bottom edge, over the existing content.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.bottomMargin = 0;
            flp.gravity = Gravity.BOTTOM | Gravity.CENTER;

            // Each call adds one container to the activity's content view; the one before was taken
            // off above.
            activity.addContentView(bannerContainer, flp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the template, then empties and drops both containers, taking the banner container off
     * the activity. A container with no children keeps its reference. Errors are caught and
     * logged, never thrown to the caller.
     */
    public void hideBanner() {
        try {
            if (templateContainer != null) {
                // Hidden first, so the template disappears even when it has no children and the
                // removal branch below is skipped.
                templateContainer.setVisibility(View.INVISIBLE);
            }

            if (templateContainer != null && templateContainer.getChildCount() > 0) {
                try {
                    templateContainer.removeAllViews();
                    templateContainer = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                try {
                    bannerContainer.removeAllViews();
                    ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                    bannerContainer = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            LogUtil.e("C7SDK@NativeTplNew2BannerAd", "");
        }
    }

    /**
     * 配置广告位并加载广告
     */
    public void loadAd() {
        try {
            AdParams.Builder builder = new AdParams.Builder(posId);
            builder.setVideoPolicy(1);
            // Landscape uses the screen height divided by 3.5 and truncated, e.g. 1080 gives 308;
            // portrait uses the full screen width. If the result is 0 or less, no width is passed
            // to the builder.
            int newExpressWidth = 0;
            if (UiHelper.isLandscape(activity)) {
                newExpressWidth = (int) (UiHelper.getScreenHeight(activity) / 3.5f);
            } else {
                newExpressWidth = UiHelper.getScreenWidth(activity);
            }

            if (newExpressWidth > 0) {
                LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅 screenHeight=" + (newExpressWidth));
                builder.setNativeExpressWidth(newExpressWidth);
            }

            // This object is passed as the listener, so the result arrives in the onAd methods
            // below; an exception while building or loading is only printed and never reaches the
            // caller's listener.
            nativeAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), this);
            nativeAd.loadAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅被点击");
        // The banner is torn down on the first click, before the click is reported and forwarded.
        hideBanner();
        AdStatReporter.getInstance().reportEvent("NATIVE_TPL_BANNER", "CLICK", posId, 0, "");
        listener.onAdClick();
    }

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅被关闭");
        // Only the template is emptied here; the banner container stays on the activity until the
        // next addBannerContainer or hideBanner call removes it.
        if (templateContainer != null) {
            try {
                templateContainer.setVisibility(View.INVISIBLE);
                templateContainer.removeAllViews();
            } catch (Exception ex) {

            }
        }

        AdStatReporter.getInstance().reportEvent("NATIVE_TPL_BANNER", "CLOSE", posId, 0, "");
        listener.onAdClose();
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅加载失败:" + vivoAdError.getCode()+":"+vivoAdError.toString());
        hideBanner();
        // Load failures are reported under the SHOW event with the SDK's code and message;
        // onAdShow reports SHOW with code 0.
        AdStatReporter.getInstance().reportEvent("NATIVE_TPL_BANNER", "SHOW", posId, vivoAdError.getCode(), vivoAdError.getMsg());
        listener.onAdFailed(vivoAdError.getCode(), vivoAdError.getMsg());
    }

    @Override
    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅加载成功");
        expressView = vivoNativeExpressView;
        // The caller is told the ad is ready before the views exist; addBannerContainer then
        // rebuilds both containers, so templateContainer below refers to the fresh one.
        listener.onAdReady();
        addBannerContainer();

        // Routes the express view's video callbacks to the MediaListener methods below.
        expressView.setMediaListener(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        templateContainer.addView(expressView, rlp);

        // The decorations below cast the express view's first child to FrameLayout; with no
        // children the view is shown undecorated.
        if (expressView.getChildCount() > 0) {
            int height = UiHelper.dpAdapt(activity, 80, 360.0f);
            // Only the inner child gets a white background.
            expressView.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);

            if(((FrameLayout)expressView.getChildAt(0)).getChildCount()>0){
                ((FrameLayout)expressView.getChildAt(0)).getChildAt(0).setBackgroundColor(Color.WHITE);
            }

            // The inner child gets wrap width, the same dpAdapt height as the row, bottom-centre
            // gravity, and zero margins and padding.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.height = height;
            flp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            flp.setMargins(0, 0, 0, 0);
            expressView.getChildAt(0).setLayoutParams(flp);
            expressView.getChildAt(0).setPadding(0, 0, 0, 0);
            LogUtil.e("C7SDK@NativeTplNew2BannerAd", "hight=========" + height);

            expressView.getChildAt(0).setId(10003);
            // Close icon, 20 dp square at the child's top right, using the ym_btn_close drawable
            // looked up by name.
            ImageView closeImageView = new ImageView(activity);//创建一个ImageView
            FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(UiHelper.dip2px(activity, 20), UiHelper.dip2px(activity, 20));
            flp2.gravity = Gravity.RIGHT;
            closeImageView.setImageResource(UiHelper.getDrawableId(activity, "ym_btn_close"));

            ((FrameLayout) expressView.getChildAt(0)).addView(closeImageView, flp2);
            // 按配置的概率决定关闭按钮是否可点击关闭
            boolean touchClsHideFlag = (AdManager.getInstance().getNativeBannerTouchClsClickRate() <= 0 ||
                    AdManager.getInstance().getNativeBannerTouchClsClickRate() > 100 || new Random().nextInt(100) + 1 > AdManager.getInstance().getNativeBannerTouchClsClickRate());

            // The flag is true when the configured rate is outside 1..100 or a roll of 1..100
            // exceeds it. With a rate of 30, rolls 31..100 attach the listener, so about 70% of
            // the time the icon closes the banner and otherwise tapping it does nothing.
            if (touchClsHideFlag) {
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideBanner();
                    }
                });
            }

            // A second 20 dp icon at the bottom right, never given a click listener.
            ImageView flagImageView = new ImageView(activity);//创建一个ImageView
            FrameLayout.LayoutParams flp3 = new FrameLayout.LayoutParams(UiHelper.dip2px(activity, 20), UiHelper.dip2px(activity, 20));
            flp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            flagImageView.setImageResource(UiHelper.getDrawableId(activity, "ym_new_cover"));

            ((FrameLayout) expressView.getChildAt(0)).addView(flagImageView, flp3);
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅曝光");
        AdStatReporter.getInstance().reportEvent("NATIVE_TPL_BANNER", "SHOW", posId, 0, "");
        listener.onAdShow();
    }

    @Override
    public void onVideoCached() {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅 onVideoCached................");
    }

    @Override
    public void onVideoCompletion() {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅 onVideoStart................");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        // Among the media callbacks only this one is forwarded to the caller; the others just log.
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅 onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
        listener.onMediaVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
    }

    @Override
    public void onVideoPause() {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅 onVideoPause................");
    }

    @Override
    public void onVideoPlay() {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅 onVideoPlay................");
    }

    @Override
    public void onVideoStart() {
        LogUtil.e("C7SDK@NativeTplNew2BannerAd", "原生模板横幅 onVideoStart................");
    }
}
