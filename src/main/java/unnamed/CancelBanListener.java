package unnamed;

import android.content.DialogInterface;

class CancelBanListener
  implements DialogInterface.OnClickListener
{
  final BanWoppTask task;

  CancelBanListener(BanWoppTask paramBanWoppTask)
  {
    this.task = paramBanWoppTask;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Only sets the flag; the request keeps running and BanWoppTask.onResult drops its result.
    this.task.cancelled = true;
  }
}
