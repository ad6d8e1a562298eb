/*
 * Binds each wopp to a detail page whose inner ListView shows a header plus the wopp's comments,
 * wows or rewopps. getView fills the header, creates a RowState kept in rowStates under the page
 * view, wires the tab, owner, ban and video listeners, and starts RefreshWoppTask to load the full
 * profile. The tasks and tab listeners call back into fillCommentList, setActionState and the
 * footer methods to redraw a page, while onScroll drives paging through loadMore. privateWopp and
 * actions are adapter-wide and hold the last bound wopp's values.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.WoppDetailActivity;
import me.soltarix.camera.WoppPlayerSquare;
import me.soltarix.dao.dto.PagingWoppAction;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.dao.dto.WoppAction;
import me.soltarix.views.LinkEnabledTextView;

public class WoppDetailAdapter
  extends WoppListAdapter
  implements AbsListView.OnScrollListener
{
  /**
   * Event members wrapped as actions, rebuilt by getView for a private wopp and listed on tab 3 in
   * place of rewopps.
   */
  List<WoppAction> actions;
  /**
   * Set by each getView call from the wopp it binds and read by every page's tab logic, so it
   * holds the last bound wopp's value.
   */
  boolean privateWopp;
  /**
   * Per-page state keyed by the page view; binding a reused view puts a fresh RowState in place of
   * its entry.
   */
  Map<View, RowState> rowStates = new HashMap();

  public WoppDetailAdapter(Activity context, PagingWopps pagingWopps, String orderBy, String orderType, int wopplineId)
  {
    super(context, pagingWopps, orderBy, orderType, wopplineId);
  }

  // Refills the row's action list for the selected tab: 1 comments, 2 wows, 3 rewopps (event members for private wopps)
  void fillCommentList(View page, RowState rowState)
  {
    // Cleared first so each call rebuilds the list from the cached profile rather than appending
    // to it.
    rowState.items.clear();
    boolean hasMorePages;
    switch (rowState.tab)
    {
    // Only the comments tab also rewrites its counter, which keeps it in step after
    // DeleteCommentTask changes commentsNumber.
    case 1:
      rowState.items.addAll(rowState.profile.comments.getData());
      rowState.adapter.setShowText(true);
      hasMorePages = rowState.profile.comments.isHasMorePages();
      ((ViewHolder)page.getTag()).commentsCount.setText(String.valueOf(rowState.profile.commentsNumber));
      break;
    case 2:
      rowState.items.addAll(rowState.profile.wows.getData());
      rowState.adapter.setShowText(false);
      hasMorePages = rowState.profile.wows.isHasMorePages();
      break;
    case 3:
      // Private wopps list members, which have no further pages.
      if (this.privateWopp)
      {
        rowState.items.addAll(this.actions);
        hasMorePages = false;
      }
      else
      {
        rowState.items.addAll(rowState.profile.rewoops.getData());
        hasMorePages = rowState.profile.rewoops.isHasMorePages();
      }
      rowState.adapter.setShowText(false);
      break;
    default:
      hasMorePages = false;
      break;
    }
    // The spinner shows only when more pages exist and something is already listed; for example
    // hasMorePages true with 0 items hides it.
    if ((hasMorePages) && (rowState.items.size() > 0))
      showFooterLoading((ViewHolder)page.getTag());
    else
      hideFooterLoading((ViewHolder)page.getTag());
    rowState.adapter.notifyDataSetChanged();
  }

  /**
   * Tab 3 uses member icons for a private wopp and rewopp icons otherwise; getRewoppIconOff
   * follows the same rule.
   */
  private int getRewoppIconOn()
  {
    if (this.privateWopp)
      return R.drawable.tab_members_on;
    return R.drawable.tab_rewopps_on;
  }

  private int getRewoppIconOff()
  {
    if (this.privateWopp)
      return R.drawable.tab_members_off;
    return R.drawable.tab_rewopps_off;
  }

  void hideFooterLoading(ViewHolder holder)
  {
    // GONE, so the footer spinner takes no space in the layout.
    holder.footerView.findViewById(R.id.detail_footer_progress).setVisibility(View.GONE);
  }

  // Reports the watched time, in seconds
  void postViews(int millis, int index)
  {
    // Zero watched time sends nothing.
    if (millis == 0)
      return;
    HashMap params = new HashMap();
    // Milliseconds become seconds, for example 21000 becomes 21.0.
    params.put("time", Double.valueOf((float)millis / 1000.0));
    // index points into items, not at a list position; the request goes to wopps/<slug>/views with
    // authorization.
    new PostViewsTask(this, this.activity, "wopps/" + this.items.get(index).slug + "/views", params, true).start();
  }

  /**
   * Highlights the given tab's icon and counter and dims the other two; values other than 1, 2 and
   * 3 change nothing.
   */
  void setActionState(int tab, ViewHolder holder)
  {
    switch (tab)
    {
    default:
      return;
    case 1:
      holder.commentsIcon.setImageResource(R.drawable.tab_comments_on);
      // One color marks the selected tab's counter and the other marks the unselected ones, in
      // every case.
      holder.commentsCount.setTextColor(Color.parseColor("#57575a"));
      holder.wowsIcon.setImageResource(R.drawable.tab_wows_off);
      holder.wopplineCount.setTextColor(Color.parseColor("#bbbbbb"));
      holder.rewoppsIcon.setImageResource(getRewoppIconOff());
      holder.rewoppsCount.setTextColor(Color.parseColor("#bbbbbb"));
      return;
    case 2:
      holder.wowsIcon.setImageResource(R.drawable.tab_wows_on);
      holder.wopplineCount.setTextColor(Color.parseColor("#57575a"));
      holder.rewoppsIcon.setImageResource(getRewoppIconOff());
      holder.rewoppsCount.setTextColor(Color.parseColor("#bbbbbb"));
      holder.commentsIcon.setImageResource(R.drawable.tab_comments_off);
      holder.commentsCount.setTextColor(Color.parseColor("#bbbbbb"));
      return;
    // Case 3 falls out of the switch into the tab 3 styling below; default and cases 1 and 2
    // return, so that code runs only for 3.
    case 3:
    }
    holder.rewoppsIcon.setImageResource(getRewoppIconOn());
    holder.rewoppsCount.setTextColor(Color.parseColor("#57575a"));
    holder.wowsIcon.setImageResource(R.drawable.tab_wows_off);
    holder.wopplineCount.setTextColor(Color.parseColor("#bbbbbb"));
    holder.commentsIcon.setImageResource(R.drawable.tab_comments_off);
    holder.commentsCount.setTextColor(Color.parseColor("#bbbbbb"));
  }

  void showFooterLoading(ViewHolder holder)
  {
    holder.footerView.findViewById(R.id.detail_footer_progress).setVisibility(View.VISIBLE);
  }

  /**
   * page must already have a RowState with a loaded profile, since its slug builds the path
   * wopps/<slug>/comments/<id>.
   */
  public void deleteComment(WoppAction action, View page)
  {
    RowState rowState = this.rowStates.get(page);
    new DeleteCommentTask(this, this.activity, "wopps/" + rowState.profile.slug + "/comments/" + action.id, rowState, action, page).start();
  }

  /**
   * Maps a list position to an index into items; getView treats -1 as a position that gets only a
   * progress view.
   */
  public int getWoppIndexAt(int position)
  {
    return this.positionMapper.toLocalIndex(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // createView reuses convertView when given, so every field below is set on each call to
    // overwrite the previous wopp's values.
    View page = createView(convertView);
    int index = this.positionMapper.toLocalIndex(position);
    ViewHolder holder = (ViewHolder)page.getTag();
    RowState rowState = new RowState(this);
    // -1 gives a placeholder page with only its progress view showing, cached in viewCache under
    // the position and without a RowState.
    if (index == -1)
    {
      this.viewCache.put(position, page);
      holder.progressView.setVisibility(View.VISIBLE);
      return page;
    }
    holder.progressView.setVisibility(View.GONE);
    Wopp wopp = this.items.get(index);
    rowState.items = new ArrayList();
    rowState.adapter = new WoppActionAdapter(this.activity, rowState.items, true);
    holder.listView.setAdapter(rowState.adapter);
    rowState.tab = 1;
    // Stored before refreshWopp at the end, which looks the row up by page.
    this.rowStates.put(page, rowState);
    holder.listView.setVerticalScrollBarEnabled(false);
    // Overwrites the adapter-wide flag that the tab logic of every page reads.
    this.privateWopp = wopp.isPrivate();
    if (this.privateWopp)
    {
      this.actions = new ArrayList();
      for (int j = 0; j < wopp.event.members.size(); j++)
      {
        this.actions.add(new WoppAction(wopp.event.members.get(j)));
      }
    }
    holder.title.setText(wopp.owner.name);
    ViewGroup.LayoutParams descriptionParams = holder.linkText.getLayoutParams();
    // Height 0 collapses the description when it is null or empty, and WRAP_CONTENT restores
    // it on a reused view.
    if ((wopp.description != null) && (!wopp.description.equals("")))
    {
      descriptionParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      holder.linkText.setTextWithLinks(wopp.description);
    }
    else
    {
      descriptionParams.height = 0;
    }
    holder.linkText.setLayoutParams(descriptionParams);
    holder.linkText.setOnTextLinkClickListener((WoppDetailActivity)this.activity);
    MovementMethod movementMethod = holder.linkText.getMovementMethod();
    // Sets LinkMovementMethod only when links are clickable and it is not already set, so links in
    // the description respond to taps.
    if (((movementMethod == null) || (!(movementMethod instanceof LinkMovementMethod))) && (holder.linkText.getLinksClickable()))
      holder.linkText.setMovementMethod(LinkMovementMethod.getInstance());
    holder.subtitle.setText("@" + wopp.owner.username);
    holder.viewsText.setText(wopp.views + " " + this.activity.getString(R.string.label_views));
    holder.footerText.setText(WoppApp.toRelativeTime(wopp.creationDate));
    holder.wopplineCount.setText(String.valueOf(wopp.wowsNumber));
    if (this.privateWopp)
      holder.rewoppsCount.setText(String.valueOf(wopp.event.members.size()));
    else
      holder.rewoppsCount.setText(String.valueOf(wopp.rewoppsNumber));
    holder.rewoppsIcon.setImageResource(getRewoppIconOff());
    holder.commentsCount.setText(String.valueOf(wopp.commentsNumber));
    ImageLoader.getInstance().displayImage(wopp.owner.avatar.medium, holder.avatar, WoppApp.getRoundOptions());
    holder.ownerBar.setOnClickListener(new WoppOwnerClickListener(this, wopp));
    holder.commentsTab.setOnClickListener(new ShowCommentsClickListener(this, rowState, holder));
    holder.rewoppsTab.setOnClickListener(new ShowRewoppsClickListener(this, rowState, holder));
    holder.wowsTab.setOnClickListener(new ShowWowsClickListener(this, rowState, holder));
    // INVISIBLE keeps the layout size: the first page hides prevArrow and the last
    // hides nextArrow.
    if (position == 0)
      holder.prevArrow.setVisibility(View.INVISIBLE);
    else
      holder.prevArrow.setVisibility(View.VISIBLE);
    // The last page sits at getTotalCount() - 1; for example with 5 pages, position 4 hides
    // nextArrow.
    if (position == getTotalCount() - 1)
      holder.nextArrow.setVisibility(View.INVISIBLE);
    else
      holder.nextArrow.setVisibility(View.VISIBLE);
    holder.player.setVisibility(View.VISIBLE);
    holder.player.setVideoUrl(wopp.videoUrl);
    holder.player.setImagePreview(wopp.image.big);
    holder.player.startPlayback();
    // The listener gets index, not position, because postViews looks the wopp up in items.
    holder.player.setOnCompletion(new VideoCompletionListener(this, holder, index));
    holder.footerView.setOnClickListener(new ShowBanDialogListener(this, wopp));
    // The adapter itself watches each inner list's scrolling to trigger loadMore.
    holder.listView.setOnScrollListener(this);
    // The new ProgressDialog is never shown here; it only gives RefreshWoppTask a dialog to
    // dismiss when it finishes.
    refreshWopp(new ProgressDialog(this.activity), index, page);
    showFooterLoading(holder);
    return page;
  }

  /**
   * False when the page has no RowState or its profile has not loaded yet.
   */
  public boolean isWowed(View page)
  {
    return (this.rowStates.get(page) != null) && (this.rowStates.get(page).profile != null) && (this.rowStates.get(page).profile.hasWow);
  }

  public void loadMore(RowState rowState, String pagingKey, View page)
  {
    // A null key means the private wopp members tab, which has no paging; returning here also
    // keeps getPagingAction's null result from being used.
    if (pagingKey == null)
      return;
    PagingWoppAction paging = getPagingAction(rowState);
    // Nothing is sent once the server reports no more pages; LoadMoreActionsTask clears
    // loadingMore when its result arrives.
    if ((!paging.isHasMorePages()) || (rowState.loadingMore))
      return;
    rowState.loadingMore = true;
    // Asks for 10 items from the stored offset at wopps/<slug>/<key>, for example
    // wopps/<slug>/wows with offset 10.
    new LoadMoreActionsTask(this, this.activity, "wopps/" + rowState.profile.slug + "/" + pagingKey, 10, paging.getOffset(), paging, page, rowState).start();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Fires when the last item is visible, for example first 5 + visible 3 == total 8; the total
    // check skips an empty list.
    if ((totalItemCount > 0) && (firstVisibleItem + visibleItemCount == totalItemCount))
    {
      // The row comes from the activity's current page rather than from view, so only the page
      // being shown loads more.
      RowState rowState = this.rowStates.get(((WoppDetailActivity)this.activity).getCurrentView());
      if ((rowState != null) && (rowState.profile != null))
        loadMore(rowState, getPagingKey(rowState), ((WoppDetailActivity)this.activity).getCurrentView());
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  /**
   * Maps the tab to its paging object; tab 3 and any other value give rewopps, or null for a
   * private wopp.
   */
  private PagingWoppAction getPagingAction(RowState rowState)
  {
    switch (rowState.tab)
    {
    case 1:
      return rowState.profile.comments;
    case 2:
      return rowState.profile.wows;
    default:
      return this.privateWopp ? null : rowState.profile.rewoops;
    }
  }

  /**
   * Gives the path part for the tab, matching getPagingAction case for case, with null wherever
   * that gives null.
   */
  private String getPagingKey(RowState rowState)
  {
    switch (rowState.tab)
    {
    case 1:
      return "comments";
    case 2:
      return "wows";
    default:
      return this.privateWopp ? null : "rewopps";
    }
  }

  public void refreshWopp(DialogInterface dialog, int index, View page)
  {
    // page must already be in rowStates, as getView puts it there before calling.
    RowState rowState = this.rowStates.get(page);
    // An earlier load for the same row is asked to cancel before the new one replaces it.
    if (rowState.loadTask != null)
      rowState.loadTask.cancel(true);
    rowState.loadTask = new RefreshWoppTask(this, this.activity, "wopps/" + this.items.get(index).slug, page, rowState, dialog);
    rowState.loadTask.start();
  }

  @Override
  public View createView(View convertView)
  {
    // Only a fresh view is inflated and wired; a reused one already carries its ViewHolder tag,
    // header and footer.
    if (convertView == null)
    {
      // Inflated without a parent, so its layout params are set explicitly below.
      convertView = this.inflater.inflate(R.layout.wopp_detail_page, null);
      ViewHolder holder = new ViewHolder(this);
      holder.listView = ((ListView)convertView.findViewById(R.id.detail_list));
      holder.headerView = this.inflater.inflate(R.layout.wopp_detail_header, holder.listView, false);
      holder.footerView = this.inflater.inflate(R.layout.wopp_detail_footer, holder.listView, false);
      View header = holder.headerView;
      holder.ownerBar = convertView.findViewById(R.id.detail_owner_bar);
      holder.progressView = convertView.findViewById(R.id.detail_progress);
      holder.title = ((TextView)convertView.findViewById(R.id.detail_owner_name));
      holder.subtitle = ((TextView)convertView.findViewById(R.id.detail_owner_username));
      holder.linkText = ((LinkEnabledTextView)header.findViewById(R.id.detail_description));
      holder.viewsText = ((TextView)header.findViewById(R.id.detail_views));
      holder.footerText = ((TextView)header.findViewById(R.id.detail_date));
      holder.commentsTab = header.findViewById(R.id.detail_tab_comments);
      holder.wowsTab = header.findViewById(R.id.detail_tab_wows);
      holder.rewoppsTab = header.findViewById(R.id.detail_tab_rewopps);
      holder.prevArrow = ((ImageView)header.findViewById(R.id.detail_prev_arrow));
      holder.nextArrow = ((ImageView)header.findViewById(R.id.detail_next_arrow));
      holder.avatar = ((ImageView)convertView.findViewById(R.id.detail_owner_avatar));
      holder.wopplineCount = ((TextView)header.findViewById(R.id.detail_wows_count));
      holder.rewoppsCount = ((TextView)header.findViewById(R.id.detail_rewopps_count));
      holder.commentsCount = ((TextView)header.findViewById(R.id.detail_comments_count));
      holder.wowsIcon = ((ImageView)header.findViewById(R.id.detail_wows_icon));
      holder.rewoppsIcon = ((ImageView)header.findViewById(R.id.detail_rewopps_icon));
      holder.commentsIcon = ((ImageView)header.findViewById(R.id.detail_comments_icon));
      holder.player = ((WoppPlayerSquare)header.findViewById(R.id.detail_player));
      // Each page is itemWidth wide and MATCH_PARENT high.
      convertView.setLayoutParams(new ViewGroup.LayoutParams(this.itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
      convertView.setTag(holder);
      // Header and footer are added once per inflated view, since adding them again on reuse would
      // repeat them in the list.
      holder.listView.addHeaderView(header);
      holder.listView.addFooterView(holder.footerView);
      holder.listView.setDivider(null);
      holder.listView.setDividerHeight(0);
    }
    return convertView;
  }
}
