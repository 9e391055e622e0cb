/*
 * Keeps the search screen's clear button in step with the input: INVISIBLE, keeping its space,
 * when the text is empty, and VISIBLE otherwise. Only afterTextChanged acts, so the button also
 * updates when code calls setText.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dallalor.videoplayer.activity.WebSearchActivity;

public class SearchTextWatcher implements TextWatcher {

    final WebSearchActivity activity;

    public SearchTextWatcher(WebSearchActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
