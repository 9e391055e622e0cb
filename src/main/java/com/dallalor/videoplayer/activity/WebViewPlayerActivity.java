/*
 * Plays a stream by loading its URL in a full-screen, screen-on WebView that presents a fixed
 * desktop browser user agent. If there is no connection, it shows an error panel with a retry
 * button instead. The launching intent supplies streamUrl and the is_player flag, and exitPlayer
 * uses that flag to decide whether leaving also brings MainActivity back to the front. exitPlayer
 * is called from the back key in onKeyDown.
 */
package com.dallalor.videoplayer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.BackPressedCallback;
import androidx.nemosofts.AppCompatActivity;
import androidx.nemosofts.utils.NetworkUtils;

import com.dallalor.videoplayer.R;

import java.util.Objects;

import listeners.PlayerChromeClient;

public class WebViewPlayerActivity extends AppCompatActivity {

    public WebView webView;
    public String streamUrl;
    public FrameLayout errorContainer;
    public ProgressBar progressBar;
    /**
     * Set from the is_player extra; when false, leaving the player returns to MainActivity.
     */
    public Boolean isPlayer = false;

    @Override
    public final int k() {
        return R.layout.activity_webview_player;
    }

    /**
     * Connectivity is checked before each load, and the retry button calls this method again with
     * the same streamUrl.
     */
    public final void loadStream(){
        if (NetworkUtils.isConnected(WebViewPlayerActivity.this)) {
            webView.setVisibility(View.VISIBLE);
            // A missing streamUrl extra fails here with a NullPointerException instead of passing
            // null to the WebView.
            webView.loadUrl(Objects.requireNonNull(streamUrl));
            errorContainer.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            // The spinner is hidden because nothing is loading while offline.
            progressBar.setVisibility(View.GONE);

            // Removing old panels first keeps repeated retries from stacking them.
            errorContainer.removeAllViews();
            @SuppressLint("InflateParams")
            View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_error, null);
            ((TextView) dialogView.findViewById(R.id.error_msg)).setText(getString(R.string.msg_no_internet));
            dialogView.findViewById(R.id.btn_retry).setOnClickListener(view -> loadStream());
            errorContainer.addView(dialogView);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the display awake for playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        streamUrl = intent.getStringExtra("streamUrl");
        isPlayer = intent.getBooleanExtra("is_player", false);

        errorContainer = findViewById(R.id.error_container);
        webView = findViewById(R.id.web_view_player);
        progressBar = findViewById(R.id.pb_player);

        // A transparent background lets the layout behind show until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Keeps the WebView from taking focus.
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // A fixed desktop Chrome agent string, so the page is served as it would be to a desktop
        // browser rather than to this device's default WebView agent.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Safari/537.36");

        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new PlayerChromeClient(this, 1));

        loadStream();

        OnBackPressedCallback onBackPressedCallback = new BackPressedCallback(this, 5);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public final void onStop() {
        super.onStop();
        webView.stopLoading();
    }

    @Override
    public final void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    public final void exitPlayer(){
        // When not launched as a player, CLEAR_TOP brings MainActivity forward and removes the
        // activities stacked above an existing instance of it. Otherwise the player just finishes
        // and returns to whatever launched it.
        if (Boolean.FALSE.equals(isPlayer)) {
            Intent intent = new Intent(WebViewPlayerActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only key-down events are handled here; anything else goes to the default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.onKeyDown(keyCode, event);

        // Back is consumed so exitPlayer decides where the user lands.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayer();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
