package com.quicksdk.notifier;

/**
 * Stand-in for the channel SDK's PayNotifier: the answer the app registers with QuickSDK.
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String extrasParams);

    void onCancel(String cpOrderID);
}
