package unnamed;

import android.content.DialogInterface;

class BanReasonClickListener
  implements DialogInterface.OnClickListener
{
  final BanReasonDialog dialog;

  BanReasonClickListener(BanReasonDialog paramBanReasonDialog1)
  {
    this.dialog = paramBanReasonDialog1;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Each index uses the same string as the list item at that position, so the posted reason
    // matches the tapped item.
    switch (paramInt)
    {
    case 0:
      this.dialog.submitBan(this.dialog.getString(2131165366));
      break;
    case 1:
      this.dialog.submitBan(this.dialog.getString(2131165367));
      break;
    case 2:
      this.dialog.submitBan(this.dialog.getString(2131165368));
      break;
    default:
      break;
    }
  }
}
