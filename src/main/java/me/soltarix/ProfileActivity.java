/*
 * Shows one user's profile. onCreate reads the "objectId" extra, wires the edit and follow buttons
 * and starts a ProfileLoadTask. The static accessors give helper classes reach into the private
 * state. showProfile fills the header from whatever user was last set through setUser, and builds
 * the three tabs only while the tabs map is still empty. onTabChanged keeps at most one tab
 * fragment attached in profile_content: it detaches the current fragment, then adds or reattaches
 * the chosen one.
 */
package me.soltarix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.soltarix.dao.dto.WoppUser;
import me.soltarix.dao.dto.WoppUserProfile;

import unnamed.FollowersFragment;
import unnamed.FollowingFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ProfileEditClickListener;
import unnamed.ProfileFollowClickListener;
import unnamed.ProfileLoadTask;
import unnamed.ProfileTabContentFactory;
import unnamed.ProfileTabSpec;
import unnamed.UserWoppsFragment;
import unnamed.WoppApi;

/**
 * A user's profile: header with follow or edit button, and tabs for the user's wopps, followers
 * and following. The tabs are created once the profile has been loaded into the cache.
 */
public class ProfileActivity extends WoppActivity implements TabHost.OnTabChangeListener {

  /**
   * Cache key of the shown user, or -1 when the intent has no "objectId" extra.
   */
  private long objectId;
  /**
   * fillHeader reads every header value from this, so it must be set before showProfile runs.
   */
  private WoppUserProfile user;
  private View headerView;
  private ProgressBar headerProgressBar;
  private TextView editButton;
  private TextView followButton;
  private TabHost tabHost;

  /**
   * Maps each tab tag to its spec. Only setupTabs fills it, so showProfile also uses it as the
   * "tabs already built" flag.
   */
  private final Map<String, ProfileTabSpec> tabs = new HashMap<String, ProfileTabSpec>();
  /**
   * Spec whose fragment is attached now; null until the first onTabChanged call.
   */
  private ProfileTabSpec currentTab = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);

    objectId = getIntent().getLongExtra("objectId", -1L);
    headerView = findViewById(R.id.profile_header);
    headerProgressBar = (ProgressBar) findViewById(R.id.profile_progress);
    editButton = (TextView) findViewById(R.id.editButton);
    followButton = (TextView) findViewById(R.id.followButton);

    editButton.setOnClickListener(new ProfileEditClickListener(this));
    followButton.setOnClickListener(new ProfileFollowClickListener(this, followButton,
        (ProgressBar) findViewById(R.id.followProgress)));

    // The saved state goes to the load task; setupTabs later uses the bundle it receives as the
    // arguments of the tab fragments.
    loadProfile(savedInstanceState);
  }

  private void loadProfile(Bundle bundle) {
    // The user is found in the app cache by objectId, and its username builds the request path for
    // other people's profiles.
    WoppUser cached = (WoppUser) WoppApp.getCachedObject(objectId);
    // The current user's profile is fetched from "me" with type "me"; anyone else's comes from
    // "users/" plus the username (username x gives "users/x") with type "user".
    if (WoppApi.isCurrentUser(cached)) {
      new ProfileLoadTask(this, this, "me", headerProgressBar, bundle, "me", editButton).start();
    } else {
      new ProfileLoadTask(this, this, "users/" + cached.username, headerProgressBar, bundle,
          "user", editButton).start();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 25 with RESULT_OK reloads with a null bundle. The tabs already exist, so showProfile
    // only refreshes the header.
    if (requestCode == 25 && resultCode == RESULT_OK) {
      loadProfile(null);
    }
  }

  private void fillHeader() {
    // The follower count shown is the size of the user's followers page, turned into text by
    // appending "".
    ImageLoader.getInstance().displayImage(user.avatar.medium,
        (ImageView) findViewById(R.id.profileAvatar), WoppApp.getRoundOptions());
    ((TextView) findViewById(R.id.profileName)).setText(user.name);
    ((TextView) findViewById(R.id.profileUsername)).setText("@" + user.username);
    ((TextView) headerView.findViewById(R.id.followerNumber)).setText(user.followers.getSize() + "");

    // own picks the buttons: the edit button and profileImg show only on your own profile, and the
    // follow button only on someone else's while logged in.
    boolean own = WoppApi.isCurrentUser(user);
    editButton.setVisibility(own ? View.VISIBLE : View.GONE);
    findViewById(R.id.profileImg).setVisibility(own ? View.VISIBLE : View.GONE);
    followButton.setVisibility(!own && WoppApi.isLoggedIn() ? View.VISIBLE : View.GONE);
    // The follow button's colour and text are set from isFollowed even when the button is hidden.
    if (user.isFollowed) {
      followButton.setBackgroundResource(R.drawable.btn_grey_small);
      followButton.setText(getString(R.string.removeAction));
    } else {
      followButton.setBackgroundResource(R.drawable.btn_wopp_small);
      followButton.setText(getString(R.string.addAction));
    }
  }

  private void setupTabs(Bundle savedInstanceState) {
    tabHost = (TabHost) findViewById(android.R.id.tabhost);
    // setup() must run before any tab is added, because this TabHost is found by id rather than
    // hosted by a TabActivity.
    tabHost.setup();

    // All three tabs share this one bundle object as their fragment arguments; without saved state
    // it is a new empty Bundle.
    Bundle args = savedInstanceState != null ? savedInstanceState : new Bundle();
    addTab("wopps", R.string.tab_profile_wopps, UserWoppsFragment.class, args);
    addTab("followers", R.string.tab_profile_followers, FollowersFragment.class, args);
    addTab("following", R.string.tab_profile_following, FollowingFragment.class, args);

    // Called directly because the change listener is only installed two lines later. This attaches
    // the wopps fragment on first display.
    onTabChanged("wopps");
    tabHost.setCurrentTabByTag("wopps");
    tabHost.setOnTabChangedListener(this);
  }

  private void addTab(String tag, int label, Class<?> fragmentClass, Bundle args) {
    View indicator = LayoutInflater.from(this).inflate(R.layout.navigation_tab, null);
    ((TextView) indicator.findViewById(R.id.title)).setText(getString(label));
    TabHost.TabSpec tab = tabHost.newTabSpec(tag).setIndicator(indicator)
        .setContent(new ProfileTabContentFactory(this, this));
    ProfileTabSpec spec = new ProfileTabSpec(this, tag, fragmentClass, args);
    tabs.put(tag, spec);
    tabHost.addTab(tab);
  }

  @Override
  public void onTabChanged(String tabId) {
    // An unknown tag gives a null newTab: the current fragment is still detached and nothing takes
    // its place.
    ProfileTabSpec newTab = tabs.get(tabId);
    // Reselecting the tab that is already current does nothing.
    if (currentTab != newTab) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      if (currentTab != null && ProfileTabSpec.getFragment(currentTab) != null) {
        ft.detach(ProfileTabSpec.getFragment(currentTab));
      }
      if (newTab != null) {
        // A tab's fragment is instantiated once, from its class name and arguments, and added
        // under its tag. Later selections reattach that same instance.
        if (ProfileTabSpec.getFragment(newTab) == null) {
          ProfileTabSpec.setFragment(newTab, Fragment.instantiate(this,
              ProfileTabSpec.getFragmentClass(newTab).getName(), ProfileTabSpec.getArguments(newTab)));
          ft.add(R.id.profile_content, ProfileTabSpec.getFragment(newTab), ProfileTabSpec.getTag(newTab));
        } else {
          ft.attach(ProfileTabSpec.getFragment(newTab));
        }
      }
      currentTab = newTab;
      ft.commit();
      // Runs the commit at once, so the fragment's views exist when this method returns.
      getSupportFragmentManager().executePendingTransactions();
    }
  }

  public static long getObjectId(ProfileActivity activity) {
    return activity.objectId;
  }

  public static View getHeaderView(ProfileActivity activity) {
    return activity.headerView;
  }

  public static WoppUserProfile getUser(ProfileActivity activity) {
    return activity.user;
  }

  public static void setUser(ProfileActivity activity, WoppUserProfile user) {
    activity.user = user;
  }

  /**
   * Fills the header from the loaded user; the tabs are created on the first load only.
   */
  public static void showProfile(ProfileActivity activity, Bundle bundle) {
    activity.fillHeader();
    if (activity.tabs.isEmpty()) {
      activity.setupTabs(bundle);
    }
  }
}
