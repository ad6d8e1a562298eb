/*
 * Lets the user pick an event to publish into a group. onCreate takes the group from the app cache
 * using the long "objectId" extra, styles the search box and puts a pull-to-refresh list, backed
 * by an adapter over the shared events list, into the container. It then issues a single request
 * to "me/groups". hasMore always returns false and setPage does nothing, so the list is loaded
 * once and never paged. Choosing an event starts PrivatePublishActivity with both the event and
 * the group.
 */
package me.soltarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.soltarix.dao.dto.EventWopp;
import me.soltarix.dao.dto.Wopp;

import unnamed.ChoosePrivateCreateClickListener;
import unnamed.SearchQueryListener;
import unnamed.PrivateEventsLoadTask;
import unnamed.SearchableEventAdapter;
import unnamed.Analytics;
import unnamed.PullRefreshController;
import unnamed.PagedListHost;

public class ChoosePrivateActivity extends WoppActivity implements PagedListHost {

	/**
	 * The adapter gets this same list object, and loaders reach it through getEvents, so it must
	 * exist before loadPage runs.
	 */
	private List<EventWopp> events;
	private SearchableEventAdapter adapter;
	private PullRefreshController listView;
	private ImageView backButton;

	private SearchView searchView;
	private FrameLayout container;
	private Wopp group;

	/**
	 * Public static accessors let helper classes in other packages read this activity's private
	 * fields.
	 */
	public static List getEvents(ChoosePrivateActivity activity) {
		return activity.events;
	}

	public static SearchableEventAdapter getAdapter(ChoosePrivateActivity activity) {
		return activity.adapter;
	}

	public static PullRefreshController getListView(ChoosePrivateActivity activity) {
		return activity.listView;
	}

	public static Wopp getGroup(ChoosePrivateActivity activity) {
		return activity.group;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			// The group is resolved from the app-wide cache by its long key rather than passed as
			// an object in the intent.
			group = (Wopp) WoppApp.getCachedObject(intent.getExtras()
					.getLong("objectId"));
		}

		// Setup custom UI.
		setContentView(R.layout.activity_choose_private);
		searchView = (SearchView) this.findViewById(R.id.search_value);
		backButton = (ImageView) this.findViewById(R.id.back);
		container = (FrameLayout) this.findViewById(R.id.list_container);

		// Update SearchView text styles.
		int searchTextViewId = searchView.getContext().getResources().getIdentifier(
				"android:id/search_src_text", null, null);
		TextView searchTextView = (TextView) searchView
				.findViewById(searchTextViewId);
		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "GothamRnd-Book.ttf");
		searchTextView.setTypeface(tf);
		searchTextView.setTextColor(Color.parseColor("#FFFFFF"));
		searchTextView.setHintTextColor(Color
				.parseColor("#C0C0C0"));

		backButton.setOnClickListener(new ChoosePrivateCreateClickListener(
				this));

		// The list and adapter are built before loadPage so the load has somewhere to put its
		// results.
		events = new ArrayList<EventWopp>();
		adapter = new SearchableEventAdapter(this, events, true);
		listView = new PullRefreshController(this, true);

		container.addView(listView.getRootView());

		loadPage();

		// The query listener is registered after the first load has been started.
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance(this).logScreen("SelectPrivateEvent");
	}

	public void onEventSelected(EventWopp selected) {
		Intent intent = new Intent(this, PrivatePublishActivity.class);
		// The event travels as the value returned by WoppApp.cacheObject rather than as the object
		// itself.
		intent.putExtra("event", WoppApp.cacheObject(selected));
		intent.putExtra("objectId", group.keyId);
		// Request code 11 identifies the publish screen's result.
		launchCascadeActivity(intent, 11);
	}

	@Override
	public Activity getHostActivity() {
		return this;
	}

	@Override
	public void loadPage() {
		// int limit, int offset, int minWopps
		Map<String, String> params = new TreeMap<String, String>();
		// All three parameters, named limit, offset and minWopps in the note above, are sent as
		// "0"; TreeMap keeps the keys in sorted order.
		params.put("limit", "0");
		params.put("offset", "0");
		params.put("minWopps", "0");

		new PrivateEventsLoadTask(this, getHostActivity(), "me/groups", params)
				.start();
	}

	@Override
	public boolean hasMore() {
		// Returning false tells the list host that no further page exists after the single load.
		return false;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setPage(int page) {
	}

}
