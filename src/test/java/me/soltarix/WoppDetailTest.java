package me.soltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import me.soltarix.views.LinkEnabledTextView;

import unnamed.WoppApi;

/** The wopp detail, opened as the profile grid and deep links open it, against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestEnv.FrameworkFilter.class)
public class WoppDetailTest {

	@BeforeClass
	public static void server() {
		TestEnv.api();
	}

	private String slug;

	@After
	public void leave() {
		TestEnv.closeActivities();
	}

	@Before
	public void seed() throws Exception {
		TestEnv.login(RuntimeEnvironment.getApplication(), "ann", "secret");
		// the device's part: every clip plays for 3 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		if (TestEnv.api().store().account("bob") == null)
			TestEnv.api().store().addAccount("bob", "pw", "Bob", "bob@example.org");
		upload("first clip");
		slug = upload("second clip");
		upload("third clip");
	}

	/** Bob posts a wopp to "beach" as the app's upload does (multipart), and returns its slug. */
	private static String upload(String description) {
		return TestEnv.upload("bob", "pw", "beach", description);
	}

	static WoppDetailActivity open(String slug) {
		MainActivity main = TestEnv.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
		TestEnv.settle();
		WoppApi.openEvent(main, slug);
		TestEnv.settle();
		Intent intent;
		while ((intent = shadowOf(main).getNextStartedActivity()) != null
				&& !intent.getComponent().getClassName().equals(WoppDetailActivity.class.getName()))
			;
		WoppDetailActivity detail = TestEnv.open(WoppDetailActivity.class, intent).get();
		TestEnv.settle();
		return detail;
	}

	private static List<String> texts(View v, List<String> into) {
		if (v instanceof TextView && v.isShown())
			into.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), into);
		return into;
	}

	private static List<String> screen(WoppDetailActivity detail) {
		return texts(detail.getWindow().getDecorView(), new ArrayList<String>());
	}

	@Test
	public void openedOnItsWoppAndCommented() throws Exception {
		PublishTest.call("POST", "wopps/" + slug + "/comments", "{\"text\":\"nice\"}");
		WoppDetailActivity detail = open(slug);
		List<String> shown = screen(detail);
		assertTrue(shown.toString(), shown.contains("second clip") && shown.contains("nice"));

		detail.textBook.setText("   ");
		detail.findViewById(R.id.btn_submit_comment).performClick();
		TestEnv.settle();
		assertEquals("Comment is empty", ShadowToast.getTextOfLatestToast());
		detail.textBook.setText("hello");
		detail.findViewById(R.id.btn_submit_comment).performClick();
		TestEnv.settle();
		String comments = PublishTest.call("GET", "wopps/" + slug + "/comments", null);
		assertEquals(2, new JSONObject(comments).getJSONArray("data").length());
		assertTrue(screen(detail).toString(), screen(detail).contains("hello"));
	}

	@Test
	public void wowThenUnwow() throws Exception {
		WoppDetailActivity detail = open(slug);
		detail.findViewById(R.id.like_panel).performClick();
		TestEnv.settle();
		assertTrue(PublishTest.call("GET", "wopps/" + slug, null).contains("\"hasWow\":true"));
		detail.findViewById(R.id.like_panel).performClick();
		TestEnv.settle();
		assertTrue(PublishTest.call("GET", "wopps/" + slug, null).contains("\"hasWow\":false"));
	}

	private static LinkEnabledTextView linked(View v, String start) {
		if (v instanceof LinkEnabledTextView && ((TextView) v).getText().toString().startsWith(start))
			return (LinkEnabledTextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (linked(((ViewGroup) v).getChildAt(i), start) != null)
					return linked(((ViewGroup) v).getChildAt(i), start);
		return null;
	}

	@Test
	public void descriptionLinksOpenWhatTheyName() throws Exception {
		WoppDetailActivity detail = open(upload("hi @bob #party http://x.example a@b.example 5551234"));
		LinkEnabledTextView text = linked(detail.getWindow().getDecorView(), "hi @bob");
		Spanned spanned = (Spanned) text.getText();
		ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		Arrays.sort(spans, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
		List<String> opened = new ArrayList<String>();
		for (ClickableSpan span : spans) {
			span.onClick(text);
			TestEnv.settle();
			Intent i = shadowOf(detail).getNextStartedActivity();
			if (Intent.ACTION_CHOOSER.equals(i.getAction()))
				i = i.getParcelableExtra(Intent.EXTRA_INTENT);
			opened.add(i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getData());
		}
		assertEquals("[.ProfileActivity, .EventDetailActiviy, android.intent.action.VIEW http://x.example, "
				+ "android.intent.action.SEND null, android.intent.action.DIAL tel:5551234]", opened.toString());
	}
}
