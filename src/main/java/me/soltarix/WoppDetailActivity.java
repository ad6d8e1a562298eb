/*
 * Shows the wopps of one line, one per page, in a horizontal TimelineRow pager. WoppDetailAdapter
 * feeds the pager from the PagingWopps that WoppApp returns for the wopplineId extra. Launch
 * extras give the start position, size and ordering. Action panels get click listeners, and some
 * are hidden when the user is logged out or the first wopp is private. The details and media
 * panels swap with a flip animation. Code outside the class drives the swap through the static
 * accessors and setFlipped, and a back press while flipped flips back instead of leaving.
 */
package me.soltarix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.dao.dto.WoppAction;
import me.soltarix.views.AutoCompleteTextBook;

import unnamed.EventTitleClickListener;
import unnamed.CommentFocusClickListener;
import unnamed.ShareDialogClickListener;
import unnamed.AddToEventClickListener;
import unnamed.PostActionClickListener;
import unnamed.BaseListAdapter;
import unnamed.WoppDetailAdapter;
import unnamed.Analytics;
import unnamed.WoppApi;
import unnamed.TimelineRow;
import unnamed.ListRefresher;
import unnamed.LinkClickListener;

public class WoppDetailActivity extends WoppActivity implements ListRefresher,
		LinkClickListener {

	private TimelineRow<BaseListAdapter<Wopp>> pager;
	private WoppDetailAdapter adapter;
	private PagingWopps paging;

	private View detailsPanel;
	private View mediaPanel;
	private ImageView avatarImage;

	/**
	 * Start position passed to pager.bind.
	 */
	private int index;
	/**
	 * Key for WoppApp.getPagingWopp; -1 selects the current paging rather than a list entry.
	 */
	private int wopplineId;
	private int size;
	private String orderBy;
	/**
	 * orderBy and orderType are only forwarded to the adapter.
	 */
	private String orderType;

	public AutoCompleteTextBook textBook;
	/**
	 * True while the media panel replaces the details panel; set through setFlipped and cleared in
	 * onBackPressed.
	 */
	private boolean flipped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wopp_detail);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			index = b.getInt("index");
			wopplineId = b.getInt("wopplineId");
			paging = WoppApp.getPagingWopp(wopplineId);
			size = b.getInt("size");
			orderBy = b.getString("orderBy");
			orderType = b.getString("orderType");
		}
		Point p = WoppApp.getScreenSize();
		// Pager width is the full screen width in pixels.
		pager = new TimelineRow<BaseListAdapter<Wopp>>(this, p.x, "WoppDetail",
				this);

		adapter = new WoppDetailAdapter(this, paging, orderBy, orderType,
				wopplineId);
		pager.bind(index, adapter, size);
		FrameLayout detailHolder = (FrameLayout) findViewById(R.id.holder);
		detailHolder.addView(pager);

		textBook = (AutoCompleteTextBook) findViewById(R.id.textBook);
		detailsPanel = findViewById(R.id.details_panel);
		mediaPanel = findViewById(R.id.media_panel);
		avatarImage = (ImageView) findViewById(R.id.avatar_owner);

		View addPanel = findViewById(R.id.add_panel);
		View trashPanel = findViewById(R.id.trash_panel);
		View likePanel = findViewById(R.id.like_panel);
		View commentPanel = findViewById(R.id.comment_panel);
		final TextView btnEventTitle = (TextView) findViewById(R.id.btn_wopplineTitle);
		final TextView btnSubmitComment = (TextView) findViewById(R.id.btn_submit_comment);

		// Taken from the first wopp of the paging, not the current page, so the paging must not be
		// empty.
		btnEventTitle.setText(WoppApp.eventLabel(paging.getData().get(0).event));

		// With no IME action and multi-line input, Enter adds a new line instead of triggering an
		// editor action.
		textBook.setImeOptions(EditorInfo.IME_ACTION_NONE);
		textBook.setSingleLine(false);
		textBook.init();

		btnEventTitle.setOnClickListener(new EventTitleClickListener(this));
		// The string given to PostActionClickListener selects the action: "wows" for like,
		// "rewopps" for the trash panel, "comments" for submit. Logged-out users lose the like,
		// trash and comment panels, but share and avatar stay active.
		if (WoppApi.isLoggedIn()) {
			likePanel.setOnClickListener(new PostActionClickListener(this,
					"wows"));

			trashPanel.setOnClickListener(new PostActionClickListener(this,
					"rewopps"));

			btnSubmitComment.setOnClickListener(new PostActionClickListener(
					this, "comments"));

			commentPanel.setOnClickListener(new CommentFocusClickListener(this));

		} else {
			likePanel.setVisibility(View.GONE);
			trashPanel.setVisibility(View.GONE);
			commentPanel.setVisibility(View.GONE);
		}
		addPanel.setOnClickListener(new ShareDialogClickListener(this));
		avatarImage.setOnClickListener(new AddToEventClickListener(this));

		// Privacy is judged from the first wopp only. A private line hides rewopp and share and
		// forces the comment area visible.
		if (paging.getData().get(0).isPrivate()) {

			btnEventTitle.setBackgroundResource(R.drawable.private_channel);
			trashPanel.setVisibility(View.GONE);
			addPanel.setVisibility(View.GONE);
			findViewById(R.id.fl_comment).setVisibility(View.VISIBLE);
			findViewById(R.id.content2).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance(this).logScreen("WoppDetail");
	}


	public static void flipPanels(WoppDetailActivity act, View gone,
			View visible) {
		act.animatePanels(gone, visible);
	}

	/**
	 * The outgoing view animates and is hidden; the incoming view is made visible before flip_in
	 * starts.
	 */
	private void animatePanels(View gone, View visible) {

		gone.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.flip_out));
		gone.setVisibility(View.GONE);
		visible.setVisibility(View.VISIBLE);
		visible.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.flip_in));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("Key", Integer.toHexString(keyCode));
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh() {
		// Swaps the like icon between full and empty based on whether the adapter reports the
		// current page view as wowed.
		if (adapter.isWowed(pager.getCurrentView())) {
			((ImageView) findViewById(R.id.like_count))
					.setImageResource(R.drawable.like_full);

		} else {
			((ImageView) findViewById(R.id.like_count))
					.setImageResource(R.drawable.like_button);

		}
	}

	@Override
	public void onBackPressed() {
		// While flipped, back restores the details panel and is consumed instead of closing the
		// activity.
		if (flipped) {
			flipped = false;
			animatePanels(mediaPanel, detailsPanel);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The static accessors below take the activity as an argument and expose its private state to
	 * code outside the class.
	 */
	public static TimelineRow getPager(WoppDetailActivity act) {
		return act.pager;
	}

	public static View getDetailsPanel(WoppDetailActivity act) {
		return act.detailsPanel;
	}

	public static View getMediaPanel(WoppDetailActivity act) {
		return act.mediaPanel;
	}

	public static WoppDetailAdapter getAdapter(WoppDetailActivity act) {
		return act.adapter;
	}

	public static PagingWopps getPagingWopps(WoppDetailActivity act) {
		return act.paging;
	}

	public static void setFlipped(WoppDetailActivity act,
			boolean flipped) {
		act.flipped = flipped;
	}

	@Override
	public void onLinkClick(View v, String text, int type) {
		// Type codes are 0 mention, 1 hashtag, 2 web link, 3 email address and 4 phone number. For
		// a mention such as "@user1", the text after the last '@' gives "user1".
		switch (type) {
		case 0:
			String userName = text.substring(text.lastIndexOf("@") + 1);
			WoppApi.openProfile(this, userName);
			break;
		case 1:
			String eventName = text.substring(text.lastIndexOf("#") + 1);
			// The event is created as public from the tag text alone. It reaches
			// EventDetailActiviy as a cacheObject key in the "event" extra, to be read back with
			// getCachedObject.
			EventWopp event = new EventWopp(eventName,
					"public");
			Intent intent = new Intent(this, EventDetailActiviy.class);
			intent.putExtra("event", WoppApp.cacheObject(event));
			launchCascadeActivity(intent);
			break;
		case 2:
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
			try {
				startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://" + text)));
			}
			break;
		case 3:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// The recipient goes in as a one-element array, and the chooser lets the user pick the
			// sending app.
			emailIntent.setType("application/octet-stream");
			String[] to = { text };
			emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(emailIntent, "Send Email"));
			break;
		case 4:
			try {
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL);
				dialIntent.setData(Uri.parse("tel:" + text));
				startActivity(dialIntent);
			} catch (ActivityNotFoundException activityException) {
				Log.d("h example", "Call failed", activityException);
			}
			break;
		}

	}

	public View getCurrentView() {
		return pager.getCurrentView();
	}

	public Wopp getCurrentWopp() {
		// The adapter maps the pager position to the index in the paging data.
		int woppIndex = adapter.getWoppIndexAt(pager.getCurrentPos());
		return paging.getData().get(woppIndex);
	}

	public void performAction(WoppAction action) {
		// Delegates to the adapter along with the view of the current page.
		adapter.deleteComment(action, getCurrentView());
	}

}
