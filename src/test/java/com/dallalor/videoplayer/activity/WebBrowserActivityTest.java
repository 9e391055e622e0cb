/*
 * Tests WebBrowserActivity against one loopback server that answers 200 with no body on every
 * path. ShadowWebView does not really load pages, so the tests read the last loaded URL from it
 * and call its WebViewClient and WebChromeClient callbacks by hand to move the activity on.
 * online() and url are shared with WebViewPlayerActivityTest through a static import.
 */
package com.dallalor.videoplayer.activity;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.*;
import android.view.*;
import android.webkit.WebSettings;
import android.widget.*;

import com.dallalor.videoplayer.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    /**
     * Started once when the class loads and shared by every test here and in
     * WebViewPlayerActivityTest. Nothing shown stops it.
     */
    static final String url = serve();

    static String serve() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * true installs a connected network of type 1, ConnectivityManager.TYPE_WIFI. false removes
     * the active network so the activity sees none.
     */
    static void online(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    WebBrowserActivity a;
    ShadowWebView web;

    WebBrowserActivity start() {
        a = Robolectric.buildActivity(WebBrowserActivity.class, new Intent().putExtra("web_url", url).putExtra("page_title", "Page")).setup().get();
        web = shadowOf(a.webView);
        return a;
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsPage() {
        start();
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(url.substring(7), text(R.id.url_text));
        assertEquals(VISIBLE, a.findViewById(R.id.adView).getVisibility());
        web.getWebChromeClient().onProgressChanged(a.webView, 100);
        assertEquals(GONE, a.findViewById(R.id.progressBar).getVisibility());
        // The bar is expected to follow the page that finished, not the one first requested.
        web.getWebViewClient().onPageFinished(a.webView, url + "/b");
        assertEquals(url.substring(7) + "/b", text(R.id.url_text));
        // A YouTube address is expected to hide the banner container that normal pages show.
        a.loadPage("https://youtu.be/x");
        assertEquals(GONE, a.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void offlineErrorAndRetry() {
        online(false);
        start();
        // Offline, the WebView is hidden and one error view is added to errorContainer. Retry
        // after going online brings the WebView back.
        assertEquals(GONE, a.webView.getVisibility());
        assertEquals(1, a.errorContainer.getChildCount());
        assertEquals(a.getString(R.string.msg_no_internet), text(R.id.error_msg));
        online(true);
        a.findViewById(R.id.btn_retry).performClick();
        assertEquals(VISIBLE, a.webView.getVisibility());
    }

    @Test
    public void desktopMode() {
        WebSettings s = start().webView.getSettings();
        String mobile = s.getUserAgentString();
        web.getWebViewClient().onPageFinished(a.webView, url + "/b");
        View mode = a.findViewById(R.id.btn_desktop_mode);
        // Switching to desktop is expected to drop Mobile and Android from the user agent, turn on
        // the wide viewport and overview mode, and reload the finished URL (/b). A second click
        // restores the original agent.
        mode.performClick();
        assertFalse(s.getUserAgentString().matches(".*(Mobile|Android).*"));
        assertTrue(s.getUseWideViewPort() && s.getLoadWithOverviewMode());
        assertEquals(url + "/b", web.getLastLoadedUrl());
        assertEquals("Desktop Mode", ShadowToast.getTextOfLatestToast());
        mode.performClick();
        assertEquals(mobile, s.getUserAgentString());
        assertEquals("Mobile Mode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyAndOpen() {
        // Copy takes the URL the activity started with, because no page finish has been reported
        // in this test.
        start().findViewById(R.id.btn_copy).performClick();
        assertEquals(url, a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals(a.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        a.actionButton.performClick();
        assertEquals(a.getString(R.string.open_in_browser), ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void homeAndBack() {
        start();
        // Three history entries leave "c" as the current page.
        for (String page : new String[] {"a", "b", "c"}) web.pushEntryToHistory(page);
        ViewGroup bar = a.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, whichever they are. Together they are
        // expected to move back exactly one entry, from c to b.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertEquals("b", a.webView.getOriginalUrl());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("a", a.webView.getOriginalUrl());
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchAndBookmarkResults() {
        start().findViewById(R.id.url_text).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(url, search.getStringExtra("web_url"));
        // receiveResult matches the launched intent, so this feeds the search result back. The
        // bookmark launcher works the same way with whatever intent it was launched with.
        shadowOf(a).receiveResult(search, WebBrowserActivity.RESULT_OK, new Intent().putExtra("search_url", url + "/found"));
        assertEquals(url + "/found", web.getLastLoadedUrl());
        Intent pick = new Intent("bookmarks");
        a.bookmarkLauncher.launch(pick);
        shadowOf(a).receiveResult(pick, WebBrowserActivity.RESULT_OK, new Intent().putExtra("bookmark_url", url + "/saved"));
        assertEquals(url + "/saved", web.getLastLoadedUrl());
    }
}
