/*
 * Friends screen. onCreate builds an InviteListAdapter over the two lists, puts a
 * PullRefreshController's view into list_container and calls loadPage. loadPage clears friends on
 * page 0 and has a SuggestedFriendsLoadCallback fetch the friends. updateView refreshes the list
 * and posts friendsJson to "me/following/recommendation" through SuggestedFriendsApiTask. The
 * helpers share the lists and friendsJson through public fields and static accessors.
 */
package me.soltarix;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.dao.dto.WoppUser;

import org.json.JSONArray;

import unnamed.FacebookFriend;
import unnamed.InviteListAdapter;
import unnamed.PagedListHost;
import unnamed.PullRefreshController;
import unnamed.SuggestedFriendsApiTask;
import unnamed.SuggestedFriendsLoadCallback;

/**
 * Facebook friends: those already on the app, as recommended users with follow buttons, then
 * every friend with an invite button.
 */
public class SuggestedFBFriendsActivity extends WoppActivity implements PagedListHost {
  /**
   * Set through setPage; 0 makes loadPage start over.
   */
  public int page;
  /**
   * Both lists are handed to the adapter; only friends is cleared in loadPage.
   */
  public List<WoppUser> friendsList = new ArrayList<WoppUser>();
  public List<FacebookFriend> friends = new ArrayList<FacebookFriend>();
  public InviteListAdapter adapter;
  public PullRefreshController pagedList;
  /**
   * Body of the recommendation request. It starts as an empty array and is replaced through
   * setFriendsJson.
   */
  private JSONArray friendsJson = new JSONArray();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite_friends_tw);

    adapter = new InviteListAdapter(this, friends, friendsList);
    pagedList = new PullRefreshController(this, true);
    ((FrameLayout) findViewById(R.id.list_container)).addView(pagedList.getRootView());

    loadPage();
  }

  public Context getContext() {
    return this;
  }

  public void updateView() {
    adapter.notifyDataSetChanged();
    // The list is refreshed with what it already holds, then the current friendsJson is sent as
    // text.
    new SuggestedFriendsApiTask(this, this, "me/following/recommendation",
        getFriendsJson(this).toString(), true).start();
  }

  @Override
  public Activity getHostActivity() {
    return this;
  }

  @Override
  public void loadPage() {
    // Only page 0 clears friends; friendsList is not cleared here.
    if (page == 0) {
      friends.clear();
    }
    new SuggestedFriendsLoadCallback(this).fetchFriends();
  }

  @Override
  public boolean hasMore() {
    // Always false, so this host reports that no further page exists.
    return false;
  }

  @Override
  public ListAdapter getAdapter() {
    return adapter;
  }

  @Override
  public void setPage(int page) {
    this.page = page;
  }

  public static void setFriendsJson(SuggestedFBFriendsActivity activity, JSONArray json) {
    activity.friendsJson = json;
  }

  public static JSONArray getFriendsJson(SuggestedFBFriendsActivity activity) {
    return activity.friendsJson;
  }
}
