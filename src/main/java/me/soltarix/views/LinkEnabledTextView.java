/*
 * Text view that turns parts of its text into clickable links. setTextWithLinks runs five patterns
 * over a SpannableString in a fixed order, each adding LinkSpans with a type number: 0 mention, 1
 * hashtag, 2 URL, 3 e-mail, 4 phone. The result becomes the text, and a click on a span calls the
 * listener with this view, the matched text and that type.
 */
package me.soltarix.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LinkClickListener;

/**
 * TextView whose mentions, hashtags, web URLs, e-mail addresses and phone numbers are clickable
 * spans reporting to a LinkClickListener. The caller installs the LinkMovementMethod.
 */
public class LinkEnabledTextView extends TextView {

	private static final Pattern MENTION = Pattern.compile("@\\w+");
	private static final Pattern HASHTAG = Pattern.compile("#\\w+");

	/**
	 * May be null; clicks then do nothing.
	 */
	private LinkClickListener listener;

	public LinkEnabledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTextLinkClickListener(LinkClickListener listener) {
		this.listener = listener;
	}

	/**
	 * E-mail addresses are marked first, so their "@" and domain don't also become a mention or
	 * a URL; a later match overlapping an earlier one is skipped.
	 */
	public void setTextWithLinks(String text) {
		SpannableString spannable = new SpannableString(text);
		addLinks(spannable, Patterns.EMAIL_ADDRESS, 3);
		addLinks(spannable, Patterns.WEB_URL, 2);
		addLinks(spannable, MENTION, 0);
		addLinks(spannable, HASHTAG, 1);
		// Phone numbers are matched last, so digits already inside a URL, mention or hashtag are
		// not linked a second time.
		addLinks(spannable, Patterns.PHONE, 4);
		setText(spannable);
	}

	private void addLinks(SpannableString spannable, Pattern pattern, int type) {
		Matcher m = pattern.matcher(spannable);
		while (m.find()) {
			// A match gets a span only if no LinkSpan already overlaps its range.
			if (spannable.getSpans(m.start(), m.end(), LinkSpan.class).length == 0) {
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
				// its edges.
				spannable.setSpan(new LinkSpan(m.group(), type), m.start(), m.end(),
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private class LinkSpan extends ClickableSpan {
		private final String text;
		private final int type;

		LinkSpan(String text, int type) {
			this.text = text;
			this.type = type;
		}

		@Override
		public void onClick(View widget) {
			// The outer view's listener is read at click time, so a listener set after the text
			// still receives clicks.
			if (listener != null) {
				listener.onLinkClick(LinkEnabledTextView.this, text, type);
			}
		}
	}
}
