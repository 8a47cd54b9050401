package com.quicksdk.notifier;

/**
 * Stand-in for the channel SDK's InitNotifier: the answer the app registers with QuickSDK.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
