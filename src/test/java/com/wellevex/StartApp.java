package com.wellevex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app from its launcher under Robolectric, playing the host's and the channel's part
 * only: grants the phone permission, lets the splash end and answers the login with one user.
 * Prints the pages that the WebView loads and the calls sent to the page. Not part of the tests
 * (its name matches none of surefire's patterns): run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private String page;
    private String call;

    @Test
    public void start() {
        // Phone state alone lets the activity init without a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SdkSplashActivity splash = Robolectric.setupActivity(SdkSplashActivity.class);
        System.out.println("launcher: " + splash.getClass().getName() + " shows the splash");
        // Runs the splash's 1000 ms delay, after which it starts the next activity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash ended, finishing " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());
        // Built from the splash's intent, as a launcher would start it.
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class, next).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        show(webView);
        System.out.println("channel: login answered with uid U1, username Player One, token Tok1");
        // The login answer reloads the page with uid, username and token as query params.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("U1", "Player One", "Tok1"));
        show(webView);
    }

    private void show(WebView webView) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The shadow keeps only the last call, so a call is printed only when it changed.
        if (js != null && !js.equals(call)) {
            System.out.println("sent to page: " + (call = js));
        }
        String url = shadowOf(webView).getLastLoadedUrl();
        // Never null here: onCreate already loaded the game url.
        if (!url.equals(page)) {
            System.out.println("page loaded: " + (page = url));
        }
    }
}
