package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.HttpURLConnection;
import java.util.Map;

import me.soltarix.R;

class BanWoppTask extends WriteRequest
{
  // Set when the user cancels the progress dialog; the result is then ignored
  boolean cancelled;
  private ProgressDialog progress;
  final BanReasonDialog dialog;

  BanWoppTask(BanReasonDialog paramBanReasonDialog, Context paramContext, String paramString, Map paramMap, boolean paramBoolean)
  {
    super(paramContext, paramString, paramMap, paramBoolean);
    this.dialog = paramBanReasonDialog;
  }

  @Override
  public void onPostExecute(Object paramObject)
  {
    onResult((Integer)paramObject);
  }

  public void onResult(Integer paramInteger)
  {
    // After the user cancels, the result is ignored and the progress dialog is not dismissed here.
    if (this.cancelled)
      return;
    switch (paramInteger)
    {
    // 201 means the ban was created, and a confirmation dialog is shown.
    case HttpURLConnection.HTTP_CREATED:
      this.dialog.adapter.activity.getDialog(R.string.ban_sent_title, R.string.ban_sent_message).show();
      break;
    default:
      break;
    }
    this.progress.dismiss();
  }

  @Override
  protected void onPreExecute()
  {
    this.progress = new ProgressDialog(this.dialog.adapter.activity);
    this.progress.setMessage(this.dialog.getString(R.string.progress_wait));
    // The negative button is the only way out, since the back key cannot cancel.
    this.progress.setButton(DialogInterface.BUTTON_NEGATIVE, this.dialog.getString(R.string.dialog_cancel), new CancelBanListener(this));
    this.progress.setCancelable(false);
    this.progress.setMessage(this.dialog.getString(R.string.progress_wait));
    this.progress.show();
  }
}
