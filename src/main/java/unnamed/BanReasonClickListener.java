/*
 * Turns a tap on a listed ban reason into a ban request sent through the dialog that owns this
 * listener.
 */
package unnamed;

import android.content.DialogInterface;

import me.soltarix.R;

class BanReasonClickListener
  implements DialogInterface.OnClickListener
{
  final BanReasonDialog dialog;

  BanReasonClickListener(BanReasonDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    // which is the tapped item's index, so cases 0 to 2 must keep the order of the items
    // BanReasonDialog lists; any other value does nothing.
    switch (which)
    {
    case 0:
      this.dialog.submitBan(this.dialog.getString(R.string.ban_reason_1));
      break;
    case 1:
      this.dialog.submitBan(this.dialog.getString(R.string.ban_reason_2));
      break;
    case 2:
      this.dialog.submitBan(this.dialog.getString(R.string.ban_reason_3));
      break;
    default:
      break;
    }
  }
}
