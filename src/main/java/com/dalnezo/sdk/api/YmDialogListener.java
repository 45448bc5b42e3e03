/*
 * Tells the caller whether an SDK dialog ended in confirm or cancel.
 */
package com.dalnezo.sdk.api;

/**
 * SDK弹窗结果回调
 */
public interface YmDialogListener {
    void onConfirm();

    void onCancel();
}
