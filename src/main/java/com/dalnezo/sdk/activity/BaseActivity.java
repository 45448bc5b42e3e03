/*
 * Fixes the creation order for subclasses: the layout from getLayoutRes is set before initView
 * looks up views, and doInit runs last, after both.
 */
package com.dalnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 基础Activity：设置布局，然后 initView()，再 doInit()
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initView();
        doInit();
    }

    protected abstract int getLayoutRes();

    protected void initView() {
    }

    protected abstract void doInit();
}
