/*
 * Two-button dialog callback, with one method for each button.
 */
package com.dalnezo.common.utils.dialog;

/**
 * YmDialogAlert按钮回调：确定按钮 onAgree，取消按钮 onExit
 */
public interface YmDialogOnClickListener {
    void onAgree();

    void onExit();
}
