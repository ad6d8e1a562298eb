package me.soltarix.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LinkClickListener;

@RunWith(RobolectricTestRunner.class)
// The view needs only a Context, not the app's Application.
@Config(application = Application.class)
public class LinkEnabledTextViewTest {

	@Test
	public void eachLinkReportsItsTextAndType() {
		LinkEnabledTextView view = new LinkEnabledTextView(RuntimeEnvironment.getApplication(), null);
		final List<String> clicks = new ArrayList<String>();
		view.setOnTextLinkClickListener(new LinkClickListener() {
			@Override
			public void onLinkClick(View v, String text, int type) {
				clicks.add(type + ":" + text);
			}
		});
		view.setTextWithLinks("hi @bob #party http://x.example a@b.example 5551234");

		Spanned text = (Spanned) view.getText();
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		// in text order, so the e-mail's "@b" and "b.example" are no extra links
		java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
		for (ClickableSpan span : spans) {
			span.onClick(view);
		}
		assertEquals("[0:@bob, 1:#party, 2:http://x.example, 3:a@b.example, 4:5551234]", clicks.toString());
	}
}
