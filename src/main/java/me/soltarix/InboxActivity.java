/*
 * Shows the user's inbox as a paged list. Items live in one list shared with the adapter. Each
 * loadPage starts an InboxLoadTask for "me/inbox" with a page size of 10 and the current page
 * number, and keeps that task so hasMore can ask it. The list host drives paging through setPage
 * and loadPage, and the action-bar badge is refreshed on every resume.
 */
package me.soltarix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.soltarix.dao.dto.InboxItem;

import unnamed.InboxLoadTask;
import unnamed.InboxAdapter;
import unnamed.Analytics;
import unnamed.GetRequest;
import unnamed.PullRefreshController;
import unnamed.PagedListHost;
import unnamed.InboxCounter;

public class InboxActivity extends WoppActivity implements PagedListHost {

  private List<InboxItem> items;
  private InboxAdapter adapter;
  private PullRefreshController listView;
  /**
   * Page index for the next load; it starts at 0 and changes only through setPage.
   */
  private int page;
  private GetRequest task;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_inbox);

    items = new ArrayList<InboxItem>();
    adapter = new InboxAdapter(this, items);
    listView = new PullRefreshController(this, true);
    page = 0;

    FrameLayout container = (FrameLayout) this.findViewById(R.id.inbox_list_container);
    container.addView(listView.getRootView());

    loadPage();
  }

  @Override
  public void onResume() {
    super.onResume();

    Analytics.getInstance(this).logScreen("Inbox");
    // Done on resume so the badge is current whenever the screen comes back into view.
    InboxCounter.updateBadge(this, (TextView) findViewById(R.id.action_bar),
        getString(R.string.header_inbox), true);
  }

  @Override
  public Activity getHostActivity() {
    return this;
  }

  @Override
  public void loadPage() {
    // Requests 10 items for the current page.
    task = new InboxLoadTask(this, getHostActivity(), "me/inbox", 10, page);
    task.start();
  }

  @Override
  public boolean hasMore() {
    // Answers from the most recently started task, which onCreate's first loadPage has already
    // created.
    return task.isHasMorePages();
  }

  @Override
  public ListAdapter getAdapter() {
    return adapter;
  }

  @Override
  public void setPage(int page) {
    this.page = page;
  }

  public static InboxAdapter getAdapter(InboxActivity activity) {
    return activity.adapter;
  }

  public static List getItems(InboxActivity activity) {
    return activity.items;
  }

  public static PullRefreshController getListView(InboxActivity activity) {
    return activity.listView;
  }
}
