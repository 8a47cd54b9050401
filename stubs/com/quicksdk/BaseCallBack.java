package com.quicksdk;

/**
 * Stand-in for the channel SDK's BaseCallBack: the answer to an Extend function call.
 */
public interface BaseCallBack {
    void onSuccess(Object... obj);

    void onFailed(Object... obj);
}
