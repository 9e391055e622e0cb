/*
 * Reads the trimmed URL field and starts one of three screens with it, putting the URL under the
 * extra key that screen reads. open also sends the URL as video_title and page_title, so whichever
 * screen starts has a title.
 */
package com.dallalor.videoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.nemosofts.AppCompatActivity;

import com.dallalor.videoplayer.R;

/**
 * Launcher: a URL field that opens the typed URL in the stream player, the web player or the
 * browser. An empty field opens nothing.
 */
public class MainActivity extends AppCompatActivity {

    public EditText urlInput;

    @Override
    public final int k() {
        return R.layout.activity_main;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urlInput = findViewById(R.id.url_input);
        findViewById(R.id.btn_play).setOnClickListener(view -> open(ExoPlayerActivity.class, "video_url"));
        findViewById(R.id.btn_web_player).setOnClickListener(view -> open(WebViewPlayerActivity.class, "streamUrl"));
        findViewById(R.id.btn_browser).setOnClickListener(view -> open(WebBrowserActivity.class, "web_url"));
    }

    /**
     * urlKey must match what the target screen reads: video_url for the stream player, streamUrl
     * for the web player, web_url for the browser. Because the text is trimmed first, a field
     * holding only spaces also opens nothing.
     */
    public final void open(Class<?> screen, String urlKey) {
        String url = urlInput.getText().toString().trim();
        if (url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra(urlKey, url);
        intent.putExtra("video_title", url);
        intent.putExtra("page_title", url);
        startActivity(intent);
    }
}
