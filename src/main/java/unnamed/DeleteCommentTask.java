/*
 * Deletes one comment on the server while a progress dialog is shown, and on success updates the
 * row's cached profile and redraws its action list.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import java.net.HttpURLConnection;

import me.soltarix.R;
import me.soltarix.dao.dto.WoppAction;

class DeleteCommentTask extends DeleteRequest
{
  final WoppDetailAdapter adapter;
  private final WoppAction action;
  private ProgressDialog progress;
  private final View rowView;
  private final RowState rowState;

  DeleteCommentTask(WoppDetailAdapter adapter, Context context, String urlPart, RowState rowState, WoppAction action, View rowView)
  {
    super(context, urlPart);
    this.adapter = adapter;
    this.rowState = rowState;
    this.action = action;
    this.rowView = rowView;
  }

  @Override
  public void onPostExecute(Object result)
  {
    onResult((Integer)result);
  }

  public void onResult(Integer status)
  {
    switch (status)
    {
    // 204 No Content means the delete succeeded: the count drops by one and the action leaves the
    // cached comments before fillCommentList redraws the list and, on the comments tab, the count
    // text.
    case HttpURLConnection.HTTP_NO_CONTENT:
      this.rowState.profile.commentsNumber--;
      this.rowState.profile.comments.getData().remove(this.action);
      this.adapter.fillCommentList(this.rowView, this.rowState);
      break;
    default:
      break;
    }
    // Dismissed for every status, failures included.
    this.progress.dismiss();
  }

  @Override
  protected void onPreExecute()
  {
    this.progress = new ProgressDialog(this.adapter.activity);
    this.progress.setMessage(this.adapter.activity.getString(R.string.progress_wait));
    this.progress.show();
  }
}
