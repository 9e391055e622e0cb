/*
 * Shows a web page in an in-app WebView with an address bar, an external-browser button, a copy
 * button and a desktop/mobile toggle. The current address lives in the static webUrl. loadPage,
 * retry, copy, open-in-browser and the mode toggle all read it, and the search and bookmark result
 * callbacks overwrite it before reloading. Tapping the address bar opens WebSearchActivity
 * prefilled with webUrl, and its returned search_url is loaded through searchLauncher. onCreate
 * must look up webView, urlText and errorContainer before calling setDesktopMode or loadPage,
 * since both use those fields.
 */
package com.dallalor.videoplayer.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackPressedCallback;
import androidx.nemosofts.AppCompatActivity;
import androidx.nemosofts.utils.NetworkUtils;

import com.dallalor.videoplayer.R;

import common.BannerAds;
import listeners.BrowserWebViewClient;
import listeners.ProgressChromeClient;

public class WebBrowserActivity extends AppCompatActivity {

    public WebView webView;
    public FrameLayout errorContainer;
    public ImageView actionButton;
    /**
     * Static, so it outlives this screen; onDestroy clears it when it still points at this
     * screen's view.
     */
    public static TextView urlText;
    /**
     * Static and shared by every instance of this screen; the most recent intent or result
     * callback to assign it wins.
     */
    public static String webUrl = "";
    public String pageTitle = "";
    public String subtitle = "";
    /**
     * Current user-agent mode; only setDesktopMode changes it, so the toggle button can read it
     * back after switching.
     */
    public Boolean desktopMode = false;

    /**
     * Rewrites the current user agent rather than building a new one, swapping the mobile markers
     * for reversed spellings in desktop mode and back again otherwise. Each direction is
     * idempotent because the swapped tokens no longer match a second time. Wide viewport and
     * overview mode follow the flag, and webUrl is reloaded so the page is fetched again with the
     * new agent.
     */
    public final void setDesktopMode(boolean desktopMode) {
        WebSettings webSettings = webView.getSettings();

        String newUserAgent;
        if (desktopMode) {
            newUserAgent = webSettings.getUserAgentString()
                    .replace("Mobile", "eliboM")
                    .replace("Android", "diordnA");
        } else {
            newUserAgent = webSettings.getUserAgentString()
                    .replace("eliboM", "Mobile")
                    .replace("diordnA", "Android");
        }

        webSettings.setUserAgentString(newUserAgent);
        webSettings.setUseWideViewPort(desktopMode);
        webSettings.setLoadWithOverviewMode(desktopMode);

        this.desktopMode = desktopMode;
        loadPage(webUrl);
    }

    public final void loadPage(String web_url) {
        try {
            // These are substring checks anywhere in the URL, so any address containing one of
            // these texts hides the banner. If the layout has no adView, the exception is logged
            // and loading continues.
            if (web_url.contains("youtu.be") || web_url.contains("youtube.com") || web_url.contains("google.com")) {
                findViewById(R.id.adView).setVisibility(View.GONE);
            } else {
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            Log.e("WebBrowserActivity", "Error ads", e);
        }
        // The load is issued even when offline; the error panel below only covers the WebView.
        webView.loadUrl(web_url);

        // display the url
        if (web_url.contains("http://")) {
            urlText.setText(web_url.replace("http://", ""));
        } else if (web_url.contains("https://")) {
            urlText.setText(web_url.replace("https://", ""));
        } else {
            urlText.setText(web_url);
        }
        if (NetworkUtils.isConnected(this)) {
            webView.setVisibility(View.VISIBLE);
            errorContainer.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated retries from stacking several error panels.
            errorContainer.removeAllViews();
            @SuppressLint("InflateParams")
            View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_error, null);
            ((TextView) dialogView.findViewById(R.id.error_msg)).setText(getString(R.string.msg_no_internet));
            // Retry reads the static webUrl when clicked, so it reloads whatever address is
            // current then, not necessarily the argument of this call.
            dialogView.findViewById(R.id.btn_retry).setOnClickListener(view -> loadPage(webUrl));
            errorContainer.addView(dialogView);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // set view
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        try {
            setTitle("");
        }catch (Exception e){
            Log.e("WebBrowserActivity", "Error title", e);
        }

        // get intent data
        Intent i = getIntent();
        // web_url is required: loadPage dereferences it outside its try block, so a missing extra
        // ends in a NullPointerException.
        webUrl = i.getStringExtra("web_url");
        pageTitle = i.getStringExtra("page_title");

        urlText = findViewById(R.id.url_text);
        // The search screen receives the current address; its answer comes back through
        // searchLauncher.
        urlText.setOnClickListener(view -> searchLauncher.launch(
                new Intent(this, WebSearchActivity.class).putExtra("web_url", webUrl)));
        actionButton = findViewById(R.id.action_button);
        errorContainer = findViewById(R.id.error_container);
        ProgressBar bar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.web_view);

        // set webView settings
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new BrowserWebViewClient(1));

        // client for webChrome
        webView.setWebChromeClient(new ProgressChromeClient(this, bar));

        // Both first- and third-party cookies are accepted so sites that rely on them behave as in
        // a normal browser.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().setAcceptCookie(true);

        // Applies the initial mobile settings explicitly and, through setDesktopMode, already
        // issues one load of webUrl before the loadPage call below.
        setDesktopMode(desktopMode);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // Form-data and password saving are wrapped so that a failure here is only logged.
        try {
            webSettings.setSaveFormData(true);
            webSettings.setSavePassword(true);
        }catch (Exception e){
            Log.e("WebBrowserActivity", "Error storage", e);
        }

        // load page
        loadPage(webUrl);

        // string to uri
        actionButton.setOnClickListener(view -> {
            Toast.makeText(WebBrowserActivity.this, getString(R.string.open_in_browser), Toast.LENGTH_SHORT).show();
            // ACTION_VIEW hands the address to whatever app the system picks; if none can start,
            // the exception is logged and the screen stays.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            try {
                startActivity(browserIntent);
            } catch (Exception e) {
                Log.e("TAG", "error open browser", e);
            }
        });

        findViewById(R.id.btn_copy).setOnClickListener(view -> {
            // Copy the URL to the clipboard
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            assert clipboardManager != null;
            // Copies webUrl as currently stored in the static field.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Text", webUrl));

            Toast.makeText(WebBrowserActivity.this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
        });

        findViewById(R.id.btn_desktop_mode).setOnClickListener(view -> {
            // Switch desktop mode/browser view
            setDesktopMode(!desktopMode);
            if (desktopMode) {
                Toast.makeText(WebBrowserActivity.this, "Desktop Mode", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WebBrowserActivity.this, "Mobile Mode", Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout adView = findViewById(R.id.adView);
        new BannerAds(this).showBanner(adView, "post_details");

        // The back behaviour is delegated to BackPressedCallback and tied to this activity's
        // lifecycle.
        OnBackPressedCallback onBackPressedCallback = new BackPressedCallback(this, 4);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /*
    ** launch search activities
    */
    public final ActivityResultLauncher<Intent> searchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only RESULT_OK is acted on; WebSearchActivity finishes without a result on empty
                // input, which arrives here as a cancel and leaves the page unchanged.
                if (result.getResultCode() == RESULT_OK) {
                    assert result.getData() != null;
                    // The shared webUrl is replaced before loading so that retry, copy and
                    // open-in-browser use the new address.
                    webUrl = result.getData().getStringExtra("search_url");
                    assert webUrl != null;
                    loadPage(webUrl);
                }
            });

    /*
    ** launch bookmark activities
    */
    public final ActivityResultLauncher<Intent> bookmarkLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    assert result.getData() != null;
                    webUrl = result.getData().getStringExtra("bookmark_url");
                    assert webUrl != null;
                    loadPage(webUrl);
                }
            });

    @Override
    public final int k() {
        return R.layout.activity_web_browser;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops any in-flight load once the screen is no longer visible.
        webView.stopLoading();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume undoes it.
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
        // Releases the WebView; it must not be used after this.
        webView.destroy();
        // The static field must not keep this destroyed screen's views reachable.
        if (urlText == findViewById(R.id.url_text)) urlText = null;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow first steps back through the WebView history and leaves the
        // screen only when there is no earlier page. For example, after following two links, two
        // taps go back and a third finishes.
        if (id == android.R.id.home) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
