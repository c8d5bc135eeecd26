/*
 * Implemented by callers of HttpUtil; for each request exactly one of its two methods runs.
 */
package com.cyvanix.tebiancommunityemployee_android.utils.callback;

/**
 * Reply of an HttpUtil call, on the main thread: the body, or the error text.
 */
public interface HttpCallBack {
    void onSuccess(String result);

    void onFailure(String error);
}
