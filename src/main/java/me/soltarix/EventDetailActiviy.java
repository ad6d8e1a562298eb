/*
 * Shows one event with two tabs, Popular and Latest, each backed by a fragment created on first
 * use. The event comes from the app cache by its "event" key. setupTabs registers both tabs,
 * detaching any fragment the fragment manager restored. It then opens Latest for private events
 * and Popular otherwise. onTabChanged swaps tabs by detaching the current fragment and attaching
 * or adding the new one in R.id.content. The selected tab tag is saved and restored when the
 * activity is recreated.
 */
package me.soltarix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.soltarix.dao.dto.EventWopp;

import unnamed.EventAddVideoClickListener;
import unnamed.EventTabContentFactory;
import unnamed.EventTabSpec;
import unnamed.Analytics;
import unnamed.EventWoppsLatestFragment;
import unnamed.EventWoppsPopularFragment;

public class EventDetailActiviy extends WoppActivity implements
    TabHost.OnTabChangeListener {

  private EventWopp event;
  private TabHost tabHost;
  private ImageView eventImage;

  /**
   * Maps each tag to its tab; onTabChanged looks tabs up here, so both entries must be added
   * before it runs.
   */
  private final Map<String, EventTabSpec> tabs = new HashMap<String, EventTabSpec>();
  /**
   * Null until the first onTabChanged, so the first switch has nothing to detach.
   */
  private EventTabSpec currentTab = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_event_detail);

    Intent intent = getIntent();
    if (intent != null) {
      event = (EventWopp) WoppApp.getCachedObject(intent.getExtras().getLong("event"));
    }

    // setupTabs reads event.isPrivate and assigns tabHost, so it must come after the event lookup
    // and before the saved tab is restored.
    setupTabs(savedInstanceState);
    if (savedInstanceState != null) {
      // The listener is already registered at this point, so switching to the saved tag goes
      // through onTabChanged and swaps the fragments.
      tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
    }

    TextView eventTitle = (TextView) this.findViewById(R.id.event);
    eventImage = (ImageView) this.findViewById(R.id.event_image);

    eventTitle.setText(WoppApp.eventLabel(event));
    if (event.isPrivate()) {
      eventTitle.setBackgroundResource(R.drawable.private_event_rect);
    }

    eventImage.setOnClickListener(
        new EventAddVideoClickListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.getInstance(this).logScreen("EventDetail");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stores the tag that onCreate later restores.
    outState.putString("tab", this.tabHost.getCurrentTabTag());
    super.onSaveInstanceState(outState);
  }

  private void setupTabs(Bundle savedInstanceState) {
    this.tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
    tabHost.setup();

    // When state was saved, that same bundle is reused as the arguments for both fragments.
    Bundle args = savedInstanceState != null ? savedInstanceState : new Bundle();

    // Popular.
    TabHost.TabSpec tab = tabHost.newTabSpec("Popular")
        .setIndicator(createTabIndicator(this, getString(R.string.header_popular_wopps)));
    EventTabSpec eventTab = new EventTabSpec(this, "Popular",
        EventWoppsPopularFragment.class, args);
    addTab(this, tabHost, tab, eventTab);
    tabs.put(EventTabSpec.getTag(eventTab), eventTab);

    // Latest.
    tab = tabHost.newTabSpec("Latest")
        .setIndicator(createTabIndicator(this, getString(R.string.header_latest_wopps)));
    eventTab = new EventTabSpec(this, "Latest", EventWoppsLatestFragment.class, args);
    addTab(this, tabHost, tab, eventTab);
    tabs.put(EventTabSpec.getTag(eventTab), eventTab);

    // open first tab of public event and latest wopp of private event
    if (event.isPrivate()) {
      // onTabChanged is called directly because the tab-change listener is not registered until
      // below, so selecting the tab alone would not create its fragment.
      onTabChanged("Latest");
      tabHost.setCurrentTabByTag("Latest");
    } else {
      onTabChanged("Popular");
      tabHost.setCurrentTabByTag("Popular");
    }

    tabHost.setOnTabChangedListener(this);

    // Hide tab dividers.
    if (Build.VERSION.SDK_INT > 10) {
      tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
    }
  }

  private static void addTab(EventDetailActiviy activity, TabHost tabHost, TabHost.TabSpec tab,
      EventTabSpec eventTab) {
    tab.setContent(new EventTabContentFactory(activity, activity));
    String tag = tab.getTag();

    // Check to see if we already have a fragment for this tab, probably
    // from a previously saved state. If so, deactivate it, because our
    // initial state is that a tab isn't shown.
    EventTabSpec.setFragment(eventTab,
        activity.getSupportFragmentManager().findFragmentByTag(tag));
    // A restored fragment that is still attached is detached and the transaction run at once, so
    // every tab starts hidden and onTabChanged sees the detached state.
    if (EventTabSpec.getFragment(eventTab) != null
        && !EventTabSpec.getFragment(eventTab).isDetached()) {
      final FragmentTransaction ft = activity.getSupportFragmentManager()
          .beginTransaction();
      ft.detach(EventTabSpec.getFragment(eventTab));
      ft.commit();
      activity.getSupportFragmentManager().executePendingTransactions();
    }

    tabHost.addTab(tab);
  }

  private static View createTabIndicator(Context context, String indicator) {
    View tabIndicator =
        LayoutInflater.from(context).inflate(R.layout.navigation_tab, null);
    ((TextView) tabIndicator.findViewById(R.id.title)).setText(indicator);
    return tabIndicator;
  }

  @Override
  public void onTabChanged(String tabId) {
    final EventTabSpec newTab = this.tabs.get(tabId);
    // Reselecting the current tab does nothing; an unknown tag gives a null tab, so only the old
    // fragment is detached.
    if (this.currentTab != newTab) {
      final FragmentTransaction ft = this.getSupportFragmentManager()
          .beginTransaction();

      if (this.currentTab != null && EventTabSpec.getFragment(currentTab) != null) {
        ft.detach(EventTabSpec.getFragment(currentTab));
      }
      if (newTab != null) {
        if (EventTabSpec.getFragment(newTab) == null) {
          Class<?> fragmentClass = EventTabSpec.getFragmentClass(newTab);
          // The fragment is built from the tab's class name with the tab's arguments and added
          // under its tag, so findFragmentByTag can find it after recreation.
          EventTabSpec.setFragment(newTab, Fragment.instantiate(this,
              fragmentClass.getName(), EventTabSpec.getArgs(newTab)));
          ft.add(R.id.content, EventTabSpec.getFragment(newTab),
              EventTabSpec.getTag(newTab));
        } else {
          ft.attach(EventTabSpec.getFragment(newTab));
        }
      }

      this.currentTab = newTab;
      ft.commit();
      // Running the pending transaction right away makes the swap visible before this method
      // returns.
      this.getSupportFragmentManager().executePendingTransactions();
    }
  }

  public static EventWopp getEvent(EventDetailActiviy activity) {
    return activity.event;
  }
}
