/*
 * Immutable pair of an ad position id and the int gravity used to place that ad; both are set once
 * in the constructor.
 */
package com.dalnezo.ad;

/**
 * 广告位ID及其展示位置
 */
public class YmAdPosSet {
    private final String posId;
    private final int gravity;

    public YmAdPosSet(String posId, int gravity) {
        this.posId = posId;
        this.gravity = gravity;
    }

    public String getPosId() {
        return posId;
    }

    public int getGravity() {
        return gravity;
    }
}
