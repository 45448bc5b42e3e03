/*
 * Gives each banner display strategy a fixed int code from 1 to 3.
 */
package com.dalnezo.ad;

/**
 * Banner展示策略
 */
public enum BannerStrategy {
    /**
     * 原生为主，模板填充
     */
    NATIVE_TEMPLATE(1),
    /**
     * 模板为主，原生填充
     */
    TEMPLATE_NATIVE(2),
    /**
     * 轮循展示
     */
    ROUND_ROBIN(3);

    /**
     * Explicit codes are used because ordinal() would give 0 to 2 instead.
     */
    private final int value;

    BannerStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
