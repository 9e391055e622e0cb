/*
 * Robolectric tests of the search screen: starting it with a web_url extra, submitting searches,
 * and listing, tapping, deleting and clearing stored recents. start builds the activity through
 * its lifecycle, search submits once and reads the finished activity's result, and
 * startWithRecents seeds the database and waits for the background load. Robolectric gives each
 * test a fresh application, so counts such as two saved searches come from that test alone.
 */
package com.dallalor.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.robolectric.RuntimeEnvironment;

import com.dallalor.videoplayer.activity.WebSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.DatabaseHelper;
import model.RecentItem;

@RunWith(RobolectricTestRunner.class)
public class WebSearchActivityTest {

    /**
     * setup() runs create, start and resume, so the activity has taken the web_url extra before
     * the test reads it.
     */
    static WebSearchActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSearchActivity.class);
        return Robolectric.buildActivity(WebSearchActivity.class, intent.putExtra("web_url", url)).setup().get();
    }

    /**
     * Each call starts its own activity with an empty URL. The activity must be finishing; the
     * result code must be -1 when a result intent came back and 0 when none did. Returns the
     * search_url extra, or null when there is no result.
     */
    static String search(String text) {
        WebSearchActivity activity = start("");
        activity.searchInput.setText(text);
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(result == null ? 0 : -1, shadowOf(activity).getResultCode());
        return result == null ? null : result.getStringExtra("search_url");
    }

    // recents a and b stored; waits for LoadTask to list them
    static WebSearchActivity startWithRecents() throws Exception {
        // This helper opens the same database file and writes both rows before the activity
        // starts, so LoadTask reads both.
        DatabaseHelper store = new DatabaseHelper(RuntimeEnvironment.getApplication());
        store.addRecent("https://a.test/");
        store.addRecent("https://b.test/");
        WebSearchActivity activity = start("x");
        // The background thread sets the adapter through runOnUiThread, so the loop sleeps to let
        // the thread run and idles the main looper to run the posted step.
        while (activity.adapter == null) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static View row(WebSearchActivity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which would throw here.
        return activity.resultsList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void inputShowsUrlAndClearButtonsEmptyIt() {
        // A non-empty extra fills the input and shows the clear button. Both the clearButton field
        // and btn_clear_text are clicked in turn, and each click empties the input and leaves the
        // button INVISIBLE.
        WebSearchActivity activity = start("https://e.test/");
        assertEquals("https://e.test/", activity.searchInput.getText().toString());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        activity.clearButton.performClick();
        assertEquals("", activity.searchInput.getText().toString());
        assertEquals(View.INVISIBLE, activity.clearButton.getVisibility());
        activity.searchInput.setText("dogs");
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        activity.findViewById(R.id.btn_clear_text).performClick();
        assertEquals("", activity.searchInput.getText().toString());
        assertEquals(View.INVISIBLE, activity.clearButton.getVisibility());
    }

    @Test
    public void searchReturnsUrlAndSavesIt() {
        // A plain word becomes a web search URL with the word as the q parameter, text with a
        // scheme comes back as is, and empty text gives no result. Only the two non-empty searches
        // are saved, so recent holds two rows.
        assertEquals("https://www.google.com/search?q=cats", search("cats"));
        assertEquals("http://site.test/a", search("http://site.test/a"));
        assertNull(search(""));
        assertEquals(2, new DatabaseHelper(RuntimeEnvironment.getApplication()).read("recent", RecentItem::new).size());
    }

    @Test
    public void recentsListedAndTappingOneReturnsIt() throws Exception {
        // Rows are newest first, so row 1 is a, the older recent; tapping it submits a and returns
        // it.
        WebSearchActivity activity = startWithRecents();
        assertEquals(2, activity.adapter.getItemCount());
        row(activity, 1).performClick();
        assertEquals("https://a.test/", shadowOf(activity).getResultIntent().getStringExtra("search_url"));
    }

    @Test
    public void deleteRemovesRecentAndToasts() throws Exception {
        WebSearchActivity activity = startWithRecents();
        // Row 0 is b, the newest. Deleting it leaves one item in the shared list and only a in the
        // table, and shows the deleted string as a toast.
        row(activity, 0).findViewById(R.id.row_delete).performClick();
        assertEquals(1, activity.items.size());
        assertEquals("https://a.test/", activity.recentStore.read("recent", RecentItem::new).get(0).url);
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearRecentEmptiesListAndStore() throws Exception {
        WebSearchActivity activity = startWithRecents();
        // Clearing empties both the adapter's list and the recent table.
        activity.findViewById(R.id.btn_clear_recent).performClick();
        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(activity.recentStore.read("recent", RecentItem::new).isEmpty());
    }
}
