/*
 * Tests WebViewPlayerActivity, started with streamUrl and is_player, against
 * WebBrowserActivityTest's shared server URL and its online() switch. It covers the first load
 * with a desktop user agent and JavaScript, the offline error and retry, and the two back paths.
 */
package com.dallalor.videoplayer.activity;

import static android.view.View.*;
import static com.dallalor.videoplayer.activity.WebBrowserActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.dallalor.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WebViewPlayerActivityTest {

    static WebViewPlayerActivity start(boolean isPlayer) {
        return Robolectric.buildActivity(WebViewPlayerActivity.class, new Intent().putExtra("streamUrl", url).putExtra("is_player", isPlayer)).setup().get();
    }

    @Test
    public void loadsStream() {
        WebViewPlayerActivity a = start(false);
        assertEquals(url, shadowOf(a.webView).getLastLoadedUrl());
        // The stream page is expected to load with a Windows desktop user agent.
        assertTrue(a.webView.getSettings().getUserAgentString().contains("Windows NT"));
        assertTrue(a.webView.getSettings().getJavaScriptEnabled());
        shadowOf(a.webView).getWebChromeClient().onProgressChanged(a.webView, 100);
        assertEquals(GONE, a.progressBar.getVisibility());
    }

    @Test
    public void offlineErrorAndRetry() {
        online(false);
        WebViewPlayerActivity a = start(false);
        // Offline, both the WebView and the spinner are hidden and only the error view shows.
        assertEquals(GONE, a.webView.getVisibility());
        assertEquals(GONE, a.progressBar.getVisibility());
        assertEquals(1, a.errorContainer.getChildCount());
        online(true);
        a.findViewById(R.id.btn_retry).performClick();
        assertEquals(url, shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void backExits() {
        WebViewPlayerActivity a = start(false);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Equality means FLAG_ACTIVITY_CLEAR_TOP is the only flag set when back leaves an
        // is_player false screen for MainActivity.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(a.isFinishing());
        a = start(true);
        // With is_player true, back only finishes and starts nothing.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
