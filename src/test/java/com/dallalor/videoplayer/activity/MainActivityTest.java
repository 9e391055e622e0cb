/*
 * First checks that an empty field starts nothing. Then, with one URL typed in, it clicks each of
 * the three buttons, checks the screen and extra key in the started intent, and builds that screen
 * from the intent to check that it stays open.
 */
package com.dallalor.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dallalor.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity opens each screen with the URL typed in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eachButtonStartsItsScreenWithTheTypedUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_play).performClick();
        assertNull("an empty field opens nothing", shadowOf(activity).getNextStartedActivity());

        String url = "file:///android_asset/none.mp4";
        activity.urlInput.setText(url);
        // These are parallel arrays: index i pairs a button with the screen it starts and the
        // extra key that screen reads.
        int[] buttons = {R.id.btn_play, R.id.btn_web_player, R.id.btn_browser};
        Class<?>[] screens = {ExoPlayerActivity.class, WebViewPlayerActivity.class, WebBrowserActivity.class};
        String[] keys = {"video_url", "streamUrl", "web_url"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(url, started.getStringExtra(keys[i]));
            // The cast is unchecked because buildActivity needs a concrete Activity class, which
            // is why the method suppresses that warning.
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get();
            assertFalse(screen.isFinishing());
        }
    }
}
