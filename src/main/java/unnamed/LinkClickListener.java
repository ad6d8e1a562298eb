/*
 * Callback for link taps that gives the tapped view, the link text and its type code.
 */
package unnamed;

import android.view.View;

/**
 * Receives a tap on a link of a LinkEnabledTextView. type: 0 mention, 1 hashtag, 2 web URL,
 * 3 e-mail, 4 phone number.
 */
public interface LinkClickListener {
	void onLinkClick(View v, String text, int type);
}
