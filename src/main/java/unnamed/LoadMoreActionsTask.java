package unnamed;

import android.content.Context;
import android.view.View;

import java.net.HttpURLConnection;
import java.util.List;

import me.soltarix.dao.dto.PagingWoppAction;

class LoadMoreActionsTask extends GetRequest
{
  final WoppDetailAdapter adapter;
  private final PagingWoppAction pagingAction;
  private final RowState rowState;
  private final View rowView;

  LoadMoreActionsTask(WoppDetailAdapter paramWoppDetailAdapter, Context paramContext, String paramString, int paramInt1, int paramInt2, PagingWoppAction paramPagingWoppAction, View paramView, RowState paramRowState)
  {
    super(paramContext, paramString, paramInt1, paramInt2);
    this.adapter = paramWoppDetailAdapter;
    this.pagingAction = paramPagingWoppAction;
    this.rowView = paramView;
    this.rowState = paramRowState;
  }

  @Override
  public void onPostExecute(Object paramObject)
  {
    onResult((Integer)paramObject);
  }

  public void onResult(Integer paramInteger)
  {
    this.rowState.loadingMore = false;
    switch (paramInteger)
    {
    case HttpURLConnection.HTTP_OK:
      List localList = getPaging(PagingWoppAction.class);
      // Offset 0 is the first page, which replaces the cached data instead of appending to it.
      if (getOffset() == 0)
        this.pagingAction.getData().clear();
      this.pagingAction.getData().addAll(localList);
      // Steps by 10, the page size loadMore requests, e.g. offset 20 becomes 30.
      this.pagingAction.setOffset(getOffset() + 10);
      this.pagingAction.setHasMorePages(isHasMorePages());
      // Refills using rowState.tab, which may differ from the tab that asked for this page.
      this.adapter.fillCommentList(this.rowView, this.rowState);
      break;
    default:
      break;
    }
  }
}
