/*
 * Reloads one wopp's profile into its RowState, then updates the page's counters, the activity and
 * the action list; the dialog passed in is dismissed once the request finishes.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.net.HttpURLConnection;

import me.soltarix.WoppDetailActivity;

class RefreshWoppTask extends GetRequest
{
  final WoppDetailAdapter adapter;
  private final DialogInterface dialog;
  private final View rowView;
  private final RowState rowState;

  RefreshWoppTask(WoppDetailAdapter adapter, Context context, String urlPart, View rowView, RowState rowState, DialogInterface dialog)
  {
    super(context, urlPart);
    this.adapter = adapter;
    this.rowView = rowView;
    this.rowState = rowState;
    this.dialog = dialog;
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
    case HttpURLConnection.HTTP_OK:
      ViewHolder holder = (ViewHolder)this.rowView.getTag();
      // Replacing the profile makes the tab listeners work, since they ignore taps while it is
      // null.
      this.rowState.profile = getProfile();
      holder.wopplineCount.setText(String.valueOf(this.rowState.profile.wowsNumber));
      // For a private wopp the rewopps counter shows the event member count instead.
      if (this.rowState.profile.isPrivate())
        holder.rewoppsCount.setText(String.valueOf(this.rowState.profile.event.members.size()));
      else
        holder.rewoppsCount.setText(String.valueOf(this.rowState.profile.rewoppsNumber));
      holder.commentsCount.setText(String.valueOf(this.rowState.profile.commentsNumber));
      if (this.adapter.activity != null)
        ((WoppDetailActivity)this.adapter.activity).refresh();
      // Redraws the list for the row's current tab from the fresh profile.
      this.adapter.fillCommentList(this.rowView, this.rowState);
      break;
    default:
      break;
    }
    // Runs for every status, so a failed refresh still closes the dialog.
    this.dialog.dismiss();
  }
}
