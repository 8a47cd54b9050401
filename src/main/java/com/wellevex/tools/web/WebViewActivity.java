/*
 * Carries calls both ways between the game page and a subclass. A page call arrives on the
 * WebView's bridge thread, is parsed into a GameEnum and a JSONObject, and reaches the subclass's
 * jsToApp on the UI thread; the subclass answers by running the page's appToJs function. onCreate
 * builds the WebView and adds the bridge before initData runs and before the first load.
 */
package com.wellevex.tools.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellevex.tools.Game.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Activity that shows the game page in one WebView. The page calls the app through
 * window.AndroidApp.jsToApp(type, paramsJson); the app answers through the page's appToJs(type,
 * success, message).
 */
public abstract class WebViewActivity extends Activity {
    public enum GameEnum {
        INIT, LOGIN, LOGOUT, PAY, ROLEUPGRADE, CREATEROLE, EXIT, ENTERGAME
    }

    protected String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The interface takes effect with the next page load, so it must be added before loadUri
        // if the first page is to see AndroidApp.
        webView.addJavascriptInterface(new JsBridge(), "AndroidApp");
        setContentView(webView);
        // initData runs after setContentView and before the first load, so url must be ready when
        // it returns.
        initData();
        loadUri(url);
    }

    /**
     * Sets url and starts whatever must run before the page loads.
     */
    protected abstract void initData();

    public abstract void exit();

    protected abstract void jsToApp(GameEnum type, JSONObject params);

    protected void loadUri(String uri) {
        webView.loadUrl(uri);
    }

    /**
     * Loads the bare game url again, without the login params.
     */
    protected void Logout() {
        loadUri(url);
    }

    /**
     * The JSON object's pairs as key=value joined by &, with the values URL-encoded.
     */
    protected String getDataStrParams(String json) {
        StringBuilder query = new StringBuilder();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Worked example: {"uid":"U1","username":"Ann Lee"} gives uid=U1&username=Ann+Lee.
                // URLEncoder turns a space into + and = into %3D, keys are not encoded, and pairs
                // follow the JSONObject's key order.
                query.append(query.length() == 0 ? "" : "&").append(key).append('=')
                        .append(URLEncoder.encode(object.getString(key), "UTF-8"));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            // Bad JSON is logged and gives an empty string, so the caller still gets a usable
            // query.
            LogUtils.e("getDataStrParams: " + e);
        }
        return query.toString();
    }

    protected void appToJs(GameEnum type, boolean success, String message) {
        // quote escapes the message so it stays one JavaScript string literal: INIT, true and ""
        // give appToJs("INIT",true,"").
        webView.evaluateJavascript("appToJs(" + JSONObject.quote(type.name()) + "," + success + ","
                + JSONObject.quote(message) + ")", null);
    }

    private class JsBridge {
        @JavascriptInterface
        public void jsToApp(String type, String params) {
            final GameEnum callType;
            final JSONObject json;
            try {
                // valueOf is case-sensitive, so "login" or an unknown type is logged and the call
                // is dropped, as is params that is not a JSON object.
                callType = GameEnum.valueOf(type);
                json = new JSONObject(params);
            } catch (JSONException | IllegalArgumentException e) {
                LogUtils.e("jsToApp: " + type + " " + e);
                return;
            }
            // The interface method runs off the UI thread, and the WebView and any dialogs may
            // only be touched on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.jsToApp(callType, json);
                }
            });
        }
    }
}
