/*
 * Runs the ban request together with its progress UI. onPreExecute shows a progress dialog whose
 * cancel button, via CancelBanListener, sets cancelled. onPostExecute hands the HTTP status to
 * onResult, which confirms a created ban with a dialog and then closes the progress dialog.
 */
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

  BanWoppTask(BanReasonDialog dialog, Context context, String urlPart, Map data, boolean useAuthorization)
  {
    super(context, urlPart, data, useAuthorization);
    this.dialog = dialog;
  }

  @Override
  public void onPostExecute(Object result)
  {
    onResult((Integer)result);
  }

  public void onResult(Integer status)
  {
    // A cancelled request leaves the result unused and returns before any dialog is touched.
    if (this.cancelled)
      return;
    switch (status)
    {
    // Only 201 Created counts as success and shows the confirmation; any other status just closes
    // the progress dialog.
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
