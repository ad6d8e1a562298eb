/*
 * Hosts the main screen: a two-tab TabHost, an action-bar inbox badge, a search view and a
 * notifications overlay that can be toggled. The first tab shows a login fragment or a timeline
 * depending on the login state, and the second shows public events. setupTabs builds one
 * MainTabSpec per tab and stores them in the tabs map by tag. onTabChanged then creates, hides,
 * shows, attaches or detaches their fragments inside R.id.realtabcontent. onResume compares the
 * login state with the stored one and calls refreshTab1 to swap the first tab's fragment class
 * when it changed, so setupTabs must have run before either of those two uses the map.
 */
package me.soltarix;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.parse.PushService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.soltarix.fragment.LoginNewFragment;
import me.soltarix.service.FindFriendsService;

import unnamed.MainInboxClickListener;
import unnamed.MainVideoClickListener;
import unnamed.MainIntentRunnable;
import unnamed.MainFragmentClickListener;
import unnamed.MainTabContentFactory;
import unnamed.MainTabSpec;
import unnamed.Analytics;
import unnamed.WoppApi;
import unnamed.PublicEventsFragment;
import unnamed.EventTabsFragment;
import unnamed.MenuFragment;
import unnamed.TimelineFragment;
import unnamed.InboxCounter;

public class MainActivity extends WoppActivity implements TabHost.OnTabChangeListener {


	/**
	 * Per-tab specs keyed by tag ("Tab1", "Tab2"); setupTabs fills it, and onTabChanged and
	 * refreshTab1 read it.
	 */
	private final Map<String, MainTabSpec> tabs = new HashMap<String, MainTabSpec>();


	/**
	 * Login state seen at the last check; onResume compares it with a fresh WoppApi.isLoggedIn()
	 * to detect a login or logout.
	 */
	private boolean loggedIn;

	/**
	 * Spec whose fragment is currently shown; it is null until the first onTabChanged call, so
	 * that call hides nothing.
	 */
	private MainTabSpec currentTab = null;

	/**
	 * Notifications overlay, added to R.id.root with a back-stack entry by the notifications menu
	 * item, and removed again on a second press or in onPause.
	 */
	private final MenuFragment overlayFragment = new MenuFragment();

	private TextView badgeView;
	/**
	 * True until a logged-in resume has updated the badge; onBackPressed sets it again so the next
	 * resume repeats the update.
	 */
	private boolean firstResume = true;

	private TabHost tabHost;
	private SharedPreferences prefs;

	/**
	 * Static, so it applies to every instance; when false, onCreateOptionsMenu inflates no search
	 * menu.
	 */
	public static boolean showSearch = true;

    private Analytics tracker;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_layout);

        tracker = Analytics.getInstance(this);

		try {
			PushService.subscribe(this, "", MainActivity.class);
		} catch (final NullPointerException e) {
			Log.e("PushService", String.valueOf(e.getMessage()));
		}
		startService(new Intent(this, FindFriendsService.class));

		// set the inbox badge as custom view
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// The badge is a custom action-bar view; badgeView keeps its text field so InboxCounter
		// can write the unread count into it.
		final View badge = getLayoutInflater().inflate(R.layout.inbox_badge, null);
		badgeView = (TextView)(badge.findViewById(R.id.badge_text));

		badge.setOnClickListener(new MainInboxClickListener(this));

		getSupportActionBar().setCustomView(badge);
		// loggedIn is read just before the onResume call, so the comparison there normally finds
		// no change and refreshTab1 is not reached while tabHost is still unset.
		loggedIn = WoppApi.isLoggedIn();
		onResume();

		prefs = getSharedPreferences("Login", MODE_PRIVATE);

		// setupTabs relies on loggedIn to pick the first tab's fragment class.
		setupTabs(savedInstanceState);
		// hide the title
		getSherlock().getActionBar().setDisplayShowTitleEnabled(false);

		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		final ImageView splash = (ImageView)findViewById(R.id.appbg);
        splash.setOnClickListener(new MainVideoClickListener(this));

		// When the activity was started with a data URI, MainIntentRunnable runs one second later,
		// posted on the TabHost.
		if (this.getIntent().getData() != null) {
			tabHost.postDelayed(new MainIntentRunnable(this), 1000);
		}

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putString("tab", tabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The old value is kept before loggedIn is refreshed, so a login or logout that happened
		// while paused swaps Tab1's fragment.
		final boolean wasLoggedIn = loggedIn;
		loggedIn = WoppApi.isLoggedIn();
		if (wasLoggedIn != loggedIn) {
			refreshTab1();
		}

		if (loggedIn && firstResume) {
			// Writes the count with "%d"; the badge animation plays only when the resulting text
			// is not "0".
			InboxCounter.updateBadge(this, badgeView, "%d", false);
			if (!badgeView.getText().toString().equals("0"))
				badgeView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.badge));
            firstResume = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The overlay was added together with a back-stack entry, so the entry is popped as well
		// as the fragment removed.
		if (overlayFragment.isAdded()) {
			final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			getSupportFragmentManager().popBackStack();
			trans.remove(overlayFragment);
			trans.commit();
		}
	}

	private void setupTabs(final Bundle savedInstanceState) {
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		tabHost.setup();

		Bundle args;
		MainTabSpec spec1;

		// Both tabs share this one Bundle as fragment arguments; after a restart it is the
		// saved-state Bundle itself, so "layout" is written into it.
		if (savedInstanceState == null) {
			args = new Bundle();
		} else {
			args = savedInstanceState;
		}
		args.putInt("layout", R.layout.timeline_fragment);
		// Tab1 keeps the same tag and indicator either way; only its fragment class differs,
		// LoginNewFragment when logged out and TimelineFragment when logged in.
		if (!loggedIn) {
			final TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("Tab1")
				.setIndicator(buildTabView(this, getString(R.string.tab_title_timeline),
					R.drawable.ic_action_wopp));
			spec1 = new MainTabSpec(this, "Tab1", LoginNewFragment.class, args);
			addTab(this, tabHost, tabSpec1, spec1);
		} else {
			final TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("Tab1")
				.setIndicator(buildTabView(this, getString(R.string.tab_title_timeline),
					R.drawable.ic_action_wopp));
			spec1 = new MainTabSpec(this, "Tab1", TimelineFragment.class, args);
			addTab(this, tabHost, tabSpec1, spec1);

		}
		tabs.put(MainTabSpec.getTag(spec1), spec1);

		final TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Tab2")
			.setIndicator(buildTabView(this, getString(R.string.tab_title_discover),
				R.drawable.ic_action_discovery));
		final MainTabSpec spec2 = new MainTabSpec(this, "Tab2", PublicEventsFragment.class, args);
		addTab(this, tabHost, tabSpec2, spec2);

		tabs.put(MainTabSpec.getTag(spec2), spec2);

		final DisplayMetrics metrics = getResources().getDisplayMetrics();

		final TabWidget tabs = (TabWidget)findViewById(android.R.id.tabs);
		final int numTabs = tabs.getChildCount();
		// Spreads the indicators apart: the first tab gets a 35dp right margin and every other tab
		// a 35dp left margin, e.g. 70px on a density-2.0 screen.
		for (int i = 0; i < numTabs; i++) {
			final LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams)tabs.getChildAt(i)
					.getLayoutParams();
			if (i == 0) {
				tabParams.setMargins(0, 0, (int)(35 * metrics.density), 0);
			} else {
				tabParams.setMargins((int)(35 * metrics.density), 0, 0, 0);
			}
		}
		tabs.requestLayout();

		// Called directly before the listener is registered, so Tab1's fragment is shown at start
		// through the same path a user's tab switch takes.
		onTabChanged("Tab1");
		tabHost.setOnTabChangedListener(this);


		if (Build.VERSION.SDK_INT > 10) {
		    tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        }
	}

	/**
	 * Reads tabHost's current tag, so it may only run after setupTabs has created the TabHost.
	 */
	private void refreshTab1() {
		// swap Tab1's fragment class after the login state changed
		final boolean currentTab1 = tabHost.getCurrentTabTag().equals("Tab1");
		final MainTabSpec tab1 = tabs.get("Tab1");
		Class fragmentClass;
		Fragment fragment = null;
		if (loggedIn) {
			fragmentClass = TimelineFragment.class;
		} else {
			fragmentClass = LoginNewFragment.class;
		}
		// Only a visible Tab1 is replaced at once. Otherwise the old fragment is removed and the
		// stored one set to null so onTabChanged builds the new class on the next selection.
		if (currentTab1) {
			// The new fragment reuses the spec's argument Bundle, so it sees the same "layout"
			// value as the old one.
			fragment = Fragment.instantiate(this, fragmentClass.getName(), MainTabSpec.getArgs(tab1));
			final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.remove(MainTabSpec.getFragment(tab1));
			trans.add(R.id.realtabcontent, fragment, "Tab1");
			trans.commit();
		} else if (MainTabSpec.getFragment(tab1) != null) {
			getSupportFragmentManager().beginTransaction().remove(MainTabSpec.getFragment(tab1)).commit();
		}
		MainTabSpec.setFragmentClass(tab1, fragmentClass);
		MainTabSpec.setFragment(tab1, fragment);
		tabs.put("Tab1", tab1);
	}

	/**
	 * Each tab's TabHost content comes from a MainTabContentFactory, while onTabChanged places the
	 * real fragments in R.id.realtabcontent.
	 */
	private static void addTab(final MainActivity activity, final TabHost tabHost, final TabHost.TabSpec tabSpec,
							   final MainTabSpec tab) {
		tabSpec.setContent(new MainTabContentFactory(Objects.requireNonNull(activity), activity));
		final String tag = tabSpec.getTag();

		// Check to see if we already have a fragment for this tab, probably
		// from a previously saved state; if so, deactivate it, because our
		// initial state is that a tab isn't shown
		MainTabSpec.setFragment(tab, activity.getSupportFragmentManager().findFragmentByTag(tag));
        if (MainTabSpec.getFragment(tab) != null && !MainTabSpec.getFragment(tab).isDetached()) {
            final FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction();
            transaction.detach(MainTabSpec.getFragment(tab));
            transaction.commit();
            // Runs the detach at once, so the fragment reports isDetached() when onTabChanged next
            // selects this tab and takes its attach branch.
            activity.getSupportFragmentManager().executePendingTransactions();
        }

		tabHost.addTab(tabSpec);
	}

    /**
     * Inflates a tab_indicator_holo view with no parent and fills in its title and icon.
     */
    private static View buildTabView(final Context ctx, final String text, final int iconId) {
        final View v = LayoutInflater.from(ctx).inflate(R.layout.tab_indicator_holo, null);
        final TextView title = (TextView)v.findViewById(R.id.title);
        final ImageView icon = (ImageView)v.findViewById(R.id.icon);


        title.setText(text);
        icon.setImageResource(iconId);

        return v;
    }

	@Override
	public void onTabChanged(final String tabTag) {
		final MainTabSpec spec = tabs.get(tabTag);
		// nothing to do when the same tab is selected again
		if (currentTab != spec) {
			final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			// Nothing is hidden on the first call, when currentTab is null, or for an unknown tag,
			// when spec is null.
			if ((currentTab != null) && (spec != null)) {
				final Class currentFragmentClass = MainTabSpec.getFragmentClass(currentTab);
				// Detach LoginNewFragment when changing tab
				if (currentFragmentClass == LoginNewFragment.class) {
					trans.detach(MainTabSpec.getFragment(currentTab));
				} else {
					trans.hide(MainTabSpec.getFragment(currentTab));
				}
			}
			if (spec != null) {
				// A fragment is created the first time its tab is shown, or after refreshTab1 has
				// cleared it; a detached one is reattached and a hidden one is shown.
				if (MainTabSpec.getFragment(spec) == null) {
					MainTabSpec.setFragment(spec, Fragment.instantiate(this, MainTabSpec.getFragmentClass(spec)
						.getName(), MainTabSpec.getArgs(spec)));
					trans.add(R.id.realtabcontent, MainTabSpec.getFragment(spec), MainTabSpec.getTag(spec));
				} else if (MainTabSpec.getFragment(spec).isDetached()) {
					trans.attach(MainTabSpec.getFragment(spec));
				} else {
					trans.show(MainTabSpec.getFragment(spec));
				}
			}

			currentTab = spec;
			trans.commit();
			// Executes the transaction immediately, so fragment state such as isDetached() is
			// current for the next tab change or refreshTab1.
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		if (showSearch) {
			final MenuInflater inflater = getSupportMenuInflater();
			inflater.inflate(R.menu.search_notification_menu, menu);



			// Binds the search view to this activity's searchable configuration; tapping the
			// search icon runs MainFragmentClickListener with a fresh EventTabsFragment.
			final SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);

			final SearchView searchView = (SearchView)menu.findItem(R.id.search_item).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(true);
			final EventTabsFragment searchFragment = new EventTabsFragment();
			searchView.setOnSearchClickListener(new MainFragmentClickListener(this, searchFragment));

            // The search text field is found by ActionBarSherlock's own view id, so it can be
            // given the asset font and grey text and hint colours.
            final SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) searchView
				.findViewById(com.actionbarsherlock.R.id.abs__search_src_text);

            final Typeface myCustomFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "GothamRnd-Book.ttf");
            searchEditText.setTypeface(myCustomFont);
            searchEditText.setTextColor(Color.parseColor("#818080"));
            searchEditText.setHintTextColor(Color.parseColor("#C0C0C0"));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The notifications item toggles the overlay only when logged in; otherwise every item
		// goes to the superclass.
		if (WoppApi.isLoggedIn()) {
			switch (item.getItemId()) {
				case R.id.notifications_item:
					final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

					// Toggle: a first press adds the overlay with a back-stack entry, and a second
					// press pops that entry and removes the overlay.
					if (!overlayFragment.isAdded()) {
						transaction.add(R.id.root, overlayFragment);
						transaction.addToBackStack(null);
					} else {
						getSupportFragmentManager().popBackStack();
						transaction.remove(overlayFragment);
					}
					transaction.commit();
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Re-arms the badge update for the next onResume.
        firstResume = true;
    }

    /**
     * Static accessor so other classes can reach this activity's ActionBarSherlock.
     */
    public static ActionBarSherlock sherlockOf(MainActivity mainActivity) {
        return mainActivity.getSherlock();
    }
}
