/*
 * The constructor sets the clear button's first visibility from the field's text and makes it
 * empty the field. afterTextChanged then updates that visibility on each edit, so the watcher must
 * also be added to the same EditText.
 */
package com.pelneria.mobile.commons.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows the clear button of an input field while the field holds text; tapping it empties the
 * field.
 */
public class LFTextWatcher implements TextWatcher {
	/**
	 * Null is allowed; the watcher then does nothing.
	 */
	private final TextView clear;

	public LFTextWatcher(final EditText edit, TextView clear) {
		this.clear = clear;
		if (clear != null) {
			clear.setVisibility(edit.length() > 0 ? View.VISIBLE : View.GONE);
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Emptying the text runs afterTextChanged, which hides the button.
					edit.setText("");
				}
			});
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (clear != null) {
			clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
