/*
 * Single callback telling the game whether an ad earned its reward.
 */
package com.dalnezo.ad;

/**
 * 广告结果回调，由游戏Activity实现
 */
public interface IAdListener {
    void onReward(boolean isReward);
}
