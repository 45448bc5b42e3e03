/*
 * Builds a reusable alert dialog from ym_dialog_alert with a title, an HTML message, an optional
 * image and one or two buttons, all set through chained setters. bindData copies the stored fields
 * into the views and runs from onCreate and from every show(). It also rewrites each link in the
 * message so that a tap shows the agreement or privacy text. That text comes from SdkChannelBridge
 * when the bridge returns some, and otherwise from PrivacyPolicyActivity with a URL chosen from
 * the stored game_cp_name. The bottom buttons only forward to YmDialogOnClickListener and never
 * dismiss the dialog themselves.
 */
package com.dalnezo.common.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.core.SdkChannelBridge;
import com.dalnezo.sdk.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;

public class YmDialogAlert extends Dialog implements View.OnKeyListener{

    /**
     * Used to start activities and show toasts from link taps, and to initialise the bridge.
     * showAgreementDetail casts it to Activity.
     */
    private Context context;
    private String title;
    private String message;
    private String positive;
    private String negativeText;
    private Button negativeButton;
    private Button positiveButton;
    private TextView titleView;
    private TextView messageView;
    private ImageView imageView;
    /**
     * For these three ints, -1 means not set. The colours are applied when set.
     */
    private int positiveBackgroundColor = -1;
    private int positiveTextColor = -1;
    private int imageResId = -1;
    /**
     * True by default, which hides the negative button and its divider. Call setSingle(false) to
     * show both buttons.
     */
    private boolean single = true;
    private View dividerView;
    /**
     * Both buttons call this listener only when it is non-null, and neither button closes the
     * dialog, so the listener must dismiss it.
     */
    public YmDialogOnClickListener onClickBottomListener;
    /**
     * Both URL fields are recomputed by bindData whenever the message is non-empty, and the link
     * taps read them when tapped.
     */
    private String  agreementUrl ;    //用户协议
    private String  privacyUrl ;      //隐私政策
    /**
     * Holds the last detail dialog so that its confirm button can dismiss it.
     */
    private AlertDialog detailDialog = null;

    public YmDialogAlert(Context context) {
        super(context, R.style.YmAlertDialog);
        this.context = context;
    }
    public int getImageResId() {
        return imageResId;
    }

    public String getMessage() {
        return message;
    }

    public String getNegative() {
        return negativeText;
    }

    public String getPositive() {
        return positive;
    }

    public int getPositiveBackgroundColor() {
        return positiveBackgroundColor;
    }

    public int getPositiveTextColor() {
        return positiveTextColor;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSingle() {
        return single;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and initViews must run before bindData and bindClickListeners,
        // because those two use the view fields.
        setContentView(R.layout.ym_dialog_alert);
        setCanceledOnTouchOutside(false);
        initViews();
        bindData();
        bindClickListeners();
        String gameCpName = SettingSp.getInstance().getStringValue("game_cp_name");
        // The bridge is initialised after the first bind, but link taps reach it only later, when
        // the user taps.
        SdkChannelBridge.getInstance().init(context, gameCpName);
    }

    /**
     * Setters only store values and return this for chaining. A change made after creation appears
     * on the next show(), which binds again.
     */
    public YmDialogAlert setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public YmDialogAlert setMessage(String message) {
        this.message = message;
        return this;
    }

    public YmDialogAlert setNegative(String negative) {
        this.negativeText = negative;
        return this;
    }

    public YmDialogAlert setOnClickBottomListener(YmDialogOnClickListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    public YmDialogAlert setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public YmDialogAlert setPositiveBackgroundColor(int positiveBackgroundColor) {
        this.positiveBackgroundColor = positiveBackgroundColor;
        return this;
    }

    public YmDialogAlert setPositiveTextColor(int positiveTextColor) {
        this.positiveTextColor = positiveTextColor;
        return this;
    }

    public YmDialogAlert setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public YmDialogAlert setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        // On the first call, super.show() triggers onCreate, which binds once, and then this binds
        // again. Later calls rebind so that setter changes made in between appear.
        super.show();
        bindData();
    }

    private void initViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        imageView = findViewById(R.id.image);
        dividerView = findViewById(R.id.column_line);
    }

    private void bindData() {
        // An empty or null title hides the title view rather than leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {

            // A non-empty game_cp_name selects URLs from SDKUtils, and an empty one falls back to
            // the two fixed default URLs.
            String gameCpName = SettingSp.getInstance().getStringValue("game_cp_name");
            LogUtil.i("C7SDK@YmDialogAlert", "gameCpName=" + gameCpName);
            if(!TextUtils.isEmpty(gameCpName)){
                agreementUrl = SDKUtils.getAgreementUrl(gameCpName);
                privacyUrl = SDKUtils.getPrivacyUrl(gameCpName);
            }else {
                agreementUrl = "https://docs.example/doc/user-agreement";
                privacyUrl = "https://docs.example/doc/privacy-policy";
            }
            LogUtil.i("C7SDK@YmDialogAlert", "agreementUrl=" + agreementUrl);
            LogUtil.i("C7SDK@YmDialogAlert", "privacyUrl=" + privacyUrl);
            Spanned span = Html.fromHtml(message);
            SpannableStringBuilder messageSS = new SpannableStringBuilder(span);
            // Uses span.length() as the end, which equals the builder's length, because the
            // builder copies span.
            URLSpan[] urlSpans = messageSS.getSpans(0, span.length(), URLSpan.class);

            // Each URLSpan is replaced by a ClickableSpan over the same range with the same flags.
            // The URLSpan is then removed, so the tap runs only the handler below and does not
            // also open the raw href.
            for (URLSpan urlSpan : urlSpans) {
                int start = messageSS.getSpanStart(urlSpan);
                int end = messageSS.getSpanEnd(urlSpan);
                int flags = messageSS.getSpanFlags(urlSpan);
                final String url = urlSpan.getURL();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // With no network connection, the tap shows a toast and goes no further.
                        if (!SDKUtils.isNetworkConnected(context)) {
                            SDKUtils.showToast(context, "请连接网络后打开！");
                            return;
                        }

                            // Only the exact href "UserAgreement.html" selects the agreement. Any
                            // other href, including a real web URL, selects the privacy policy
                            // path.
                            if(url.equals("UserAgreement.html")){
                                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                                String data =  SdkChannelBridge.getInstance().getContent("getUserAgreement");
                                // Non-empty text from the bridge is shown in a detail dialog. An
                                // empty result opens agreementUrl in PrivacyPolicyActivity
                                // instead.
                                if (!TextUtils.isEmpty(data)) {
                                    showAgreementDetail(context,"用户协议",data);
                                }else {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", agreementUrl);
                                    intent.setClass(context, PrivacyPolicyActivity.class);
                                    context.startActivity(intent);
                                }

                            }else {
                                SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                                String data =  SdkChannelBridge.getInstance().getContent("getPrivacyPolicy");
                                if (!TextUtils.isEmpty(data)) {
                                    showAgreementDetail(context,"隐私政策",data);
                                }else {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", privacyUrl);
                                    intent.setClass(context, PrivacyPolicyActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                    }
                };

                messageSS.setSpan(clickableSpan,start,end,flags);
                messageSS.removeSpan(urlSpan);
            }
            messageView.setLinksClickable(true);
            // LinkMovementMethod is what passes taps on the text to the ClickableSpans. Without it
            // the spans are drawn but never fire.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(messageSS);

        }

        // Colours are only ever applied, never reset. Setting one back to -1 later keeps the
        // colour already on the button.
        if (positiveBackgroundColor != -1) {
            positiveButton.setBackgroundColor(positiveBackgroundColor);
        }
        // An empty or null label falls back to 确定, and the negative button below falls back to 取消.
        if (!TextUtils.isEmpty(positive)) {
            positiveButton.setText(positive);
        } else {
            positiveButton.setText("确定");
        }
        if (positiveTextColor != -1) {
            positiveButton.setTextColor(positiveTextColor);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("取消");
        }

        if (imageResId != -1) {
            imageView.setImageResource(imageResId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Single mode hides both the negative button and the divider. Two-button mode shows both.
        if (single) {
            dividerView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound once in onCreate. The handlers read onClickBottomListener when clicked, so a listener
     * set after creation is still used.
     */
    private void bindClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onAgree();
                }

            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onExit();
                }
            }
        });
    }

    private void showAgreementDetail(final Context context, final String title,final String content) {
        // Builds the same detail dialog as ProtocolDialog.showProtocolDialog, but keeps it in this
        // instance's own field.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DuiaAlertDialogBackground);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.ttt_dialog_protocol_detail,null);
        TextView detailTitleView = view.findViewById(R.id.dialog_detail_title);
        TextView detailContentView = view.findViewById(R.id.dialog_detail_content);

        Spanned span = Html.fromHtml(content);
        SpannableStringBuilder messageSS = new SpannableStringBuilder(span);
        detailTitleView.setText(title);
        detailContentView.setText(messageSS);

        builder.setView(view).setCancelable(true);
        // builder.show() creates and displays the dialog in one step. Cancelable plus no outside
        // touch means only the back key or the confirm button closes it.
        detailDialog = builder.show();
        detailDialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.dialog_btn_detail_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailDialog != null) {
                    detailDialog.dismiss();
                }
            }
        });

    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }

}
