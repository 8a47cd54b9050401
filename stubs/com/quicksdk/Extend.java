package com.quicksdk;

import android.app.Activity;

/**
 * Stand-in for the channel SDK's Extend: supports the real-name function 105 and keeps its callback
 * for the one playing the channel to answer.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();
    private BaseCallBack callBack;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int funcType) {
        return funcType == 105;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
        this.callBack = callBack;
    }

    public BaseCallBack getCallBack() {
        return callBack;
    }
}
