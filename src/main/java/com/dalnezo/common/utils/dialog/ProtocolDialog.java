/*
 * Shows a consent dialog for the user agreement and privacy policy, stores the user's answer in
 * SettingSp, and reports that answer to AnalyticsReporter. show() reads the style and both URLs
 * from SdkConfig into static fields, builds the dialog from a layout, and wires its four views.
 * The two link views either open a second HTML dialog through showProtocolDialog or start
 * PrivacyPolicyActivity through openPrivacyPolicy. The agree and disagree views save the flag that
 * isUserAgreeAgreement reads, call the listener, and dismiss the dialog kept in the static
 * protocolDialog field.
 */
package com.dalnezo.common.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnezo.analytics.AnalyticsReporter;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.core.SdkChannelBridge;
import com.dalnezo.sdk.core.SdkConfig;
import com.dalnezo.sdk.activity.PrivacyPolicyActivity;
import com.dalnezo.sdk.channel.vivo.unionads.R;

public class ProtocolDialog {

    /**
     * Holds the consent dialog most recently shown by show(). Because it is static, a second call
     * to show() replaces it, and both buttons of either dialog then dismiss only the newer one.
     */
    private static AlertDialog protocolDialog;
    /**
     * The confirm button of a detail dialog dismisses whatever this field holds, which is the
     * detail dialog opened last.
     */
    private static AlertDialog detailDialog;
    /**
     * Both URL fields are overwritten from SdkConfig on every show() call, and the click handlers
     * read them when clicked, not when the dialog was built.
     */
    private static String agreementUrl ;    //用户协议
    private static String privacyUrl ;      //隐私政策

    /**
     * Reads the persisted answer under the key "privacy_policy_agree", the same key
     * setUserAgreeAgreement writes.
     */
    public static boolean isUserAgreeAgreement(){
        return SettingSp.getInstance().getBooleanValue("privacy_policy_agree");
    }

    public static void setUserAgreeAgreement(boolean isAgreement){
        SettingSp.getInstance().setBooleanValue("privacy_policy_agree",isAgreement);
    }

    /**
     * The context is cast to Activity, so it must be one. Any exception while building or showing
     * is caught and printed, and then no dialog appears and the listener is never called.
     */
    public static void show(final Context context, final ProtocolDialogListener listener){

        try {
            String gameCpName = SettingSp.getInstance().getStringValue("game_cp_name");
            LogUtil.i("C7SDK@ProtocolDialog", "GameCpName->" + gameCpName);
            final int showStyle = SdkConfig.getInstance().getShowStyle();
            LogUtil.i("C7SDK@ProtocolDialog", "ShowStyle->" + showStyle);
            agreementUrl = SdkConfig.getInstance().getAgreementUrl();
            privacyUrl = SdkConfig.getInstance().getPrivacyUrl();
            LogUtil.i("C7SDK@ProtocolDialog", "AgreementUrl->" + agreementUrl);
            LogUtil.i("C7SDK@ProtocolDialog", "PrivacyUrl->" + privacyUrl);

            // Only style 2 initialises the bridge with the stored game_cp_name, and only that
            // style lets the link handlers ask the bridge for inline text.
            if (showStyle == 2) {
                SdkChannelBridge.getInstance().init(context, gameCpName);
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DuiaAlertDialogBackground);
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.ttt_protocol_dialog_layout,null);

            TextView agreementView = view.findViewById(R.id.text5);
            agreementView.setClickable(true);
            agreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the click time before the user leaves to read the text. The privacy
                    // link does the same.
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    // With style 2 and non-empty text from the bridge, the text opens in a dialog
                    // titled 用户协议. With an empty result or any other style, agreementUrl opens in
                    // PrivacyPolicyActivity.
                    if (showStyle == 2){
                        String data = SdkChannelBridge.getInstance().getContent("getUserAgreement");
                        if(!TextUtils.isEmpty(data)){
                            showProtocolDialog(context,"用户协议",data);
                        }else {
                            openPrivacyPolicy(context, agreementUrl);
                        }
                    } else {
                          openPrivacyPolicy(context, agreementUrl);
                    }
                }
            });

            TextView privacyView = view.findViewById(R.id.text7);
            privacyView.setClickable(true);
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingSp.getInstance().setLongValue("splash_close_time_millis", System.currentTimeMillis());
                    if (showStyle == 2){
                        String data = SdkChannelBridge.getInstance().getContent("getPrivacyPolicy");
                        if(!TextUtils.isEmpty(data)){
                            showProtocolDialog(context,"隐私政策",data);
                        } else {
                           openPrivacyPolicy(context, privacyUrl);
                        }
                    } else {
                        openPrivacyPolicy(context, privacyUrl);
                    }
                }
            });

            TextView disagreeView = view.findViewById(R.id.dialog_no);
            disagreeView.setClickable(true);
            disagreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the answer as false before calling the listener, so a listener that
                    // checks isUserAgreeAgreement already sees the new value.
                    setUserAgreeAgreement(false);
                    AnalyticsReporter.reportPrivacyAgree(context, false);
                    listener.onDisagree();
                    if (protocolDialog != null) {
                        protocolDialog.dismiss();
                    }
                }
            });

            view.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the answer first, then reports it, then fires onPrivacyAgreed, then
                    // tells the listener.
                    setUserAgreeAgreement(true);
                    AnalyticsReporter.reportPrivacyAgree(context, true);
                    AnalyticsReporter.onPrivacyAgreed(context);
                    listener.onAgree();
                    if (protocolDialog != null) {
                        protocolDialog.dismiss();
                    }
                }
            });

            // Not cancelable, so the back key does not close the dialog and only the agree or
            // disagree view ends it.
            builder.setView(view).setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Stored after show(), so the button handlers find this dialog when they are clicked.
            protocolDialog = dialog;
            final Window window = dialog.getWindow();
            if (dialog != null && window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    // The size and centring are applied after show(), once the window exists.
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                    window.setAttributes(params);
                }
            }
            dialog.setCanceledOnTouchOutside(false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the content as HTML in a second dialog over the first. The context must be an Activity.
     * The back key closes it but an outside touch does not.
     */
    public static void showProtocolDialog(final Context context, final String title,final String content) {
        // The context is cast to Activity here too.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DuiaAlertDialogBackground);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.ttt_dialog_protocol_detail,null);
        TextView titleView = view.findViewById(R.id.dialog_detail_title);
        TextView contentView = view.findViewById(R.id.dialog_detail_content);

        // Html.fromHtml turns the markup into styled text. No movement method is set, so links in
        // the content are not clickable.
        Spanned span = Html.fromHtml(content);
        SpannableStringBuilder messageSS = new SpannableStringBuilder(span);
        titleView.setText(title);
        contentView.setText(messageSS);

        // Cancelable, so the back key closes this dialog, while setCanceledOnTouchOutside(false)
        // below blocks outside touches.
        builder.setView(view).setCancelable(true);
        AlertDialog dialog = builder.show();
        // Overwrites the shared static field, so only the newest detail dialog can be dismissed by
        // a confirm button.
        detailDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (dialog != null && window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        }
        view.findViewById(R.id.dialog_btn_detail_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailDialog != null) {
                    detailDialog.dismiss();
                }
            }
        });
    }

    /**
     * Passes the URL to PrivacyPolicyActivity under the extra key "url", with no null check, and
     * starts the activity from the given context.
     */
    private static void openPrivacyPolicy(final Context context, String url){
        final Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, PrivacyPolicyActivity.class);
        context.startActivity(intent);
    }
}
