/*
 * Fetches the next page of a row's comments, wows or rewopps, merges it into the paging object,
 * and redraws the row's list.
 */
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

  LoadMoreActionsTask(WoppDetailAdapter adapter, Context context, String urlPart, int limit, int offset, PagingWoppAction pagingAction, View rowView, RowState rowState)
  {
    super(context, urlPart, limit, offset);
    this.adapter = adapter;
    this.pagingAction = pagingAction;
    this.rowView = rowView;
    this.rowState = rowState;
  }

  @Override
  public void onPostExecute(Object result)
  {
    onResult((Integer)result);
  }

  public void onResult(Integer status)
  {
    // Cleared before the status check, so a failed page can be asked for again on the next scroll.
    this.rowState.loadingMore = false;
    switch (status)
    {
    case HttpURLConnection.HTTP_OK:
      List page = getPaging(PagingWoppAction.class);
      // Offset 0 means a first page, which replaces the cached data instead of extending it.
      if (getOffset() == 0)
        this.pagingAction.getData().clear();
      this.pagingAction.getData().addAll(page);
      // Steps by 10, the limit loadMore sends; for example offset 20 becomes 30.
      this.pagingAction.setOffset(getOffset() + 10);
      this.pagingAction.setHasMorePages(isHasMorePages());
      this.adapter.fillCommentList(this.rowView, this.rowState);
      break;
    default:
      break;
    }
  }
}
