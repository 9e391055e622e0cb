/*
 * Lets the user type a query or address, turns plain text into a Google search URL, stores it in
 * the recent list, and returns it to the caller as search_url. The input is prefilled from the
 * web_url extra, and the clear button starts visible only when that prefill is non-empty.
 * recentStore is created first in onCreate because both submitSearch and the clear-recent button
 * write to it. The recent entries are kept in items and shown through adapter in resultsList.
 */
package com.dallalor.videoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.nemosofts.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.videoplayer.R;

import java.util.ArrayList;

import common.BannerAds;
import common.DatabaseHelper;
import listeners.LoadTask;
import adapter.RecentAdapter;
import watchers.SearchTextWatcher;

public class WebSearchActivity extends AppCompatActivity {

    public EditText searchInput;
    public ImageView clearButton;
    public RecyclerView resultsList;
    public ArrayList items;
    public RecentAdapter adapter;
    public DatabaseHelper recentStore;

    @Override
    public final int k() {
        return R.layout.activity_web_search;
    }

    /**
     * An empty field finishes without calling setResult, so the caller sees a cancel.
     * Whitespace-only text is not empty and is searched.
     */
    public final void submitSearch() {
        if (! searchInput.getText().toString().isEmpty()) {
            String search = searchInput.getText().toString();
            // Text containing a scheme anywhere is returned as-is. Otherwise it is URL-encoded
            // into a query: typing cats and dogs yields the q parameter cats%20and%20dogs.
            if (!search.contains("http://") && !search.contains("https://")) {
                // build search parameters
                search = "https://www.google.com/search" + "?q=" + Uri.encode(search);
            }
            try {
                // A failure to record the entry is only logged; the result is still returned.
                recentStore.addRecent(search);
            }catch (Exception e){
                Log.e("WebSearchActivity", "Error add to recent", e);
            }


            // handle all list
            Intent intent = new Intent();
            intent.putExtra("search_url", search);
            setResult(Activity.RESULT_OK, intent);
        }
        // Runs in both cases, closing the screen with or without a result.
        finish();
    }

    @SuppressLint({"ClickableViewAccessibility", "NotifyDataSetChanged"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recentStore = new DatabaseHelper(this);
        // set the top back button click
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        // get intent data
        Intent intent = getIntent();
        // May be null when the caller passes no address.
        String search = intent.getStringExtra("web_url");

        searchInput = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.btn_clear);

        // set clear button
        if (search == null || search.isEmpty()) {
            if (clearButton.getVisibility() == View.VISIBLE) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (clearButton.getVisibility() == View.INVISIBLE) {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        // set the search as in edit text
        searchInput.setText(search);

        // handling enter key on soft keyboard (on enter pressed perform the search operation)
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action submits; other editor actions fall through to
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
                return true;
            }
            return false;
        });

        // textChanged listener to change the clear button visibility
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 1));

        // click action for clear button
        clearButton.setOnClickListener(view -> {
            // Clears the field and hides the clear button, since there is nothing left to clear.
            searchInput.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        });

        // clear text from the search input
        findViewById(R.id.btn_clear_text).setOnClickListener(view -> searchInput.setText(""));

        // Focusing the field lets the user start typing at once.
        searchInput.requestFocus();

        items = new ArrayList<>();
        resultsList = findViewById(R.id.list_results);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        resultsList.setLayoutManager(mLayoutManager);
        resultsList.setItemAnimator(new DefaultItemAnimator());

        new LoadTask(this, 3).execute();

        // Clears the stored entries, then the in-memory list, then refreshes, so the visible list
        // matches the store. adapter must already be non-null when this is pressed.
        findViewById(R.id.btn_clear_recent).setOnClickListener(view -> {
            recentStore.clearRecent();
            items.clear();
            adapter.notifyDataSetChanged();
        });

        LinearLayout adView = findViewById(R.id.adView);
        new BannerAds(this).showBanner(adView, "search_page");
    }

}
