/*
 * Lists the user's Twitter followers using Twitter's cursor paging. Each loadPage asks
 * TwitterManager for the page at nextCursor, passing an InviteFriendsCallback. The callback
 * reaches this activity's fields through the static setters and getters to store the next cursor,
 * the hasMore flag and new friends. The first request uses cursor -1, with hasMore true.
 */
package me.soltarix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.InviteFriendsCallback;
import unnamed.FollowingAdapter;
import unnamed.PullRefreshController;
import unnamed.PagedListHost;
import unnamed.TwitterManager;
import unnamed.TwitterUser;

public class InviteFriendsTwActivity extends WoppActivity implements
    PagedListHost {

  private List<TwitterUser> friends;
  private FollowingAdapter adapter;
  private PullRefreshController listView;

  private FrameLayout container;

  /**
   * Starts true and changes only through setHasMore.
   */
  private boolean hasMore;

  private TwitterManager loader;
  /**
   * Cursor of the next page to request; it starts at -1, Twitter's first cursor.
   */
  private long nextCursor;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite_friends_tw);

    container = (FrameLayout) this.findViewById(R.id.list_container);
    nextCursor = -1;
    hasMore = true;
    friends = new ArrayList<TwitterUser>();
    adapter = new FollowingAdapter(this, friends);
    listView = new PullRefreshController(this, true);

    container.addView(listView.getRootView());

    loader = new TwitterManager(this);

    loadPage();
  }

  @Override
  public Activity getHostActivity() {
    return this;
  }

  @Override
  public void loadPage() {
    // The same loader is reused with a new callback for each page.
    loader.loadFollowers(nextCursor, new InviteFriendsCallback(this));
  }

  @Override
  public boolean hasMore() {
    return hasMore;
  }

  @Override
  public ListAdapter getAdapter() {
    return adapter;
  }

  @Override
  public void setPage(int page) {
    // Page 0 (a pull to refresh) means Twitter's first cursor, -1; any other page is stored as the
    // cursor itself. Full long cursors come in through setNextCursor.
    this.nextCursor = page == 0 ? -1 : page;
  }

  /**
   * Takes a full long, unlike setPage, which can only pass an int.
   */
  public static void setNextCursor(InviteFriendsTwActivity activity, long cursor) {
    activity.nextCursor = cursor;
  }

  public static void setHasMore(InviteFriendsTwActivity activity, boolean hasMore) {
    activity.hasMore = hasMore;
  }

  public static List getFriends(InviteFriendsTwActivity activity) {
    return activity.friends;
  }

  public static FollowingAdapter getAdapter(InviteFriendsTwActivity activity) {
    return activity.adapter;
  }

  public static PullRefreshController getListView(InviteFriendsTwActivity activity) {
    return activity.listView;
  }

  public static long getNextCursor(InviteFriendsTwActivity activity) {
    return activity.nextCursor;
  }
}
