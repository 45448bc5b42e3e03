/*
 * Video ad playback callbacks from caching through completion; errors carry a code and message.
 */
package com.dalnezo.ad.vivo;

/**
 * 视频广告播放回调
 */
public interface IMediaListener {
    void onVideoCached();

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoError(int code, String message);

    void onVideoCompletion();
}
