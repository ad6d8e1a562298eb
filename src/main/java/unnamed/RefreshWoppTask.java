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

  RefreshWoppTask(WoppDetailAdapter paramWoppDetailAdapter, Context paramContext, String paramString, View paramView, RowState paramRowState, DialogInterface paramDialogInterface)
  {
    super(paramContext, paramString);
    this.adapter = paramWoppDetailAdapter;
    this.rowView = paramView;
    this.rowState = paramRowState;
    this.dialog = paramDialogInterface;
  }

  @Override
  public void onPostExecute(Object paramObject)
  {
    // The request result is the HTTP status code.
    onResult((Integer)paramObject);
  }

  public void onResult(Integer paramInteger)
  {
    switch (paramInteger)
    {
    case HttpURLConnection.HTTP_OK:
      ViewHolder localViewHolder = (ViewHolder)this.rowView.getTag();
      // From here on, click listeners, onScroll and isWowed see a loaded profile.
      this.rowState.profile = getProfile();
      localViewHolder.wopplineCount.setText(String.valueOf(this.rowState.profile.wowsNumber));
      // For a private wopp the tab 3 count is the number of event members, not rewopps.
      if (this.rowState.profile.isPrivate())
        localViewHolder.rewoppsCount.setText(String.valueOf(this.rowState.profile.event.members.size()));
      else
        localViewHolder.rewoppsCount.setText(String.valueOf(this.rowState.profile.rewoppsNumber));
      localViewHolder.commentsCount.setText(String.valueOf(this.rowState.profile.commentsNumber));
      // Guards against the activity being gone when the response arrives.
      if (this.adapter.activity != null)
        ((WoppDetailActivity)this.adapter.activity).refresh();
      this.adapter.fillCommentList(this.rowView, this.rowState);
      break;
    default:
      break;
    }
    // Dismissed for every status, success or not.
    this.dialog.dismiss();
  }
}
