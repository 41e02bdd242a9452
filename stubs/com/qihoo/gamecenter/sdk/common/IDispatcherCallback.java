package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the channel SDK's answer callback: data is the answer as JSON text.
 */
public interface IDispatcherCallback {
    void onFinished(String data);
}
