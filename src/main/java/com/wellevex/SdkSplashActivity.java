/*
 * Shows the SDK's splash screen as the launch step; when it ends, MyMainActivity is started and
 * this activity finishes, so back does not return here.
 */
package com.wellevex;

import android.content.Intent;
import android.os.Bundle;

import com.quicksdk.QuickSdkSplashActivity;

public class SdkSplashActivity extends QuickSdkSplashActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSplashStop() // 启动页结束，开始游戏流程
    {
        Intent in = new Intent(this, MyMainActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    public int getBackgroundColor() {//如不需要更改启动页背景颜色则返回0
        return 0;
    }

}
