/*
 * Opens the ban reason dialog for its wopp when the page footer it is set on is tapped, using a
 * string resource as the fragment tag.
 */
package unnamed;

import android.view.View;

import me.soltarix.R;
import me.soltarix.dao.dto.Wopp;

class ShowBanDialogListener
  implements View.OnClickListener
{
  final WoppDetailAdapter adapter;
  private final Wopp wopp;

  ShowBanDialogListener(WoppDetailAdapter adapter, Wopp wopp)
  {
    this.adapter = adapter;
    this.wopp = wopp;
  }

  @Override
  public void onClick(View v)
  {
    new BanReasonDialog(this.adapter, this.wopp).show(this.adapter.activity.getSupportFragmentManager(), this.adapter.activity.getString(R.string.tag_ban_dialog));
  }
}
