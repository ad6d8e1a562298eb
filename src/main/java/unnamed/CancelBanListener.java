/*
 * Marks its BanWoppTask as cancelled; the request itself keeps running and only its result is
 * dropped.
 */
package unnamed;

import android.content.DialogInterface;

class CancelBanListener
  implements DialogInterface.OnClickListener
{
  final BanWoppTask task;

  CancelBanListener(BanWoppTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.task.cancelled = true;
  }
}
