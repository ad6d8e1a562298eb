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

/**
 * Pager adapter for the wopp detail screen: each page holds a player, header and a nested list of
 * comments, wows or rewopps.
 */
public class WoppDetailAdapter
  extends WoppListAdapter
  implements AbsListView.OnScrollListener
{
  List<WoppAction> actions;
  boolean privateWopp;
  /**
   * Keyed by the recycled row view, so binding a view again replaces the state that belonged to
   * its previous wopp.
   */
  Map<View, RowState> rowStates = new HashMap();

  public WoppDetailAdapter(Activity paramActivity, PagingWopps paramPagingWopps, String paramString1, String paramString2, int paramInt)
  {
    super(paramActivity, paramPagingWopps, paramString1, paramString2, paramInt);
  }

  // Refills the row's action list for the selected tab: 1 comments, 2 wows, 3 rewopps (event members for private wopps)
  void fillCommentList(View paramView, RowState paramRowState)
  {
    paramRowState.items.clear();
    boolean bool1;
    switch (paramRowState.tab)
    {
    case 1:
      // Tabs 1 and 2 show the profile's paged lists. A private wopp's tab 3 shows event members,
      // which have no further pages.
      paramRowState.items.addAll(paramRowState.profile.comments.getData());
      paramRowState.adapter.setShowText(true);
      bool1 = paramRowState.profile.comments.isHasMorePages();
      ((ViewHolder)paramView.getTag()).commentsCount.setText(String.valueOf(paramRowState.profile.commentsNumber));
      break;
    case 2:
      paramRowState.items.addAll(paramRowState.profile.wows.getData());
      paramRowState.adapter.setShowText(false);
      bool1 = paramRowState.profile.wows.isHasMorePages();
      break;
    case 3:
      if (this.privateWopp)
      {
        paramRowState.items.addAll(this.actions);
        bool1 = false;
      }
      else
      {
        paramRowState.items.addAll(paramRowState.profile.rewoops.getData());
        bool1 = paramRowState.profile.rewoops.isHasMorePages();
      }
      paramRowState.adapter.setShowText(false);
      break;
    default:
      bool1 = false;
      break;
    }
    // The loading footer is shown only when more pages exist and at least one item is listed.
    if ((bool1) && (paramRowState.items.size() > 0))
      showFooterLoading((ViewHolder)paramView.getTag());
    else
      hideFooterLoading((ViewHolder)paramView.getTag());
    paramRowState.adapter.notifyDataSetChanged();
  }

  /**
   * Private wopps use a different drawable for this tab.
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

  void hideFooterLoading(ViewHolder paramViewHolder)
  {
    // GONE, so the footer spinner takes no space in the layout.
    paramViewHolder.footerView.findViewById(R.id.detail_footer_progress).setVisibility(View.GONE);
  }

  // Reports the watched time, in seconds
  void postViews(int paramInt1, int paramInt2)
  {
    // Zero watched time is never posted.
    if (paramInt1 == 0)
      return;
    HashMap localHashMap = new HashMap();
    // Milliseconds become seconds, e.g. 21000 is posted as time 21.0.
    localHashMap.put("time", Double.valueOf((float)paramInt1 / 1000.0));
    new PostViewsTask(this, this.activity, "wopps/" + this.items.get(paramInt2).slug + "/views", localHashMap, true).start();
  }

  /**
   * Styles the three tab headers: the selected tab's count gets "#57575a" and the others
   * "#bbbbbb". Unknown tabs change nothing.
   */
  void setActionState(int paramInt, ViewHolder paramViewHolder)
  {
    switch (paramInt)
    {
    default:
      return;
    case 1:
      paramViewHolder.commentsIcon.setImageResource(R.drawable.tab_comments_on);
      paramViewHolder.commentsCount.setTextColor(Color.parseColor("#57575a"));
      paramViewHolder.wowsIcon.setImageResource(R.drawable.tab_wows_off);
      paramViewHolder.wopplineCount.setTextColor(Color.parseColor("#bbbbbb"));
      paramViewHolder.rewoppsIcon.setImageResource(getRewoppIconOff());
      paramViewHolder.rewoppsCount.setTextColor(Color.parseColor("#bbbbbb"));
      return;
    case 2:
      paramViewHolder.wowsIcon.setImageResource(R.drawable.tab_wows_on);
      paramViewHolder.wopplineCount.setTextColor(Color.parseColor("#57575a"));
      paramViewHolder.rewoppsIcon.setImageResource(getRewoppIconOff());
      paramViewHolder.rewoppsCount.setTextColor(Color.parseColor("#bbbbbb"));
      paramViewHolder.commentsIcon.setImageResource(R.drawable.tab_comments_off);
      paramViewHolder.commentsCount.setTextColor(Color.parseColor("#bbbbbb"));
      return;
    // Case 3 leaves the switch and runs the rewopp styling below.
    case 3:
    }
    paramViewHolder.rewoppsIcon.setImageResource(getRewoppIconOn());
    paramViewHolder.rewoppsCount.setTextColor(Color.parseColor("#57575a"));
    paramViewHolder.wowsIcon.setImageResource(R.drawable.tab_wows_off);
    paramViewHolder.wopplineCount.setTextColor(Color.parseColor("#bbbbbb"));
    paramViewHolder.commentsIcon.setImageResource(R.drawable.tab_comments_off);
    paramViewHolder.commentsCount.setTextColor(Color.parseColor("#bbbbbb"));
  }

  void showFooterLoading(ViewHolder paramViewHolder)
  {
    paramViewHolder.footerView.findViewById(R.id.detail_footer_progress).setVisibility(View.VISIBLE);
  }

  public void deleteComment(WoppAction paramWoppAction, View paramView)
  {
    // Expects a state for this view, which getView stores before any comment can be shown.
    RowState localRowState = this.rowStates.get(paramView);
    new DeleteCommentTask(this, this.activity, "wopps/" + localRowState.profile.slug + "/comments/" + paramWoppAction.id, localRowState, paramWoppAction, paramView).start();
  }

  public int getWoppIdAt(int paramInt)
  {
    return this.positionMapper.toLocalIndex(paramInt);
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = createView(paramView);
    int i = this.positionMapper.toLocalIndex(paramInt);
    ViewHolder localViewHolder = (ViewHolder)localView.getTag();
    RowState localRowState = new RowState(this);
    // -1 means the position has no loaded wopp yet, so only the progress view is shown and the
    // view is cached.
    if (i == -1)
    {
      this.viewCache.put(paramInt, localView);
      localViewHolder.progressView.setVisibility(View.VISIBLE);
      return localView;
    }
    localViewHolder.progressView.setVisibility(View.GONE);
    Wopp localWopp = this.items.get(i);
    localRowState.items = new ArrayList();
    localRowState.adapter = new WoppActionAdapter(this.activity, localRowState.items, true);
    localViewHolder.listView.setAdapter(localRowState.adapter);
    localRowState.tab = 1;
    // Stored before refreshWopp below, which looks the state up by this view.
    this.rowStates.put(localView, localRowState);
    localViewHolder.listView.setVerticalScrollBarEnabled(false);
    // privateWopp and actions belong to the adapter, not the row, so the last bound wopp sets them
    // for every row.
    this.privateWopp = localWopp.isPrivate();
    if (this.privateWopp)
    {
      this.actions = new ArrayList();
      for (int j = 0; j < localWopp.event.members.size(); j++)
      {
        this.actions.add(new WoppAction(localWopp.event.members.get(j)));
      }
    }
    localViewHolder.title.setText(localWopp.owner.name);
    ViewGroup.LayoutParams localLayoutParams = localViewHolder.linkText.getLayoutParams();
    // Height 0 collapses the description when it is null or empty, and WRAP_CONTENT restores
    // it on a reused view.
    if ((localWopp.description != null) && (!localWopp.description.equals("")))
    {
      localLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      localViewHolder.linkText.setTextWithLinks(localWopp.description);
    }
    else
    {
      localLayoutParams.height = 0;
    }
    localViewHolder.linkText.setLayoutParams(localLayoutParams);
    localViewHolder.linkText.setOnTextLinkClickListener((WoppDetailActivity)this.activity);
    MovementMethod localMovementMethod = localViewHolder.linkText.getMovementMethod();
    // Links respond to taps only with a LinkMovementMethod, so one is set unless it is already in
    // place.
    if (((localMovementMethod == null) || (!(localMovementMethod instanceof LinkMovementMethod))) && (localViewHolder.linkText.getLinksClickable()))
      localViewHolder.linkText.setMovementMethod(LinkMovementMethod.getInstance());
    localViewHolder.subtitle.setText("@" + localWopp.owner.username);
    localViewHolder.viewsText.setText(localWopp.views + " " + this.activity.getString(R.string.label_views));
    localViewHolder.footerText.setText(WoppApp.toRelativeTime(localWopp.creationDate));
    localViewHolder.wopplineCount.setText(String.valueOf(localWopp.wowsNumber));
    if (this.privateWopp)
      localViewHolder.rewoppsCount.setText(String.valueOf(localWopp.event.members.size()));
    else
      localViewHolder.rewoppsCount.setText(String.valueOf(localWopp.rewoppsNumber));
    localViewHolder.rewoppsIcon.setImageResource(getRewoppIconOff());
    localViewHolder.commentsCount.setText(String.valueOf(localWopp.commentsNumber));
    ImageLoader.getInstance().displayImage(localWopp.owner.avatar.medium, localViewHolder.avatar, WoppApp.getRoundOptions());
    localViewHolder.ownerBar.setOnClickListener(new WoppOwnerClickListener(this, localWopp));
    localViewHolder.commentsTab.setOnClickListener(new ShowCommentsClickListener(this, localRowState, localViewHolder));
    localViewHolder.rewoppsTab.setOnClickListener(new ShowRewoppsClickListener(this, localRowState, localViewHolder));
    localViewHolder.wowsTab.setOnClickListener(new ShowWowsClickListener(this, localRowState, localViewHolder));
    // INVISIBLE keeps the layout size: the first page hides prevArrow and the last
    // hides nextArrow.
    if (paramInt == 0)
      localViewHolder.prevArrow.setVisibility(View.INVISIBLE);
    else
      localViewHolder.prevArrow.setVisibility(View.VISIBLE);
    if (paramInt == getTotalCount() - 1)
      localViewHolder.nextArrow.setVisibility(View.INVISIBLE);
    else
      localViewHolder.nextArrow.setVisibility(View.VISIBLE);
    localViewHolder.player.setVisibility(View.VISIBLE);
    localViewHolder.player.setVideoUrl(localWopp.videoUrl);
    localViewHolder.player.setImagePreview(localWopp.image.big);
    localViewHolder.player.startPlayback();
    localViewHolder.player.setOnCompletion(new VideoCompletionListener(this, localViewHolder, i));
    localViewHolder.footerView.setOnClickListener(new ShowBanDialogListener(this, localWopp));
    localViewHolder.listView.setOnScrollListener(this);
    // This dialog is only dismissed when the refresh finishes; the visible loading state is the
    // footer shown next.
    refreshWopp(new ProgressDialog(this.activity), i, localView);
    showFooterLoading(localViewHolder);
    return localView;
  }

  public boolean isWowed(View paramView)
  {
    // False until the row's profile has loaded.
    return (this.rowStates.get(paramView) != null) && (this.rowStates.get(paramView).profile != null) && (this.rowStates.get(paramView).profile.hasWow);
  }

  public void loadMore(RowState paramRowState, String paramString, View paramView)
  {
    // A null key (tab 3 of a private wopp) stops here, before getPagingAction would return null.
    if (paramString == null)
      return;
    PagingWoppAction localPagingWoppAction = getPagingAction(paramRowState);
    if ((!localPagingWoppAction.isHasMorePages()) || (paramRowState.loadingMore))
      return;
    paramRowState.loadingMore = true;
    // Requests pages of 10 starting at the paging object's current offset.
    new LoadMoreActionsTask(this, this.activity, "wopps/" + paramRowState.profile.slug + "/" + paramString, 10, localPagingWoppAction.getOffset(), localPagingWoppAction, paramView, paramRowState).start();
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // Fires when the last item is visible; totalCount > 0 skips empty lists. The activity's
    // current view is used, not the list that scrolled.
    if ((paramInt3 > 0) && (paramInt1 + paramInt2 == paramInt3))
    {
      RowState localRowState = this.rowStates.get(((WoppDetailActivity)this.activity).getCurrentView());
      if ((localRowState != null) && (localRowState.profile != null))
        loadMore(localRowState, getPagingKey(localRowState), ((WoppDetailActivity)this.activity).getCurrentView());
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }

  /**
   * Tab numbers here must match those set by the tab click listeners.
   */
  private PagingWoppAction getPagingAction(RowState paramRowState)
  {
    switch (paramRowState.tab)
    {
    case 1:
      return paramRowState.profile.comments;
    case 2:
      return paramRowState.profile.wows;
    default:
      return this.privateWopp ? null : paramRowState.profile.rewoops;
    }
  }

  private String getPagingKey(RowState paramRowState)
  {
    switch (paramRowState.tab)
    {
    case 1:
      return "comments";
    case 2:
      return "wows";
    default:
      return this.privateWopp ? null : "rewopps";
    }
  }

  public void refreshWopp(DialogInterface paramDialogInterface, int paramInt, View paramView)
  {
    RowState localRowState = this.rowStates.get(paramView);
    // Cancels an earlier refresh still running for this state so that only the latest result fills
    // the row.
    if (localRowState.loadTask != null)
      localRowState.loadTask.cancel(true);
    localRowState.loadTask = new RefreshWoppTask(this, this.activity, "wopps/" + this.items.get(paramInt).slug, paramView, localRowState, paramDialogInterface);
    localRowState.loadTask.start();
  }

  @Override
  public View createView(View paramView)
  {
    // Header, footer and view lookups run only on a fresh inflate, because a reused view already
    // has them added.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.wopp_detail_page, null);
      ViewHolder localViewHolder = new ViewHolder(this);
      localViewHolder.listView = ((ListView)paramView.findViewById(R.id.detail_list));
      localViewHolder.headerView = this.inflater.inflate(R.layout.wopp_detail_header, localViewHolder.listView, false);
      localViewHolder.footerView = this.inflater.inflate(R.layout.wopp_detail_footer, localViewHolder.listView, false);
      View localView = localViewHolder.headerView;
      localViewHolder.ownerBar = paramView.findViewById(R.id.detail_owner_bar);
      localViewHolder.progressView = paramView.findViewById(R.id.detail_progress);
      localViewHolder.title = ((TextView)paramView.findViewById(R.id.detail_owner_name));
      localViewHolder.subtitle = ((TextView)paramView.findViewById(R.id.detail_owner_username));
      localViewHolder.linkText = ((LinkEnabledTextView)localView.findViewById(R.id.detail_description));
      localViewHolder.viewsText = ((TextView)localView.findViewById(R.id.detail_views));
      localViewHolder.footerText = ((TextView)localView.findViewById(R.id.detail_date));
      localViewHolder.commentsTab = localView.findViewById(R.id.detail_tab_comments);
      localViewHolder.wowsTab = localView.findViewById(R.id.detail_tab_wows);
      localViewHolder.rewoppsTab = localView.findViewById(R.id.detail_tab_rewopps);
      localViewHolder.prevArrow = ((ImageView)localView.findViewById(R.id.detail_prev_arrow));
      localViewHolder.nextArrow = ((ImageView)localView.findViewById(R.id.detail_next_arrow));
      localViewHolder.avatar = ((ImageView)paramView.findViewById(R.id.detail_owner_avatar));
      localViewHolder.wopplineCount = ((TextView)localView.findViewById(R.id.detail_wows_count));
      localViewHolder.rewoppsCount = ((TextView)localView.findViewById(R.id.detail_rewopps_count));
      localViewHolder.commentsCount = ((TextView)localView.findViewById(R.id.detail_comments_count));
      localViewHolder.wowsIcon = ((ImageView)localView.findViewById(R.id.detail_wows_icon));
      localViewHolder.rewoppsIcon = ((ImageView)localView.findViewById(R.id.detail_rewopps_icon));
      localViewHolder.commentsIcon = ((ImageView)localView.findViewById(R.id.detail_comments_icon));
      localViewHolder.player = ((WoppPlayerSquare)localView.findViewById(R.id.detail_player));
      // Each page is itemWidth wide and MATCH_PARENT high.
      paramView.setLayoutParams(new ViewGroup.LayoutParams(this.itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
      // getView and the tasks read the ViewHolder back from this tag.
      paramView.setTag(localViewHolder);
      localViewHolder.listView.addHeaderView(localView);
      localViewHolder.listView.addFooterView(localViewHolder.footerView);
      localViewHolder.listView.setDivider(null);
      localViewHolder.listView.setDividerHeight(0);
    }
    return paramView;
  }
}
