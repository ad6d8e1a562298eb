/*
 * Comment box that completes words as they are typed. init must be called after construction: it
 * creates a user adapter and an event adapter, installs the space tokenizer and sets the user
 * adapter. Each time filtering starts, performFiltering reads the first character of the current
 * word, swaps in the matching adapter and hands on to the default filtering.
 */
package me.soltarix.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import unnamed.EventListAdapter;
import unnamed.FilterableListAdapter;
import unnamed.UserListAdapter;

/**
 * Comment box that completes the word being typed: "@" words with users, "#" words with events.
 */
public class AutoCompleteTextBook extends MultiAutoCompleteTextView {

	/**
	 * Null until init runs.
	 */
	private UserListAdapter userAdapter;
	private EventListAdapter eventAdapter;

	public AutoCompleteTextBook(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		// The context must be an Activity, or these casts throw.
		userAdapter = new UserListAdapter((Activity) getContext());
		eventAdapter = new EventListAdapter((Activity) getContext());
		setTokenizer(new SpaceTokenizer());
		// Filtering runs only while an adapter is set.
		setAdapter(userAdapter);
	}

	@Override
	protected void performFiltering(CharSequence text, int start, int end, int keyCode) {
		// The word's first character picks the adapter; other words get no suggestions.
		char first = start < end ? text.charAt(start) : ' ';
		FilterableListAdapter adapter = first == '@' ? userAdapter : first == '#' ? eventAdapter : null;
		if (adapter == null) {
			dismissDropDown();
			return;
		}
		// The adapter is set only when it differs from the one already in place.
		if (getAdapter() != adapter) {
			setAdapter(adapter);
		}
		super.performFiltering(text, start, end, keyCode);
	}

	/**
	 * Words are separated by spaces; a chosen suggestion is followed by one.
	 */
	private static class SpaceTokenizer implements Tokenizer {
		@Override
		public int findTokenStart(CharSequence text, int cursor) {
			// Walks back from the cursor to just after the previous space, or to 0. For "a @bo"
			// with the cursor at 5 it returns 2.
			int i = cursor;
			while (i > 0 && text.charAt(i - 1) != ' ') {
				i--;
			}
			return i;
		}

		@Override
		public int findTokenEnd(CharSequence text, int cursor) {
			// Walks forward to the next space or to the end. For "@bo x" with the cursor at 0 it
			// returns 3.
			int i = cursor;
			while (i < text.length() && text.charAt(i) != ' ') {
				i++;
			}
			return i;
		}

		@Override
		public CharSequence terminateToken(CharSequence text) {
			// A space is appended every time, even if the text already ends in one.
			return text + " ";
		}
	}
}
