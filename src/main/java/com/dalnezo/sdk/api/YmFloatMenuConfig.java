package com.dalnezo.sdk.api;

/**
 * 悬浮菜单配置
 */
public class YmFloatMenuConfig {
    public boolean enableFloatMenu;
    /**
     * px from the top; 0 or less means the default
     */
    public int marginTop;

    public YmFloatMenuConfig(boolean enableFloatMenu, int marginTop) {
        this.enableFloatMenu = enableFloatMenu;
        this.marginTop = marginTop;
    }
}
