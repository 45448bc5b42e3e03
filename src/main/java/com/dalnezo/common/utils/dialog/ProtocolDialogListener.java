/*
 * Reports whether the user agreed to or declined the privacy agreement dialog.
 */
package com.dalnezo.common.utils.dialog;

/**
 * 隐私协议弹窗回调
 */
public interface ProtocolDialogListener {
    void onAgree();

    void onDisagree();
}
